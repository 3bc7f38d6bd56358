/*
 * Shows one menu item so staff can enter a quantity and a taste, then either add or update an
 * order line or hand off to TaoCanDetailActivity for set or delivery items. onCreate reads the
 * Recipe and the "from" mode from the launching Intent. initWidget then either disables the taste
 * spinner or calls getTastedata, whose background thread fills spinnerList and signals handler to
 * bind it. On submit, ClickListenter computes unit price times quantity, and for gift orders
 * ("zengsong") asks isAllowPresent to weigh that amount, plus the room's current order total,
 * against the staff member's gift limits.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Account;
import com.pelmezo.myktv.entity.PresentStaffInfo;
import com.pelmezo.myktv.entity.Recipe;
import com.pelmezo.myktv.entity.Tastes;
import com.pelmezo.myktv.handler.TastesHandler;
import com.pelmezo.myktv.util.AccountTool;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RecipeDetailActivity extends Activity {
	
	private TextView recipeName;
	private EditText recipeNum;
	private Button recipeSubmit;
	private Spinner mySpinner;
	private EditText ettaste;//口味
	private Recipe recipe;
	/**
	 * Launch mode from the Intent; "zengsong" turns on the gift-limit check and sets recipe type
	 * "1", and "diandan" sets type "0".
	 */
	private String from;
	MyApp mayApp;
	private LinearLayout toastLayout;
	private Intent myintent;
    /**
     * Filled by the background thread in getTastedata and used by handler as the spinner's adapter
     * data.
     */
    private  ArrayList<String> spinnerList = new ArrayList<String>();
    private  ArrayList<Tastes> tastesList= new ArrayList<Tastes>();
    
	/**
	 * Taste group ID of the recipe, sent as the only argument of the GetAllTastes request.
	 */
	private String remarkId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MobclickAgent.onError(this);
		this.setContentView(R.layout.recipe_detail);
		mayApp=(MyApp) getApplication();
		// The "recipe" extra must be present; without it the next line throws a
		// NullPointerException.
		recipe =(Recipe) getIntent().getSerializableExtra("recipe");
		from = getIntent().getStringExtra("from");
		remarkId=recipe.getRemarkGroupID();
		// Must run after recipe is set, because initWidget reads its set-meal and delivery flags.
		initWidget();
		recipeName.setText(recipe.getRecipeName());
		// Kept so that dismissing and submitting both return their result on the Intent that
		// started this screen.
		myintent=this.getIntent();
		recipeSubmit.setOnClickListener(new ClickListenter());
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		   Editable txt=recipeNum.getText();  
		   // Selecting the whole default quantity means the first keystroke replaces it.
		   Selection.setSelection(txt, 0, txt.length());//选中全部数量文本
	        recipeNum.addTextChangedListener(new TextWatcher(){


	        	 /** 

	        	 	* 第一个参数 CharSequence s是输入框改变之前的内容 
	        	 */  
	        	public void beforeTextChanged(CharSequence s, int start,  
	        	   int count, int after) { 
	        	}  
	        	// Only a lone "0" is replaced. setText fires this watcher again with "1", which
	        	// passes unchanged. Text such as "00" or "10" is left alone.
	        	public void onTextChanged(CharSequence s, int start, int before,  
	        	   int count) {  
	        	 // 数量不允许为0
	        	 if(s.toString().equals("0")){
		        		recipeNum.setText("1");
	        	 }
	        	}  
	         
	        	@Override  
	        	public void afterTextChanged(Editable arg0) {  
	        }  });
	       
		}
		
	
	private void initWidget(){
		
		recipeNum = (EditText) findViewById(R.id.recipeNum);
		ettaste=(EditText) findViewById(R.id.ettaste);
		recipeSubmit = (Button) findViewById(R.id.submitRecipe);
		recipeName =(TextView) findViewById(R.id.reicpeDetailName);
		mySpinner=(Spinner) findViewById(R.id.mySpinner);	
		// Set meals and delivery items get no taste choice: the spinner is disabled and never gets
		// an adapter, so getSelectedItem later returns null.
		if(recipe.getRecipeIsTaoCan().equals("1")||recipe.getRecipeIsPeiSong().equals("1")){
			mySpinner.setEnabled(false);
		}
		else{
			getTastedata();
		}
		
	}
	private void getTastedata(){
		// Runs off the UI thread. The finally block always sends msg, so the handler always runs;
		// a failure sends what = 4, which the handler takes as no tastes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				Message msg = handler.obtainMessage();
				XmlWebData xmlWebData = new XmlWebData(RecipeDetailActivity.this);
				try {
					// An empty base URL means offline use, so two fixed tastes are added without
					// any request.
					if (mayApp.getBaseUrl().equals("")) {
						spinnerList.add("冰镇");
						spinnerList.add("常温");
					} else{
						result = xmlWebData.getXmlData("GetAllTastes",new String[]{remarkId});
						// A null or empty reply leaves spinnerList empty, but what still becomes 1
						// and the handler binds the empty list.
						if (result != null && !result.equals("")) {
							TastesHandler tastesHandler = new TastesHandler();
							
								XmlParseTool.parse(result, tastesHandler);
							
							tastesList = tastesHandler.getTastesList();
		
							for (int i = 0; i < tastesList.size(); i++) {
								Tastes tastes = tastesList.get(i);
								spinnerList.add(tastes.getRemarkName());
								}
				            msg.obj=spinnerList;
						} 
						

					}
						Log.i("out",""+result);
						// Reached only when the whole try body succeeds; any exception jumps to
						// what = 4 instead.
						msg.what = 1;

					} catch (Exception e) {
						msg.what = 4;
						e.printStackTrace();
					} finally {
						handler.sendMessage(msg);
					}
				}
				
				}).start();
	}
    Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Both outcomes bind the adapter. After a failure the list holds whatever was added
			// before the exception. An empty list shows a hint in ettaste so the taste can be
			// typed instead.
			if(msg.what==1||msg.what==4){
				ArrayAdapter<String> spinneradapter = new  ArrayAdapter<String>(RecipeDetailActivity.this ,  android.R.layout.simple_spinner_item, spinnerList); 
				spinneradapter.setDropDownViewResource(R.layout.draw_spinner);
				mySpinner.setAdapter(spinneradapter);
				 if(spinnerList.size()==0){
					 ettaste.setHint("口味");
		        }  
		        else{
		        	ettaste.setHint("");
		        }  
			}
		}
	};
	/**
	 * Returns the same result code as onBackPressed.
	 */
	public void dialogDismis(View view){
		setResult(4, myintent);
		finish();
	}
	
	class ClickListenter implements View.OnClickListener{
		public void onClick(View v) {
			// Only empty text is rejected here; the watcher already turns a lone "0" into "1".
			if (recipeNum.getText().toString().equals("")) {
				Toast.makeText(RecipeDetailActivity.this, "请输入数量", Toast.LENGTH_LONG).show();
				
			} else {
				float unitPrice = Float.valueOf(recipe.getRecipeUnitPrice());// 单价
				int recipeNum = Integer.valueOf(RecipeDetailActivity.this.recipeNum.getText().toString());// 数量
				// Example: a unit price of "12.5" and a quantity of 3 give 37.5, which is the
				// amount the gift check weighs.
				float currentPrice = unitPrice * recipeNum;// 此次消费的金额
				String hint;
				// Set meals and delivery items go to TaoCanDetailActivity under request code 2.
				// Its result closes this screen through onActivityResult.
				if (recipe.getRecipeIsTaoCan().equals("1") || recipe.getRecipeIsPeiSong().equals("1")) {
					// 套餐 or 配送
					if (getIntent().getStringExtra("from") != null && "zengsong".equals(getIntent().getStringExtra("from"))) {
						hint = isAllowPresent(currentPrice);
						if (!hint.equalsIgnoreCase("OK")) {
							// 显示提示
							AlertDialog.Builder builder = new AlertDialog.Builder(RecipeDetailActivity.this);
							builder.setMessage(hint);
							builder.setTitle("提示");
							builder.setPositiveButton("确定", null);
							builder.show();
							return;
						}
					}
					Intent intent = new Intent(RecipeDetailActivity.this, TaoCanDetailActivity.class);// 传递参数
					intent.putExtra("recipeNum", RecipeDetailActivity.this.recipeNum.getText().toString());
					intent.putExtra("areaID", getIntent().getStringExtra("areaID"));
					intent.putExtra("roomID", getIntent().getStringExtra("roomID"));
					intent.putExtra("recipe", recipe);
					if (getIntent().getStringExtra("update") != null) {
						intent.putExtra("update", "YidianActivity");
					}
					intent.putExtra("from", from);
					startActivityForResult(intent, 2);
				} else {
					// 菜式
					if (getIntent().getStringExtra("from") != null && "zengsong".equals(getIntent().getStringExtra("from"))) {
						hint = isAllowPresent(currentPrice);
						if (!hint.equalsIgnoreCase("OK")) {
							// 显示提示
							AlertDialog.Builder builder = new AlertDialog.Builder(RecipeDetailActivity.this);
							builder.setMessage(hint);
							builder.setTitle("提示");
							builder.setPositiveButton("确定", null);
							builder.show();
							return;
						}
					}
					// A plain dish becomes one Account line grouped by its recipe ID, with group
					// ID "0" marking it as a standalone dish.
					Account account = new Account();
					account.setGroupFlag(recipe.getRecipeID());
					account.setRecipe(recipe);
					account.setRecipeGroupID("0");
					account.setRecipeNum(RecipeDetailActivity.this.recipeNum.getText().toString());
					// Uses the spinner selection when there is one; when the spinner is disabled
					// or empty, the typed taste text is used instead.
					account.setRecipeTaste(mySpinner.getSelectedItem() == null ? ettaste.getText().toString()
							: mySpinner.getSelectedItem().toString());
					if (from.equals("zengsong")) {
						account.setRecipeType("1");
					} else if (from.equals("diandan")) {
						account.setRecipeType("0");
					}
					account.setRoomID(getIntent().getStringExtra("roomID"));
					SharedPreferences sp = getSharedPreferences("user_set",MODE_PRIVATE);
					// The same staff ID, read from the user_set preferences with "0" as the
					// default, is stored as both the ordering and the presenting staff.
					String empID = sp.getString("staff_id", "0");
					account.setStaffID(empID);
					account.setStaffIDPresented(empID);
					// 修改已点菜式中的数量
					if (getIntent().getStringExtra("update") != null && getIntent().getStringExtra("update").equals("YidianActivity")) {
						account.setRecipeNum(RecipeDetailActivity.this.recipeNum.getText().toString());
						AccountTool.getInstance().updateAccount(account);
					} else {
						AccountTool.getInstance().addAccount(account);
					}
					Log.i("out", " recipeNum " + RecipeDetailActivity.this.recipeNum.getText().toString());
					myintent.putExtra("num", RecipeDetailActivity.this.recipeNum.getText().toString());

					// Result code 0 carries the entered quantity back in the "num" extra.
					setResult(0, myintent);
					finish();
				}
			}
		}
	}
	
	/**
	 * 判断是否赠送成功
	 * @return
	 */
	private String isAllowPresent(float currentPrice) {
		// Starts as "OK" and stays so unless the staff member's presentLevel is "Y" and a limit
		// check fails.
		String hint = "OK";
		PresentStaffInfo presentStaffInfo = (PresentStaffInfo) getIntent().getSerializableExtra("presentStaffInfo");
		// presentLevel:人员权限，Y代表受限，N代表不受限
		// presentStaffSaving:时段赠送限额
		// staffPresentPrice:当日赠送限额
		// staffOneOrderPrice:单笔开房赠送限额
		// havePresentPrice:当前赠送已消费
		if (presentStaffInfo.getPresentLevel().equalsIgnoreCase("Y")) {
			// 受限
			float presentTotal = Float.valueOf(presentStaffInfo.getHavePresentPrice()) + getCurrentTotal() + currentPrice;
			
			String update = getIntent().getStringExtra("update");
			// When editing an already-ordered dish, getCurrentTotal(recipe) leaves out that dish's
			// existing lines, so its old quantity is not counted alongside the new one.
			if (update != null && update.equals("YidianActivity")) {
				presentTotal = Float.valueOf(presentStaffInfo.getHavePresentPrice()) + getCurrentTotal(recipe) + currentPrice;
			}
			// Example: havePresentPrice 50, a room total of 30 and this item at 20 give
			// presentTotal 100. A period saving of 200 then makes allPresentTotal 300, which is
			// compared with staffPresentPrice.
			float allPresentTotal = Float.valueOf(presentStaffInfo.getStaffPresentSaving()) + presentTotal;
			float orderPrice = Float.valueOf(presentStaffInfo.getStaffOneOrderPrice());
			float allOrderPrice = Float.valueOf(presentStaffInfo.getStaffPresentPrice());
			boolean staffOneOrderPrice = presentStaffInfo.isThanStaffOneOrderPrice();
			boolean staffTimeOrderPrice = presentStaffInfo.isThanStaffTimeOrderPrice();
			
			
			// Taken together, c1..c4 mean: (presentTotal <= orderPrice or staffOneOrderPrice) and
			// (allPresentTotal <= allOrderPrice or staffTimeOrderPrice). A limit may only be exceeded
			// when its matching flag allows it.
			boolean c1 = (presentTotal <= orderPrice && allPresentTotal > allOrderPrice && staffTimeOrderPrice);// 是否满足条件1
			boolean c2 = (presentTotal <= orderPrice && allPresentTotal <= allOrderPrice);// 是否满足条件2
			boolean c3 = (presentTotal > orderPrice && staffOneOrderPrice && allPresentTotal <= allOrderPrice);// 是否满足条件3
			boolean c4 = (presentTotal > orderPrice && staffOneOrderPrice && allPresentTotal > allOrderPrice && staffTimeOrderPrice);// 是否满足条件4
			
			// Example: orderPrice 80 with presentTotal 100 and no permission to exceed it makes
			// all four checks false, and the per-order message is chosen. Any other failure
			// reports the period limit.
			if (!c1 && !c2 && !c3 && !c4) {
				// 不满足条件
				if (presentTotal > orderPrice && !staffOneOrderPrice) {
					// 超出单笔业务限额
					hint = "超出单笔业务限额";
				} else {
					// 超出时段赠送限额
					hint = "超出时段赠送限额";
				}
			}
		}
		return hint;
	}
	
	/**
	 * 获取当前房间已点的总金额
	 * @return
	 */
	private float getCurrentTotal() {
		// Sums quantity times unit price over every Account line that AccountTool returns for the
		// roomID extra; an empty list gives 0.
		float total = 0;
		String roomID = getIntent().getStringExtra("roomID");
		ArrayList<Account> accountList = AccountTool.getInstance().getOrderAccount(roomID);
		for (Account account : accountList) {
			int recipeNum = Integer.valueOf(account.getRecipeNum());
			float recipePrice = Float.valueOf(account.getRecipe().getRecipeUnitPrice());
			total += recipeNum * recipePrice;
		}
		return total;
	}
	
	/**
	 * 获取当前房间已点的总金额(不含指定菜式)
	 * @return
	 */
	private float getCurrentTotal(Recipe recipe) {
		float total = 0;
		String roomID = getIntent().getStringExtra("roomID");
		ArrayList<Account> accountList = AccountTool.getInstance().getOrderAccount(roomID);
		for (Account account : accountList) {
			// Compares by recipe ID, so every line of that recipe is skipped, not just one.
			if (recipe.getRecipeID().equals(account.getRecipe().getRecipeID())) {
				continue;
			}
			int recipeNum = Integer.valueOf(account.getRecipeNum());
			float recipePrice = Float.valueOf(account.getRecipe().getRecipeUnitPrice());
			total += recipeNum * recipePrice;
		}
		return total;
	}
	
	@Override
	public void onBackPressed() {
		// Result code 4 is the same code dialogDismis returns.
		setResult(4, myintent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from TaoCanDetailActivity, whatever its code, is forwarded as code 2 with its
		// data, and this screen closes.
		setResult(2, data);//点击确定返回
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause for the analytics session tracking.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
