/*
 * Sends share requests to WeChat, QQ, QZone and Sina Weibo through their SDKs. Each share method
 * creates its SDK client on every call and keeps it in a field, so no setup call is needed first.
 * The QQ, QZone and Weibo methods cast the context to Activity, so those need an Activity; WeChat
 * needs only a Context. Those three send fixed text and put the money argument into the shared
 * link's query string.
 */
package com.ixlelor.aliyao.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享工具类
 * 
 */
public class ShareUtils {
	/**
	 * Used for SDK clients, toasts and resources, and cast to Activity by three of the share
	 * methods.
	 */
	private Context mContext;

	public ShareUtils(Context context) {
		mContext = context;
	}

	/** 微信分享 **/
	private IWXAPI iwxapi; // 微信分享

	/**
	 * flag 0 sends to a WeChat chat and flag 1 to the timeline. reid is a drawable resource id
	 * used as the thumbnail.
	 */
	public void shareToWechat(int flag, String weburl, String title,
			String description, int reid) {
		// If the url, title or description is null or empty, the method returns without telling
		// the user.
		if (!TextUtils.isEmpty(weburl) && !TextUtils.isEmpty(title)
				&& !TextUtils.isEmpty(description)) {
		} else {
			return;
		}
		// Any flag other than 0 or 1 is dropped without sending.
		if (flag == 0 || flag == 1) {
		} else {
			return;
		}
		// The client is created and registered on every call, before the install check. When
		// WeChat is missing, only a toast is shown.
		iwxapi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID", true);
		iwxapi.registerApp("WX_APP_ID");
		if (!iwxapi.isWXAppInstalled()) {
			Toast.makeText(mContext, "未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = weburl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap thumb = BitmapFactory.decodeResource(
					mContext.getResources(), reid);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Only 0 or 1 can reach here: 0 picks the chat scene and anything else the timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			iwxapi.sendReq(req);

		}
	}

	/** qq分享 **/
	private Tencent mTencent; // qq分享

	/**
	 * Shares a link to QQ. money is appended to the link as is, so money 5 ends it with ?money=5.
	 */
	public void shareToQQ(String money) {
		mTencent = Tencent.createInstance("QQ_APP_ID", mContext);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "阿里摇");
		params.putString("summary",
				"阿里摇豪礼大放送，188.88现金红包每周抢不停！");
		params.putString("targetUrl",
				"http://share.example/fenxiang.html?money=" + money);
		params.putString("imageUrl",
				"http://img.example/app/ic_launcher.png");
		params.putString("appName",
				"阿里摇豪礼大放送，188.88现金红包每周抢不停！");
		// The callbacks below only log, so the caller never learns whether the share completed,
		// failed or was cancelled.
		mTencent.shareToQQ((Activity) mContext, params, new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				LogUtils.e("--->onError");
			}

			@Override
			public void onComplete(Object arg0) {
				LogUtils.e("--->onComplete");
			}

			@Override
			public void onCancel() {
				LogUtils.e("--->onCancel");
			}
		});
	}

	/** qqzone分享 **/
	public void shareToQZone(String money) {
		mTencent = Tencent.createInstance("QQ_APP_ID", mContext);
		// QZone takes its images as a list of urls, where the QQ share uses a single imageUrl
		// string.
		ArrayList<String> list = new ArrayList<String>();
		list.add("http://img.example/app/ic_launcher.png");
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "阿里摇");
		params.putString("summary",
				"阿里摇豪礼大放送，188.88现金红包每周抢不停！");
		params.putString("targetUrl",
				"http://share.example/fenxiang.html?money=" + money);
		params.putStringArrayList("imageUrl", list);
		// As with QQ, the result callbacks only write to the log.
		mTencent.shareToQzone((Activity) mContext, params, new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				LogUtils.e("--->onError");
			}

			@Override
			public void onComplete(Object arg0) {
				LogUtils.e("--->onComplete");
			}

			@Override
			public void onCancel() {
				LogUtils.e("--->onCancel");
			}
		});
	}

	/** 新浪微博分享 **/
	private IWeiboShareAPI mWeiboShareAPI; // 新浪微博分享

	/**
	 * The Weibo client must be installed and must support the SDK API. If either check fails, a
	 * toast is shown and nothing is sent.
	 */
	public void shareToSinaWibo(String money) {
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "WEIBO_APP_KEY");
		// 检查微博客户端环境是否正常，不正常时提示用户
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(mContext, "未安装微博客户端", Toast.LENGTH_SHORT).show();
		} else {
			if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
				Toast.makeText(mContext,
						"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
						Toast.LENGTH_SHORT).show();
			} else {
				// 创建微博消息
				WeiboMessage message = new WeiboMessage();
				// 获取文本信息
				TextObject object = new TextObject();
				// Every text field is fixed. Only actionUrl varies, with money added to its query
				// string.
				object.title = "阿里摇_title";
				object.description = "阿里摇豪礼大放送，188.88现金红包每周抢不停！";
				object.text = "阿里摇_text"; // 分享内容--必填
				object.actionUrl = "http://share.example/fenxiang.html?money="
						+ money; // 分享的url， 必填
				object.schema = "阿里摇_schema";
				object.identify = "阿里摇_identify"; // "identify"字段:推荐使用UUID、设备IMEI等唯一ID标签
				// 放入消息
				message.mediaObject = object;

				// 创建请求消息体
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// The transaction id is the current time in milliseconds, as in the WeChat
				// request.
				request.transaction = String
						.valueOf(System.currentTimeMillis());
				request.message = message;
				// 发送请求到新浪微博客户端
				LogUtils.e("调起新浪微博客户端");
				mWeiboShareAPI.sendRequest((Activity) mContext, request);
			}
		}
	}

	/** 腾讯微博分享 **/
	public void shareToTenWeibo() {
		// 暂未实现
	}

}
