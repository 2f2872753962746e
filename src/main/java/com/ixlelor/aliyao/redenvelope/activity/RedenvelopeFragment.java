/*
 * Runs a prize wheel screen. initValues lays the wheel view, a centred tap area and an info link
 * over the lottery frame, initListener wires their clicks, and initData starts a winner ticker. A
 * tap posts the stored token, maps the returned award amount to one of eight wheel stop places and
 * passes both to the Circleview; an unsuccessful or unparsable reply shows the red envelope dialog
 * instead. The ticker fills winnerList from a second request, and then a Runnable and the Handler
 * hand control back and forth every 2000 ms to cycle the TextSwitcher through the list until
 * onDestroy clears the queue.
 */
package com.ixlelor.aliyao.redenvelope.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.ixlelor.aliyao.BaseFragment;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.Circleview;
import com.ixlelor.aliyao.view.RedlopeDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天降红包
 * 
 */
public class RedenvelopeFragment extends BaseFragment {
	@ViewInject(R.id.fl_redenvelope_lottery)
	private FrameLayout fl_redenvelope_lottery;
	@ViewInject(R.id.iv_turntable)
	private ImageView iv_turntable;
	private Circleview circleview;
	/**
	 * Width of the default display in pixels; it sizes the wheel view and the centred tap area.
	 */
	private int screnWidth;

	/**
	 * Ticker lines built by FindInventory and read by index in r and handleMessage; the shown code
	 * only ever adds to it.
	 */
	private List<String> winnerList;
	@ViewInject(R.id.tvs_msg)
	TextSwitcher tvs_msg;
	public static RedenvelopeFragment instance;
	RedlopeDialog redlopeDialog;

	@Override
	protected int getLayoutId() {

		return R.layout.redenvelope_fragment;
	}

	@Override
	protected void initValues() {
		redlopeDialog = new RedlopeDialog(getActivity());
		// Static reference to the most recently initialised fragment. Each call to initValues
		// replaces it, and onDestroy clears it.
		instance=this;
		
		screnWidth = this.getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		winnerList = new ArrayList<String>();
		
		LayoutParams turntable_params=new LayoutParams(LayoutParams.FILL_PARENT,Helper.getdpbypx(970, getActivity()));
		iv_turntable.setLayoutParams(turntable_params);
		// The wheel view gets the screen width and is laid over the turntable image, centred, at
		// the same height as the image.
		circleview = new Circleview(getActivity(), screnWidth);

		LayoutParams turntable_pointer_params = new LayoutParams(screnWidth,Helper.getdpbypx(970, getActivity()));
		turntable_pointer_params.gravity = Gravity.CENTER;
		fl_redenvelope_lottery.addView(circleview, turntable_pointer_params);
		tvclick=new TextView(getActivity());
		
		// A square tap target a quarter of the screen wide, centred over the wheel; on a
		// 1080-pixel display it is 270 by 270.
		LayoutParams click_tv_params=new LayoutParams(screnWidth/4,screnWidth/4);
		click_tv_params.gravity=Gravity.CENTER;
		fl_redenvelope_lottery.addView(tvclick);
		tvclick.setLayoutParams(click_tv_params);
		
		LayoutParams huodong_tv_params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		huodong_tv_params.gravity=Gravity.TOP;
		huodong_tv_params.gravity=Gravity.RIGHT;
		huodong_tv_params.rightMargin=20;
		huodong_tv_params.topMargin=40;
		huodong_tv=new TextView(getActivity());
		huodong_tv.setText("活动说明》");
		huodong_tv.setTextColor(Color.WHITE);
		fl_redenvelope_lottery.addView(huodong_tv);
		huodong_tv.setLayoutParams(huodong_tv_params);
	}
	TextView huodong_tv;
	TextView tvclick;

	@Override
	protected void initListener() {
		// Relies on initValues having already created tvclick, huodong_tv and redlopeDialog, which
		// would otherwise be null here.
		tvclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When offline, a tap only shows the network notice. A logged-in user's tap sends
				// the token, read from config with an empty-string default, as a POST body
				// parameter.
				if (Helper.isNetworkAvailable(getActivity())) {

					if (!Helper.isLogin(getActivity())) {
						promptLoginDialog.show();// 显示登录的dialog
					} else {
						RequestParams params = new RequestParams();
						params.addBodyParameter("token", Helper
								.ReadConfigStringData(getActivity(), "TOKEN",
										""));
						httpUtils.send(HttpRequest.HttpMethod.POST,"https://app.shop.example/FindRandom.do",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										try {
											JSONObject json = new JSONObject(
													arg0.result);
											// A missing errormsg is replaced by a failure text,
											// which never equals the success text, so the dialog
											// is shown in that case.
											String errormsg;
											if (json.isNull("errormsg")) {
												errormsg = "抽奖失败！";
											} else {
												errormsg = json
														.getString("errormsg");
											}
											

											if (errormsg.equals("请求成功")) {
												
												// getJSONObject throws when data is absent, and the
												// catch below then shows the dialog.
												JSONObject jsonObject=json.getJSONObject("data");
												
												String money = "";
												if (jsonObject.isNull("Award")) {
													money = "";
												} else {
													money =jsonObject.getString("Award");
												}
												// 根据中奖金额确定转盘停止的位置
												int place = 0;
												// Amounts are matched as exact strings, so a value
												// like "188.880" or any unlisted amount leaves place
												// at 0.
												if (money.equals("188.88")) {
													place = 1;
												} else if (money.equals("0.38")) {
													place = 2;
												} else if (money.equals("5.88")) {
													place = 3;
												} else if (money.equals("1.88")) {
													place = 4;
												} else if (money.equals("88.88")) {
													place = 5;
												} else if (money.equals("0.88")) {
													place = 6;
												} else if (money.equals("0.18")) {
													place = 7;
												} else if (money.equals("1.08")) {
													place = 8;
												}

												// place is 0 for an unrecognised amount, and in that
												// case the wheel gets no stop place and no amount.
												if (place > 0 && place <= 8) {

													// Only a recognised amount reaches the wheel. For
													// example, Award "5.88" gives place 3, and then the
													// amount and setStopRoter(false) follow.
													circleview.setStopPlace(place);
													circleview.setmoney(money);
													circleview.setStopRoter(false);

												}
											} else {
												redlopeDialog.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
											redlopeDialog.show();
										}
									}
								});
					}
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
		// When a network is available, opens SellerDetailsActivity with the rules page address
		// under the redenvelope_rule extra; otherwise it shows the network notice.
		huodong_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Helper.isNetworkAvailable(getActivity())){
					Intent intent = new Intent(getActivity(), SellerDetailsActivity.class);
					intent.putExtra("redenvelope_rule", "https://app.shop.example/zpshuoming.html");
		            startActivity(intent);
				}else
					Helper.showNetWorkBrak(getActivity());
				
			}
		});
		
		// tosee calls doSelect(0) on the static MainActivity instance, while cancle only dismisses
		// the dialog.
		redlopeDialog.setRedLopeClickListener(new RedlopeDialog.RedLopeClickListener() {
			
			@Override
			public void tosee() {
				
				MainActivity.instance.doSelect(0);
			}
			
			@Override
			public void cancle() {
				redlopeDialog.dismiss();
			}
		});
		
	}

	@Override
	protected void initData() {
		//传递一个视图工厂
		tvs_msg.setFactory(new ViewSwitcher.ViewFactory() {
			        
			       //初始化控件的类型为TextView
			       @Override
					public View makeView() {
			           //创建显示的具体控件是TextView
			           TextView tv = new TextView(getActivity());
			           //设置字体大小
			           tv.setTextSize(16);
			           //设置字体颜色
			           tv.setTextColor(Color.WHITE);
			           LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			           //设置垂直居中
			           lp.gravity = Gravity.CENTER_VERTICAL;
			           //设置当前textview的尺寸
			           tv.setLayoutParams(lp);
			           return tv;
			       }
			    });
		// Called after setFactory because the switcher's two TextViews come from the factory; text
		// is set only later, in handleMessage, once this request has answered.
		FindInventory();
		
		 //为TextSwitcher配置进出动画
        tvs_msg.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        tvs_msg.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_buttom_out));
	}
	/**
	 * Fetches recent winners by GET, and each entry of the data array becomes one ticker line. A
	 * missing phone falls back to a fixed unknown-user label, a missing amount to "1.08", and a
	 * missing time to an empty string.
	 */
	private void FindInventory(){
		httpUtils.send(HttpRequest.HttpMethod.GET,"https://app.shop.example/FindInventory.do", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json=new JSONObject(arg0.result);
					JSONArray jsonArray;
					if (json.isNull("data")) {
						
						jsonArray=null;
					}else {
						jsonArray=json.getJSONArray("data");
					}
					if (jsonArray!=null) {
						
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						String user="";
						if (jsonObject.isNull("str_phone")) {
							user="未知用户";
						}else {
							user=jsonObject.getString("str_phone");
						}
						String money;
						if (jsonObject.isNull("Invent_money")) {
							money="1.08";
						}else {
							money=jsonObject.getString("Invent_money");
						}
						String time="";
						if (jsonObject.isNull("Invent_time")) {
							time="";
						}else {
							time=jsonObject.getString("Invent_time");
						}
						Helper.GetTimeToNow(time);
						
						// Each line is a leading space, the user, a fixed text, the amount and a
						// closing fixed text.
						String msg = " "+user+"抽中"+money+"元现金礼包";
						winnerList.add(msg);
					}
					}
					
				
					// Posted even when data is absent; r then finds an empty list and removes
					// itself, so nothing is shown.
					handler.postDelayed(r, 2000);
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**
	 * Shows the line at msg.arg1 and schedules r again. r and this handler therefore alternate,
	 * with each message handled here leading to another run of r 2000 ms later.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A list answered after the fragment has gone starts no ticker.
			if (!isAdded()) {
				return;
			}
			// Messages with what 20015 also show a toast built from msg.obj. They carry no list
			// index, and the list may still be empty.
			if(msg.what==20015){
			Toast.makeText(getActivity(), msg.obj.toString()+"元现金红包已在路上，24小时内会如约而至~", Toast.LENGTH_SHORT).show();
			}
			// Checks the index against the current size, so an out-of-range index shows nothing
			// while the loop still continues.
			if (msg.arg1 < winnerList.size()) {
				tvs_msg.setText(winnerList.get(msg.arg1));
			}
			handler.postDelayed(r, 2000);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending runs of r and pending messages, which stops the ticker together with the
		// fragment.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Advances the index before sending, so with three lines the ticker shows indexes 1, 2, 0, 1
	 * and so on; with one line, i reaches 1, wraps to 0 and stays there.
	 */
	Runnable r = new Runnable() {
		int i = 0;

		@Override
		public void run() {
			i++;
			// With an empty list, i becomes 1 and never equals size 0. It then fails the bound
			// check below, and r removes itself, which ends the loop.
			if (i == winnerList.size()) {
				i = 0;
			}

			Message msg = handler.obtainMessage();
			msg.arg1 = i;
			if (i < winnerList.size()) {
				handler.sendMessage(msg);
			} else {
				handler.removeCallbacks(this);
			}
		}
	};
}
