/*
 * Title bar with a red background: the title comes from the title attribute or from settitle, and
 * taps on the back view and on the operator text go to one TopviewClickListener. Taps before a
 * listener is set do nothing.
 */
package com.ixlelor.aliyao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlelor.aliyao.R;

/**
 * 标题栏: 返回、标题、右侧操作
 */
public class TopView extends RelativeLayout {
	private static final int[] ATTRS = { R.attr.title };
	private TextView tv_topview_title;
	private TopviewClickListener clickListener;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.red);
		LayoutInflater.from(context).inflate(R.layout.top_view, this, true);
		tv_topview_title = (TextView) findViewById(R.id.tv_topview_title);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		tv_topview_title.setText(a.getString(0));
		a.recycle();
		// Both listeners read clickListener at tap time, so setting it after construction still
		// takes effect.
		findViewById(R.id.topview_view_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.backClickListener();
				}
			}
		});
		findViewById(R.id.tv_topview_operator).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.operatorClickListener();
				}
			}
		});
	}

	public void settitle(String title) {
		tv_topview_title.setText(title);
	}

	public void setTopviewClickListener(TopviewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Callers implement both methods; MyProFileActivity leaves operatorClickListener empty.
	 */
	public interface TopviewClickListener {
		public void backClickListener();

		public void operatorClickListener();
	}
}
