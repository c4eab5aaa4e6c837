/*
 * Collects a company's name, mobile number, service landline and map-picked address, and carries
 * them onward in a serializable LogCus. If the intent brings a LogCus, its fields prefill the
 * form; otherwise a new one is created holding the intent's uuid. Each edit of the four fields,
 * and each address returned from LocationDemo, re-runs Valite, which enables submit only when
 * every field is filled and both phone patterns match. Submit copies the three text fields into
 * the LogCus and forwards it, with the incoming "ismain" flag, to WlsEndTwoActivity, then closes.
 */
package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.map.LocationDemo;
import com.elmetix.wlb_man.model.LogCus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：物理商注册第一步注册
 */
public class WlsEndOneActivity extends Activity {
    @ViewInject(R.id.wlsregister_companyname)
    private EditText name;
    @ViewInject(R.id.wlsregister_companyphone)
    private EditText phone;
    @ViewInject(R.id.wlsregister_companyserver)
    private EditText serverphone;
    @ViewInject(R.id.wlsregister_companyaddress)
    private TextView address;
    @ViewInject(R.id.wlsend_sub)
    private Button sub;
    /**
     * Address and coordinates enter this object only through onActivityResult or the incoming
     * LogCus; the other fields are copied in at submit.
     */
    private LogCus logcus;
    private LocationApplication application;
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlsendone);
        ViewUtils.inject(this);
        logcus = (LogCus) getIntent().getSerializableExtra("logcus");
        if(logcus != null){
            name.setText(logcus.getName());
            phone.setText(logcus.getPhone());
            serverphone.setText(logcus.getSerPhone());
            address.setText(logcus.getAddress());
            // The listeners are attached only after this point, so the setText calls above do not
            // trigger them; this explicit call sets the button to match the prefilled values.
            Valite();
        }else{
            // The uuid is read only when no LogCus arrives; a prefilled LogCus keeps its own.
            uuid = getIntent().getStringExtra("uuid");
            logcus = new LogCus();
            logcus.setUuid(uuid);
        }

        application = (LocationApplication) getApplication();
        // The application keeps this reference until onDestroy clears it.
        application.setWlsEndOneActivity(this);

        //号码输入框监听
        phone.addTextChangedListener(new TextWatcher() {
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
                // Each of the four listeners re-checks all fields, not just the one edited.
                Valite();
            }
        });
        //固定电话输入框监听
        serverphone.addTextChangedListener(new TextWatcher() {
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
                Valite();
            }
        });
        //公司名输入框监听
        name.addTextChangedListener(new TextWatcher() {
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
                Valite();
            }
        });
        //地址输入框监听
        address.addTextChangedListener(new TextWatcher() {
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
                // The address is a TextView filled by the picker result, so this fires when
                // onActivityResult sets its text, alongside the direct Valite call there.
                Valite();
            }
        });
    }

    @OnClick({R.id.wlsend_back,R.id.wlsend_sub,R.id.wlsregister_companyaddress})
    public void Click(View v){
        switch (v.getId()){
            case R.id.wlsend_back:
                finish();
                break;
            case R.id.wlsend_sub:
                if(logcus == null){
                    logcus = new LogCus();
                }
                // The address is not copied from the TextView here; logcus already holds it from
                // onActivityResult or from the incoming LogCus.
                String phoneStr = phone.getText().toString();
                String serverPhoneStr = serverphone.getText().toString();
                String nameStr = name.getText().toString();
                Intent intent = new Intent(this,WlsEndTwoActivity.class);
                logcus.setPhone(phoneStr);
                logcus.setSerPhone(serverPhoneStr);
                logcus.setName(nameStr);
                Bundle bundle = new Bundle();
                bundle.putSerializable("logcus",logcus);
                intent.putExtras(bundle);
                // The flag is passed through unchanged and defaults to false when absent.
                intent.putExtra("ismain",getIntent().getBooleanExtra("ismain",false));
                startActivity(intent);
                finish();
                break;
            case R.id.wlsregister_companyaddress:
                Intent intent2 = new Intent(this, LocationDemo.class);
                // onActivityResult checks only resultCode, not this request code 1.
                startActivityForResult(intent2, 1);
                break;
        }
    }

    //输入框状态验证
    public void Valite(){
        String phoneStr = phone.getText().toString();
        String serverPhoneStr = serverphone.getText().toString();
        String nameStr = name.getText().toString();
        String addressStr  = address.getText().toString();
        // The mobile number has an optional leading 0, then 13, 14, 15, 17 or 18, then nine
        // digits. matches() needs the whole string, so "13812345678" passes and "12812345678"
        // fails.
        Pattern r = Pattern.compile("0?(13|14|15|17|18)[0-9]{9}");
        Matcher m = r.matcher(phoneStr);
        // The landline is accepted with or without a hyphen after the area code: "01012345678"
        // matches here, and "010-12345678" matches the second pattern.
        Boolean matcher1 = Pattern.matches("^0(10|2[0-5|789]|[3-9]\\d{2})\\d{7,8}$", serverPhoneStr);
        Boolean matcher2 = Pattern.matches("^0(10|2[0-5|789]|[3-9]\\d{2})-\\d{7,8}$", serverPhoneStr);
        // All four fields must be non-empty and the mobile number must match; only then does the
        // landline form decide the button state.
        if(!TextUtils.isEmpty(phoneStr) && m.matches() && !TextUtils.isEmpty(serverPhoneStr)
                && !TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(addressStr)){
            if(!matcher1 && !matcher2){
                sub.setEnabled(false);
            }else {
                sub.setEnabled(true);
            }
        }else{
            sub.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setWlsEndOneActivity(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the address and coordinates unchanged.
        if (resultCode == RESULT_OK) {
            String jingdu = data.getStringExtra("jingdu");
            String weidu = data.getStringExtra("weidu");
            String address = data.getStringExtra("address");
            Log.i("locationResult",jingdu + "---" + weidu + "---" + address);
            this.address.setText(address);
            // The extras "jingdu" and "weidu" are stored as the longitude and latitude strings
            // alongside the address.
            logcus.setAddress(address);
            logcus.setLongitude(jingdu);
            logcus.setLatitude(weidu);
            // Called directly so the button updates even if the new address text is the same as
            // before.
            Valite();
        }
    }
}
