// Stand-in for the kankan wheel widget library (android-wheel v1), which can't be had here:
// a small working wheel picker with the members the app uses.
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel: drag to turn it; the centre item is the current one. */
public class WheelView extends View {
	/** Text size and extra height of an item in px; the app may set them before the first draw. */
	public int TEXT_SIZE = 24;
	public int ADDITIONAL_ITEM_HEIGHT = 15;

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private Interpolator interpolator;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** How far (px) the items are dragged past the current item. */
	private int scrollOffset;
	private float lastY;
	private boolean scrolling;
	private ValueAnimator justify;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Makes index the current item; a change reaches the changing listeners. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private int itemHeight() {
		return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
	}

	private String itemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 1 : adapter.getMaximumLength();
		setMeasuredDimension(resolveSize((length + 1) * TEXT_SIZE, widthMeasureSpec),
				resolveSize(visibleItems * itemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int centerY = getHeight() / 2;
		paint.setTextSize(TEXT_SIZE);
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? 0xff000000 : 0xff888888);
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2,
					centerY + i * h - scrollOffset + TEXT_SIZE / 2f, paint);
		}
		// Only a light grey bar marks the current item here, unlike the library's wheel, which
		// also draws shaded edges at the top and bottom and a framed centre.
		paint.setColor(0x22000000);
		canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (justify != null) {
				justify.cancel();
			}
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			scrollOffset += (int) (lastY - event.getY());
			lastY = event.getY();
			turn(scrollOffset / itemHeight());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go only settles the wheel on the nearest item, with no fling, unlike the
			// library's wheel, which keeps turning after a fast swipe before it stops.
			justify();
			break;
		default:
			break;
		}
		return true;
	}

	/** Moves the current item by steps, keeping the rest of the drag as offset. */
	private void turn(int steps) {
		if (steps != 0) {
			int before = currentItem;
			setCurrentItem(currentItem + steps);
			int moved = currentItem - before;
			if (cyclic) {
				moved = steps;
			}
			scrollOffset -= moved * itemHeight();
			if (moved != steps) {
				scrollOffset = 0;
			}
		}
		invalidate();
	}

	/** Settles on the nearest item, then tells the scrolling listeners. */
	private void justify() {
		int h = itemHeight();
		if (Math.abs(scrollOffset) > h / 2) {
			turn(scrollOffset > 0 ? 1 : -1);
		}
		justify = ValueAnimator.ofInt(scrollOffset, 0);
		if (interpolator != null) {
			justify.setInterpolator(interpolator);
		}
		justify.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollOffset = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		justify.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				scrollOffset = 0;
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingFinished(WheelView.this);
					}
				}
			}
		});
		justify.start();
	}
}
