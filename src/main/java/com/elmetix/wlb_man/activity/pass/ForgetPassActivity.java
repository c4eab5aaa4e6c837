/*
 * Lets a user reset the login password by phone. A tap on the code label sends the phone number to
 * the SMS endpoint, and the submit button sends the phone, the code and the hashed new password to
 * the reset endpoint. Both requests run in AsyncTasks whose onPostExecute runs on the UI thread
 * and uses the shared views and the TimeCount field. Every edit in the four inputs re-runs Valida,
 * so the submit button is enabled only while all fields are filled and the phone matches the
 * pattern. The countdown starts only after the server accepts the SMS request, and it blocks
 * further taps on the label until it ends.
 */
package com.elmetix.wlb_man.activity.pass;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ForgetPassActivity extends Activity {
    @ViewInject(R.id.forgetpass_phone)EditText phone;
    @ViewInject(R.id.forgetpass_yanzhengma)EditText yanzhengma;
    @ViewInject(R.id.forgetpass_yanzhengmatext)TextView yanzhengmatext;
    @ViewInject(R.id.forgetpass_pass1)EditText pass1;
    @ViewInject(R.id.forgetpass_pass2)EditText pass2;
    @ViewInject(R.id.forgetpass_sub)Button sub;
    /**
     * Created once in onCreate and reused, so each accepted SMS request restarts the same
     * countdown; onDestroy cancels it.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_forgetpass);
        ViewUtils.inject(this);
        // A total of 60000 ms with a tick every 1000 ms gives the one-minute wait before the code
        // can be requested again.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        // The four watchers are identical: each re-checks the whole form after any edit, because
        // the button state depends on all fields together.
        yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Valida();
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Valida();
            }
        });
        pass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Valida();
            }
        });
        pass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Valida();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps later onTick or onFinish calls from updating the label of
        // a destroyed activity.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Drives the resend label: while running it is unclickable and shows a seconds counter, and
     * when finished it is clickable again and shows the resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yanzhengmatext.setText("重新获取验证码");
            yanzhengmatext.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            yanzhengmatext.setClickable(false);
            // Integer division drops the fraction, so 42700 ms left shows as 42.
            yanzhengmatext.setText(millisUntilFinished / 1000 + "秒后重新发送");
           }
    }

    @OnClick({R.id.forgetpass_back,R.id.forgetpass_yanzhengmatext,R.id.forgetpass_sub})
    public void Click(View view){
        switch (view.getId()){
            case R.id.forgetpass_back:
                finish();
                break;
            case R.id.forgetpass_yanzhengmatext:
                // The endpoint path comes from a string resource and is appended to the fixed
                // host.
                String urlStr = getResources().getString(R.string.sendSms);
                String phoneStr = phone.getText().toString();// 手机号
                // matches() needs the whole input to fit: an optional leading 0, a prefix of 13,
                // 14, 15, 17 or 18, then nine digits. So 13812345678 passes, while 12812345678 or
                // a ten-digit number is rejected and no request is sent.
                Pattern r = Pattern.compile("0?(13|14|15|17|18)[0-9]{9}");
                Matcher m = r.matcher(phoneStr);
                if (TextUtils.isEmpty(phoneStr)||!m.matches()) {
                    ShowTips.showTips(R.drawable.tips_warning,"请填写正确的手机号",ForgetPassActivity.this);
                }else {
                    // The label stays clickable until the server answers, because the countdown is
                    // started only in SendSms.onPostExecute on success.
                    new SendSms().execute("https://app.service.example/" +urlStr,phoneStr);
                }
                break;
            case R.id.forgetpass_sub:
                String pass1Str = pass1.getText().toString();
                String pass2Str = pass2.getText().toString();
                String yanzhengmaStr =yanzhengma.getText().toString();
                String phoneStr1 = phone.getText().toString();// 手机号
                // Valida does not compare the two passwords, so the match is checked here before
                // anything is sent.
                if (pass1Str.equals(pass2Str)){
                    String findPwdUrl = getResources().getString(R.string.findPwd);
                    // The dialog opened here is closed in validateAuthCode.onPostExecute.
                    BPUtil.setProgressDialog(ForgetPassActivity.this);
                    // Parameter order is url, phone, code, password; doInBackground reads them by
                    // these indices.
                    new validateAuthCode().execute("https://app.service.example/" + findPwdUrl, phoneStr1,yanzhengmaStr,pass1Str);
                }else {
                    ShowTips.showTips(R.drawable.tips_warning,"密码不一致", ForgetPassActivity.this);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Called from every watcher. sub is enabled only if the phone matches the same pattern used
     * for the SMS request and none of the code, password or confirmation is empty; a valid phone
     * with an empty code keeps the button disabled.
     */
    public void Valida(){
        String phoneStr = phone.getText().toString();// 手机号
        String yzmStr = yanzhengma.getText().toString();// 验证码
        String pass1Str = pass1.getText().toString();// 设置密码
        String pass2Str = pass2.getText().toString();// 确认密码
        Pattern r = Pattern.compile("0?(13|14|15|17|18)[0-9]{9}");
        Matcher m = r.matcher(phoneStr);
        if (TextUtils.isEmpty(phoneStr)||!m.matches()||TextUtils.isEmpty(yzmStr)||TextUtils.isEmpty(pass1Str)||TextUtils.isEmpty(pass2Str)){
            sub.setEnabled(false);
        }else{
            sub.setEnabled(true);
        }
    }
    /**
     * Expects params in the order url, phone, runs the request off the UI thread and hands the raw
     * response to onPostExecute.
     */
    class SendSms extends AsyncTask{

        @Override
        protected Object doInBackground(Object... params) {
            String url = params[0].toString();
            String mobilePhone = params[1].toString();
            RequestVo requestVo = new RequestVo();
            Map<String,Object> map = new HashMap<>();
            map.put("phone",mobilePhone);
            requestVo.setRequestObject(map);
            return URl.request(url,requestVo);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null or empty response is treated as a timeout and shown as a toast; only a
            // non-empty body is parsed.
            String responseStr = o == null ? "" : o.toString();
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                // An empty error message counts as success and starts the resend countdown;
                // otherwise the server's message is shown and the label stays clickable.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    time.start();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), ForgetPassActivity.this);
                }
            } else {
                MyToast.toastShow("请求超时，请稍后重试", ForgetPassActivity.this);
            }
        }
    }
        /**
         * Expects params in the order url, phone, code, password and posts them to the reset
         * endpoint.
         */
        class validateAuthCode extends AsyncTask{

        @Override
        protected Object doInBackground(Object... params) {
            String url = params[0].toString();
            RequestVo requestVo = new RequestVo();
            Map<String,Object> map = new HashMap<>();
            map.put("phone",params[1]);
            map.put("authCode",params[2]);
            // Both password fields get the same MD5 hash of the first entry, which Click has
            // already checked equals the second.
            map.put("confirmPass",MD5Encoder.MD5(params[3].toString()));
            map.put("loginPass",MD5Encoder.MD5(params[3].toString()));
            requestVo.setRequestObject(map);
            return URl.request(url,requestVo);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String responseStr = o.toString();
            // Closed before parsing, so the dialog goes away on both the success and the failure
            // path.
            BPUtil.closeProgressDialog();
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                String errMsg = responseVo.getErrorMessage();
                if (StringUtils.isEmpty(errMsg)) {
                    ShowTips.showTips(R.drawable.tips_smile, "密码重置成功", ForgetPassActivity.this);
                    // On success the activity closes right after showing the tip; when there is an
                    // error message it stays open so the user can correct the input.
                    finish();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), ForgetPassActivity.this);
                }
            }else {
                MyToast.toastShow("请求超时，请稍后重试", ForgetPassActivity.this);
            }
        }
    }
}
