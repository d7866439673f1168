/*
 * Wheel adapter over one flat string array, which is either given directly or built by joining the
 * rows of a 2-D array in row order. getItem returns null for any index outside 0 to count-1.
 */
package com.velneza.time;

public class StrericWheelAdapter implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_MAX_LENGTH = 7;

	// items
	private String[] strContents;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public StrericWheelAdapter(String[] items) {
		// Keeps the caller's array itself, so later changes to that array show up in the wheel.
		this.strContents = items;
	}

	public StrericWheelAdapter(String[][] strContent) {
		// flatten the rows into a single array
		int count = 0;
		for (int i = 0; i < strContent.length; i++) {
			count += strContent[i].length;
		}
		// The first pass only sizes the array. For example, rows {a,b} and {c} give a count of 3,
		// and the second pass fills in a, b, c.
		strContents = new String[count];
		int index = 0;
		for (int i = 0; i < strContent.length; i++) {
			for (int j = 0; j < strContent[i].length; j++) {
				strContents[index++] = strContent[i][j];
			}
		}
	}

	public String[] getStrContents() {
		return strContents;
	}

	public void setStrContents(String[] strContents) {
		this.strContents = strContents;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return strContents[index];
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return strContents.length;
	}

	@Override
	public int getMaximumLength() {
		return DEFAULT_MAX_LENGTH;
	}

	@Override
	public String getCurrentId(int index) {
		// Items here carry no ids, so this returns null for every index.
		return null;
	}

}
