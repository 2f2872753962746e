/*
 * Screen for unbinding the current phone number, leading on to the rebinding screen. Tapping the
 * code button with 1 to 11 characters entered shows the confirmation area, starts a 60-second
 * countdown and asks the server to send a code; the response body is ignored, and only a transport
 * failure is reported. Tapping confirm with a non-empty code opens a confirmation dialog built
 * once in initValues. The dialog's confirm button sends phone and code to the unbind endpoint.
 * When errormsg equals the success text, PhoneReBindingActivity is started so a new number can be
 * bound. Neither request here sends the stored TOKEN.
 */
package com.ixlelor.aliyao.personal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 解绑手机号
 * */
public class PhoneUnbundlingActivity extends BaseActivity {
    @ViewInject(R.id.topVi_phone_unbundling)
    private TopView topview;
    @ViewInject(R.id.edtTxt_phone_unbundling_phone)
    private EditText edtTxt_phone_unbundling_phone;           //需要解绑的手机号
    @ViewInject(R.id.iv_phone_unbundling_get_phoneCode)
    private TextView iv_phone_unbundling_get_phoneCode;           //发送验证码按钮
    @ViewInject(R.id.lv_phone_unbundling)
    private LinearLayout lv_phone_unbundling;                 //发送完验证码的展示区
    @ViewInject(R.id.tv_phone_unbundling_phone)
    private TextView tv_phone_unbundling_phone;                //展示手机号的TextView
    @ViewInject(R.id.edtTxt_phone_unbundling_phonecode)       //输入验证码
    private EditText edtTxt_phone_unbundling_phonecode;
    @ViewInject(R.id.rv_phone_unbundling_confirmation_binding)
    private RelativeLayout rv_phone_unbundling_confirmation_binding;           //点击确认,弹出解绑对话框
    @ViewInject(R.id.tv_phone_unbundling_user_protocol)
    private TextView tv_phone_unbundling_user_protocol;       //免责协议

    //解绑对话框
    private View dlg_remind_unbundling;//解绑提示对话框的布局
    /**
     * The dialog's cancel and confirm buttons are found in the layout inflated in initValues, and
     * initListener sets click listeners on them, so initValues must have run first.
     */
    private RelativeLayout rv_dlg_remind_unbundling_cancel;
    private RelativeLayout rv_dlg_dlg_remind_unbundling_determine;
    private AlertDialog dlg_remind_unbundling_dialog;

    /**
     * Countdown for the code button; created in initValues and cancelled in onDestroy.
     */
    private TimeCount time;
    @Override
    protected int getLayoutId() {
        return R.layout.phone_unbundling_activity;
    }

    @Override
    protected void initValues() {
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
        // seconds for about a minute.
        time = new TimeCount(60000, 1000);//倒计时定制
        // The dialog layout is inflated with no parent and handed to AlertDialog.Builder.setView.
        // The same dialog instance is then shown and dismissed on each use and not rebuilt.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); //初始化对话框
        dlg_remind_unbundling = inflater.inflate(R.layout.dlg_remind_unbundling, null);
        rv_dlg_remind_unbundling_cancel = (RelativeLayout) dlg_remind_unbundling.findViewById(R.id.rv_dlg_remind_unbundling_cancel);
        rv_dlg_dlg_remind_unbundling_determine = (RelativeLayout) dlg_remind_unbundling.findViewById(R.id.rv_dlg_dlg_remind_unbundling_determine);
        dlg_remind_unbundling_dialog = new AlertDialog.Builder(this).setView(dlg_remind_unbundling).create();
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
        });                                    //顶部导航栏按钮监听
        // Cancel only hides the dialog; the entered code and the countdown stay as they are.
        rv_dlg_remind_unbundling_cancel.setOnClickListener(new View.OnClickListener() {//解绑对话框--取消
            @Override
            public void onClick(View v) {
                dlg_remind_unbundling_dialog.dismiss();
            }
        });
        rv_dlg_dlg_remind_unbundling_determine.setOnClickListener(new View.OnClickListener() {//解绑对话框--确定
            @Override
            public void onClick(View v) {
                // The unbind request is sent before the dismiss, and because it is asynchronous
                // the dialog closes without waiting for the result.
                get_Unbundling_second();

                dlg_remind_unbundling_dialog.dismiss();
            }
        });
        // Warns only when exactly 11 characters are present and Helper.isMobileNO rejects them;
        // input of any other length gets no warning, and nothing is blocked.
        edtTxt_phone_unbundling_phone.addTextChangedListener(new TextWatcher() { //验证手机号-判断正确性
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()==11){
                    if(Helper.isMobileNO(s.toString())==false){
                        Toast.makeText(PhoneUnbundlingActivity.this,"手机号码格式不正确!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    @Override
    public void click(View v) {
        // Every action in the switch needs network availability; offline clicks only show the
        // network notice.
        if (Helper.isNetworkAvailable(getApplicationContext())) {
            switch (v.getId()) {
                case R.id.iv_phone_unbundling_get_phoneCode:  //从网络获取验证码
                    // Only the length is checked, from 1 to 11 characters, and isMobileNO is not
                    // called, so for example a 5-digit entry still shows the area and requests a
                    // code.
                    if (edtTxt_phone_unbundling_phone.getText().length()>0 && edtTxt_phone_unbundling_phone.getText().length()<=11){
                        lv_phone_unbundling.setVisibility(View.VISIBLE);
                        tv_phone_unbundling_phone.setText(edtTxt_phone_unbundling_phone.getText().toString());
                        get_Unbundling_first();
                    }else {
                        Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_phone_unbundling_user_protocol:    //关于免责协议的页面
                    Intent intent = new Intent(this, UserProtocolActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rv_phone_unbundling_confirmation_binding:   //展示对话框
                    // The dialog appears only once a code has been typed; the unbind request
                    // itself is sent from the dialog's confirm button.
                    if (edtTxt_phone_unbundling_phonecode.getText().length()>0){
                        dlg_remind_unbundling_dialog.show();
                    }else {
                        Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }else {
            Helper.showNetWorkBrak(getApplicationContext());
        }
    }
               /*
              * 发送验证码的网络请求
              * */
    private void get_Unbundling_first(){

        // The countdown starts immediately, so the button is disabled while the request is
        // pending; onFailure resets it.
        time.start();
        RequestParams params=new RequestParams();
        params.addBodyParameter("phone",edtTxt_phone_unbundling_phone.getText().toString());
        // The request carries only the phone. onSuccess is empty, so whatever the server returns,
        // no message is shown and the countdown runs to its end.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.medapp.example/getPhoneCode.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // cancel stops the ticks, and onFinish is called directly because a cancelled
                // CountDownTimer does not call it itself; this restores the clickable resend
                // button at once.
                time.cancel();
                time.onFinish();
                Toast.makeText(PhoneUnbundlingActivity.this, "获取验证码失败！请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*
            * 解绑手机号
            * */
    private void get_Unbundling_second(){

        RequestParams params=new RequestParams();
        // The phone and code fields are read again at send time, so the values present when the
        // dialog's confirm is tapped are the ones sent.
        params.addBodyParameter("phone",edtTxt_phone_unbundling_phone.getText().toString());
        params.addBodyParameter("phoneCode",edtTxt_phone_unbundling_phonecode.getText().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.medapp.example/UnbindPhone.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    // An absent or null errormsg becomes an empty string and so falls into the
                    // failure branch.
                    String errormsg=jsonObject.isNull("errormsg")?"":jsonObject.getString("errormsg");
                    // Success is matched on the exact errormsg text. Any other message shows a
                    // generic prompt and not the server's text, and a parse error shows the
                    // unbind-failure toast.
                    if(errormsg.equals("操作成功")){
                        Toast.makeText(PhoneUnbundlingActivity.this, "解绑成功，进行下一步！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PhoneUnbundlingActivity.this, PhoneReBindingActivity.class);
                        // If a PhoneReBindingActivity is already in the task, the activities above
                        // it are cleared; otherwise it is started on top. This screen is not
                        // finished explicitly.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else {
                        Toast.makeText(PhoneUnbundlingActivity.this, "请输入正确的数据！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PhoneUnbundlingActivity.this, "解绑失败！请重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(PhoneUnbundlingActivity.this, "解绑失败！请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same countdown as on the rebinding screen, bound here to the unbind code button: ticks
     * disable the button and show the seconds left, and the finish re-enables it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);//参数依次为总时长和计时的时间间隔

        }

        @Override

        public void onFinish() {

            iv_phone_unbundling_get_phoneCode.setText("重新发送") ;

            iv_phone_unbundling_get_phoneCode.setClickable(true);

        }

        @Override

        public void onTick(long millisUntilFinished) {

            iv_phone_unbundling_get_phoneCode.setClickable(false);

            // Whole seconds by integer division, so for example 1999 ms left shows 1秒.
            iv_phone_unbundling_get_phoneCode.setText(millisUntilFinished / 1000 + "秒");

        }

    }
}
