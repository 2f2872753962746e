/*
 * Callback for a wheel's value change, given the old and new values.
 */
package com.ixlelor.aliyao.util.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
