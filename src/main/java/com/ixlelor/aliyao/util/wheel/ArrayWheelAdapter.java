/*
 * Wheel adapter that shows each array element as text. An element that is already a CharSequence
 * is used directly; any other element goes through toString.
 */
package com.ixlelor.aliyao.util.wheel;

import android.content.Context;
import android.util.Log;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		Log.i("MAIN", items.length + "");
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0..length-1 return null instead of throwing.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
