package com.velneza.time;

public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param position
	 *            the item position
	 * @return the wheel item text or null
	 */
	public String getItem(int position);

	public String getCurrentId(int position);

	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	public int getMaximumLength();

}
