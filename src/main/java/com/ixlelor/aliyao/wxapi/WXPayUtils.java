/*
 * Starts WeChat Pay: the constructor creates and registers the WeChat API with the app id, and
 * doPay builds a PayReq for a prepay id and sends it to the WeChat client, showing a toast when
 * the client is missing or the request cannot be sent.
 */
package com.ixlelor.aliyao.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayUtils {
	private static final String APP_ID = "WX_APP_ID";
	private Context context;
	private IWXAPI api;

	public WXPayUtils(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
	}

	/**
	 * @param prepayId
	 *            预支付交易单号
	 * @param totalFee
	 *            金额(分)
	 */
	public void doPay(String prepayId, String totalFee) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// Seconds since the epoch: milliseconds divided by 1000.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// false means the request could not be handed to WeChat.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
