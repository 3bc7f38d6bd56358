// Stand-in for the kankan wheel widget library (android-wheel v1), which can't be had here.
package kankan.wheel.widget;

/** Told when a wheel starts and stops being scrolled. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
