/*
 * Lists special-price offers fetched as JSON from the server. initData and taps on the no-network
 * view both call getOffers, which shows that view when offline or when the request fails, and
 * otherwise replaces offers with the response's data array and refreshes the adapter. Tapping a
 * row opens SellerDetailsActivity with the offer's url. Each row shows its images through
 * ImageLoader, plus the prices, end date and buyer count read from the offer object.
 */
package com.ixlelor.panicbuying.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlelor.aliyao.BaseFragment;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.util.ImageLoader;
import com.lidroid.xutils.exception.HttpException;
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
 * 特价抢购
 */
public class PanicbuyingFragment extends BaseFragment {
	@ViewInject(R.id.xlv_panicbuying_fragment)
	private ListView xlv_panicbuying_fragment;
	// 没网络
	@ViewInject(R.id.panbuying_network_break)
	private LinearLayout panbuying_network_break;

	/**
	 * Raw offer objects in server order; the adapter reads its rows straight from this list.
	 */
	private List<JSONObject> offers;
	private PanicbuyingAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.panicbuying_fragment;
	}

	@Override
	protected void initValues() {
		// Created before the adapter is set, since the adapter reads its size.
		offers = new ArrayList<JSONObject>();
		adapter = new PanicbuyingAdapter();
		xlv_panicbuying_fragment.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		xlv_panicbuying_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checked again at tap time, since the connection may have dropped after the list
				// loaded.
				if (Helper.isNetworkAvailable(getActivity())) {
					Intent intent = new Intent(getActivity(), SellerDetailsActivity.class);
					// optString gives "" when the offer has no url.
					intent.putExtra("rusurl", offers.get(position).optString("url"));
					startActivity(intent);
				} else {
					Helper.showNetWorkBrak(getActivity());
				}
			}
		});
		panbuying_network_break.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the fetch; the view is hidden again once the network check passes.
				getOffers();
			}
		});
	}

	@Override
	protected void initData() {
		getOffers();
	}

	/**
	 * 网络获取抢购列表
	 */
	private void getOffers() {
		// When offline, the no-network view is shown and the current list is kept.
		if (!Helper.isNetworkAvailable(getActivity())) {
			panbuying_network_break.setVisibility(View.VISIBLE);
			return;
		}
		panbuying_network_break.setVisibility(View.GONE);
		// Sent through the httpUtils inherited from BaseFragment.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://app.shop.example/FindPanicBuying.do",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// A missing or null data field counts as an empty array, which empties
							// the list.
							JSONArray data = json.isNull("data") ? new JSONArray() : json.getJSONArray("data");
							// Old offers are replaced, not appended to.
							offers.clear();
							for (int i = 0; i < data.length(); i++) {
								offers.add(data.getJSONObject(i));
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							// Parse errors are only logged; the no-network view stays hidden.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request shows the no-network view so the user can tap it to
						// retry.
						panbuying_network_break.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Reads rows directly from offers, so the shown list changes only after notifyDataSetChanged.
	 */
	private class PanicbuyingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return offers.size();
		}

		@Override
		public Object getItem(int position) {
			return offers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject offer = offers.get(position);
			if (convertView == null) {
				// Inflated only for new rows; recycled rows are rebound below.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.panicbuying_item, parent, false);
			}
			ImageLoader imageLoader = ImageLoader.getInstance(getActivity());
			// Both images start as the loading placeholder; ImageLoader's tag check keeps results
			// for a recycled row's previous offer off this row.
			imageLoader.disPlayImage(offer.optString("pic"), (ImageView) convertView.findViewById(R.id.iv_puyicbuying_pic),
					R.drawable.index_logo_loding);
			imageLoader.disPlayImage(offer.optString("icon"),
					(ImageView) convertView.findViewById(R.id.iv_puyicbuying_item_icon), R.drawable.index_logo_loding);
			setText(convertView, R.id.iv_puyicbuying_item_title, offer.optString("title"));
			setText(convertView, R.id.tv_panicbuying_description, offer.optString("description"));
			// optString yields "" for missing fields, so a missing price shows as just ¥.
			setText(convertView, R.id.tv_panicbuying_now_price, "¥" + offer.optString("now_price"));
			TextView historyPrice = setText(convertView, R.id.tv_panicbuying_history_price,
					"¥" + offer.optString("history_price"));
			// OR-ing the flag strikes the old price through and changes nothing when a recycled
			// row already has it.
			historyPrice.setPaintFlags(historyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// end_time is a millisecond string formatted as yyyy.MM.dd; a non-numeric value is
			// shown unchanged.
			setText(convertView, R.id.tv_panicbuying_time, Helper.getNowTime(offer.optString("end_time")) + " 截止");
			setText(convertView, R.id.tv_panicbuying_mannums, offer.optString("mannums") + "人已抢");
			return convertView;
		}

		/**
		 * Sets the text and returns the view so callers can style it further.
		 */
		private TextView setText(View row, int id, String text) {
			TextView textView = (TextView) row.findViewById(id);
			textView.setText(text);
			return textView;
		}
	}
}
