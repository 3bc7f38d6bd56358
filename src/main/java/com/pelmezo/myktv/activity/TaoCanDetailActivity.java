/*
 * Shows the items of one set meal, lets the user split each group's allowance among its items, and
 * records the order. initData reads the meal, area, room, source and count from the starting
 * Intent. A background Runnable fetches the items as XML and parses them with TaoCanHandler, then
 * posts the list to handler. The handler builds one row per item, tagged with its index, and a
 * TextWatcher on each row keeps the group's remaining count in step. On submit, every row must
 * have nothing left to choose; the meal and each chosen item are then added or updated through
 * AccountTool, and the activity finishes with result code 2.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Account;
import com.pelmezo.myktv.entity.Recipe;
import com.pelmezo.myktv.entity.TaoCan;
import com.pelmezo.myktv.handler.TaoCanHandler;
import com.pelmezo.myktv.util.AccountTool;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TaoCanDetailActivity extends Activity {
	ProgressDialog progressDialog;
	private TextView taocanName;
	private LinearLayout taocanLayout;
	private Button submitTaoCan;

	private Intent myintent;
	private Recipe recipe;
	private String areaID, roomID, from;
	private ArrayList<TaoCan> taocanList;
	EditText taocanRecipeYixuan;
	/**
	 * Number of meals ordered, default 1, read from the "recipeNum" extra; it multiplies every
	 * item quantity, so an item quantity of 2 with taocanNum 3 gives 6.
	 */
	int taocanNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taocan_detail);
		initWidgets();
		initData();
		// Without a recipe no fetch runs, so taocanList stays unset and the submit button is never
		// made visible by handler.
		if (recipe != null) {
			taocanName.setText(recipe.getRecipeName());
			// The network call runs off the main thread; handler dismisses the progress dialog
			// shown next, on success or failure.
			new Thread(new GetTaoCanDetailRun()).start();
			progressDialog.show();
		}
		submitTaoCan.setOnClickListener(new SubmitTaoCanListener());
	}

	private void initData() {
		myintent = getIntent();
		recipe = (Recipe) myintent.getSerializableExtra("recipe");
		areaID = myintent.getStringExtra("areaID");
		roomID = myintent.getStringExtra("roomID");
		from = myintent.getStringExtra("from");
		if (myintent.getStringExtra("recipeNum") != null) {
			// Integer.valueOf throws NumberFormatException if this extra is not a whole number.
			taocanNum = Integer.valueOf(myintent.getStringExtra("recipeNum"));
		}

		View view = LayoutInflater.from(TaoCanDetailActivity.this).inflate(
				R.layout.taocan_detail_item, null);
		taocanRecipeYixuan = (EditText) view
				.findViewById(R.id.taocanRecipeYixuan);
	}

	private void initWidgets() {
		taocanName = (TextView) findViewById(R.id.taocanName);
		taocanLayout = (LinearLayout) findViewById(R.id.taocan_detail_layout);
		submitTaoCan = (Button) findViewById(R.id.submitTaoCan);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载套餐，请稍后...");

	}

	@Override
	public void onBackPressed() {
		// Back returns result code 2 with num 0, while a confirmed submit returns the same code
		// with taocanNum.
		myintent.putExtra("num", 0);
		setResult(2, myintent);
		finish();
	}

	/**
	 * Created during construction on the main thread, so the no-argument Handler delivers messages
	 * there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case 1:
				ArrayList<TaoCan> taoCanList = (ArrayList<TaoCan>) msg.obj;
				if (taoCanList != null) {
					taocanList = taoCanList;
					for (int i = 0; i < taoCanList.size(); i++) {
						TaoCan taoCan = taoCanList.get(i);
						View view = LayoutInflater.from(TaoCanDetailActivity.this).inflate(
								R.layout.taocan_detail_item, null);
						// The row gets tag i and its EditText also gets i, so findViewWithTag(i)
						// on taocanLayout finds row i; boxed Integer tags match by equals.
						view.setTag(i);
						TextView recipeName = (TextView) view
								.findViewById(R.id.taocanRecipeName);
						TextView recipeKexuan = (TextView) view
								.findViewById(R.id.taocanRecipeKexuan);
						final EditText recipeYixuan = (EditText) view
								.findViewById(R.id.taocanRecipeYixuan);
						recipeYixuan.setTag(i);
						recipeName.setText(taoCan.getRecipeName());
						// Group "0" marks fixed items: the field is locked, the full quantity
						// times taocanNum is already chosen and 0 remains. In other groups nothing
						// is chosen yet and the full amount remains, e.g. quantity 2 with
						// taocanNum 3 shows 6.
						if (taoCan.getRecipeGroupID().equals("0")) {
							recipeYixuan.setEnabled(false);
							recipeYixuan.setKeyListener(null);
							recipeKexuan.setText("0");
							recipeYixuan
									.setText(Integer.valueOf(taoCan.getTaoCanOrderQuantity())
									* taocanNum + "");
						} else {
							recipeYixuan.setEnabled(true);
							recipeKexuan
									.setText((Integer.valueOf(taoCan.getTaoCanOrderQuantity())
											* taocanNum)
											+ "");
							recipeYixuan.setText("0");
						}

						recipeYixuan.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {
								String text = s.toString();
								// A cleared field counts as 0 chosen: it is set to "0", which runs
								// this watcher again and works out the group's remaining count,
								// and the 0 is selected so that typing replaces it. The cleared
								// pass itself goes no further, since Integer.valueOf("") would
								// throw.
								if (text.equals("")) {
									recipeYixuan.setText("0");
									recipeYixuan.selectAll();
								}
								if (!text.equals("")) {
									// The tag, not the loop variable, identifies the edited row,
									// because the watcher runs long after the loop has ended.
									int location = (Integer) recipeYixuan.getTag();
									TaoCan taoCan = taocanList.get(location);
									int yixuanNum = Integer.valueOf(text);
									int yixuanTotal = 0;
									// Sums chosen counts over every row sharing the edited item's
									// group ID. A blank field in the group is set to "0" first,
									// which fires that row's own watcher.
									for (int i = 0; i < taocanList.size(); i++) {
										if (taoCan.getRecipeGroupID().equals(
												taocanList.get(i)
														.getRecipeGroupID())) {
											View view = taocanLayout
													.findViewWithTag(i);
											EditText yixuan = (EditText) view
													.findViewById(R.id.taocanRecipeYixuan);
											if (yixuan.getText().toString()
													.equals("")) {
												yixuan.setFocusableInTouchMode(true);
												yixuan.setFocusable(true);
												yixuan.setText("0");
											}
											yixuanTotal += Integer.valueOf(yixuan
													.getText().toString());
										}
									}
									// The group's allowance is the edited row's quantity times
									// taocanNum. Example: allowance 6, another row holds 2, user
									// types 5, so the total is 7 and remaining is -1.
									int remaining = Integer.valueOf(taoCan
											.getTaoCanOrderQuantity())
											* taocanNum - yixuanTotal;
									// A non-negative remainder is shown on every row of the group,
									// so they all show the same number.
									if (remaining >= 0) {
										for (int i = 0; i < taocanList.size(); i++) {
											if (taoCan.getRecipeGroupID()
													.equals(taocanList.get(i)
															.getRecipeGroupID())) {
												View view = taocanLayout
														.findViewWithTag(i);
												TextView kexuan = (TextView) view
														.findViewById(R.id.taocanRecipeKexuan);
												kexuan.setText(remaining + "");
											}
										}
									} else {
										// Over the allowance, the edited field is cut to yixuanNum
										// + remaining (5 + -1 = 4 in the example), which fires
										// this watcher again with a total of 6 and remaining 0.
										View view = taocanLayout
												.findViewWithTag(location);
										EditText yixuan = (EditText) view
												.findViewById(R.id.taocanRecipeYixuan);
										yixuan.setText((yixuanNum + remaining)
												+ "");
									}
								}
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

							}
						});

						taocanLayout.addView(view);
					}
					submitTaoCan.setVisibility(View.VISIBLE);
				}
				break;
			// Sent both when the fetch throws and when the response is null or empty, since the
			// message's what is then still 0.
			case 0:
				Toast.makeText(TaoCanDetailActivity.this, "加载出错，请返回重试", 3)
						.show();
				break;
			default:
				break;
			}
		}
	};

	class GetTaoCanDetailRun implements Runnable {

		@Override
		public void run() {
			XmlWebData xmlWebData = new XmlWebData(TaoCanDetailActivity.this);
			// obtainMessage starts with what 0 and obj null, which handler treats as the error
			// case unless what is set to 1.
			Message msg = handler.obtainMessage();
			try {
				String taocanString = xmlWebData.getXmlData(
						"GetAllSetmealDetails", new String[] { areaID, roomID,
								recipe.getRecipeID() });
				if (taocanString != null && !taocanString.equals("")) {
					TaoCanHandler taoCanHandler = new TaoCanHandler();
					XmlParseTool.parse(taocanString, taoCanHandler);
					msg.obj = taoCanHandler.getTaocanList();
					msg.what = 1;
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			} finally {
				// Sending in finally means a message always arrives, so the progress dialog is
				// always dismissed.
				handler.sendMessage(msg);
			}
		}
	}

	class SubmitTaoCanListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int num = taocanList.size();
			// Submission is blocked while any row still shows a positive remaining count; fixed
			// rows show 0 and never block.
			for (int i = 0; i < num; i++) {
				View view = taocanLayout.findViewWithTag(i);
				TextView tv = (TextView) view
						.findViewById(R.id.taocanRecipeKexuan);
				int kexuanCount = Integer.valueOf(tv.getText().toString());
				if (kexuanCount > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							TaoCanDetailActivity.this);
					builder.setTitle("提示");
					builder.setMessage("没有点满，无法提交");
					builder.setNegativeButton("确定", null);
					builder.create().show();
					return;
				}
			}

			// With no "update" extra the records are added, with "YidianActivity" they replace
			// existing ones, and with any other value nothing is recorded.
			String update = getIntent().getStringExtra("update");
			SharedPreferences users = getSharedPreferences("user_set", MODE_PRIVATE);
			// The staff ID comes from the "user_set" preferences and is "0" if no login name is
			// stored.
			String staffID = users.getString("login_name", "0");
			// The meal itself is one record with group "0" and quantity taocanNum; its recipe ID
			// as groupFlag ties the item records below to it.
			Account account = new Account();
			account.setGroupFlag(recipe.getRecipeID());
			account.setRecipe(recipe);
			account.setRecipeGroupID("0");
			account.setRecipeNum(taocanNum + "");
			account.setRecipeTaste("");
			// Type "0" marks an order that came from "diandan"; any other source gives type "1".
			if (from.equals("diandan")) {
				account.setRecipeType("0");
			} else {
				account.setRecipeType("1");
			}
			account.setRoomID(roomID);
			account.setStaffID(staffID);
			account.setStaffIDPresented(staffID);
			if (update == null) {
				AccountTool.getInstance().addAccount(account);
			} else if (update != null && update.equals("YidianActivity")) {
				AccountTool.getInstance().updateAccount(account);
			}

			for (int i = 0; i < num; i++) {
				TaoCan taoCan = taocanList.get(i);
				View view = taocanLayout.findViewWithTag(i);
				EditText yixuan = (EditText) view
						.findViewById(R.id.taocanRecipeYixuan);
				// Items whose chosen count is "0" get no record; each other item gets a type "8"
				// record with its own group ID and chosen count.
				if (!yixuan.getText().toString().equals("0")) {
					Account _account = new Account();
					_account.setGroupFlag(recipe.getRecipeID());
					_account.setRecipe(taoCan);
					_account.setRecipeGroupID(taoCan.getRecipeGroupID());
					_account.setRecipeNum(yixuan.getText().toString());
					_account.setRecipeTaste("");
					_account.setRecipeType("8");
					_account.setRoomID(roomID);
					_account.setStaffID(staffID);
					_account.setStaffIDPresented(staffID);
					if (update == null) {
						AccountTool.getInstance().addAccount(_account);
					} else if (update != null
							&& update.equals("YidianActivity")) {
						AccountTool.getInstance().updateAccount(_account);
					}
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					TaoCanDetailActivity.this);
			builder.setTitle("提示");
			builder.setMessage(recipe.getRecipeName() + " 提交成功");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The result is returned only once the user confirms the success
							// dialog.
							myintent.putExtra("num", taocanNum);
							setResult(2, myintent);
							finish();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * onResume and onPause forward the lifecycle to the analytics agent.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
