/*
 * Shows the signed-in user's personal center: it reads the stored account and login-customer JSON
 * from shared preferences to fill in the name, avatar and certification badge, then fetches the
 * balance and deposit in the background through SelectMoneyTask. The fetch runs once in onCreate,
 * again on pull-to-refresh, and again on a "com.elmetix.headPoint" broadcast without the
 * "isaccount" flag. A GerenEvent on EventBus only redraws the badge. Clicks open other screens or
 * a share panel, and two back presses within two seconds end the process. accountInfo and urls are
 * shared by every trigger, so onCreate must set both before any fetch runs.
 */
package com.elmetix.wlb_man.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.view.CropImageView;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.address.AddressMangerActivity;
import com.elmetix.wlb_man.activity.car.FindCarActivity;
import com.elmetix.wlb_man.activity.company.WxDemoActivity;
import com.elmetix.wlb_man.activity.huoyuan.JiaoyiItemActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingActivity;
import com.elmetix.wlb_man.activity.shoucang.ShouCangActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZhanghuCenterActivity;
import com.elmetix.wlb_man.model.AccountCenter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.share.Defaultcontent;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.GerenEvent;
import com.elmetix.wlb_man.utils.ImageTools;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.glideTransform.CircleTransform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class Main_geren_Fragment extends Activity {

    @ViewInject(R.id.headPortrait)
    private ImageView headPortrait;
    @ViewInject(R.id.geren_name)
    private TextView name;
    @ViewInject(R.id.geren_zhanghumoney)
    private TextView zhanghumoney;
    @ViewInject(R.id.geren_baozhengjingmoney)
    private TextView baozhengmoney;
    @ViewInject(R.id.geren_isrz)
    private ImageView isrz;
    @ViewInject(R.id.geren_scroll)
    private PullToRefreshScrollView scroll;
    @ViewInject(R.id.geren_isbaozheng)
    private ImageView isbaozheng;


    /**
     * Configured in getImagePicker but not read anywhere else in this class.
     */
    private ImagePicker imagePicker;
    private String jiashizheng_Path;
    private CustomProgressDialog loading_Dialog;
    /**
     * Parsed from the "account" key of the "login" preferences; its uuid is sent as memberId on
     * every balance query, and it is replaced on broadcasts and GerenEvents.
     */
    private AccountInfo accountInfo;
    String uploadimage, Jiashizheng_picFileFullName;
    private ImageTools imagetools = new ImageTools();
    /**
     * Set once in onCreate and reused by the refresh listener and the broadcast receiver.
     */
    private String urls;

    /**
     * The "com.elmetix.headPoint" broadcast does one of two things: with "isaccount" true it reloads
     * the stored account and resets the certification icon from its status alone, without the
     * logCus check. Otherwise it re-queries the balance with the uuid of the account already held.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // 当接收到了所订阅的Intent时,执行回调函数
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("hgj","account消息"+intent.getBooleanExtra("isaccount",false));
            if (intent.getBooleanExtra("isaccount",false)){
                // Re-reads the account so a changed status shows without restarting the screen;
                // name and avatar are not redrawn.
                accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(Main_geren_Fragment.this, "login", "account", ""), AccountInfo.class);
                if(accountInfo.getStatus().equals("3")){
                    isrz.setImageResource(R.drawable.ident_sign);
                }else{
                    isrz.setImageResource(R.drawable.ident_sign1);
                }
            }else{
                BPUtil.setProgressDialog(Main_geren_Fragment.this);
                // Reuses the URL and account uuid set up in onCreate.
                new SelectMoneyTask().execute(urls, accountInfo.getUuid());
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren);
        // Must run before initView, which writes to the injected views.
        ViewUtils.inject(this);
        //注册evenbus事件订阅
        EventBus.getDefault().register(this);
        //初始化界面视图
        initView();
        //获取图片选择
        getImagePicker();
        // 注册订阅
        IntentFilter intentFilter = new IntentFilter("com.elmetix.headPoint");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);

        //后台请求数据
        urls = "https://pay.freight.example/"+ getResources().getString(R.string.queryAccountBalance);
        // The dialog opened here is closed in SelectMoneyTask.onPostExecute, which also ends the
        // refresh animation.
        BPUtil.setProgressDialog(this);
        new SelectMoneyTask().execute(urls, accountInfo.getUuid());
        //仅仅刷新余额
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                BPUtil.setProgressDialog(Main_geren_Fragment.this);
                // A pull only re-queries balance and deposit; the name, avatar and badge keep
                // their values.
                new SelectMoneyTask().execute(urls, accountInfo.getUuid());
            }
        });

    }




    @OnClick({R.id.geren_shezhi,R.id.geren_info, R.id.geren_zhanghu_rela, R.id.geren_shoucang, R.id.geren_zhaocar,
            R.id.geren_jiaoyiitem_rela,R.id.geren_baozhengjing_rela,R.id.geren_address,R.id.geren_company_rela,R.id.geren_xiaoxi_rela,
    R.id.geren_fenxiang_rela,R.id.geren_fenxiang})
    public void Click(View view) {
        // Every branch except sharing just starts another activity with no extras.
        switch (view.getId()) {
            case R.id.geren_shezhi:
                Intent intent = new Intent(this, ZhanghuActivity.class);
                startActivity(intent);
                break;
            case R.id.geren_info:
                Intent intent2 = new Intent(this, AccountInfoActivity.class);
                startActivity(intent2);
                break;
            case R.id.geren_zhanghu_rela:
                Intent intent3 = new Intent(Main_geren_Fragment.this, ZhanghuCenterActivity.class);
                startActivity(intent3);
                break;
            case R.id.geren_shoucang:
                Intent intent4 = new Intent(Main_geren_Fragment.this, ShouCangActivity.class);
                startActivity(intent4);
                break;
            case R.id.geren_zhaocar:
                Intent intent5 = new Intent(Main_geren_Fragment.this, FindCarActivity.class);
                startActivity(intent5);

                break;

            case R.id.geren_jiaoyiitem_rela:
                Intent intent7 = new Intent(Main_geren_Fragment.this, JiaoyiItemActivity.class);
                startActivity(intent7);

                break;


            case R.id.geren_baozhengjing_rela:
                Intent intent8 = new Intent(Main_geren_Fragment.this, BaozhengjingActivity.class);
                startActivity(intent8);

                break;

            case R.id.geren_address:
                Intent intent9 = new Intent(Main_geren_Fragment.this, AddressMangerActivity.class);
                startActivity(intent9);

                break;
                
            case R.id.geren_company_rela:

                Intent intent10 = new Intent(Main_geren_Fragment.this,WxDemoActivity.class);
            	startActivity(intent10);
            	
                break;
                
            case R.id.geren_xiaoxi_rela:

            	Intent intent11 = new Intent(Main_geren_Fragment.this,XiaoxiActivity.class);
            	startActivity(intent11);
            	
                break;
                
            case R.id.geren_fenxiang:
            // Both ids fall through to the same share panel.
            case R.id.geren_fenxiang_rela:

                // The link, title and text come from Defaultcontent, and the thumbnail is the app
                // logo drawable.
                UMWeb web = new UMWeb(Defaultcontent.url);
                web.setTitle(Defaultcontent.title);//标题
                web.setDescription(Defaultcontent.content);//描述
                web.setThumb(new UMImage(Main_geren_Fragment.this, R.drawable.wlb_logo));  //缩略图

                // The panel offers five targets; open() shows it and leaves the choice to the
                // user.
                new ShareAction(Main_geren_Fragment.this).setDisplayList(SHARE_MEDIA.SMS, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(Defaultcontent.content)
                        .withMedia(web)
                        .open();
                break;
            default:
                break;
        }
    }

    public void initView() {
        // The stored JSON is read with an empty-string default.
        accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);
        LogCus logCus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
        // The filled badge needs both account status "3" and certificat "1". For example, status
        // "3" with certificat "0" shows ident_sign1, while the broadcast receiver checks status
        // alone.
        if (accountInfo.getStatus().equals("3") && logCus.getCertificat().equals("1")) {
            isrz.setImageResource(R.drawable.ident_sign);
        } else {
            isrz.setImageResource(R.drawable.ident_sign1);
        }
        name.setText(accountInfo.getLoginName());
        loading_Dialog = new CustomProgressDialog(this);
        // The avatar address is a fixed image-host prefix plus headImg. It loads through the
        // application context, is cropped to a circle, and shows login_img while loading and on
        // error.
        Glide.with(getApplicationContext())
                .load("https://image.freight.example/"+accountInfo.getHeadImg())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(this))
                .placeholder(R.drawable.login_img)
                .error(R.drawable.login_img)
                .crossFade()
                .into(headPortrait);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
        //销毁布局时，注销当前在生命周期大使注册广播
        unregisterReceiver(broadcastReceiver);

    }

    public void getImagePicker() {
        //初始化imagePicker
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);  //是否多选
        imagePicker.setCrop(true);        //是否裁剪
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setShowCamera(true);  //显示拍照按钮
    }
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show it.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() //监听手机back按键事件
    {
        // If the hint was shown at time t, a press at t+1500 gives 1500, which is not over 2000,
        // so the app exits. A press at t+2500 shows the hint again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing this activity, not just the screen.
            System.exit(0);
        }
    }

    //接收到GerenEvent这个消息时，对控件进行赋值更新
    @Subcriber
    public void GerenEvent(GerenEvent gerenEvent) {
        // Repeats the two-condition badge check from initView against freshly stored data.
        accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);
        LogCus logCus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
        if (accountInfo.getStatus().equals("3")  && logCus.getCertificat().equals("1")) {
            isrz.setImageResource(R.drawable.ident_sign);
        } else {
            isrz.setImageResource(R.drawable.ident_sign1);
        }
    }

    /**
     * Raw AsyncTask: params[0] is the query URL and params[1] the member uuid.
     */
    class SelectMoneyTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestvo = new RequestVo();
            Map<String, Object> requestObject = new HashMap<String, Object>();
            // The request body holds a single entry, keyed memberId.
            requestObject.put("memberId", params[1]);
            requestvo.setRequestObject(requestObject);
            // Whatever requestPay returns is handed to onPostExecute, which calls toString on it.
            return URl.requestPay(params[0].toString(), requestvo);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The dialog and the refresh indicator are cleared before parsing, so both end even
            // when the response is empty.
            BPUtil.closeProgressDialog();
            if (scroll != null) {
                scroll.onRefreshComplete();
            }
            String res = o.toString();
            // An empty response is reported as a connection timeout, and the views keep their old
            // values.
            if (StringUtils.isNotEmpty(res)) {
                ResponseVo resultVo = JSON.parseObject(res, new TypeReference<ResponseVo>() {
                });
                // Views change only when resultCode is "1" and errorMessage is empty; any other
                // response is dropped without a message.
                if (resultVo.getResultCode().equals("1")) {
                    // success
                    if (StringUtils.isEmpty(resultVo.getErrorMessage())) {
                        AccountCenter ac = JSONObject.parseObject(resultVo.getResponseObject().toString(), new TypeReference<AccountCenter>() {
                        });
                        BigDecimal bigDecimal ;
                        // A missing deposit counts as zero, which leads to the "未保障" branch.
                        if(ac.getDepositMoney()==null){
                            bigDecimal = new BigDecimal(0);
                        }else{
                             bigDecimal = new BigDecimal(ac.getDepositMoney().doubleValue());
                        }
                        // Rounds to two places, half up: 12.125 becomes 12.13 and shows "12.13元",
                        // while 0.004 becomes 0.0 and counts as no deposit.
                        double depositMoney = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        // The deposit badge appears only when the rounded deposit is above zero.
                        if (depositMoney > 0) {
                            isbaozheng.setVisibility(View.VISIBLE);
                            baozhengmoney.setText(depositMoney + "元");
                        } else {
                            isbaozheng.setVisibility(View.GONE);
                            baozhengmoney.setText("未保障");
                        }
                        // The balance is shown in its plain string form, with no rounding, unlike
                        // the deposit.
                        zhanghumoney.setText(ac.getMoney()+"");
                    }
                }

            } else {
                Toast.makeText(getApplication(),
                        "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
