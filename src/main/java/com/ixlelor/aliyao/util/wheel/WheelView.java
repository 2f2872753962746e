/*
 * Plain View subclass built from a context only, with no behavior of its own.
 */
package com.ixlelor.aliyao.util.wheel;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件, 滚轮监听器回调的对象
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
