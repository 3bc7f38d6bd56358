// Stand-in for the kankan wheel widget library (android-wheel v1), which can't be had here.
package kankan.wheel.widget;

/** Wheel items min..max. */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(min + index) : null;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(min).length(), Integer.toString(max).length());
	}
}
