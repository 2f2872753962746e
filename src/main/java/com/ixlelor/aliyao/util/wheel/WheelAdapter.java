/*
 * Text wheel data: item strings by index, item count, maximum length.
 */
package com.ixlelor.aliyao.util.wheel;

public interface WheelAdapter {
	String getItem(int index);
	int getItemsCount();
	int getMaximumLength();
}
