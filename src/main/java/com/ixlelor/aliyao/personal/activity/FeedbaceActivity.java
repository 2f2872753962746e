/*
 * Lists the user's earlier complaints and suggestions and lets them submit a new one of up to 500
 * characters. initValues attaches an empty adapter, then posts the stored token and fills
 * data_feedbace from the response's data array before handing the list to the adapter. A text
 * watcher keeps a remaining-characters label current and, once the length reaches 500, installs an
 * input filter. The submit button posts the text and, on success, adds it to the same list locally
 * instead of reloading it from the server. Tapping the rules label opens SellerDetailsActivity
 * with a rules page address.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.personal.adapter.FeedbaceAdapter;
import com.ixlelor.aliyao.personal.bean.FeedbaceBean;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.LoadingDialog;
import com.ixlelor.aliyao.view.TopView;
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

//投诉咨询的界面
public class FeedbaceActivity extends BaseActivity {
	@ViewInject(R.id.listView_feedbace)
	private ListView listView_feedbace;//投诉咨询的列表信息
	@ViewInject(R.id.textView_explain)
	private TextView textView_explain;//投诉规则说明
	@ViewInject(R.id.textView_Surplus)
	private TextView textView_Surplus;//剩余可输入的字数
	@ViewInject(R.id.editText_content)
	private EditText editText_content;//输入商品投诉与建议
	@ViewInject(R.id.imageview_comit)
	private ImageView imageview_comit;//确认提交的按钮
	private FeedbaceAdapter feed_adapter;//投诉咨询的适配器
	/**
	 * The initial load and every successful submit share this list; both append to it and then
	 * pass the whole list to addItemLast.
	 */
	private List<FeedbaceBean> data_feedbace;//投诉咨询的数据
	private LoadingDialog mydia;//对话框
	@ViewInject(R.id.topview)
    private TopView topview;// 顶部切换view
	private Intent intent;
	@Override
	protected int getLayoutId() {
		return R.layout.complaints_activity;
	}

	@Override
	protected void initValues() {
		feed_adapter=new FeedbaceAdapter(this);//投诉咨询的适配的器
		data_feedbace=new ArrayList<FeedbaceBean>();
		// The adapter is attached before any data arrives, so later changes reach the view only
		// through notifyDataSetChanged.
		listView_feedbace.setAdapter(feed_adapter);
		RequestParams params=new RequestParams();//获取投诉咨询消息
		mydia=new LoadingDialog(this, R.style.nobackdialog);
		mydia.show();
        params.addBodyParameter("token", Helper.ReadConfigStringData(this, "TOKEN", ""));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/findSuggestAll.do", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				mydia.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					JSONArray data=new JSONObject(responseInfo.result).getJSONArray("data");
					if(data!=null){
						// Each entry supplies content and str_phone, and a JSON null or missing
						// key becomes an empty string.
						for (int i = 0; i < data.length(); i++) {
							FeedbaceBean bean=new FeedbaceBean();
							bean.setTextView_content(data.getJSONObject(i).isNull("content") ? "" : data.getJSONObject(i).getString("content"));
							bean.setTextView_phoneNumber(data.getJSONObject(i).isNull("str_phone") ? "" : data.getJSONObject(i).getString("str_phone"));
							data_feedbace.add(bean);
						}
						feed_adapter.addItemLast(data_feedbace);//数据添加进列表
						feed_adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(FeedbaceActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The dialog is dismissed after a parse failure as well as after success.
				mydia.dismiss();
			}
		});
	}

	@Override
	protected void initListener() {
		editText_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {//刷新剩余的字数文本框
				// The remaining count is 500 minus the current length; for example, 480 typed
				// characters show "20个字".
				textView_Surplus.setText(500-editText_content.getText().length()+"个字");
				// The limit is triggered only by an exact match with "0个字", which happens at a
				// length of 500. The filter then replaces any non-empty incoming text with an
				// empty string, so further typing or pasting adds nothing.
				if(textView_Surplus.getText().toString().equals("0个字")){
					Toast.makeText(FeedbaceActivity.this, "字数限制为500", Toast.LENGTH_SHORT).show();
					  InputFilter[] filter = new InputFilter[1];
			          filter[0] = new InputFilter() {
			              public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			                  if (source.length() < 1)
			                      return dest.subSequence(dstart, dend);
			                  return "";
			              }
			          };
			          editText_content.setFilters(filter);
				}
			}
		});
		textView_explain.setOnClickListener(new View.OnClickListener() {//点击投诉规则说明

			@Override
			public void onClick(View v) {
				intent=new Intent();
				intent.setClass(FeedbaceActivity.this, SellerDetailsActivity.class);
				// The rules page address is passed under the tucaoUrl key.
				intent.putExtra("tucaoUrl", "http://app.example/tijianyism.html");
				startActivity(intent);
			}
		});
		
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
            @Override
            public void operatorClickListener() {
            }

            @Override
            public void backClickListener() {
                finish();
            }
        });
		imageview_comit.setOnClickListener(new View.OnClickListener() {//点击提交按钮
			
			@Override
			public void onClick(View v) {
				// Only a completely empty field is rejected here; text made only of spaces is
				// still sent.
				if(editText_content.getText().toString().equals("")){
					Toast.makeText(FeedbaceActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				}else{
					RequestParams params=new RequestParams();
			        params.addBodyParameter("token", Helper.ReadConfigStringData(FeedbaceActivity.this, "TOKEN", ""));
			        params.addBodyParameter("content", editText_content.getText().toString());
			        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/addSuggest.do", params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(FeedbaceActivity.this, "提交失败！请重试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The new entry is built from the field's text when the response
							// arrives, not when the button was clicked. It shows a fixed masked
							// phone string rather than one returned by the server.
							FeedbaceBean bean=new FeedbaceBean();
							bean.setTextView_content(editText_content.getText().toString());
							bean.setTextView_phoneNumber("130****0000");
							data_feedbace.add(bean);
							feed_adapter.addItemLast(data_feedbace);//数据添加进列表
							feed_adapter.notifyDataSetChanged();
							// Clearing the field fires the text watcher, which resets the counter
							// to "500个字".
							editText_content.setText("");
							Toast.makeText(FeedbaceActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void click(View v) {
		
	}

}
