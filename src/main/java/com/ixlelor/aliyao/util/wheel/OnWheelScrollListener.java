/*
 * Callbacks for when a wheel starts scrolling and when it stops.
 */
package com.ixlelor.aliyao.util.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
