// Stand-in for the kankan wheel widget library (android-wheel v1), which can't be had here.
package kankan.wheel.widget;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
