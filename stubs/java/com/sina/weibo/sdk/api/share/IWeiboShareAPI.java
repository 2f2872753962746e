/*
 * Stand-in for the Weibo SDK (share service, not served here): only the members that the app
 * calls. Weibo is not installed on this device, so nothing is sent.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
