/*
 * Shows the logged-in user's account and company details, read as JSON from the "login"
 * preferences, and keeps the two "complete your information" banners up to date. onCreate fills
 * the views through SetValue. It then either draws the banners directly or asks the server through
 * CheckStatusTask, which saves the returned status and certificate back to preferences and then
 * calls SetAccountValue. The same server check runs when the registered broadcast arrives or when
 * onActivityResult receives RESULT_OK. accountInfo, logCus and images are shared by all these
 * paths, so SetValue must run before any of them is read.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.register.RegisterThreeActivity;
import com.elmetix.wlb_man.activity.register.WlsEndOneActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.GerenEvent;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.gridview.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class AccountInfoActivity extends Activity{
    @ViewInject(R.id.accountinfo_head)
    private ImageView head;
    @ViewInject(R.id.accountinfo_name)
    private TextView  name;
    @ViewInject(R.id.accountinfo_phone)
    private TextView  phone;
    @ViewInject(R.id.accountinfo_sfz)
    private TextView  sfz;
    @ViewInject(R.id.accountinfo_companyname)
    private TextView companyname;
    @ViewInject(R.id.accountinfo_companyfuwuphone)
    private TextView companyfuwuphone;
    @ViewInject(R.id.accountinfo_companyphone)
    private TextView companyphone;
    @ViewInject(R.id.accountinfo_companyaddress)
    private TextView companyaddress;
    @ViewInject(R.id.accountinfo_grid)
    private MyGridView gridview;
    @ViewInject(R.id.accountinfo_accountupload)
    private TextView accountupload;
    @ViewInject(R.id.accountinfo_upload)
    private TextView upload;
    @ViewInject(R.id.accountinfo_wanshantext)
    private TextView wanshantext;
    @ViewInject(R.id.accountinfo_wanshanaccounttext)
    private TextView wanshanacctext;
    @ViewInject(R.id.accountinfo_wanshanrela)
    private RelativeLayout wanshanxinxi;
    @ViewInject(R.id.accountinfo_wanshanaccountrela)
    private RelativeLayout wanshasnaccountrela;
    /**
     * Backs both the grid adapter and the preview extras, so a grid position indexes straight into
     * it: index 0 is the logo, followed by the license images.
     */
    private List<ImageItem> images=new ArrayList<>();
    private ZhengjianAdapter adapter;
    /**
     * Replaced on every SetValue call by parsing the stored JSON; CheckStatusTask changes its
     * status and saves it back.
     */
    private AccountInfo accountInfo;
    private LogCus logCus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountinfo);
        // Assigns the @ViewInject fields and binds the @OnClick handler, so it must come before
        // SetValue touches any view.
        ViewUtils.inject(this);
        SetValue();
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(broadcastReceiver,new IntentFilter(CommonConstant.AccountInfoAction));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentPreview = new Intent(AccountInfoActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("isShowDel", false);
                // Passes the whole list with the tapped position, so the preview opens on that
                // image and can move to the others; the cast holds because images is an ArrayList.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>)images);
                intentPreview.putExtra("selected_image_position", position);
                startActivity(intentPreview);
            }
        });
        // With status "3" and certificat "1", SetAccountValue falls into both else branches and
        // hides both rows, so no server call is made; any other pair triggers a check.
        if (accountInfo.getStatus().equals("3") && logCus.getCertificat().equals("1")){
            SetAccountValue();
        }else{
            BPUtil.setProgressDialog(this);
            String url = "https://app.logistics.example/" + getResources().getString(R.string.checkStatus);
            // Argument order matters: doInBackground reads the URL from params[0] and the uuid
            // from params[1].
            new CheckStatusTask().execute(url, accountInfo.getUuid());
        }
    }

    /**
     * xUtils routes clicks on these four view IDs to this one method.
     */
    @OnClick({R.id.accountinfo_back,R.id.accountinfo_accountupload,R.id.accountinfo_upload,R.id.accountinfo_head})
    public void Click(View v){
        switch (v.getId()){
            case R.id.accountinfo_back:
                // Posts the same GerenEvent that onBackPressed posts, so the toolbar back button
                // and the system back key notify listeners the same way.
                EventBus.getDefault().post(new GerenEvent());
                finish();
                break;
            case R.id.accountinfo_head:
                Intent intentPreview = new Intent(AccountInfoActivity.this, ImagePreviewDelActivity.class);
                List<ImageItem> header=new ArrayList<ImageItem>();
                // Wraps the single head image in a one-item list so the preview shows only it, at
                // position 0.
                header.add(new ImageItem("https://image.logistics.example/"+accountInfo.getHeadImg(),"",""));
                intentPreview.putExtra("isShowDel", false);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>)header);
                intentPreview.putExtra("selected_image_position", 0);
                startActivity(intentPreview);
                break;
            case R.id.accountinfo_accountupload:
                Intent intent1=new Intent(this, RegisterThreeActivity.class);
                Bundle bundle1=new Bundle();
                // The whole AccountInfo travels as a Serializable extra; only logCus goes to the
                // company screen in the next case.
                bundle1.putSerializable("account",accountInfo);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.accountinfo_upload:
                Intent intent=new Intent(this, WlsEndOneActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("logcus",logCus);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    // Reloads the stored account data and re-checks its status when it has changed
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("hgj","接受到了");
            SetValue();
            // The dialog opened here is closed in onPostExecute whatever the result.
            BPUtil.setProgressDialog(AccountInfoActivity.this);
            String url = "https://app.logistics.example/" + getResources().getString(R.string.checkStatus);
            new CheckStatusTask().execute(url,accountInfo.getUuid());
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            BPUtil.setProgressDialog(this);
            String url = "https://app.logistics.example/" + getResources().getString(R.string.checkStatus);
            new CheckStatusTask().execute(url, accountInfo.getUuid());
        }
    }

    /**
     * Raw AsyncTask: arguments and result are plain Objects, and the result is turned into a
     * String with toString in onPostExecute.
     */
    class CheckStatusTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo=new RequestVo();
            Map<String,Object> map=new HashMap<>();
            map.put("uuid",params[1]);
            // The request body carries the account uuid together with a fixed type of 0.
            map.put("type",0);
            requestVo.setRequestObject(map);
            return URl.request(params[0].toString(),requestVo);
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Closed before any parsing, so a response that is empty or carries an error still
            // dismisses the dialog.
            BPUtil.closeProgressDialog();
            String result=o.toString();
            if (!TextUtils.isEmpty(result)){
                ResponseVo responseVo=JSON.parseObject(result,ResponseVo.class);
                // A non-empty errorMessage skips every update, leaving the stored codes and the
                // banners as they were.
                if (TextUtils.isEmpty(responseVo.getErrorMessage())){
                    // The inner response object is parsed again as JSON only to read its "status"
                    // and "certificate" strings.
                    JSONObject object = JSON.parseObject(responseVo.getResponseObject().toString(),JSONObject.class);
                    String status=object.getString("status");
                    String certificate=object.getString("certificate");
                    accountInfo.setStatus(status);
                    logCus.setCertificat(certificate);
                    // Saving both objects means a later SetValue, for example from the broadcast,
                    // reloads the new codes rather than the old ones.
                    SharedPrefsUtil.putValue(AccountInfoActivity.this,"login","account",JSON.toJSONString(accountInfo));
                    SharedPrefsUtil.putValue(AccountInfoActivity.this,"login","logCus",JSON.toJSONString(logCus));
                    SetAccountValue();
                }
            }
        }
    }

    /**
     * Sets the account row from accountInfo's status and the company row from logCus's certificat.
     * For example, status "2" shows the rejected text with a visible "重新完善" button, and certificat
     * "3" shows the under-review text with the company button hidden.
     */
    public void SetAccountValue(){
        // Only status "0" and certificat "2" set their row visible. The "1"/"2" and "3"/"4" cases
        // change the text and the button only and keep whatever visibility the row already had. Unknown codes
        // hide the row.
        if (accountInfo.getStatus().equals("0")){
            wanshanacctext.setText("你未完善账户信息,完善后可发货");
            accountupload.setText("立即完善");
            wanshasnaccountrela.setVisibility(View.VISIBLE);
        }else if (accountInfo.getStatus().equals("2")){
            wanshanacctext.setText("你的账户信息完善申请被驳回");
            accountupload.setText("重新完善");
            accountupload.setVisibility(View.VISIBLE);
        }else if (accountInfo.getStatus().equals("1")){
            wanshanacctext.setText("您的账户信息完善申请正在审核中");

            // Under review, so the button is hidden and the user has nothing to resubmit.
            accountupload.setVisibility(View.GONE);
        }else{
            wanshasnaccountrela.setVisibility(View.GONE);
        }

        if (logCus.getCertificat().equals("2")){
            wanshantext.setText("你未完善公司信息,完善信息可提高发货成功率哦");
            upload.setText("立即完善");
            wanshanxinxi.setVisibility(View.VISIBLE);
        }else if (logCus.getCertificat().equals("3")){
            wanshantext.setText("您的完善公司申请正在审核中");
            upload.setVisibility(View.GONE);
        }else if (logCus.getCertificat().equals("4")){
            wanshantext.setText("您的完善公司申请被驳回");
            upload.setText("重新完善");
            // A rejection brings the button back, since the under-review branch may have hidden it
            // before.
            upload.setVisibility(View.VISIBLE);
        }else{
            wanshanxinxi.setVisibility(View.GONE);
        }
    }

    public void SetValue(){
        // Cleared first so that repeated calls, such as from the broadcast, rebuild the list
        // instead of appending duplicates.
        images.clear();
        accountInfo=JSON.parseObject(SharedPrefsUtil.getValue(this,"login","account",""),AccountInfo.class);
        logCus=JSON.parseObject(SharedPrefsUtil.getValue(this,"login","logCus",""),LogCus.class);
        images.add(new ImageItem("https://image.logistics.example/"+logCus.getLogo(),"","公司商标"));

        // Putting the literal first sends a null licenseType to the else branch. Type "2" gives
        // two tiles, logo and business license; any other value gives four, adding the
        // organization code and tax certificates.
        if ("2".equals(logCus.getLicenseType())){
            images.add(new ImageItem("https://image.logistics.example/"+logCus.getBusLicense(),"","营业执照"));
        }else{
            images.add(new ImageItem("https://image.logistics.example/"+logCus.getBusLicense(),"","营业执照"));
            images.add(new ImageItem("https://image.logistics.example/"+logCus.getOrgCode(),"","组织机构代码证"));
            images.add(new ImageItem("https://image.logistics.example/"+logCus.getRegCer(),"","税务登记证"));
        }

        // Loading through the application context means the request is not bound to this
        // activity's lifecycle.
        Glide.with(getApplicationContext())
                .load("https://image.logistics.example/"+accountInfo.getHeadImg())
                .placeholder(R.drawable.header_sign)
                .centerCrop()
                .crossFade()
                .into(head);
        name.setText(accountInfo.getLoginName());
        phone.setText(accountInfo.getMobilePhone());
        sfz.setText(accountInfo.getIDCard());
        companyname.setText(logCus.getName());
        companyfuwuphone.setText(logCus.getSerPhone());
        companyphone.setText(logCus.getPhone());
        companyaddress.setText(logCus.getAddress());
        // Each call creates a new adapter over the same images list, so the grid shows the rebuilt
        // contents.
        gridview.setAdapter(adapter=new ZhengjianAdapter(images));
    }

    /**
     * Feeds the grid: each tile loads getPath() as its image and shows getUuid() as its caption.
     */
    class ZhengjianAdapter extends BaseAdapter {
        private List<ImageItem> Data;

        public ZhengjianAdapter(List<ImageItem> data) {
            Data = data;
        }

        /**
         * Swaps the backing list and notifies the grid to redraw.
         */
        public void setData(List<ImageItem> data) {
            Data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Data.size();
        }

        @Override
        public Object getItem(int position) {
            return Data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is available; the holder stored in the tag saves
            // the findViewById lookups when views are reused.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(AccountInfoActivity.this).inflate(R.layout.activity_wlszhengjian_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.wlsregister_text);
                holder.image = (ImageView) convertView.findViewById(R.id.wlsregister_image);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Rebound on every call, because a recycled view still shows the previous item's image
            // and caption.
            Glide.with(getApplicationContext())
                    .load(Data.get(position).getPath())
                    .placeholder(R.drawable.header_sign)
                    .crossFade()
                    .into(holder.image);
            holder.name.setText(Data.get(position).getUuid());
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView name;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes the activity; the event still reaches
        // EventBus subscribers.
        EventBus.getDefault().post(new GerenEvent());
    }
}
