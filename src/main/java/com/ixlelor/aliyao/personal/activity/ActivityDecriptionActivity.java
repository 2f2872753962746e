/*
 * Fetches activity details with an xUtils POST and fills four text views from the first element of
 * the response's data array: the time range, awards, rules and the inter field. The request starts
 * in initData and the callbacks update the views when the response arrives. A failed request shows
 * a toast, while a malformed response only prints the stack trace and leaves the views as laid
 * out.
 */
package com.ixlelor.aliyao.personal.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDecriptionActivity extends BaseActivity {
	@ViewInject(R.id.topview)
	private TopView topview;
	@ViewInject(R.id.textView_activity_time)
	private TextView textView_activity_time;
	@ViewInject(R.id.textView_award_setting)
	private TextView textView_award_setting;
	@ViewInject(R.id.textView_activity_rule)
	private TextView textView_activity_rule;
	@ViewInject(R.id.textView_inter)
	private TextView textView_inter;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_description_activity;
	}

	@Override
	protected void initValues() {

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

	}

	@Override
	protected void initData() {

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://app.shop.example/FindActivityIntro.do",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ActivityDecriptionActivity.this, "获取活动说明失败！请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject obj = new JSONObject(responseInfo.result);

							// A missing data key or an empty array makes these calls throw
							// JSONException, which the catch below handles.
							JSONArray data = obj.getJSONArray("data");
							// A null begin_time becomes an empty string and a null end_time a
							// single space, so the tilde always shows, e.g. begin A with a null
							// end displays as "A~ ".
							String start_time = "";
							String end_time = " ";
							start_time = data.getJSONObject(0).isNull(
									"begin_time") ? ""
									: data.getJSONObject(0).getString(
											"begin_time");
							end_time = data.getJSONObject(0).isNull("end_time") ? " "
									: data.getJSONObject(0).getString("end_time");
							textView_activity_time.setText(start_time + "~"
									+ end_time);

							// Each field falls back to an empty string when its key holds JSON
							// null.
							textView_award_setting
									.setText(data.getJSONObject(0).isNull(
											"awards") ? "" : data
											.getJSONObject(0)
											.getString("awards"));
							textView_activity_rule
									.setText(data.getJSONObject(0).isNull(
											"rules") ? "" : data
											.getJSONObject(0)
											.getString("rules"));
							textView_inter
									.setText(data.getJSONObject(0).isNull(
											"inter") ? "" : data
											.getJSONObject(0).getString("inter"));

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

				});

	}

	@Override
	public void click(View v) {


	}
}
