/*
 * Shows one cargo owner's profile together with the demands that owner has posted, loaded by a
 * single background request. onCreate injects the views, and init reads the owner's uuid and
 * builds the endpoint. The adapter is then bound to the still-empty Data list, and getInfoTask
 * posts the uuid. onPostExecute parses accountInfo into account and demandList into Data, hands
 * that list to the adapter and calls setValue to fill the header. The call button dials the owner
 * only after account has arrived, and only when the logged-in user's stored status is "3" and
 * certificate is "1"; otherwise it offers a dialog leading to the account screen.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.AccountVO;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HuozhuInfoActivity extends Activity {
    @ViewInject(R.id.huozhuinfo_headimg)
    ImageView headimage;
    @ViewInject(R.id.huozhuinfo_listview)
    MyListView listview;
    @ViewInject(R.id.huozhuinfo_call)
    TextView call;
    @ViewInject(R.id.huozhuinfo_name)
    TextView name;
    @ViewInject(R.id.huozhuinfo_companyname)
    TextView companyname;
    @ViewInject(R.id.huozhuinfo_companyaddress)
    TextView companyaddress;
    @ViewInject(R.id.huozhuinfo_fahuocount)
    TextView fahuocount;
    @ViewInject(R.id.huozhuinfo_jiaoyicount)
    TextView jiaoyicount;
    @ViewInject(R.id.huozhuinfo_huoyuancount)
    TextView huoyuancount;
    @ViewInject(R.id.huozhuinfo_registerdate)
    TextView registerdate;
    @ViewInject(R.id.huozhuinfo_nodata)
    TextView nodata;
    @ViewInject(R.id.huozhuinfo_bzj)
    ImageView bzj;
    @ViewInject(R.id.huozhuinfo_rz)
    ImageView rz;
    @ViewInject(R.id.huozhuinfo_rz_head)
    RadioButton rz_head;
    @ViewInject(R.id.huozhuinfo_rz_shiming)
    RadioButton rz_shiming;
    @ViewInject(R.id.huozhuinfo_rz_company)
    RadioButton rz_company;
    CustomDialog.Builder ibuilder;
    CustomDialog dialogs;
    private String uuid;
    private String url;
    /**
     * Replaced wholesale when the response arrives, so any reassignment must also be passed to
     * adapter.setData: row clicks and the header count read this field, not the adapter.
     */
    private List<Demand> Data = new ArrayList<>();
    /**
     * Stays null until onPostExecute parses the response; setValue and the call button both depend
     * on it.
     */
    private AccountVO account;
    private CommonAdapter<Demand> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huozhuinfo);
        ViewUtils.inject(this);
        init();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HuozhuInfoActivity.this, Zhaohuo_InfoActivity.class);
                // position indexes Data directly, which matches the rows only because
                // onPostExecute gives the adapter this same list.
                intent.putExtra("demandId", Data.get(position).getUuid());
                startActivity(intent);
            }
        });
        // The nodata view shows whenever the list is empty, including the time before the response
        // arrives.
        listview.setEmptyView(nodata);
        listview.setAdapter(adapter = new CommonAdapter<Demand>(this, Data, R.layout.activity_huozhuinfo_listviewitem) {
            @Override
            public void convert(ViewHolder holder, Demand item, int position) {
                // An empty car type shows "any type". Otherwise the value must be an integer code
                // for Utils.reverseCarType.
                if (TextUtils.isEmpty(item.getCarType())) {
                    holder.setText(R.id.huozhuinfo_listview_cartype, "车型不限");
                } else {
                    holder.setText(R.id.huozhuinfo_listview_cartype, Utils.reverseCarType(Integer.parseInt(item.getCarType())));
                }
                if (TextUtils.isEmpty(item.getCarLength())) {
                    holder.setText(R.id.huozhuinfo_listview_carlen, "配货");
                } else {
                    holder.setText(R.id.huozhuinfo_listview_carlen, item.getCarLength());
                }
                String startCity = item.getStartCity();
                String endCity = item.getEndCity();
                StringBuffer startbuffer = new StringBuffer();
                StringBuffer endbuffer = new StringBuffer();
                // Locations are hyphen-separated levels. For example, "广东省-深圳市-南山区" splits into 3
                // parts and becomes "深圳 南山". "广东省-深圳市" becomes "深圳". A value with no hyphen, or
                // with more than three parts, leaves the text empty.
                if (startCity.contains("-")) {
                    String[] startcity = startCity.split("-");
                    if (startcity.length == 2) {
                        startbuffer.append(startcity[1].replace("市", ""));
                    } else if (startcity.length == 3) {
                        startbuffer.append(startcity[1].replace("市", "") + " ");
                        // A two-character district is kept whole, so stripping 区 never shrinks it
                        // to one character.
                        if (startcity[2].length() == 2) {
                            startbuffer.append(startcity[2]);
                        } else {
                            startbuffer.append(startcity[2].replace("区", ""));
                        }
                    }
                }
                // Same shortening rules as the start city, applied to the destination.
                if (endCity.contains("-")) {
                    String[] endcitys = endCity.split("-");
                    if (endcitys.length == 2) {
                        endbuffer.append(endcitys[1].replace("市", ""));
                    } else if (endcitys.length == 3) {
                        endbuffer.append(endcitys[1].replace("市", "") + " ");
                        if (endcitys[2].length() == 2) {
                            endbuffer.append(endcitys[2]);
                        } else {
                            endbuffer.append(endcitys[2].replace("区", ""));
                        }
                    }
                }
                holder.setText(R.id.huozhuinfo_listview_startadd, startbuffer.toString());
                holder.setText(R.id.huozhuinfo_listview_endadd, endbuffer.toString());
                // Only the time of day is shown for the posting date.
                holder.setText(R.id.huozhuinfo_listview_date, DatetimeUtil.formatDate(item.getCreatedDate(), "HH:mm"));

                // A null or zero weight hides the label. Both branches set visibility, so a reused
                // row view always matches the current item.
                if (item.getHeavyCargo() != null && item.getHeavyCargo() != 0) {//重货
                    holder.setText(R.id.huozhuinfo_listview_zhonghuo, item.getHeavyCargo() + "吨");
                    holder.getView(R.id.huozhuinfo_listview_zhonghuo).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.huozhuinfo_listview_zhonghuo).setVisibility(View.GONE);
                }
                if (item.getThinCargo() != null && item.getThinCargo() != 0) {// 泡货
                    holder.setText(R.id.huozhuinfo_listview_paohuo, item.getThinCargo() + "立方");
                    holder.getView(R.id.huozhuinfo_listview_paohuo).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.huozhuinfo_listview_paohuo).setVisibility(View.GONE);
                }
            }
        });

        // The progress dialog opened here is closed in onPostExecute. Argument order matters: url
        // becomes params[0] and uuid becomes params[1].
        BPUtil.setProgressDialog(this);
        new getInfoTask().execute(url, uuid);
    }

    public void init() {
        uuid = getIntent().getStringExtra("uuid");
        // url must be set here before onCreate starts the task that reads it.
        url = "https://app.freight.example/" + getResources().getString(R.string.demanderInfo);
        String memberid = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        // Hides the call button when viewing one's own profile. memberid defaults to an empty
        // string, so a missing login leaves the button visible.
        if (memberid.equals(uuid)) {
            call.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.huozhuinfo_back, R.id.huozhuinfo_call})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.huozhuinfo_back:
                finish();
                break;
            case R.id.huozhuinfo_call:
                // Both stored login records are parsed from SharedPreferences JSON; the status
                // check below reads fields of both.
                AccountInfo accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);
                LogCus cus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
                if (!accountInfo.getStatus().equals("3") || !cus.getCertificat().equals("1")) {
                    String message = "您的账户还没有认证成功，认证成功后才可以拨打电话";
                    String positStr = "查看账户信息";
                    ibuilder = new CustomDialog.Builder(this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage(message);
                    ibuilder.setPositiveButton(positStr,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // dialogs is assigned at create() before the dialog is shown,
                                    // so the field is set by the time this button can be pressed.
                                    dialogs.cancel();
                                    Intent intent = new Intent(HuozhuInfoActivity.this, AccountInfoActivity.class);
                                    startActivity(intent);
                                }
                            });

                    ibuilder.setNegativeButton(R.string.cancel, null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                } else {
                    // Tapping before the response arrives, or when the owner has no phone number,
                    // does nothing.
                    if (account != null) {
                        if (!TextUtils.isEmpty(account.getMobilePhone())) {
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which on Android requires the CALL_PHONE permission.
                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
                                    + account.getMobilePhone()));
                            startActivity(intent);
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    public void setValue() {
        // Must only run once account is non-null; it is called solely from onPostExecute after
        // parsing.
        Glide.with(getApplicationContext()).load("https://image.freight.example/" + account.getHeadImg()).crossFade().placeholder(R.drawable.header_sign).into(headimage);
        // The deposit badge appears at 500 or more. For example, "500.00" shows it, while "499.5"
        // or an empty value hides it.
        if (!TextUtils.isEmpty(account.getDepositMoney()) && Double.parseDouble(account.getDepositMoney()) >= 500.00) {
            bzj.setVisibility(View.VISIBLE);
        } else {
            bzj.setVisibility(View.GONE);
        }
        // Status "3" ticks both the avatar and real-name checks and shows the badge; the company
        // check depends only on certificat being "1".
        if (account.getStatus().equals("3")) {
            rz.setVisibility(View.VISIBLE);
            rz_head.setChecked(true);
            rz_shiming.setChecked(true);
        } else {
            rz.setVisibility(View.GONE);
            rz_head.setChecked(false);
            rz_shiming.setChecked(false);
        }
        if (account.getCertificat().equals("1")) {
            rz_company.setChecked(true);
        } else {
            rz_company.setChecked(false);
        }
        name.setText(account.getLoginName());
        if (TextUtils.isEmpty(account.getCompanyName())) {
            companyname.setText("未认证公司");
            companyaddress.setText("未认证公司");
        } else {
            companyname.setText(account.getCompanyName());
            companyaddress.setText(account.getAddress());
        }

        fahuocount.setText(account.getDemandCount());
        jiaoyicount.setText(account.getDemandSuccCount());
        // The posted-demand count comes from the parsed list, so setValue must run after Data is
        // reassigned.
        huoyuancount.setText(Data.size() + "");
        registerdate.setText(DatetimeUtil.formatDate(account.getCreateDate(), "yyyy-MM-dd") + "注册");

    }

    /**
     * A raw AsyncTask, so the request arguments and the result are untyped Objects.
     */
    class getInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            // The request body carries only the owner's uuid.
            map.put("uuid", params[1]);
            requestVo.setRequestObject(map);
            return URl.request(params[0].toString(), requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            // An empty response is ignored silently; the progress dialog has still been closed
            // above.
            String responseString = result.toString();
            if (!TextUtils.isEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                // Success is detected by the absence of an error message. On success, the response
                // object holds both accountInfo and demandList.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(responseVo
                                    .getResponseObject().toString(),
                            JSONObject.class);
                    account = JSON.parseObject(jsonObject.getString("accountInfo"), AccountVO.class);
                    Data = JSON.parseObject(jsonObject.getString("demandList"),
                            new TypeReference<List<Demand>>() {
                            });
                    // The adapter is updated before setValue, so the list and header both reflect
                    // the same parsed Data.
                    adapter.setData(Data);
                    setValue();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning,
                            responseVo.getErrorMessage(),
                            HuozhuInfoActivity.this.getApplicationContext());
                }
            }
        }
    }
}
