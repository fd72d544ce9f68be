package org.dorretro.ym.module.shopmarket.logic.address.weight;

import java.util.ArrayList;

/**
 * DistrictModel here is a type parameter, not a class; items are shown through toString.
 */
public class ArrayWheelAdapter<DistrictModel> implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = 5;

	// items
	private ArrayList<DistrictModel> items;
	// length
	private int length;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ArrayWheelAdapter(ArrayList<DistrictModel> items, int length) {
		this.items = items;
		this.length = length;
	}

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(ArrayList<DistrictModel> items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// Out-of-range index returns null, which WheelAdapter allows.
		if (index >= 0 && index < items.size()) {
			// Texts longer than 5 characters show the first 4 plus "..", e.g. "abcdefg" becomes
			// "abcd..".
			return items.get(index).toString().length() > DEFAULT_LENGTH ? items
					.get(index).toString().substring(0, DEFAULT_LENGTH - 1)
					+ ".."
					: items.get(index).toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		// Returns the constructor length, not the longest item.
		return length;
	}
}
