/*
 * Shows a web page inside a WebView, picking its address from whichever of several intent extras
 * is present and setting the top bar title to match. initValues reads the extras and configures
 * the WebView with both clients, and initData then builds the address and loads it, so the extras
 * must be read first. Link taps stay inside the same WebView. Load progress goes from the chrome
 * client through a Handler message to the progress bar, which hides at 100.
 */
package com.ixlelor.aliyao.main.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SellerDetailsActivity extends BaseActivity {
	@ViewInject(R.id.seller_details_topview)
	private TopView seller_details_topview;
	@ViewInject(R.id.seller_details_prob)
	private ProgressBar seller_details_prob;
	@ViewInject(R.id.seller_details_webview)
	private WebView seller_details_webview;
	private WebSettings webSettings;
	private String url,redenvelope_rule_url,ad_url,rus_url,couponid,index_url,tucao_url,useUrl,user_xieyi;
	private String TAG="SellerDetails";
	/**
	 * Runs on the thread that created the activity, so progress reported by the chrome client
	 * reaches the progress bar there; only what 200 is handled, and its obj must be an Integer.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				int progress = (Integer) msg.obj;
				seller_details_prob.setProgress(progress);
				// The bar shows for any value below 100 and hides at exactly 100, so a new page
				// load makes it visible again.
				if (progress == 100) {
					seller_details_prob.setVisibility(View.GONE);
				} else {
					seller_details_prob.setVisibility(View.VISIBLE);
				}
				
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected int getLayoutId() {
		return R.layout.seller_details_activity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initValues() {
		// Each extra is null when the caller did not supply it, and initData relies on that null
		// to choose the page.
		url = getIntent().getStringExtra("applink");
		redenvelope_rule_url = getIntent().getStringExtra("redenvelope_rule");
		ad_url = getIntent().getStringExtra("adurl");
		rus_url = getIntent().getStringExtra("rusurl");
		couponid = getIntent().getStringExtra("couponid");
		index_url = getIntent().getStringExtra("index_url");
		tucao_url = getIntent().getStringExtra("tucaoUrl");
		useUrl = getIntent().getStringExtra("useUrl");
		user_xieyi=getIntent().getStringExtra("user_xieyi");
		webSettings = seller_details_webview.getSettings();
		webSettings.setSaveFormData(false);
		// JavaScript is enabled for the loaded pages, while form data is not saved and zoom is
		// off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		
		seller_details_webview.setWebViewClient(new MyWebclient());
		seller_details_webview.setWebChromeClient(new MyWebChromeClient());
	}

	@Override
	protected void initListener() {
		seller_details_topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			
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
		String applinkurl="";
		// Only the applink case appends the stored token and couponid as query parameters, e.g.
		// url a/b with couponid 5 gives a/b?token=<stored>&couponId=5; a missing couponid is
		// concatenated as the text null. The other branches use their extra unchanged and are
		// tested in this fixed order, so the first non-null one wins.
		if (url!=null&&!url.equals("")) {
			applinkurl = url+"?"+"token="+Helper.ReadConfigStringData(getApplicationContext(), "TOKEN", "")+"&"+"couponId="+couponid;
			// the token is not written to the log
			Log.i(TAG, url);
		}else if (redenvelope_rule_url!=null) {
			applinkurl=redenvelope_rule_url;
			seller_details_topview.settitle("活动说明");
		}else if (ad_url!=null) {
			applinkurl=ad_url;
		}else if (rus_url!=null) {
			applinkurl=rus_url;
			seller_details_topview.settitle("特价抢购");
		}else if (index_url!=null) {
			applinkurl=index_url;
			seller_details_topview.settitle("活动说明");
			
		}else if (tucao_url!=null) {
			applinkurl=tucao_url;
			seller_details_topview.settitle("活动说明");
			
		}else if (useUrl!=null) {
			applinkurl=useUrl;
			seller_details_topview.settitle("使用优惠券");
			
		}else if (user_xieyi!=null) {
			applinkurl=user_xieyi;
			seller_details_topview.settitle("用户协议");
			
		}
		
		seller_details_webview.loadUrl(applinkurl);
	}

	@Override
	public void click(View v) {
		
	}
	private class MyWebclient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link into this same view and returning true keeps navigation inside the
			// activity instead of passing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

	}
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
				// Progress is forwarded as a message with what 200 and the boxed percentage as
				// obj, which is what the handler above unpacks.
				Message msg=new Message();
				msg.what=200;
				msg.obj=newProgress;
				handler.sendMessage(msg);
		
		}

	}
}
