/*
 * Drives login by SMS code. The phone field is prefilled from the saved login name, and each edit
 * of either field re-runs Valida to enable or disable the submit button. A send-code click checks
 * the number and runs SendSms in the background; if the server accepts it, the phone row is shown
 * and a 60-second TimeCount blocks resending. Submitting runs LoginTask, which posts the phone,
 * the code and the push registration id. On success it writes the account and logCus data to the
 * "login" preferences, then opens the main tabs or a prompt to continue registration.
 */
package com.elmetix.wlb_man.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.register.WlsEndOneActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 验证码登录 fragment
 */
public class YzmLoginFragment extends Fragment implements View.OnClickListener{

    private EditText phone,yanzhengma;
    private TextView yzmBtn,phonetext;
    /**
     * Created in initView and cancelled in onDestroyView, so its ticks stop changing yzmBtn once
     * the fragment's view is gone.
     */
    private TimeCount time;
    private Button sub;

    private LinearLayout phonelinear;
    /**
     * Only built inside LoginTask, when the returned logCus needs the continue-registration
     * prompt.
     */
    private CustomDialog.Builder ibuilder;
    private View view;
    private String validateCodeUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_yzmlogin, null);
        initView(view);
        //验证 是否已经 登录进来过
        String loginname = SharedPrefsUtil.getValue(getActivity(),
                "login", "name", "");
        // LoginTask stores "name" after a successful login, so a returning user sees the last
        // number used. The listener added in initView makes this setText run Valida, which keeps
        // submit disabled while the code field is empty.
        if (!TextUtils.isEmpty(loginname)) {
            phone.setText(loginname);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    public void initView(View view) {
        // 60000 ms in total with a tick every 1000 ms gives the roughly one-minute resend lockout
        // shown on yzmBtn.
        time = new TimeCount(60000, 1000);
        phone = (EditText) view.findViewById(R.id.yzmlogin_phone);
        yzmBtn = (TextView) view.findViewById(R.id.yzmlogin_yanzhengmatext);
        yanzhengma = (EditText) view.findViewById(R.id.yzmlogin_yanzhengma);
        phonelinear = (LinearLayout) view.findViewById(R.id.yzmlogin_phone_linear);
        phonetext = (TextView) view.findViewById(R.id.yzmlogin_phone_text);
        sub = (Button) view.findViewById(R.id.yzmlogin_sub);
        // The fragment handles both clicks itself, and onClick tells them apart by view id.
        sub.setOnClickListener(this);
        yzmBtn.setOnClickListener(this);

        //验证码输入框监听是否写入
        yanzhengma.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            // Both fields feed the same check, so editing either one re-evaluates the submit
            // button.
            @Override
            public void afterTextChanged(Editable s) {
                Valida();
            }
        });

        //手机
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

    }

    /**
     * 验证提交按钮是否可以点击
     */
    public void Valida(){
        // Only lengths are checked here, not the phone pattern used for sending codes. For
        // example, phone "1381234567" (10 chars) keeps submit disabled, while "13812345678" with
        // code "1234" enables it.
        String p = phone.getText().toString();
        String y = yanzhengma.getText().toString();
        if(TextUtils.isEmpty(p) || TextUtils.isEmpty(y) || p.length()!= 11
                || y.length() < 4){
            sub.setEnabled(false);
        }else{
            sub.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        final String phoneStr = phone.getText().toString();
        final String yanzhengStr = yanzhengma.getText().toString();
        if (v.getId() == sub.getId()) {
            //登录
            String loginUrl = getResources().getString(R.string.loginBySMS);
            // The arguments are passed in the order LoginTask reads them: index 0 is the url, 1
            // the phone and 2 the code.
            new LoginTask().execute("https://app.example/"+loginUrl,phoneStr,yanzhengStr);
        }else if(v.getId() == yzmBtn.getId()){
            if (StringUtils.isEmpty(phoneStr)) {
                ShowTips.showTips(R.drawable.tips_warning, R.string.register_phone,
                        getActivity());
            } else if (!phoneStr.matches("0?(13|14|15|17|18)[0-9]{9}")) {
                ShowTips.showTips(R.drawable.tips_warning, R.string.register_nophone,
                        getActivity());
            } else {
                String urlStr = getResources().getString(R.string.sendSms);
                // SendSms reads index 0 as the url and index 1 as the phone.
                new SendSms().execute("https://app.example/"+urlStr,phoneStr);
            }

        }

    }

    /**
     * 请求登入
     *
     */
    class LoginTask extends AsyncTask{
        /**
         * The phone and code are kept in fields because onPostExecute stores them after the
         * background request finishes.
         */
        private String name;
        private String pass;
        private AccountInfo account;
        @Override
        protected Object doInBackground(Object... params) {
            String url = params[0].toString();
            name = params[1].toString();
            pass = params[2].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            // Ties the login to this device's JPush registration id, sent as equipmentId.
            String registrartionId = JPushInterface
                    .getRegistrationID(getActivity().getApplicationContext());
            map.put("equipmentId", registrartionId);
            map.put("equipmentType", 3);
            map.put("mobilePhone", name);
            map.put("authCode", pass);
            map.put("type", 0);
            vo.setRequestObject(map);
            // The raw response string goes to onPostExecute unparsed; an empty string there is
            // treated as a timeout.
            String responseStr = URl.request(url, vo);
            return responseStr;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The progress dialog is closed before any branch runs, so it closes whether the login
            // succeeds, fails or times out.
            BPUtil.closeProgressDialog();
            // If the fragment was detached while the request ran, every step below would need a
            // missing activity, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            String responseString = result.toString();
            if(StringUtils.isNotEmpty(responseString)){
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                // An empty error message means success, and the response object then carries both
                // "accountInfo" and "logCus".
                if(StringUtils.isEmpty(responseVo.getErrorMessage())){
                    JSONObject jsonObject = JSON
                            .parseObject(responseVo.getResponseObject()
                                    .toString(), JSONObject.class);
                    if(null != LocationApplication.getApplication()){
                        LocationApplication.getApplication().setValid(true);
                    }
                    String accountStr = jsonObject.getString("accountInfo");
                    account = JSON
                            .parseObject(accountStr, new TypeReference<AccountInfo>() {
                            });
                    // accountStr is saved raw, while the type and uuid below are read from the
                    // parsed AccountInfo.
                    SharedPrefsUtil.putValue(getActivity(), "login", "account",
                            accountStr); // 保存账户信息
                    SharedPrefsUtil.putValue(getActivity(), "login", "logintype",
                            account.getType().intValue()); // 保存account类型
                    SharedPrefsUtil.putValue(getActivity(), "login", "Loging", true);// 判断是否正在登录
                    SharedPrefsUtil.putValue(getActivity(), "login", "islogin", true); // 正在登录
                    // onCreateView reads this same key back to prefill the phone field.
                    SharedPrefsUtil.putValue(getActivity(), "login", "name", name);// 登录帐号
                    SharedPrefsUtil.putValue(getActivity(), "login", "type", 2);// 登录方式验证码登录
                    SharedPrefsUtil.putValue(getActivity(), "login", "time",
                            DatetimeUtil.formatDate(new Date(), "yyyy-MM-dd"));// 登录日期,30天内免登录
                    SharedPrefsUtil.putValue(getActivity(), "login", "pass",
                            MD5Encoder.MD5(pass));// 登录密码
                    SharedPrefsUtil.putValue(getActivity(), "login", "isrember", true);// 记住密码
                    SharedPrefsUtil.putValue(getActivity(), "login", "uuid",
                            account.getUuid()); // uuid
                    SharedPrefsUtil.putValue(getActivity(), "login", "iscar", false);

                    // The raw logCus JSON is saved to preferences, and the parsed copy drives the
                    // certificat check and is passed on to registration.
                    String logCusStr = jsonObject.get("logCus").toString(); // logcus信息
                    final LogCus logCus = JSON.parseObject(logCusStr, LogCus.class);
                    SharedPrefsUtil.putValue(getActivity(), "login", "logCus", logCusStr);// 保存logcus信息

                    // The isNotEmpty check runs first, so a null certificat never reaches equals.
                    // Any value other than "2", including empty, goes straight to the main tabs.
                    if (StringUtils.isNotEmpty(logCus.getCertificat())
                            && logCus.getCertificat().equals("2")) {
                        ibuilder = new CustomDialog.Builder(getActivity());
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage(R.string.wlswanshan_app);
                        ibuilder.setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Confirming opens WlsEndOneActivity with the parsed
                                        // logCus and ismain=true, then finishes the hosting
                                        // activity so Back does not return to login.
                                        Intent intent = new Intent(getActivity(),
                                                WlsEndOneActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("logcus", logCus);
                                        intent.putExtras(bundle);
                                        intent.putExtra("ismain", true);
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                        ibuilder.setNegativeButton(R.string.wait,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Choosing to wait leads to the same main-tab start as the
                                        // no-prompt branch below.
                                        Intent intent = new Intent(getActivity(),
                                                TabMainActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                        ibuilder.create().show();
                    } else {
                        Intent intent = new Intent(getActivity(),
                                TabMainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // On a server error nothing is saved, and the user stays on this screen with
                    // the message shown.
                    ShowTips.showTips(R.drawable.tips_warning,
                            responseVo.getErrorMessage(), getActivity());
                }
            }else{
                Toast.makeText(getActivity(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发送短信
     *
     */
    class SendSms extends AsyncTask{
        @Override
        protected Object doInBackground(Object... params) {
            String url = params[0].toString();
            String mobilePhone = params[1].toString();
            RequestVo vo = new RequestVo();
            Map<String,Object> map = new HashMap<String,Object>();
            // This request sends the number under "phone", while LoginTask uses "mobilePhone".
            map.put("phone", mobilePhone);
            map.put("type", 1);
            vo.setRequestObject(map);
            return URl.request(url, vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String responseString = result.toString();
            // An empty response is ignored silently here, unlike LoginTask, which shows a timeout
            // toast.
            if(StringUtils.isNotEmpty(responseString)){
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                if(!TextUtils.isEmpty(responseVo.getErrorMessage())){
                    ShowTips.showTips(R.drawable.tips_warning,responseVo.getErrorMessage(),getActivity());
                }else{
                    // The phone row is revealed with the number that was just used, confirming
                    // where the code went.
                    phonelinear.setVisibility(View.VISIBLE);
                    phonetext.setText(phone.getText().toString());
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves yzmBtn clickable for another try.
                    time.start();
                }
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Restores the resend control once the full minute has elapsed.
            yzmBtn.setText("重新获取验证码");
            yzmBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the control stays unclickable for the whole countdown.
            yzmBtn.setClickable(false);

            // Integer division floors the remaining time. For example, 59400 ms shows as
            // "59秒后重新发送".
            yzmBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

}
