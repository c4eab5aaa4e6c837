/*
 * Sets a six-digit pay password for the logged-in account. onCreate loads the account saved as
 * JSON under "account" in the "login" preferences, along with an optional broadcast action from
 * the launching intent. The submit click validates the two entries and starts UpdatePassTask with
 * the account uuid. The task posts an MD5 hash of a fixed prefix plus the password through
 * URl.requestPay. When the result code is "1" and there is no error message, it broadcasts the
 * saved action if one was given and closes the screen.
 */
package com.elmetix.wlb_man.activity.pass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 *   @desc   : 设置支付密码页面
 *
 */
public class SetPassActivity extends BaseActivity {
    @ViewInject(R.id.setpass_newpass1)
    private EditText newpass1;
    @ViewInject(R.id.setpass_newpass2)
    private EditText newpass2;
    @ViewInject(R.id.update_setpass_btn)
    private Button set_btn;

    private SharedPreferences sp;
    private AccountInfo accountInfo;
    /**
     * Intent action to broadcast after a successful update; null or empty means no broadcast is
     * sent.
     */
    private String action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpass);
        ViewUtils.inject(this);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        String accountStr = sp.getString("account", "");
        // accountInfo is read later only for its uuid, which becomes memberId in the request.
        accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
        action = getIntent().getStringExtra("setpassAction");
    }
  ////////////////////点击方法//////////////
    @OnClick({R.id.setpass_back, R.id.update_setpass_btn})
    public void updatePass(View v) {
        String newpass1Str, newpass2Str;//新密码
        switch (v.getId()) {
            case R.id.setpass_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when a focused view exists, since that view's window
                // token is needed for the call.
                if (imm != null && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(SetPassActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.update_setpass_btn:
                newpass1Str = newpass1.getText().toString();
                newpass2Str = newpass2.getText().toString();
                // Checks run in this order, and the first failure shows its tip and returns: empty
                // new password, empty confirmation, length not 6, mismatch. For example, 12345
                // typed twice fails on length before equality is checked.
                if (StringUtils.isEmpty(newpass1Str)) {
                    //请输入新密码
                    ShowTips.showTips(R.drawable.tips_warning, "请输入新密码", getApplicationContext());
                    return;
                }else if (StringUtils.isEmpty(newpass2Str)) {
                    //重复密码
                    ShowTips.showTips(R.drawable.tips_warning, "请输入确认密码", getApplicationContext());
                    return;
                }else if (newpass1Str.length() != 6 || newpass2Str.length() != 6) {
                    ShowTips.showTips(R.drawable.tips_warning, "密码长度必须为6位", getApplicationContext());
                    return;
                }else if (!newpass1Str.equals(newpass2Str)) {
                    ShowTips.showTips(R.drawable.tips_warning, "密码不一致", getApplicationContext());
                    return;
                } else {//联网更新密码
                    // The dialog is closed in UpdatePassTask.onPostExecute.
                    BPUtil.setProgressDialog(SetPassActivity.this);
                    String updateurl = "https://pay.service.example/"+getResources().getString(R.string.updAccountCenter);
                    // Parameter order is url, uuid, password, matching the indices read in
                    // doInBackground.
                    new UpdatePassTask().execute(updateurl,accountInfo.getUuid(),newpass1Str);
                }
                break;
        }
    }
   //////////////////////设置支付密码接口////////////////////
   class UpdatePassTask extends AsyncTask{

       @Override
       protected Object doInBackground(Object... params) {
           String urlString = params[0].toString();
           RequestVo updatePassVo = new RequestVo();
           Map<String, Object> map = new HashMap<>();
           // The fixed string is prepended before hashing, so the server receives the MD5 of
           // prefix plus password, not of the password alone.
           map.put("alipayPass", MD5Encoder.MD5("wlbpass" + params[2].toString()));
           map.put("memberId", params[1]);
           updatePassVo.setRequestObject(map);
           return URl.requestPay(urlString,updatePassVo);
       }

       @Override
       protected void onPostExecute(Object o) {
           super.onPostExecute(o);
           // Closed first, so the dialog goes away whatever the response.
           BPUtil.closeProgressDialog();
           String responseString = o.toString();
           // An empty response string skips both branches, leaving the screen open with no tip.
           if (StringUtils.isNotEmpty(responseString)) {
               ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
               // Success needs both result code "1" and an empty error message; any other parsed
               // response shows the error text and keeps the screen open.
               if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
                   ShowTips.showTips(R.drawable.tips_smile, "设置成功", getApplicationContext());
                   // Receivers registered for the action supplied by the launching intent are
                   // notified before the screen closes.
                   if (StringUtils.isNotEmpty(action)){
                       Intent intent = new Intent(action);
                       sendBroadcast(intent);
                   }
                   finish();
               } else {
                   ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getApplicationContext());
               }
           }
       }
   }
}
