/*
 * Shows whether a WeChat account is linked, based on the WX_OpenId extra, and starts WeChat
 * authorization when it is not. initValues reads the openid, and initListener then gives the
 * WeChat row one of two click behaviours based on it, so the extra must be read first. In the
 * unlinked case a tap sends a SendAuth request through the WeChat SDK and closes this screen; in
 * the linked case it only shows a toast.
 */
package com.ixlelor.aliyao.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BingingActivity extends BaseActivity {
	@ViewInject(R.id.topview)
	private TopView topview;
	@ViewInject(R.id.textView_weixin_type)
	private TextView textView_weixin_type;
	@ViewInject(R.id.weixin_login)
	private RelativeLayout weixin_login;
	private String wechatOpenid;
	private IWXAPI mWeixinAPI;


	private Bundle bu;
	private String weiXinID="YOUR_WECHAT_APP_ID";
	@Override
	protected int getLayoutId() {

		return R.layout.binging_activity;
	}

	@Override
	protected void initValues() {
		// The caller must start this activity with extras; with none, getExtras returns null and
		// the next line throws NullPointerException.
		bu = getIntent().getExtras();
		wechatOpenid = bu.getString("WX_OpenId");
		LogUtils.e("输出这个openid"+wechatOpenid);
		
	}

	@Override
	protected void initListener() {
		
		LogUtils.e("输出 initListener openid"+wechatOpenid);
		// A null or empty openid counts as unlinked, and in that branch the status label is only
		// set once the row is tapped.
		if (wechatOpenid == null || wechatOpenid.equals("")) {// 未绑定
			weixin_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.e("输出状态 null"+wechatOpenid);
					textView_weixin_type.setText("未绑定");
					doOauthWechat();
					finish();
				}
			});

		} else {

			textView_weixin_type.setText("已绑定");
			weixin_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.e("输出状态bushi null"+wechatOpenid);
					Toast.makeText(BingingActivity.this, "已绑定微信", Toast.LENGTH_SHORT).show();
				}
			});

		}
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {

			@Override
			public void operatorClickListener() {

			}

			@Override
			public void backClickListener() {
				finish();
			}
		});

	}

	@Override
	protected void initData() {
		wechatOpenid = bu.getString("WX_OpenId");
		

	}

	@Override
	public void click(View v) {
	}
	private void doOauthWechat() {
		// The API object is created on first use and reused by later taps.
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this,
					weiXinID, false);
		}
		if (!mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(this, "请安装微信客户端或选择其他方式登录",
					Toast.LENGTH_LONG).show();
		} else {
			mWeixinAPI.registerApp(weiXinID);
			SendAuth.Req req = new SendAuth.Req();
			// The request asks for the user-info scope, and state is sent along so the reply can
			// be matched to it.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			mWeixinAPI.sendReq(req);
		}
	}
}
