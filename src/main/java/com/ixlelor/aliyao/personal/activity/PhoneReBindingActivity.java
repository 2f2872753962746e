/*
 * Screen for binding a new phone number in two server steps, both sent with the TOKEN stored at
 * login. Tapping the code button with a valid number shows the number in a confirmation area,
 * starts a 60-second countdown that disables the button, and requests a verification code. Tapping
 * confirm with a non-empty code sends phone, code and token to change the number. When the
 * server's errormsg equals the success text, the new number is saved as PHONE, TOKEN is emptied
 * and the phone login screen is opened. The phone field is read again at each step, so text edited
 * between the two steps is what gets sent and saved.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 绑定新手机号
 * */
public class PhoneReBindingActivity extends BaseActivity {
    @ViewInject(R.id.topVi_phone_re_binding)
    private TopView topview;
    @ViewInject(R.id.edtTxt_phone_re_binding_phone)
    private EditText edtTxt_phone_re_binding_phone;           //需要绑定的手机号
    @ViewInject(R.id.iv_phone_re_binding_phoneCode)
    private TextView iv_phone_re_binding_phoneCode;           //从网络获得验证码按钮
    @ViewInject(R.id.lv_phone_re_binding)
    private LinearLayout lv_phone_re_binding;                 //发送完验证码的展示区
    @ViewInject(R.id.tv_phone_re_binding_phone)
    private TextView tv_phone_re_binding_phone;                //展示手机号的TextView
    @ViewInject(R.id.edtTxt_change_phone_code)
    private EditText edtTxt_change_phone_code;                 //输入验证码
    @ViewInject(R.id.rv_phone_re_binding_confirm)
    private RelativeLayout rv_phone_re_binding_confirm;       //点击确认,进行网络联通跳转
    @ViewInject(R.id.tv_phone_re_binding_user_protocol)
    private TextView tv_phone_re_binding_user_protocol;       //免责协议

    /**
     * Countdown that drives the code button's label and clickability; created in initValues and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    @Override
    protected int getLayoutId() {
        return R.layout.phone_re_binding_activity;
    }

    @Override
    protected void initValues() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down from about 60秒 to
        // 1秒 before onFinish restores the resend label.
        time = new TimeCount(60000, 1000);//倒计时定制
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
        // Warns only when exactly 11 characters are present and Helper.isMobileNO rejects them;
        // shorter or longer input gets no warning, and typing is never blocked.
        edtTxt_phone_re_binding_phone.addTextChangedListener(new TextWatcher() { //验证手机号-判断正确性
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()==11){
                    if(Helper.isMobileNO(s.toString())==false){
                        Toast.makeText(PhoneReBindingActivity.this,"手机号码格式不正确!", Toast.LENGTH_SHORT).show();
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
        // All three actions below are gated on network availability, and the offline notice is
        // shown for any click that reaches this method.
        if (Helper.isNetworkAvailable(getApplicationContext())) {
            switch (v.getId()) {
                case R.id.iv_phone_re_binding_phoneCode:  //从网络获取验证码,然后进行后面的绑定操作
                    // The full isMobileNO check is done here; only a valid number shows the
                    // confirmation area with the number and starts the code request.
                    if (Helper.isMobileNO(edtTxt_phone_re_binding_phone.getText().toString())){
                        tv_phone_re_binding_phone.setText(edtTxt_phone_re_binding_phone.getText().toString());
                        lv_phone_re_binding.setVisibility(View.VISIBLE);                      //展示发送完验证码的展示区
                        get_re_binding_first();                                                //从网络获取验证的接口
                    }else {
                        Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_phone_re_binding_user_protocol:    //关于免责协议的页面
                    Intent intent = new Intent(this, UserProtocolActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rv_phone_re_binding_confirm:   //提交收到的验证码,绑定新手机号
                    // The only check is that the code field is non-empty before the bind request
                    // is sent.
                    if (edtTxt_change_phone_code.getText().length()>0){
                        get_re_binding_second();
                    }else {
                        Toast.makeText(this, "请填写收到的验证码！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }else {
            Helper.showNetWorkBrak(getApplicationContext());
        }
    }
              /*
        * 从网络中拿到验证码
        * */
    private void get_re_binding_first(){
        // The countdown starts before the request is sent, so the button is disabled at once;
        // onFailure undoes this.
        time.start();
        RequestParams params=new RequestParams();
        params.addBodyParameter("phone",edtTxt_phone_re_binding_phone.getText().toString());
        // Sends the TOKEN saved by the login screen together with the phone being bound.
        params.addBodyParameter("token",Helper.ReadConfigStringData(this,"TOKEN",""));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.medapp.example/getPhoneCode2.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    // isNull is true for an absent key and for JSON null, and either case becomes
                    // an empty string, so the toast text is never null.
                    String errormsg=jsonObject.isNull("errormsg")?"":jsonObject.getString("errormsg");
                    int errorCode=jsonObject.getInt("errorCode");
                    // Only errorCode 84000 gives the user feedback, in the form of the server's
                    // errormsg. Other codes show nothing and leave the countdown running.
                    if(errorCode == 84000){

                        Toast.makeText(PhoneReBindingActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // cancel stops the ticks, and onFinish is called directly because a cancelled
                // CountDownTimer does not call it itself; this re-enables the button with the
                // resend label at once.
                time.cancel();
                time.onFinish();
                Toast.makeText(PhoneReBindingActivity.this, "获取验证码失败！请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*
    * 绑定新手机号
    * */
    private void get_re_binding_second(){
        RequestParams params=new RequestParams();
        params.addBodyParameter("phone",edtTxt_phone_re_binding_phone.getText().toString());
        params.addBodyParameter("phoneCode",edtTxt_change_phone_code.getText().toString());
        params.addBodyParameter("token",Helper.ReadConfigStringData(this,"TOKEN",""));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.medapp.example/changePhone.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String errormsg=jsonObject.isNull("errormsg")?"":jsonObject.getString("errormsg");
                    // Success is recognised by the exact errormsg text, not by errorCode; any
                    // other message, including an empty one, is shown as it stands.
                    if(errormsg.equals("操作成功")){
                        // PHONE is set to the field's current text, which the login screen later
                        // pre-fills, and TOKEN is overwritten with an empty string before login is
                        // opened.
                        Helper.WriteConfigData(PhoneReBindingActivity.this,"PHONE",edtTxt_phone_re_binding_phone.getText().toString());
                        Toast.makeText(PhoneReBindingActivity.this, "绑定成功,请重新登陆！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PhoneReBindingActivity.this, PhoneLoginActivity.class);
                        Helper.WriteConfigData(PhoneReBindingActivity.this,"TOKEN","");
                        // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing
                        // PhoneLoginActivity in the task are cleared; this screen is not finished
                        // explicitly.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else {
                        Toast.makeText(PhoneReBindingActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(PhoneReBindingActivity.this, "绑定失败！请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Countdown bound to the code button: each tick disables the button and shows the whole
     * seconds left, and the finish re-enables it with the resend label. The request failure path
     * also calls onFinish directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);//参数依次为总时长和计时的时间间隔

        }

        @Override

        public void onFinish() {

            iv_phone_re_binding_phoneCode.setText("重新发送") ;

            iv_phone_re_binding_phoneCode.setClickable(true);

        }

        @Override

        public void onTick(long millisUntilFinished) {

            iv_phone_re_binding_phoneCode.setClickable(false);

            // Integer division truncates, so for example 45800 ms left shows 45秒.
            iv_phone_re_binding_phoneCode.setText(millisUntilFinished / 1000 + "秒");

        }

    }
}
