/*
 * Runs the phone-number step of registration. Every edit of the number and every toggle of the
 * agreement box re-run Valida, which enables submit only for a matching number with the box
 * checked. Submit sends the number to the existUser endpoint in yanzhengTask. On resultCode "1"
 * the screen opens RegisterTwoActivity with the number and closes. The activity records itself in
 * LocationApplication while alive so that a later step can finish it.
 */
package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterOneActivity extends Activity {
    /*
    * 注册界面之输入手机号
    *
    * */
    @ViewInject(R.id.registerone_phone)     public EditText phone;
    @ViewInject(R.id.registerone_xieyi)     public CheckBox xieyi;
    @ViewInject(R.id.registerone_sub)       public Button sub;

    private LocationApplication  application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        ViewUtils.inject(this);

        //记录
        application=(LocationApplication)getApplication();
        // This stored reference lets the final step finish this screen, and onDestroy clears it.
        application.setRegisterone(this);


        //添加输入框字符监听
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Valida is run after every change to the text so the button state tracks the
                // current input.
                Valida();
            }
        });

        //添加checkbox监听
        xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the agreement disables submit again even if the number is valid.
                Valida();
            }
        });
    }


    @OnClick({R.id.registerone_back,R.id.registerone_sub,R.id.zhucexieyi,R.id.applogin_gozhuce})
    public void Click(View v)
    {
        switch (v.getId())
        {
            case R.id.registerone_back:
                finish();
                break;
            // Both this control and back simply close the screen.
            case R.id.applogin_gozhuce:
                finish();
                break;
            case R.id.zhucexieyi:
                Intent intents=new Intent(this,About_registerActivity.class);
                intents.putExtra("WebView_url", "https://portal.example/zhucheInfo.html");
                startActivity(intents);
                break;
            case R.id.registerone_sub:
                //网络连接，先验证 手机号验证接口
                String phoneStr = phone.getText().toString();
                // The number is read again at click time and sent to the server check as
                // mobilePhone.
                String url = "https://service.example/"+ getResources().getString(R.string.existUser);
                new yanzhengTask().execute(url,phoneStr);
                break;
        }
    }


        //验证
    public void Valida()
    {
        String phoneStr = phone.getText().toString();
        // The pattern allows an optional leading 0, then 13, 14, 15, 17 or 18, then exactly nine
        // digits, and matches() requires the whole string. For example, "13812345678" passes as 13
        // plus nine digits. "013812345678" also passes, while "16812345678" fails because 16 is
        // not listed.
        Pattern pattern = Pattern.compile("0?(13|14|15|17|18)[0-9]{9}");
        Matcher matcher = pattern.matcher(phoneStr);
        if (!TextUtils.isEmpty(phoneStr) && matcher.matches() && xieyi.isChecked())
        {
            sub.setEnabled(true);
        }else
            sub.setEnabled(false);
    }


    //销毁时清除记录
    @Override
    protected void onDestroy() {
        super.onDestroy();   application.setRegisterone(null);
    }

    //手机号验证 AsyncTask
    class yanzhengTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {

            //重组请求对象
            RequestVo vo=new RequestVo();
            //主体
            Map<String,Object> map=new HashMap<>();
            map.put("mobilePhone",params[1]);
            vo.setRequestObject(map);

            // The first argument is the endpoint URL. The raw response string is handed to
            // onPostExecute.
            String result= URl.request(params[0].toString(), vo);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String respString = result.toString();
            if (!TextUtils.isEmpty(respString))
            {
                // The reply is parsed twice: as a plain JSONObject to read resultCode, and as a
                // ResponseVo to read the error message.
                JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(respString, JSONObject.class);//获取仅有返回code信息
                ResponseVo responseVo = JSON.parseObject(result.toString(), ResponseVo.class);
                //返回码等于=1是验证成功，进入下一个界面
                if ("1".equals(jsonObject.getString("resultCode")))
                {
                    String phoneStr = phone.getText().toString();
                    Intent intent = new Intent(RegisterOneActivity.this, RegisterTwoActivity.class);
                    intent.putExtra("phone", phoneStr);
                    startActivity(intent);
                    // Finishing here triggers onDestroy, which clears this screen's entry in
                    // LocationApplication.
                    finish();
                }else
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), RegisterOneActivity.this);
            }
        }
    }
}
