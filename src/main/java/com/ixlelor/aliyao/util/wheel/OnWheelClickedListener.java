/*
 * Callback given the wheel and the index of the clicked item.
 */
package com.ixlelor.aliyao.util.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
