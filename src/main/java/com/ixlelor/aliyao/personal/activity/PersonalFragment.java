/*
 * Runs the personal-centre screen. It binds the injected rows to click handlers that check network
 * availability and then login, and those handlers open the wallet, coupon, feedback, agreement and
 * settings screens or a share popup. onResume fetches the user record for the stored token, fills
 * the ID, name and avatar views, and rebinds the profile row so it opens the profile screen with
 * the parsed record. The share popup is built once in initValues and reused. Each share target
 * calls getMoney, which posts another token request whose callback writes the amount into
 * money_cha.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseFragment;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.personal.bean.PersonalMsg;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.util.ImageLoader;
import com.ixlelor.aliyao.util.ShareUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {
	@ViewInject(R.id.rl_personal_fragment_agreement)
	private RelativeLayout rl_personal_fragment_agreement;// 用户协议
	@ViewInject(R.id.rl_personal_fragment_comment)
	private RelativeLayout rl_personal_fragment_comment;// 给个评论
	@ViewInject(R.id.rl_personal_fragment_giftcertificate)
	private RelativeLayout rl_personal_fragment_giftcertificate;// 礼券
	@ViewInject(R.id.rl_personal_fragment_mymsg)
	private RelativeLayout rl_personal_fragment_mymsg;// 个人资料
	@ViewInject(R.id.rl_personal_fragment_set)
	private RelativeLayout rl_personal_fragment_set;// 设置
	@ViewInject(R.id.rl_personal_fragment_share)
	private RelativeLayout rl_personal_fragment_share;// 分享
	@ViewInject(R.id.rl_personal_fragment_wallet)
	private RelativeLayout rl_personal_fragment_wallet;// 钱包
	@ViewInject(R.id.iv_personal_fragment_usericon)
	private ImageView iv_personal_fragment_usericon;// 用户头头像
	@ViewInject(R.id.tv_personal_fragment_pls_login)
	private TextView tv_personal_fragment_pls_login;// 请登录
	@ViewInject(R.id.tv_personal_fragment_userID)
	private TextView tv_personal_fragment_userID;// 阿里摇id
	@ViewInject(R.id.tv_personal_fragment_username)
	private TextView tv_personal_fragment_username;// 阿里摇名字
	/**
	 * Banner shown only when the fetched user record has an empty or null name, and hidden
	 * otherwise.
	 */
	@ViewInject(R.id.rl_personal_topprompt)
	private RelativeLayout rl_personal_topprompt;

	/* share */
	private View shareview;
	private PopupWindow sharepopuwindow = null;
	/**
	 * Window decor view of the hosting activity, used as the anchor when the popup is shown at the
	 * bottom.
	 */
	private View parentview = null;
	
	/**
	 * Holds the amount last written by getMoney's callback, as the server value divided by 100 and
	 * turned into a string; it starts empty.
	 */
	private String money_cha = "";

	@Override
	protected int getLayoutId() {
		return R.layout.personal_fragment;
	}

	/**
	 * Assigns shareview and sharepopuwindow before calling initShareView, because that method
	 * reads both fields.
	 */
	@Override
	protected void initValues() {
		shareview = getActivity().getLayoutInflater().inflate(
				R.layout.share_activity, null);
		sharepopuwindow = new PopupWindow(getActivity());
		parentview = getActivity().getWindow().getDecorView();
		initShareView();
	}

	@Override
	protected void initListener() {
		// Every row below follows the same order: with no network only the network message appears
		// and login is not checked; with a network a logged-out user gets the login dialog instead
		// of the target screen.
		rl_personal_fragment_wallet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getActivity())) {
					if (!Helper.isLogin(getActivity())) {
						promptLoginDialog.show();
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), WalletActivity.class);
						startActivity(intent);
					}
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
		rl_personal_fragment_giftcertificate
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Helper.isNetworkAvailable(getActivity())) {
							if (!Helper.isLogin(getActivity())) {
								promptLoginDialog.show();
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										CouponActivity.class);
								startActivity(intent);
							}
						} else {
							Helper.showNetWorkBrak(getActivity());
						}
					}
				});
		rl_personal_fragment_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getActivity())) {
					if (!Helper.isLogin(getActivity())) {
						promptLoginDialog.show();
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), FeedbaceActivity.class);
						startActivity(intent);
					}
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
		rl_personal_fragment_agreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getActivity())) {
					if (!Helper.isLogin(getActivity())) {
						promptLoginDialog.show();
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								SellerDetailsActivity.class);
						// The agreement page address travels as the "user_xieyi" extra to the same
						// detail activity used elsewhere.
						intent.putExtra("user_xieyi", "http://api.redpacket.example/xieyi.html");
						startActivity(intent);
					}
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
		rl_personal_fragment_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getActivity())) {
					if (!Helper.isLogin(getActivity())) {
						promptLoginDialog.show();
					} else {
						Intent intent = new Intent(getActivity(),
								SetUpActivity.class);
						startActivity(intent);
					}
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
		rl_personal_fragment_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This log line already calls getMoney, so a request is sent on each share click
				// before the popup even opens.
				Log.i("money_cha点击分享以后", "12,"+getMoney());
				if (Helper.isNetworkAvailable(getActivity())) {
					if (!Helper.isLogin(getActivity())) {
						promptLoginDialog.show();
					} else {
						// The popup is shown first, and the target listeners are then looked up
						// and bound again on every click, each replacing the listener set by the
						// previous click on the same view.
						sharepopuwindow.showAtLocation(parentview,
								Gravity.BOTTOM, 0, 0);
						LinearLayout liner_weixin = (LinearLayout) shareview
								.findViewById(R.id.liner_weixin);
						LinearLayout liner_pengyouquan = (LinearLayout) shareview
								.findViewById(R.id.liner_pengyouquan);
						LinearLayout liner_qq = (LinearLayout) shareview
								.findViewById(R.id.liner_qq);
						LinearLayout liner_kongjian = (LinearLayout) shareview
								.findViewById(R.id.liner_kongjian);
						LinearLayout liner_tenxunweibo = (LinearLayout) shareview
								.findViewById(R.id.liner_tenxunweibo);
						LinearLayout liner_xinlangweibo = (LinearLayout) shareview
								.findViewById(R.id.liner_xinlangweibo);
						LinearLayout liner_fuzhi = (LinearLayout) shareview
								.findViewById(R.id.liner_fuzhi);
						TextView textView_cancle = (TextView) shareview
								.findViewById(R.id.textView_cancle);

						liner_weixin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The two WeChat handlers differ only in the first argument, 0
								// here and 1 in the next handler; the link carries whatever
								// getMoney returns at click time.
								ShareUtils shareUtils = new ShareUtils(
										getActivity());
								String shareurl = "http://api.redpacket.example/fenxiang.html?money="+getMoney();
								shareUtils
										.shareToWechat(
												0,
												shareurl,
												"阿里摇豪礼大放送，188.88现金红包每周抢不停！",
												"阿里摇豪礼大放送，188.88现金红包每周抢不停！",
												R.drawable.ic_launcher);
								sharepopuwindow.dismiss();
							}
						});
						liner_pengyouquan
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										ShareUtils shareUtils = new ShareUtils(
												getActivity());
										String shareurl = "http://api.redpacket.example/fenxiang.html?money="+getMoney();
										shareUtils
												.shareToWechat(
														1,
														shareurl,
														"阿里摇豪礼大放送，188.88现金红包每周抢不停！",
														"阿里摇豪礼大放送，188.88现金红包每周抢不停！",
														R.drawable.ic_launcher);
										sharepopuwindow.dismiss();
									}
								});
						liner_qq.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ShareUtils shareUtils = new ShareUtils(
										getActivity());
								// QQ, QZone and Sina targets pass the amount string to ShareUtils
								// and build no link here.
								shareUtils.shareToQQ(getMoney());
								sharepopuwindow.dismiss();
							}
						});
						liner_kongjian.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ShareUtils shareUtils = new ShareUtils(
										getActivity());
								shareUtils.shareToQZone(getMoney());
								sharepopuwindow.dismiss();
							}
						});
						liner_tenxunweibo
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Shows a toast and closes the popup without sharing
										// anything.
										Toast.makeText(getActivity(),
												"分享不了，等申请结果", Toast.LENGTH_SHORT)
												.show();
										sharepopuwindow.dismiss();
									}
								});
						liner_xinlangweibo
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										ShareUtils shareUtils = new ShareUtils(
												getActivity());
										shareUtils.shareToSinaWibo(getMoney());
										sharepopuwindow.dismiss();
									}
								});
						liner_fuzhi.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 得到剪贴板管理器
								ClipboardManager cmb = (ClipboardManager) getActivity()
										.getSystemService(
												Context.CLIPBOARD_SERVICE);
								// Copies the slogan joined to the share link with the current
								// amount appended after money=.
								cmb.setText("阿里摇豪礼大放送，188.88现金红包每周抢不停！"
										+ "http://api.redpacket.example/fenxiang.html?money="+getMoney());
								Toast.makeText(getActivity(), "已复制到剪切板",
										Toast.LENGTH_SHORT).show();
								sharepopuwindow.dismiss();
							}
						});
						textView_cancle
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Cancel only closes the popup.
										sharepopuwindow.dismiss();
									}
								});

					}
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
	}

	/**
	 * When logged out, the profile row always prompts for login. When logged in, nothing is bound
	 * here, and the row gets its listener only from process_Personal_Information's callbacks.
	 */
	@Override
	protected void initData() {
		if (!Helper.isLogin(getActivity())) {
			rl_personal_fragment_mymsg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					promptLoginDialog.show();
				}
			});
		}
		// Login state switches between the login hint and the ID and name views, so only one of
		// the two shows.
		if (!Helper.isLogin(getActivity())) {
			tv_personal_fragment_pls_login.setVisibility(View.VISIBLE);
			tv_personal_fragment_userID.setVisibility(View.GONE);
			tv_personal_fragment_username.setVisibility(View.GONE);
		} else {
			tv_personal_fragment_pls_login.setVisibility(View.GONE);
			tv_personal_fragment_userID.setVisibility(View.VISIBLE);
			tv_personal_fragment_username.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Configures the shared popup once. With it focusable, outside-touchable and given a
	 * background drawable, a touch outside the popup closes it.
	 */
	private void initShareView() {
		sharepopuwindow.setContentView(shareview);
		sharepopuwindow.setAnimationStyle(R.style.YtSharePopupAnimFast);
		sharepopuwindow.setFocusable(true);
		sharepopuwindow.setWidth(LayoutParams.MATCH_PARENT);
		sharepopuwindow.setHeight(LayoutParams.WRAP_CONTENT);
		sharepopuwindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_popupwindow));
		sharepopuwindow.setOutsideTouchable(true);
	}

	/**
	 * Fetches again on every resume, so changes made elsewhere, for example on the profile screen,
	 * show up when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		process_Personal_Information();
	}

	/* 处理个人信息 */
	private void process_Personal_Information() {
		// The token comes from the config key "TOKEN" and falls back to "" when it is absent; the
		// request is still sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				Helper.ReadConfigStringData(getActivity(), "TOKEN",
						""));
		httpUtils.send(HttpMethod.POST, "https://api.redpacket.example/FindUserByToken.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The reply can arrive after the fragment has detached, and then
						// getActivity is null, so the callback stops before building a toast.
						if (getActivity() == null) {// 已离开页面
							return;
						}
						Toast.makeText(getActivity(), "获取个人信息失败！请重试", Toast.LENGTH_SHORT).show();
						// After a failure, a logged-in user tapping the profile row triggers the
						// whole fetch again instead of opening the profile.
						rl_personal_fragment_mymsg
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (!Helper.isLogin(getActivity())) {
											promptLoginDialog.show();
										} else {
											process_Personal_Information();
										}
									}
								});
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject json = new JSONObject(arg0.result);
							// A null or missing "data" entry, or an empty array, ends the callback
							// quietly and leaves the views and row listener as they were.
							JSONArray data = json.isNull("data") ? null : json
									.getJSONArray("data");
							if (data == null || data.length() <= 0) {
								return;
							} else {
								// Only the first element of the array is read.
								JSONObject obj = data.getJSONObject(0);
								final PersonalMsg personalMsg = new PersonalMsg();
								personalMsg.setName(obj.isNull("name") ? ""
										: obj.getString("name"));

								String username = obj.isNull("name") ? "" : obj
										.getString("name");

								// Example: a null "name" becomes "", so the banner shows; "Tom"
								// hides it.
								if (username == null || username.equals("")) {
									rl_personal_topprompt
											.setVisibility(View.VISIBLE);
								} else {
									rl_personal_topprompt
											.setVisibility(View.GONE);
								}
								personalMsg.setGender(obj.isNull("gender") ? ""
										: obj.getString("gender"));
								personalMsg
										.setBirthday(obj.isNull("birthday") ? ""
												: obj.getString("birthday"));
								personalMsg.setCity(obj.isNull("city") ? ""
										: obj.getString("city"));
								personalMsg.setJob(obj.isNull("job") ? ""
										: obj.getString("job"));
								personalMsg
										.setHeadPhotoUrl(obj
												.isNull("headPhotoUrl") ? ""
												: obj.getString("headPhotoUrl"));
								personalMsg
										.setWechatOpenid(obj
												.isNull("wechatOpenid") ? ""
												: obj.getString("wechatOpenid"));
								// A null "_id" shows the fallback text; otherwise the ID is shown
								// after a label prefix.
								tv_personal_fragment_userID.setText(obj
										.isNull("_id") ? "未知ID" : "阿里摇ID："
										+ obj.getString("_id"));
								tv_personal_fragment_username
										.setText(obj.isNull("name") ? "请填写用户名"
												: obj.getString("name"));
								// An absent avatar URL is passed as ""; def_usericon is handed to
								// the loader as the default image.
								ImageLoader.getInstance(getActivity())
										.disPlayImage(
												obj.isNull("headPhotoUrl") ? ""
														: obj.getString("headPhotoUrl"),
												iv_personal_fragment_usericon,
												R.drawable.def_usericon);
								// Replaces any earlier listener on the row. The final personalMsg
								// is captured, so the profile screen gets this reply's record as
								// an extra.
								rl_personal_fragment_mymsg
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												if (!Helper
														.isLogin(getActivity())) {
													promptLoginDialog.show();
												} else {
													Intent intent = new Intent(
															getActivity(),
															MyProFileActivity.class);
													intent.putExtra(
															"PersonalMsg",
															personalMsg);
													startActivity(intent);
												}
											}
										});
							}
						} catch (JSONException e) {
							// Parse errors are only printed, and views already updated in this
							// callback keep their new values.
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Starts an asynchronous xUtils request and returns money_cha as it stands at call time. The
	 * reply updates the field afterwards, so the value from this request is seen only by a later
	 * call.
	 */
	public String getMoney() {
		LogUtils.e("进入这个方法");
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", Helper.ReadConfigStringData(getActivity(), "TOKEN", ""));
		httpUtils.send(HttpMethod.POST, "https://api.redpacket.example/getHongbaoAmount.do", params,new RequestCallBack<String>() {

			// Failures are ignored, and money_cha keeps its previous value.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.e("查询所有money"+arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// A missing "data" key throws JSONException and a non-numeric value throws
					// NumberFormatException; both are caught and leave money_cha unchanged.
					String bal = jsonObject.getString("data");
					double balance = Double.parseDouble(bal);
					// Divides by 100 and concatenates into a string: "1888" gives "18.88", and
					// "500" gives "5.0".
					money_cha  = balance/100+"";
					Log.i("money_cha方法里边", money_cha);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		return money_cha;	
	}
}
