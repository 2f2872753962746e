/*
 * Home tab. It shows a banner of ads in the top ViewPager and a paged grid of coupon sellers in
 * the content ViewPager, each with a row of dot buttons marking the current page. freshenActivity
 * checks the network, shows the loading dialog and starts two GET requests. getHeader fills the
 * banner and getContent fills the grid pages, each callback building views, dots and adapter data
 * from the JSON reply. Page-change listeners move the focused dot. Ad and seller clicks open
 * SellerDetailsActivity only when a network is available, and seller clicks first ask a logged-out
 * user to log in.
 */
package com.ixlelor.aliyao.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlelor.aliyao.BaseFragment;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.adapter.IndexAdapter;
import com.ixlelor.aliyao.main.adapter.IndexTopViewPageAdapter;
import com.ixlelor.aliyao.main.adapter.IndexViewPageAdapter;
import com.ixlelor.aliyao.main.bean.IndexAdBean;
import com.ixlelor.aliyao.main.bean.IndexSellerBean;
import com.ixlelor.aliyao.personal.activity.PhoneLoginActivity;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.util.ImageLoader;
import com.ixlelor.aliyao.view.LoadingDialog;
import com.ixlelor.aliyao.view.RepaceLoginDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: IndexFragment
 */
public class IndexFragment extends BaseFragment {

	/**
	 * Sellers per grid page; because it is a float, the division in getContent is done in floating
	 * point, so Math.ceil can round a partial page up.
	 */
	private static final float APP_PAGE_SIZE = 12.0f; // 每页显示的数量
	@ViewInject(R.id.fl_index_fragment_top_viewpager)
	private FrameLayout fl_index_fragment_top_viewpager;
	// 广告栏
	@ViewInject(R.id.index_fragment_top_viewpager)
	private ViewPager index_fragment_top_viewpager;
	// 优惠券信息
	@ViewInject(R.id.index_fragment_content_viewpager)
	private ViewPager index_fragment_content_viewpager;

	// 活动说明
	@ViewInject(R.id.index_fragment_activity_explain)
	private TextView index_fragment_activity_explain;

	// 网络加载失败
	@ViewInject(R.id.index_framgent_load_break)
	private LinearLayout index_framgent_load_break;

	// 没网络
	@ViewInject(R.id.index_framgent_network_break)
	private LinearLayout index_framgent_network_break;

	// 第一层viewpage的滚顶的小点的容器
	@ViewInject(R.id.index_fragment_viewpager_top_point)
	private LinearLayout index_fragment_viewpager_top_point;

	// 第二层viewpage得滚定的小点的容器
	@ViewInject(R.id.index_fragment_viewpager_content_point)
	private LinearLayout index_fragment_viewpager_content_point;

	/** 加载框 */
	private LoadingDialog loadingDialog;

	/**
	 * Set in getContent from the seller count; equals the number of grid pages and content dots.
	 */
	private int PageCount; // 总页数

	private List<IndexAdBean> indexAdBeans;

	/**
	 * Banner image views, one per ad, backing indexTopViewPageAdapter; getHeader appends to this
	 * list and then notifies the adapter.
	 */
	private List<ImageView> topviews;
	private IndexTopViewPageAdapter indexTopViewPageAdapter;

	/**
	 * Sellers parsed by getContent, sorted, and passed whole to every page's IndexAdapter together
	 * with that page's index.
	 */
	private List<IndexSellerBean> indexSellerBeans;
	/**
	 * One GridView per page, backing viewPagerAdapter.
	 */
	private ArrayList<GridView> gridviews;

	/**
	 * Shown when the ad request returns the token error message; its tosee choice opens phone
	 * login.
	 */
	private RepaceLoginDialog repaceLoginDialog;

	/** 记录上一次点的位置 */
	private Button mPreSelectedBt;
	/** 记录上一次点的位置 */
	private Button mTopPreSelectedBt;
	/** viewpager的适配器 */
	private IndexViewPageAdapter viewPagerAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.index_fragment;
	}

	@Override
	protected void initValues() {
		repaceLoginDialog = new RepaceLoginDialog(getActivity());
		indexAdBeans = new ArrayList<IndexAdBean>();
		loadingDialog = new LoadingDialog(getActivity(), R.style.nobackdialog);

		// 顶部viewpager
		topviews = new ArrayList<ImageView>();
		indexTopViewPageAdapter = new IndexTopViewPageAdapter(topviews);
		index_fragment_top_viewpager.setAdapter(indexTopViewPageAdapter);

		gridviews = new ArrayList<GridView>();
		// Replaces the client built in onActivityCreated with a fresh one on which configSoTimeout
		// has not been called.
		httpUtils = new HttpUtils();
		indexSellerBeans = new ArrayList<IndexSellerBean>();

		viewPagerAdapter = new IndexViewPageAdapter(getActivity(), gridviews);
		index_fragment_content_viewpager.setAdapter(viewPagerAdapter);

		// 初始化viewpage的高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Helper.getdpbypx(470, getActivity()));
		// The frame holding the top ViewPager gets full width and a height taken from
		// Helper.getdpbypx(470, ...).
		fl_index_fragment_top_viewpager.setLayoutParams(params);
	}

	@Override
	protected void initListener() {
		// viewpage滑动监听
		index_fragment_content_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Puts the previously focused dot back to normal; this field is null before the
				// first page change.
				if (null != mPreSelectedBt) {
					// 将前一个选中的按钮复原
					mPreSelectedBt.setBackgroundResource(R.drawable.dot_normal);
				}

				// The first dot is set focused when it is created but is never stored in
				// mPreSelectedBt, so on the first move from page 0 to page 1 nothing else would
				// restore it; this branch clears it.
				if (position == 1) {
					// 如果现在位于的位置是第二张图片,那么第一个小点应该灭
					Button pointLeft = (Button) index_fragment_viewpager_content_point.getChildAt(0);
					pointLeft.setBackgroundResource(R.drawable.dot_normal);
				}

				// Dot children are added in page order, so the child index equals the page
				// position.
				Button currentPointBt = (Button) index_fragment_viewpager_content_point.getChildAt(position);
				currentPointBt.setBackgroundResource(R.drawable.dot_focused);
				// 保存当前点
				mPreSelectedBt = currentPointBt;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Same dot handling as above, for the banner pager with its own dot row and its own
		// remembered button.
		index_fragment_top_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (null != mTopPreSelectedBt) {
					// 将前一个选中的按钮复原
					mTopPreSelectedBt.setBackgroundResource(R.drawable.dot_normal);
				}

				if (position == 1) {
					// 如果现在位于的位置是第二张图片,那么第一个小点应该灭
					Button pointLeft = (Button) index_fragment_viewpager_top_point.getChildAt(0);
					pointLeft.setBackgroundResource(R.drawable.dot_normal);
				}

				Button currentPointBt = (Button) index_fragment_viewpager_top_point.getChildAt(position);
				currentPointBt.setBackgroundResource(R.drawable.dot_focused);
				// 保存当前点
				mTopPreSelectedBt = currentPointBt;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		index_fragment_activity_explain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the activity explanation page only when a network is available; otherwise
				// Helper.showNetWorkBrak is called.
				if (Helper.isNetworkAvailable(getActivity())) {
					Intent i = new Intent(getActivity(), SellerDetailsActivity.class);
					i.putExtra("index_url", "http://app.couponhub.example/ttshuoming.html");
					startActivity(i);

				} else {
					Helper.showNetWorkBrak(getActivity());
				}

			}
		});

		// Opens phone login on top of the current activity.
		repaceLoginDialog.setRepalceLoginClickListener(new RepaceLoginDialog.RepalceLoginClickListener() {

			@Override
			public void tosee() {
				Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
				startActivity(intent);
			}

			@Override
			public void cancle() {

			}
		});
	}

	@Override
	protected void initData() {
		// Loads both lists on first display; a tap on the load-failure view retries only the
		// seller list.
		freshenActivity();
		index_framgent_load_break.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContent();
			}
		});

	}

	public void freshenActivity() {
		// When offline, the no-network view stays visible, and a tap on it runs this method again
		// and rechecks the connection.
		if (Helper.isNetworkAvailable(getActivity())) {
			// This dialog is dismissed only by getContent's callbacks, not by getHeader's.
			loadingDialog.show();
			getHeader();
			getContent();
			index_framgent_network_break.setVisibility(View.GONE);
		} else {
			index_framgent_network_break.setVisibility(View.VISIBLE);
			index_framgent_network_break.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					freshenActivity();

				}
			});
		}

	}

	/**
	 * 网络获取广告 列表
	 */
	private void getHeader() {

		httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.couponhub.example/getBillboard.do", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {// 已离开页面
					return;
				}
				// 得到jsonstring
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					// A missing errormsg becomes an empty string, which never equals the token
					// error text, so parsing goes on.
					String loginMsg = json.isNull("errormsg") ? "" : json.getString("errormsg");
					if (loginMsg.equals("token错误")) {
						repaceLoginDialog.show();
					} else {

						// A null or missing data field leaves the banner empty without error.
						JSONArray jsonArray = json.isNull("data") ? null : json.getJSONArray("data");
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) // 解析数据,存入实体类
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								IndexAdBean indexAdBean = new IndexAdBean();
								ImageView ivAd = new ImageView(getActivity());

								// Absent or null fields are stored as empty strings.
								indexAdBean.set_id(jsonObject.isNull("_id") ? "" : jsonObject.getString("_id"));
								indexAdBean.setCreatetime(jsonObject.isNull("createtime") ? "" : jsonObject
										.getString("createtime"));
								indexAdBean.setImgLink(jsonObject.isNull("imgLink") ? "" : jsonObject.getString("imgLink"));
								indexAdBean.setImgUrl(jsonObject.isNull("imgUrl") ? "" : jsonObject.getString("imgUrl"));
								indexAdBean.setShowlimt(jsonObject.isNull("showlimt") ? "" : jsonObject
										.getString("showlimt"));
								indexAdBean.setTitle(jsonObject.isNull("title") ? "" : jsonObject.getString("title"));
								// Each ad's own ImageView opens SellerDetailsActivity with that
								// ad's imgLink as the adurl extra.
								ivAd.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (Helper.isNetworkAvailable(getActivity())) {
											Intent i = new Intent(getActivity(), SellerDetailsActivity.class);
											i.putExtra("adurl", indexAdBean.getImgLink());
											startActivity(i);
										} else {
											Helper.showNetWorkBrak(getActivity());
										}
									}
								});

								ImageLoader.getInstance(getActivity()).disPlayImage(indexAdBean.getImgUrl(), ivAd,
										R.drawable.index_logo_loding);

								// 动态生成点
								Button bt = new Button(getActivity());
								// Banner dots are 20 by 20 pixels with a 24-pixel left margin;
								// LayoutParams values are in pixels.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
								params.leftMargin = 24;
								bt.setLayoutParams(params);
								if (i == 0) {
									// 第一个点总是获得焦点,所以直接设置第一个点的背景为选中状态
									bt.setBackgroundResource(R.drawable.dot_focused);
								} else {
									bt.setBackgroundResource(R.drawable.dot_normal);
								}

								index_fragment_viewpager_top_point.addView(bt);
								topviews.add(ivAd);

								// The adapter is notified after each ad, so the pager sees every
								// page added so far.
								indexTopViewPageAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the banner keeps whatever ads were
					// added before the error.
					e.printStackTrace();
				}
			}

			// A failed ad request leaves the banner as it is and shows nothing to the user.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * 网络获取商家列表
	 */
	@SuppressLint("UseValueOf")
	private void getContent() {
		PageCount = 0;
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.couponhub.example/api/user/getcouponapp",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {// 已离开页面
							return;
						}
						try {
							// 得到jsonstring 并且将数据显示到界面
							JSONArray json;

							// The reply body must be a JSON array of seller objects; anything else
							// throws JSONException and leads to the load-failure view.
							json = new JSONArray(responseInfo.result);
							// Hidden as soon as the reply parses, which clears any earlier failure
							// view.
							index_framgent_load_break.setVisibility(View.GONE);
							if (json != null) {
								// 接收到的数据不为空,解析转换为实体类数据,写入总集合中
								for (int i = 0; i < json.length(); i++) // 解析数据,存入实体类
								{
									JSONObject jsonObject = json.getJSONObject(i);
									IndexSellerBean indexSellerBean = new IndexSellerBean();
									indexSellerBean.setId((jsonObject.isNull("id") ? "" : jsonObject.getString("id")));
									indexSellerBean.setApplink((jsonObject.isNull("applink") ? "" : jsonObject
											.getString("applink")));
									indexSellerBean.setApplogo((jsonObject.isNull("app_logo") ? "" : jsonObject
											.getString("app_logo")));
									indexSellerBean.setFaceIndex((jsonObject.isNull("face_index") ? "" : jsonObject
											.getString("face_index")));
									indexSellerBean.setLabel((jsonObject.isNull("label") ? "" : jsonObject
											.getString("label")));
									indexSellerBean
											.setTitle((jsonObject.isNull("title") ? "" : jsonObject.getString("title")));
									// A missing sort becomes 1; otherwise the string is parsed as
									// a Long.
									indexSellerBean
											.setSort((jsonObject.isNull("sort") ? 1L : new Long(jsonObject
													.getString("sort"))));
									indexSellerBeans.add(indexSellerBean);
								}
								// Sorting uses IndexSellerBean's own ordering, so every page sees
								// the same sorted list.
								Collections.sort(indexSellerBeans);
								Log.i("indexSellerBeans", indexSellerBeans.size() + "");
								// For example, 25 sellers give 25 / 12.0 = 2.08, rounded up to 3
								// pages; 12 sellers give exactly 1 page; 0 sellers give 0 pages,
								// so no dots or grids are added.
								PageCount = (int) Math.ceil(indexSellerBeans.size() / APP_PAGE_SIZE);

								for (int i = 0; i < PageCount; i++) {
									Button bt = new Button(getActivity());
									// Content dots are 48 by 48 pixels, larger than the banner
									// dots.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(48, 48);
									params.leftMargin = 24;
									bt.setLayoutParams(params);

									if (i == 0) {
										// 第一个点总是获得焦点,所以直接设置第一个点的背景为选中状态
										bt.setBackgroundResource(R.drawable.dot_focused);
									} else {
										bt.setBackgroundResource(R.drawable.dot_normal);
									}
									index_fragment_viewpager_content_point.addView(bt);
								}

								// A single page needs no dot row, so the row is hidden.
								if (PageCount == 1) {
									index_fragment_viewpager_content_point.setVisibility(View.GONE);
								}

								for (int i = 0; i < PageCount; i++) {
									// Each adapter receives the whole list plus its page number i,
									// which runs from 0 to PageCount minus 1.
									IndexAdapter indexAdapter = new IndexAdapter(getActivity(), indexSellerBeans, i);
									indexAdapter.setIndexItemClick(new IndexAdapter.ItemClickListener() {

										@Override
										public void ClickListener(String id, String url) {
											if (Helper.isNetworkAvailable(getActivity())) {
												// Logged-out users see BaseFragment's login prompt
												// dialog instead of the seller details.
												if (!Helper.isLogin(getActivity())) {
													promptLoginDialog.show();
												} else {
													Intent i = new Intent(getActivity(), SellerDetailsActivity.class);
													i.putExtra("couponid", id);
													i.putExtra("applink", url);
													startActivity(i);
												}

											} else {
												Helper.showNetWorkBrak(getActivity());
											}
										}
									});
									// Each page is a new four-column GridView appended to the
									// pager's list, and the adapter is notified after each one.
									GridView appPage = new GridView(getActivity());
									appPage.setAdapter(indexAdapter);
									appPage.setNumColumns(4);
									gridviews.add(appPage);
									viewPagerAdapter.notifyDataSetChanged();
								}
								// The loading dialog started in freshenActivity closes only after
								// all pages are built.
								loadingDialog.dismiss();

							}

						} catch (JSONException e) {
							e.printStackTrace();
							// Makes the retry view visible; tapping it calls getContent again.
							index_framgent_load_break.setVisibility(View.VISIBLE);
							loadingDialog.dismiss();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network failures take the same path as a parse error: the retry view is
						// shown and the loading dialog is closed.
						index_framgent_load_break.setVisibility(View.VISIBLE);
						loadingDialog.dismiss();
					}
				});

	}

}
