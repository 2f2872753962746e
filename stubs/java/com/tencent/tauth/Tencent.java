/*
 * Stand-in for the QQ SDK (sign-in and share service, not served here): only the members that the
 * app calls. QQ is not installed on this device, so each share ends in the listener's onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
	public static final int ERROR_QQ_NOT_INSTALLED = -6;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
	}
}
