/*
 * Phone-number login screen. It pre-fills the phone field from stored config or from intent
 * extras, and on the login tap it posts phone and password to the server. A Login_loading screen
 * is started before the request, and both callbacks signal it by sending message 0 to its handler.
 * On errorCode "0" the returned user token and phone are written to config under TOKEN and PHONE,
 * then MainActivity is opened and this screen is finished. Any other code, a JSON parse error or a
 * transport failure shows a failure toast instead. The register and forgot-password links open
 * their screens only when the network is available.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.MainActivity;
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

public class PhoneLoginActivity extends BaseActivity {
    @ViewInject(R.id.topview)
    private TopView topview;
    @ViewInject(R.id.editText_phone)
    private EditText editText_phone;
    @ViewInject(R.id.editText_password)
    private EditText editText_password;
    @ViewInject(R.id.textView_login)
    private TextView textView_login;
    @ViewInject(R.id.textView_wangjimima)
    private TextView textView_wangjimima;
    @ViewInject(R.id.textView_register)
    private TextView textView_register;
    /**
     * Filled from the launching intent in initValues; getStringExtra returns null when an extra is
     * absent, so these can become null and not keep the empty initial value.
     */
    String phone="";
    String pwd="";
    /**
     * Shows the login-success toast for any message it receives, whatever its what code.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            Toast.makeText(PhoneLoginActivity.this,"登陆成功！",Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.phone_login;
    }

    @Override
    protected void initValues() {

        // Pre-fills the phone with the value saved under PHONE, which the success path below
        // writes after each successful login.
        editText_phone.setText(""+Helper.ReadConfigStringData(this,"PHONE",""));
        phone=getIntent().getStringExtra("phone");
        pwd=getIntent().getStringExtra("pwd");
        // Intent extras override the stored phone only when both phone and pwd were passed; with
        // only one of them the field keeps the stored phone and the password stays empty.
        if(phone!=null&&pwd!=null){
            editText_phone.setText(phone);
            editText_password.setText(pwd);
        }

    }

    @Override
    protected void initListener() {
        textView_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the fields, so an offline tap shows the network
                // notice even when both fields are empty.
                if (Helper.isNetworkAvailable(getApplicationContext())) {
                    // Both fields only have to be non-empty; the phone format is not checked on
                    // this screen.
                    if (editText_phone.getText().toString().equals("") ||
                            editText_password.getText().toString().equals("")) {
                        Toast.makeText(PhoneLoginActivity.this, "请输入用户名或密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // The loading screen is started before the request is sent, and both
                        // callbacks below signal it through Login_loading.instance's handler with
                        // message 0.
                        Intent intent=new Intent(PhoneLoginActivity.this,Login_loading.class);
                        startActivity(intent);
                        RequestParams param = new RequestParams();
                        param.addBodyParameter("phone", editText_phone.getText().toString());
                        param.addBodyParameter("pwd", editText_password.getText().toString());
                        // The request is asynchronous: xUtils later calls onSuccess or onFailure,
                        // and the body carries phone and pwd as form parameters.
                        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.medapp.example/login.do", param, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Message 0 goes to the loading screen before parsing, so it is
                                // sent for every HTTP success, including responses that later fail
                                // to parse.
                                Login_loading.instance.getHandler().sendEmptyMessage(0);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    // errorCode is read with getString, so a numeric 0 also
                                    // matches. For example,
                                    // {"errorCode":"0","data":{"user":{"token":"t","phone":"p"}}}
                                    // takes this branch, while a missing data, user, token or
                                    // phone key throws JSONException and ends in the catch below.
                                    if(jsonObject.getString("errorCode").equals("0")){
                                        JSONObject data=jsonObject.getJSONObject("data");
                                        //保存TOKEN和PHONE
                                        JSONObject user=data.getJSONObject("user");
                                        String token=user.getString("token");
                                        String userPhone=user.getString("phone");
                                        // Other screens read these values back: the rebinding
                                        // screen sends TOKEN with its requests, and this screen
                                        // pre-fills its phone field from PHONE.
                                        Helper.WriteConfigData(PhoneLoginActivity.this,"TOKEN",token);
                                        Helper.WriteConfigData(PhoneLoginActivity.this,"PHONE",userPhone);
                                        Intent intent=new Intent();
                                        intent.setClass(PhoneLoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // Finishing removes the login screen, so pressing back in
                                        // MainActivity does not return here.
                                        finish();
                                    }else{
                                        Toast.makeText(PhoneLoginActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(PhoneLoginActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // The loading screen is signalled only when its instance is set.
                                if (Login_loading.instance != null) {
                                    Login_loading.instance.getHandler().sendEmptyMessage(0);
                                }
                                Toast.makeText(PhoneLoginActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }else {
                    Helper.showNetWorkBrak(getApplicationContext());
                }
            }
        });
        // Registration replaces this screen (start, then finish), while forgot-password below
        // leaves this screen on the back stack.
        textView_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setClass(PhoneLoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Helper.showNetWorkBrak(getApplicationContext());
                }
            }
        });
        // Only the back action is handled; the operator action does nothing.
        topview.setTopviewClickListener(new TopView.TopviewClickListener() {
            @Override
            public void operatorClickListener() {

            }

            @Override
            public void backClickListener() {
                finish();
            }
        });
        textView_wangjimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setClass(PhoneLoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                }else {
                    Helper.showNetWorkBrak(getApplicationContext());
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
