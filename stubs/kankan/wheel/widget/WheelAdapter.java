// Stand-in for the kankan wheel widget library (android-wheel v1), which can't be had here.
package kankan.wheel.widget;

/** The items a wheel shows. */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
