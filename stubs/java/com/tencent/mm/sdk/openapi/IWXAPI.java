/*
 * Stand-in for the WeChat SDK (sign-in, share and pay service, not served here): only the members
 * that the app calls. WeChat is not installed on this device, so nothing is sent and no payment
 * is ever made.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
