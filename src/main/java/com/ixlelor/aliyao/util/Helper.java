/*
 * Static helpers: string settings in the private "config" preferences, a login check by stored
 * token, network and input checks with toasts, time formatting from millisecond strings, and
 * scaling of design pixels to the screen width.
 */
package com.ixlelor.aliyao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 工具类
 */
public class Helper {
	private static final String CONFIG = "config";
	/** 设计稿的屏幕宽度(px) */
	private static final int DESIGN_WIDTH = 1080;

	/** 读取保存的配置 */
	public static String ReadConfigStringData(Context context, String key, String defValue) {
		return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/** 保存配置 */
	public static void WriteConfigData(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk when this returns.
		editor.commit();
	}

	/** 是否登录: 保存了TOKEN */
	public static boolean isLogin(Context context) {
		// Logged in means a non-empty TOKEN value; a missing key reads as "" and counts as logged
		// out.
		return !TextUtils.isEmpty(ReadConfigStringData(context, "TOKEN", ""));
	}

	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 提示没有网络 */
	public static void showNetWorkBrak(Context context) {
		Toast.makeText(context, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT).show();
	}

	/** 手机号码格式是否正确 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits, starting with 1 and with a second digit from 3 to 9; null
		// returns false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 输入框是否已填写, 没填写时提示
	 * 
	 * @return 已填写返回true
	 */
	public static boolean isNull(Context context, EditText editText, String name) {
		// Input made only of whitespace counts as empty.
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			Toast.makeText(context, "请输入" + name, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 两次输入的密码是否一致 */
	public static boolean isEquals(String pwd, String confirmPwd, Context context) {
		// An empty first password never matches, even when both are empty.
		return !TextUtils.isEmpty(pwd) && pwd.equals(confirmPwd);
	}

	/** 毫秒时间转为日期 */
	public static String getNowTime(String time) {
		try {
			return DateFormat.format("yyyy.MM.dd", Long.parseLong(time)).toString();
		} catch (NumberFormatException e) {
			// A value that is not a number, such as "abc", is returned as is.
			return time;
		}
	}

	/** 毫秒时间距现在多久 */
	public static String GetTimeToNow(String time) {
		long minutes;
		try {
			// Whole minutes elapsed; integer division drops the remainder.
			minutes = (System.currentTimeMillis() - Long.parseLong(time)) / 60000;
		} catch (NumberFormatException e) {
			return "";
		}
		// A time in the future gives a negative value and also shows 刚刚.
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		}
		// Example: 3000 minutes is 50 hours, shown as 2天前; 90 minutes shows 1小时前.
		return minutes / 60 / 24 + "天前";
	}

	/** 按设计稿(宽1080px)的尺寸换算成当前屏幕的像素 */
	public static int getdpbypx(int px, Context context) {
		// Multiplies before dividing to keep precision: 100 design px on a screen 720 px wide
		// gives 100 * 720 / 1080 = 66.
		return px * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}
}
