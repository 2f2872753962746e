/*
 * Bottom-style popup for choosing an avatar source. It spans the screen width and has album,
 * camera and cancel rows. The album and camera rows both forward clicks to the caller's listener,
 * so that listener must tell them apart, for example by view id. Cancel closes the popup, and so
 * does a touch released above the options container. Animation style and a translucent background
 * are set in the constructor, so the caller only has to show it.
 */
package com.ixlelor.aliyao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixlelor.aliyao.R;

/**
 * @description 头像选择弹出框
 * 
 * 
 */
public class AvatarSelectionPpw extends PopupWindow {
	private View mMenuView;
	private RelativeLayout rv_ppw_avatar_selection_album;
	private RelativeLayout rv_ppw_avatar_selection_camera;
	private RelativeLayout rv_ppw_avatar_selection_cancel;

	public AvatarSelectionPpw(final Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's XML layout params are not applied. The
		// popup's width and height are set explicitly below.
		mMenuView = inflater.inflate(R.layout.ppw_avatar_selection, null);
		rv_ppw_avatar_selection_album = (RelativeLayout) mMenuView
				.findViewById(R.id.rv_ppw_avatar_selection_album);
		rv_ppw_avatar_selection_camera = (RelativeLayout) mMenuView
				.findViewById(R.id.rv_ppw_avatar_selection_camera);
		rv_ppw_avatar_selection_cancel = (RelativeLayout) mMenuView
				.findViewById(R.id.rv_ppw_avatar_selection_cancel);

		// 取消按钮
		rv_ppw_avatar_selection_cancel
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 销毁弹出框
						dismiss();
					}
				});
		// 设置按钮监听
		rv_ppw_avatar_selection_album.setOnClickListener(itemsOnClick);
		rv_ppw_avatar_selection_camera.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.ppw_anim);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The boundary is the top of the options container, relative to its parent. A
				// release at y 120 with a top of 300 dismisses the popup; a release at y 350 does
				// not.
				int height = mMenuView.findViewById(R.id.lv_ppw_avatar_selection_opp).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Touches the rows do not take are all consumed here, even those below the
				// boundary that leave the popup open.
				return true;
			}
		});

	}

}
