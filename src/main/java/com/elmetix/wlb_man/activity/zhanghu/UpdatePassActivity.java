/*
 * Changes the account password through the pay server. onCreate loads the stored account. The
 * update click requires all three fields to be filled and each to be exactly six characters long,
 * and the two new entries to match, stopping at the first failed check with a tip. Once the checks
 * pass, it shows a dialog and runs UpdatePassTask, which hashes the old and new passwords with MD5
 * after a fixed prefix and sends them with the member uuid. Success requires result code "1" and
 * an empty error message, after which the screen closes.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UpdatePassActivity extends BaseActivity {
    @ViewInject(R.id.update_update_btn)
    private Button update_btn;
    @ViewInject(R.id.update_oldpass)
    private EditText oldpass;
    @ViewInject(R.id.update_newpass1)
    private EditText newpass1;
    @ViewInject(R.id.update_newpass2)
    private EditText newpass2;

    private SharedPreferences sp;
    private CustomProgressDialog loading_dialog;
    private AccountInfo accountInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_updatepass);
        ViewUtils.inject(this);
        loading_dialog = new CustomProgressDialog(this);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        // The empty default is what gets parsed when no account is stored under "login".
        String accountStr = sp.getString("account", "");
        accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
    }
    @OnClick({R.id.updatepass_back,R.id.update_update_btn})
    public void updatePass(View v){
        switch (v.getId()){
            case R.id.updatepass_back:
                finish();
                break;
            case R.id.update_update_btn:
                String oldpassStr = oldpass.getText().toString();
                String newpass1Str = newpass1.getText().toString();
                String newpass2Str = newpass2.getText().toString();
                // The checks run in order (old, new, confirm), and the first empty field ends the
                // click with its own tip.
                if(StringUtils.isEmpty(oldpassStr)){
                    ShowTips.showTips(R.drawable.tips_warning, "请输入原密码", getApplicationContext());
                    return;
                }
                if(StringUtils.isEmpty(newpass1Str)){
                    ShowTips.showTips(R.drawable.tips_warning, "请输入新密码", getApplicationContext());
                    return;
                }
                if(StringUtils.isEmpty(newpass2Str)){
                    ShowTips.showTips(R.drawable.tips_warning, "请输入确认密码", getApplicationContext());
                    return;
                }
                // Only length is checked here, not character kinds; for example, a five-character
                // new password gets the length tip even when both new entries match.
                if (oldpassStr.length() == 6 && newpass1Str.length() == 6  && newpass2Str.length() == 6){
                    if(newpass1Str.equals(newpass2Str)){
                        loading_dialog.show();
                        String updateurl = "https://pay.freight.example/"+getResources().getString(R.string.updAccountCenter);
                        // Argument order matters: doInBackground reads 0 as the address, 1 as the
                        // uuid, 2 as the old password and 3 as the new one.
                        new UpdatePassTask().execute(updateurl,accountInfo.getUuid(),oldpassStr,newpass1Str);
                    } else{
                        ShowTips.showTips(R.drawable.tips_warning, "新密码与确认密码不一致", getApplicationContext());
                    }
                } else{
                    ShowTips.showTips(R.drawable.tips_warning, "密码长度必须为6位", getApplicationContext());
                }
                break;
        }
    }
    class UpdatePassTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String,Object> map = new HashMap<String,Object>();
            // The new password is sent under "alipayPass" and the old one under "oldPass"; both
            // get the same prefix before MD5, so the server receives only prefixed hashes.
            map.put("alipayPass", MD5Encoder.MD5("wlbpass" + params[3].toString()));
            map.put("oldPass",MD5Encoder.MD5("wlbpass" + params[2].toString()));
            map.put("memberId",params[1]);

            requestVo.setRequestObject(map);
            return URl.requestPay(params[0].toString(),requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Cancelled before the response is examined, so the dialog closes on every outcome.
            loading_dialog.cancel();
            String responseString = result.toString();
            // An empty response closes the dialog but shows no tip, and the screen stays open.
            if(StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                // Both conditions are required: result code "1" and no error message.
                if (responseVo.getResultCode().equals("1")&&StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    ShowTips.showTips(R.drawable.tips_smile, "修改成功", getApplicationContext());
                    finish();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getApplicationContext());
                }
            }
        }
    }
}
