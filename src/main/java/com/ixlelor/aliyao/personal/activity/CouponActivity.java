/*
 * Shows the signed-in user's coupons on two swipeable pages, one for coupons they hold and one for
 * expired ones, with a two-button tab bar kept in step with the pager. initValues inflates both
 * page layouts, builds the pager adapter and starts two separate POST requests, each carrying the
 * stored token. initData then attaches that adapter, so initValues must run first. Each response's
 * "data" array becomes MyCouponsBean items, which are appended to that page's own list and shown
 * through a new list adapter. The loading dialog is opened only by the held-coupon request and
 * closed when that request ends.
 */
package com.ixlelor.aliyao.personal.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.adapter.CouponViewpageAdapter;
import com.ixlelor.aliyao.personal.adapter.MycouponAdapter;
import com.ixlelor.aliyao.personal.adapter.MyoverdueAdapter;
import com.ixlelor.aliyao.personal.bean.MyCouponsBean;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.LoadingDialog;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的优惠券的界面
public class CouponActivity extends BaseActivity {
	@ViewInject(R.id.topview)
    private TopView topview;// 顶部切换view
	@ViewInject(R.id.tab_group)
    private RadioGroup radioGroup;//选项卡组
	@ViewInject(R.id.tab_one)
    private RadioButton rb_one;//已发放
	@ViewInject(R.id.tab_two)
    private RadioButton rb_two;//已过期
	@ViewInject(R.id.vaPager)
	private ViewPager vaPager;// viewPage容器
	/**
	 * These two lists are looked up in the page views inflated by hand, not injected, because they
	 * are not part of the activity's content view.
	 */
	private ListView listView_mycoupons;// 当前可用的优惠券列表
	private ListView listView_overdue;// 当前过期的优惠券
	private MycouponAdapter adapter_mycoupon;// 我的卡券的适配器
	private MyoverdueAdapter adapter_myoverdue;// 我的过期的适配器
	private LayoutInflater inflater = null;// 导入viewpage
	/**
	 * Page order matters: index 0 is the held-coupon page and index 1 the expired page, which is
	 * what the tab switches in initListener assume.
	 */
	private List<View> viewpages = null;// 定义页卡的数据
	CouponViewpageAdapter adapter;// 适配器
	View view_mycoupons;// 配置的我的卡券的布局
	View view_overdue;// 配置我的过期的布局
	private LoadingDialog myDia;// 对话框
	/**
	 * Both lists are created once and only ever appended to, so a repeated request adds its items
	 * again after the earlier ones.
	 */
	List<MyCouponsBean> data_coupon;//卡券的数据
	List<MyCouponsBean> data_overdue;//过期的优惠券
	private String TAG = "CouponActivity";

	@Override
	protected int getLayoutId() {
		return R.layout.coupon_activity;
	}

	@Override
	protected void initValues() {
		// Both pages are inflated without a parent; they reach the pager only through the
		// viewpages list given to CouponViewpageAdapter.
		inflater = getLayoutInflater();// 开始加载viewpage
		viewpages = new ArrayList<View>();
		view_mycoupons = inflater.inflate(R.layout.my_coupons_activity, null);// 加载我的卡券
		view_overdue = inflater.inflate(R.layout.my_overdue_activity, null);// 加载我的过期
		viewpages.add(view_mycoupons);
		viewpages.add(view_overdue);
		adapter = new CouponViewpageAdapter(viewpages);// 创建适配器
		listView_mycoupons = (ListView) view_mycoupons
				.findViewById(R.id.listView_mycoupons);
		listView_overdue = (ListView) view_overdue.findViewById(R.id.listView_overdue);
		myDia = new LoadingDialog(this, R.style.nobackdialog);
		data_coupon = new ArrayList<MyCouponsBean>();//我的优惠券的初始化
		data_overdue = new ArrayList<MyCouponsBean>();//我的过期的数据
		// Both requests run at the same time and may finish in either order; each one fills only
		// its own list and ListView.
		getcoupon();
		getoverdue();
	}

	@Override
	protected void initListener() {
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			@Override
			public void operatorClickListener() {
			}

			@Override
			public void backClickListener() {
				finish();
			}
		});
		// The pager and the tab bar drive each other: a swipe clicks the matching radio button,
		// and a checked button moves the pager.
		vaPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rb_one.performClick();
					break;
				case 1:
					rb_two.performClick();
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.tab_one:// 我的卡券
					// This current-item check breaks the loop: after a swipe to page 0 the pager
					// is already there, so the click that the swipe triggered does not set the
					// item again.
					if (vaPager.getCurrentItem() != 0) {
						vaPager.setCurrentItem(0);
					}
					break;
				case R.id.tab_two:// 我的过期
					if (vaPager.getCurrentItem() != 1) {
						vaPager.setCurrentItem(1);
					}
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	protected void initData() {
		// The adapter is the one built in initValues; if this ran first, the pager would get no
		// pages.
		vaPager.setAdapter(adapter);
	}

	@Override
	public void click(View v) {

	}

	/**
	 * Posts the stored token, or an empty string when none is saved, to the all-coupons endpoint.
	 * On success each element of the response's data array becomes a bean, and any field that is
	 * missing or JSON null is stored as an empty string.
	 */
	public void getcoupon() {// 我的卡券
		myDia.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", Helper.ReadConfigStringData(this,
				"TOKEN", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/FindUserCouponAll.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// No message is shown on failure; the held-coupon page simply stays empty.
						myDia.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("输出成功以后返回结果" + responseInfo.result);
						try {
							// getJSONArray throws if data is absent or is not an array, and the
							// catch then skips the rest. Beans appended before a bad element stay
							// in data_coupon, but no adapter is set for them.
							JSONArray data = new JSONObject(responseInfo.result)
									.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								MyCouponsBean bean = new MyCouponsBean();
								bean.setCoupon_id(data.getJSONObject(i)
										.isNull("couponId") ? "" : data
										.getJSONObject(i).getString("couponId"));//优惠券的ID的设置
								bean.setCoupon_name(data.getJSONObject(i)
										.isNull("title") ? "" : data
										.getJSONObject(i).getString("title"));//卡券的名字的设置
								bean.setCoupon_number(data.getJSONObject(i)
										.isNull("code") ? "" : data
										.getJSONObject(i).getString("code"));//卡券的编号的设置
								bean.setLinkUrl(data.getJSONObject(i)
										.isNull("linkUrl") ? "" : data
										.getJSONObject(i).getString("linkUrl"));//卡券点击效果的设置
								
								// Both dates pass through Helper.getNowTime before being joined,
								// so begin_time "a" and end_time "b" are stored as getNowTime("a")
								// + "~" + getNowTime("b"). A null date is passed in as an empty
								// string.
								String begin_time;
								if(data.getJSONObject(i).isNull("begin_time")){
	                        		begin_time = "";
	                        	}else{
	                        		begin_time = data.getJSONObject(i).getString("begin_time");
	                        	}
								String end_time;
								if(data.getJSONObject(i).isNull("end_time")){
									end_time = "";
	                        	}else{
	                        		end_time = data.getJSONObject(i).getString("end_time");
	                        	}
								bean.setCoupon_time(Helper.getNowTime(begin_time)
										+ "~" + Helper.getNowTime(end_time));//时间的设置
								bean.setImageView_icon(data.getJSONObject(i)
										.isNull("imageUrl") ? "" : data
										.getJSONObject(i).getString("imageUrl"));//卡券的图片链接
								data_coupon.add(bean);
							}
							// A new adapter is built for each response instead of updating the old
							// one, so the list shows exactly what data_coupon holds at that
							// moment.
							adapter_mycoupon = new MycouponAdapter(
									CouponActivity.this, data_coupon);
							listView_mycoupons.setAdapter(adapter_mycoupon);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is dismissed after a parse failure as well as after success,
						// so a malformed body does not leave it open.
						myDia.dismiss();
					}
				});
	}

	/**
	 * Parses the same way as getcoupon, with three differences: linkUrl is not read, the loading
	 * dialog is neither shown nor closed, and a failed request shows a toast.
	 */
	public void getoverdue() {// 我的过期
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", Helper.ReadConfigStringData(this,
				"TOKEN", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/FindUserCouponOutdated.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(CouponActivity.this, "获取优惠券失败！请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONArray data = new JSONObject(responseInfo.result)
									.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								MyCouponsBean bean = new MyCouponsBean();
								bean.setCoupon_id(data.getJSONObject(i)
										.isNull("couponId") ? "" : data
										.getJSONObject(i).getString("couponId"));//优惠券的id的设置
								bean.setCoupon_name(data.getJSONObject(i)
										.isNull("title") ? "" : data
										.getJSONObject(i).getString("title"));//优惠券的名称的设置
								bean.setCoupon_number(data.getJSONObject(i)
										.isNull("code") ? "" : data
										.getJSONObject(i).getString("code"));//优惠券的编号的设置
								
								String begin_time;
								if(data.getJSONObject(i).isNull("begin_time")){
	                        		begin_time = "";
	                        	}else{
	                        		begin_time = data.getJSONObject(i).getString("begin_time");
	                        	}
								String end_time;
								if(data.getJSONObject(i).isNull("end_time")){
									end_time = "";
	                        	}else{
	                        		end_time = data.getJSONObject(i).getString("end_time");
	                        	}
								bean.setCoupon_time(Helper.getNowTime(begin_time)
										+ "~" + Helper.getNowTime(end_time));//优惠券的时间的设置
								bean.setImageView_icon(data.getJSONObject(i)
										.isNull("imageUrl") ? "" : data
										.getJSONObject(i).getString("imageUrl"));//优惠券的图片链接的设置
								// This appends to data_overdue, which is never cleared.
								data_overdue.add(bean);
							}
							adapter_myoverdue = new MyoverdueAdapter(
									CouponActivity.this, data_overdue);
							listView_overdue.setAdapter(adapter_myoverdue);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
