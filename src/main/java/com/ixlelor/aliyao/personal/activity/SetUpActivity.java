/*
 * Settings screen: it shows the stored phone number and routes row clicks through click. click
 * checks the network first, then opens the password, unbinding or about screens, or shows one of
 * two confirmation dialogs. initValues inflates both dialogs and looks up their buttons, and
 * initListener attaches handlers to those buttons, so initValues must run first. Confirming cache
 * clearing opens ClearBufferActivity and messages its static instance two seconds later.
 * Confirming sign-out empties the stored TOKEN and returns to MainActivity.
 */
package com.ixlelor.aliyao.personal.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置页面
 *
 */
@SuppressLint("NewApi")
public class SetUpActivity extends BaseActivity {

	@ViewInject(R.id.topVi_set_up)
	private TopView topview;  //标题栏
	@ViewInject(R.id.rv_set_up_change_password)
	private RelativeLayout rv_set_up_change_password;  //修改密码
	@ViewInject(R.id.tv_set_up_phone)
	private TextView tv_set_up_phone; //手机号
	@ViewInject(R.id.rv_set_up_binding_phone)
	private RelativeLayout rv_set_up_binding_phone; //解绑手机号
	@ViewInject(R.id.rv_set_up_clear_cache)
	private RelativeLayout rv_set_up_clear_cache;  //清除缓存
	@ViewInject(R.id.rv_set_up_about_aliyao)
	private RelativeLayout rv_set_up_about_aliyao;  //关于阿里摇
	@ViewInject(R.id.tv_set_up_exit_sign)
	private TextView tv_set_up_exit_sign;  //退出登录
	
    private AlertDialog dlg_empty_cache_dialog;//清除缓存的弹框
	private View dlg_empty_cache;
	private RelativeLayout rv_dlg_empty_cache_cancel;//取消按钮
	private RelativeLayout rv_dlg_empty_cache_determine;//确定按钮
	
	private AlertDialog dlg_exit_sign_dialog;//退出登录的弹框
	private View dlg_exit_sign;
	private RelativeLayout rv_dlg_exit_sign_cancel;//取消按钮
	private RelativeLayout rv_dlg_exit_sign_determine;//确定按钮
	
	private Intent intent;
    /**
     * Delay in milliseconds between opening ClearBufferActivity and sending it message 0.
     */
    private final int CLEAR_CACHE_DELAY = 2000; // 延迟两秒 
	
	@Override
	protected int getLayoutId() {
		return R.layout.set_up_activity;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initValues() {
		
		//清除缓存弹框的实例化
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes an AlertDialog's content rather than
		// part of this layout.
		dlg_empty_cache = inflater.inflate(R.layout.dlg_empty_cache, null);
		rv_dlg_empty_cache_cancel = (RelativeLayout) dlg_empty_cache.findViewById(R.id.rv_dlg_empty_cache_cancel);
		rv_dlg_empty_cache_determine = (RelativeLayout) dlg_empty_cache.findViewById(R.id.rv_dlg_empty_cache_determine);
		// Each dialog is built once and reused: show in click and dismiss in the button handlers
		// act on the same instance.
		dlg_empty_cache_dialog = new AlertDialog.Builder(SetUpActivity.this).setView(dlg_empty_cache).create();
		
		//退出登录提示框的实例化
		dlg_exit_sign = inflater.inflate(R.layout.dlg_exit_sign, null);
		rv_dlg_exit_sign_cancel = (RelativeLayout) dlg_exit_sign.findViewById(R.id.rv_dlg_exit_sign_cancel);
		rv_dlg_exit_sign_determine = (RelativeLayout) dlg_exit_sign.findViewById(R.id.rv_dlg_exit_sign_determine);
		dlg_exit_sign_dialog = new AlertDialog.Builder(SetUpActivity.this).setView(dlg_exit_sign).create();
	}

	@Override
	protected void initListener() {
		
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			
			@Override
			public void operatorClickListener() {
				
			}

			@Override
			public void backClickListener() {
				SetUpActivity.this.finish();
			}
		});
		
		rv_dlg_empty_cache_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消清除缓存
				dlg_empty_cache_dialog.dismiss();
			}
		});
		rv_dlg_empty_cache_determine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//确定清除缓存
				dlg_empty_cache_dialog.dismiss();
				startActivity(new Intent(SetUpActivity.this,ClearBufferActivity.class));
				//消息延迟
				new Handler().postDelayed(new Runnable() {  
		            public void run() {  
		            	// Depends on ClearBufferActivity having set its static instance within the
		            	// delay. Message 0 carries no payload, and the completion toast is then
		            	// shown on this activity.
		            	ClearBufferActivity.instance.getHandler().sendEmptyMessage(0);
		            	Toast.makeText(SetUpActivity.this, "缓存清理完成！", Toast.LENGTH_SHORT).show();
		            }  
		        }, CLEAR_CACHE_DELAY); 
			}
		});
		rv_dlg_exit_sign_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消退出登录
				dlg_exit_sign_dialog.dismiss();
			}
		});
		
		rv_dlg_exit_sign_determine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//确定退出登录
				dlg_exit_sign_dialog.dismiss();
				Intent intent = new Intent(SetUpActivity.this,MainActivity.class);
				// Overwrites the stored token with an empty string before navigating away.
				Helper.WriteConfigData(SetUpActivity.this, "TOKEN","");
				// If MainActivity is already in the task, CLEAR_TOP finishes every activity above
				// it, including this one, so back does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 关闭 MainActivity 之上的所有 Activity
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// Shows an empty string when no PHONE value has been stored.
		tv_set_up_phone.setText(Helper.ReadConfigStringData(this, "PHONE", ""));
	}

	/**
	 * Without a network connection, every row, including the cache and sign-out dialogs, is
	 * blocked and only the network notice is shown.
	 */
	@Override
	public void click(View v) {

		// 判断网络
		if(Helper.isNetworkAvailable(getApplicationContext())){
			switch (v.getId()) {
			
			case R.id.rv_set_up_change_password:
				//修改密码
				intent = new Intent(this, ChangePwdActivity.class);
				startActivity(intent);
				break;
			case R.id.rv_set_up_binding_phone:
				//解绑手机号码
				intent = new Intent(this, PhoneUnbundlingActivity.class);
				startActivity(intent);
				break;
				
			case R.id.rv_set_up_clear_cache:
				//清除缓存
				dlg_empty_cache_dialog.show();
				break;
			case R.id.rv_set_up_about_aliyao:
				//关于阿里摇
				intent = new Intent(this, AboutAliyaoActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_set_up_exit_sign:
				//退出登录
				dlg_exit_sign_dialog.show();
				break;
	
			default:
				break;
			}
		}else {
			Helper.showNetWorkBrak(getApplicationContext());
		}
	}
}
