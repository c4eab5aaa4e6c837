/*
 * Drives the second registration step for the phone number passed in the intent. On creation it
 * asks the server to send an SMS code, and only when the reply has no error does it show the
 * number and start a 60-second resend countdown. Every edit of the code or password field re-runs
 * Valida, which gates the finish button. Finish posts the phone and the code to the validation
 * endpoint. On success the phone and the MD5 of the password go, as a serialized AccountInfo under
 * "account", to RegisterThreeActivity, and this screen closes.
 */
package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：注册获取验证码界面
 */
public class RegisterTwoActivity extends Activity {
    @ViewInject(R.id.registertwo_phone_linear)
    public LinearLayout phonelinear;
    @ViewInject(R.id.registertwo_phone_text)
    public TextView phonetext;//显示手机号
    @ViewInject(R.id.registertwo_yanzhengma)
    public EditText yanzhengma;//验证码
    @ViewInject(R.id.registertwo_pass)
    public EditText pass;//密码
    @ViewInject(R.id.registertwo_yanzhengmatext)
    public TextView yanzhengmatext;//获取验证码提示
    @ViewInject(R.id.registertwo__sub)
    public Button sub;//完成按钮
    /**
     * One timer is created in onCreate and reused: start() runs after each successful send, and
     * cancel() in onDestroy stops ticks from touching views after the activity is gone.
     */
    private TimeCount time;
    private String validateCodeUrl;//验证验证码接口
    private LocationApplication application;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        ViewUtils.inject(this);
        // 60000 ms with 1000 ms ticks updates the resend label about once a second, e.g.
        // "59秒后重新发送", until onFinish makes it clickable again.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        // Read once and reused for every send, for the displayed number, for code validation and
        // for the AccountInfo.
        phone = getIntent().getStringExtra("phone");//获取手机号
        application = (LocationApplication) getApplication();
        // The application keeps a reference to this screen until onDestroy sets it back to null.
        application.setRegistertwo(this);
        yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Either field changing re-checks both fields, so the button state always reflects
                // the current pair.
                Valida();
            }
        });
        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Valida();
            }
        });
        String urlStr = getResources().getString(R.string.sendSms);
        // The code is requested as soon as the screen opens; the arguments are URL then phone,
        // matching the indexes read in doInBackground.
        new SendSms().execute("https://api.service.example/" + urlStr,phone);
    }

    @OnClick({R.id.registertwo__back,R.id.registertwo__sub,R.id.registertwo_yanzhengmatext})
    public void Click(View v){
        switch (v.getId()) {
            case R.id.registertwo__back://返回
                finish();
                break;
            // onTick marks this label unclickable during the countdown, so a resend is normally
            // only possible after onFinish or after a failed send.
            case R.id.registertwo_yanzhengmatext://重新获取验证码
                String urlStr = getResources().getString(R.string.sendSms);
                new SendSms().execute("https://api.service.example/" + urlStr,phone);
                break;
            case R.id.registertwo__sub://完成
                // Only the code is read at click time; the password is read later in
                // onPostExecute, so an edit made while the request is running is what gets hashed.
                String yanzhengmaStr = yanzhengma.getText().toString();
                validateCodeUrl = getResources().getString(R.string.validateSendCode);
                // Argument order is URL, phone, code, matching params[0..2] in validateAuthCode.
                new validateAuthCode().execute("https://api.service.example/" + validateCodeUrl,phone,yanzhengmaStr);
                break;
        }
    }

    //验证输入框状态
    public void Valida(){
        String yanzhengmaStr = yanzhengma.getText().toString();
        String passStr = pass.getText().toString();
        // Example: code "123" keeps the button disabled whatever the password; code "1234" with
        // password "abcdef" enables it.
        if(!TextUtils.isEmpty(yanzhengmaStr) && yanzhengmaStr.length() >= 4 &&
                !TextUtils.isEmpty(passStr) && passStr.length() >= 6){
            sub.setEnabled(true);
        }else{
            sub.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
        application.setRegistertwo(null);
    }

    //发送验证码请求
    class SendSms extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] o) {
            String url = o[0].toString();
            String mobliePhone = o[1].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("phone",mobliePhone);
            vo.setRequestObject(map);
            // The raw result of URl.request is handed to onPostExecute on the UI thread.
            return URl.request(url,vo);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result and an empty string both end in the timeout toast.
            String responseStr = o == null ? null : o.toString();
            if (StringUtils.isEmpty(responseStr)) {
                MyToast.toastShow("请求超时，请稍后重试", RegisterTwoActivity.this);
                return;
            }
            ResponseVo responseVo = JSON.parseObject(responseStr,ResponseVo.class);
            // Success means only that errorMessage is empty; on any error message the timer is not
            // started, so the resend label stays usable.
            if (StringUtils.isNotEmpty(responseVo.getErrorMessage())) {
                ShowTips.showTips(R.drawable.tips_warning,responseVo.getErrorMessage(),RegisterTwoActivity.this);
                return;
            }
            //发送验证码成功后，显示发送至的手机号，开始编时器
            time.start();
            phonelinear.setVisibility(View.VISIBLE);
            phonetext.setText(phone);
        }
    }

    //验证验证码请求
    class validateAuthCode extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            String url = params[0].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            // Sent as "phone" and "authCode" in the request map.
            map.put("phone",params[1]);
            map.put("authCode",params[2]);
            vo.setRequestObject(map);
            return URl.request(url,vo);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String responseStr = o.toString();
            // An empty response is treated as a timeout; otherwise the outcome depends only on
            // errorMessage.
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr,ResponseVo.class);
                String errMsg = responseVo.getErrorMessage();
                if (StringUtils.isEmpty(errMsg)) {
                    Intent intent = new Intent(RegisterTwoActivity.this,RegisterThreeActivity.class);
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setMobilePhone(phone);
                    // The password leaves this screen only as the MD5Encoder result, never as the
                    // typed text.
                    accountInfo.setLoginPass(MD5Encoder.MD5(pass.getText().toString()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account",accountInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Closing this screen means Back from step three does not return to the code
                    // form.
                    finish();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning,responseVo.getErrorMessage(),RegisterTwoActivity.this);
                }
            } else {
                MyToast.toastShow("请求超时，请稍后重试", RegisterTwoActivity.this);
            }
        }
    }

    //计时器
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the label stays unclickable for the whole countdown.
            yanzhengmatext.setClickable(false);
            yanzhengmatext.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the resend prompt and clickability once the 60 seconds run out.
            yanzhengmatext.setText("重新获取验证码");
            yanzhengmatext.setClickable(true);
        }
    }
}
