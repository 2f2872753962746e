/*
 * Bottom navigation item built from the table_view layout: an icon over a name. Attributes give a
 * normal icon, a selected icon, the name and the starting state, and select and cancel switch the
 * icon and text color between the two states.
 */
package com.ixlelor.aliyao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlelor.aliyao.R;

/**
 * 底部导航的一个选项: 图标和名称
 */
public class TableView extends LinearLayout {
	/**
	 * Order matters: the TypedArray indices 0 to 3 below follow this array.
	 */
	private static final int[] ATTRS = { R.attr.tableNormalImg, R.attr.tableSelectImg, R.attr.tableName,
			R.attr.isselect };
	private ImageView iv_tableview_icon;
	private TextView tv_tableview_name;
	private int normalImg;
	private int selectImg;

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.table_view, this, true);
		iv_tableview_icon = (ImageView) findViewById(R.id.iv_tableview_icon);
		tv_tableview_name = (TextView) findViewById(R.id.tv_tableview_name);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// A missing icon attribute gives resource id 0.
		normalImg = a.getResourceId(0, 0);
		selectImg = a.getResourceId(1, 0);
		tv_tableview_name.setText(a.getString(2));
		// isselect defaults to false, so the item starts unselected.
		if (a.getBoolean(3, false)) {
			select();
		} else {
			cancel();
		}
		// Released only after all values have been read.
		a.recycle();
	}

	/** 选中 */
	public void select() {
		iv_tableview_icon.setImageResource(selectImg);
		tv_tableview_name.setTextColor(getResources().getColor(R.color.main_tab_text_pressed));
	}

	/** 取消选中 */
	public void cancel() {
		iv_tableview_icon.setImageResource(normalImg);
		tv_tableview_name.setTextColor(getResources().getColor(R.color.main_tab_text_normal));
	}
}
