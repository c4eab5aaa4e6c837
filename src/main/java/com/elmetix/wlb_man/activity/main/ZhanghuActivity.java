/*
 * Account settings screen: it loads the saved login record from the "login" preferences, shows the
 * installed version name, and binds a notification toggle whose state is stored under "isopen".
 * Clicks are sent by view id through one onClick. Back closes the screen. Exit asks for
 * confirmation, then starts a logout request in the background, wipes the stored session data and
 * opens the login screen. The update row runs a background task that posts the current version and
 * compares the server's version with the installed one. initView must run before any click,
 * because the handlers use the views, preferences, account and URL it assigns.
 */
package com.elmetix.wlb_man.activity.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.register.About_registerActivity;
import com.elmetix.wlb_man.activity.zhanghu.FankuiActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.appInfor_Bean;
import com.elmetix.wlb_man.service.UpdateService;
import com.elmetix.wlb_man.utils.JsonParser;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.VersionUtil;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The activity is its own click listener, so a single onClick serves the back button, the exit
 * button and the three setting rows.
 */
public class ZhanghuActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    //退出
    private Button exit;
    //保存登录
    private SharedPreferences sp;
    /**
     * These six stores are opened in initView and touched again only on logout, where each one is
     * cleared.
     */
    private SharedPreferences fahuosp;
    private SharedPreferences chengyunsp;
    private SharedPreferences huoyuansp;
    private SharedPreferences fabuhuoyuansp;
    private SharedPreferences fabusfc;
    private SharedPreferences fabuBook;
    /**总的app application*/
    private  LocationApplication  myapp;
     /*
     * 注册
     */
    private RelativeLayout register;
    private RelativeLayout gengxins;
    private RelativeLayout fankui;
    private TextView vesion;
    /**
     * Parsed once in initView from the JSON string stored under "account"; ExitTask reads its uuid
     * when logging out.
     */
    private AccountInfo account;

    /**
     * Shared by the exit prompt and the update result; each prompt makes a new builder, so buttons
     * from an earlier dialog do not carry over.
     */
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialog;
    /**
     * Set once in initView from getVersion and reused as the local side of the update comparison
     * and in the update message.
     */
    private String oldVerName;
    private String newVerName;
    /**
     * Static, so a single toast instance is reused across every call to showTips.
     */
    private static TipsToast tipsToast;
    /**
     * Update-check endpoint, built in initView and read by Gengxin when it runs.
     */
    private String urls;
    /**
     * 分享按钮
     * */
    private RelativeLayout fenxiang;
    private ToggleButton  tongzhi_btn;  //消息提醒
    /**
     * Mirrors the toggle and is written back to "isopen" whenever the toggle changes.
     */
    private boolean flag;  //是否打开通知
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghu);
        initView();
    }
    /**
     * The "login" preferences must be opened before the account is parsed and before the
     * notification flag is read, because both read from it.
     */
    public void initView(){
        myapp = (LocationApplication)getApplication();
        ibuilder = new CustomDialog.Builder(this);
        back = (ImageView) findViewById(R.id.zhanghu_back);
        exit = (Button) findViewById(R.id.zhanghu_exit);
        sp = getSharedPreferences("login", MODE_PRIVATE);
        String accountStr = sp.getString("account","");
        account = JSON.parseObject(accountStr, AccountInfo.class);
        register = (RelativeLayout) findViewById(R.id.about_register);
        gengxins= (RelativeLayout) findViewById(R.id.zhanghu_gengxin);
        fankui = (RelativeLayout) findViewById(R.id.zhanghu_fankui);
        vesion = (TextView) findViewById(R.id.vesion);
        back.setOnClickListener(this);
        exit.setOnClickListener(this);
        register.setOnClickListener(this);
        gengxins.setOnClickListener(this);
        fankui.setOnClickListener(this);
        // The endpoint path comes from a string resource and is appended to a fixed base address.
        urls="https://app.logistics.example/" + getResources().getString(R.string.appUpdate);
        tongzhi_btn= (ToggleButton) findViewById(R.id.zhanghu_btn);
        oldVerName=getVersion();
        vesion.setText("当前版本号:"+oldVerName);
        fahuosp  = getSharedPreferences("fahuo",MODE_PRIVATE);//保存发货的
        chengyunsp=getSharedPreferences("yundan",MODE_PRIVATE);//保存承运单的
        huoyuansp=getSharedPreferences("huoyuan",MODE_PRIVATE);
        fabuhuoyuansp=getSharedPreferences("fabuhuoyuan",MODE_PRIVATE);
        fabusfc=getSharedPreferences("fabusfc",MODE_PRIVATE);
        fabuBook=getSharedPreferences("fabuBook",MODE_PRIVATE);
        // Defaults to true, so notifications start enabled until the user turns them off;
        // setChecked runs before the listener is attached, so restoring the state does not write
        // it back.
        flag=sp.getBoolean("isopen",true);
        tongzhi_btn.setChecked(flag);
        tongzhi_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Both branches store the new checked state; commit writes synchronously, so the
              // value is saved before the callback returns.
              if(isChecked){
                  flag=true;
                  sp.edit().putBoolean("isopen",flag).commit();//保存通知开关
              }else{
                  flag=false;
                  sp.edit().putBoolean("isopen",flag).commit();//保存通知开关
              }
          }
      });
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with the id of one of the bound fields; ids
        // that match none of them are ignored.
        if (v.getId()==back.getId()){
            this.finish();
        }else if(v.getId()==exit.getId()){
            ibuilder = new CustomDialog.Builder(this);
            ibuilder.setTitle(R.string.prompt);
            ibuilder.setMessage(R.string.exit_app);
            ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    /*
                    * 调用服务器退出接口 释放资源
                    * */
                    String exiturl="https://app.logistics.example/"+getResources().getString(R.string.loginOut);
                    // The result is not awaited, and local cleanup continues at once; the task
                    // reads the account field, not the preferences, so clearing them next does not
                    // change the uuid it sends.
                    new ExitTask().execute(exiturl);
                    /*清除登录数据并回到登录界面*/
                    String loginname=sp.getString("name","");//得到登录名称
                    sp.edit().clear().commit();//删除登录账号
                    sp.edit().putString("name",loginname).commit();// 保存登录名称
                    // Set after the clear so this flag is the only other login value that remains.
                    sp.edit().putBoolean("IsFirst",true).commit();
                    fahuosp.edit().clear().commit();
                    chengyunsp.edit().clear().commit();//清理承运单id
                    huoyuansp.edit().clear().commit();//清理货源id
                    fabuhuoyuansp.edit().clear().commit();//清理发布货源id
                    fabusfc.edit().clear().commit();//清理发布始发城id
                    fabuBook.edit().clear().commit();//清理预定id
                     /*
                     * 清除通知
                     */
                    NotificationManager nm= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancelAll();//清除通知
                    // The login screen starts before this activity finishes, so the task does not
                    // end up with no screen.
                    Intent intent=new Intent(ZhanghuActivity.this,AppLoginActivity.class);
                    startActivity(intent);
                    finish();
                    LocationApplication.exitClient();

                }
            });
            ibuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog = ibuilder.create();
            dialog.show();
        }else if (v.getId()==register.getId()){
            Intent intent = new Intent(this,About_registerActivity.class);
            // About_registerActivity receives the page address through the "WebView_url" extra.
            intent.putExtra("WebView_url", "https://www.logistics.example/zhucheInfo.html");
            startActivity(intent);
        }
        else if(v.getId()==gengxins.getId())
        {
            // A new task is created on every click because an AsyncTask instance can be executed
            // only once.
            Gengxin gengxin=new Gengxin();
            gengxin.execute();
        }
        else if(v.getId()==fankui.getId()){
            Intent intents=new Intent(this, FankuiActivity.class);
            startActivity(intents);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that its pending callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
        Log.d("result","onActivityResult");
    }

    /**
     * Raw AsyncTask; params[0] is the logout URL string passed to execute, and the returned
     * response is ignored.
     */
    class ExitTask extends AsyncTask {

      @Override
      protected Object doInBackground(Object[] params) {
          /*
          * 调用退出接口
          * */
          RequestVo requestVo = new RequestVo();
          Map<String,Object> map = new HashMap<String,Object>();
          map.put("uuid",account.getUuid());
          requestVo.setRequestObject(map);
          return URl.request(params[0].toString(),requestVo);
      }
  }
    /*检查更新*/
  class Gengxin extends   AsyncTask{

      /**
       * Held in a field so that the positive-button listener, which runs after onPostExecute has
       * returned, can still read downloadUrl.
       */
      private appInfor_Bean  bean;
      private String jsonString;
      @Override
      protected Object doInBackground(Object[] params) {
          RequestVo requestVo = new RequestVo();
          Map<String,Object> map = new HashMap<String,Object>();
          map.put("appName",1);
          map.put("terminalType",1);
          // The version reported here is the same getVersion value that is shown on screen and
          // later compared.
          map.put("version",getVersion());//上传,客户端版本
          requestVo.setRequestObject(map);
          return URl.request(urls,requestVo);
      }

      @Override
      protected void onPostExecute(Object o) {
          // Runs on the UI thread, so it can build and show dialogs directly.
          super.onPostExecute(o);
          String responseString = o.toString();
          Log.i("update",responseString+"-----------jsonstring--------------");
          // An empty response is treated as a timeout and shown as a toast instead of a dialog.
          if(StringUtils.isNotEmpty(responseString)){
               bean= JsonParser.getJsonToBean(responseString, appInfor_Bean.class);
               String resultCode= bean.resultCode;
              ibuilder = new CustomDialog.Builder(ZhanghuActivity.this);//显示对话框
              // A resultCode of "0" gives the same message as equal versions, without reading
              // responseObject; any other code with a null responseObject gives the failure
              // message.
              if(StringUtils.isNotEmpty(resultCode)&&"0".equals(resultCode)){
                     /*
                     * 已是最新版本
                     * */
                  ibuilder.setTitle(R.string.prompt);
                  ibuilder.setMessage(R.string.zuixin);
                  ibuilder.setNegativeButton(R.string.confirm,null);

              }else if(bean.responseObject==null){
                  ibuilder.setTitle(R.string.prompt);
                  ibuilder.setMessage("检查更新失败，请稍后再试");
                  ibuilder.setNegativeButton(R.string.confirm,null);
              }else {
                        /*判断版本是否是最新*/
                  newVerName= bean.responseObject.version;
                  // The branches treat a positive result as the local version being newer, zero as
                  // equal, and a negative result as the server offering a newer version.
                  int verRes=VersionUtil.compare(oldVerName, newVerName);
                  if(verRes>0){
                      /*
                      * 本地版本大于 服务器版本
                      * */
                      ibuilder.setTitle(R.string.prompt);
                      ibuilder.setMessage(R.string.gaoyu);
                      ibuilder.setNegativeButton(R.string.confirm,null);
                  }else if(verRes==0){
                      /*
                      * 版本号一样
                      * */
                      ibuilder.setTitle(R.string.prompt);
                      ibuilder.setMessage(R.string.zuixin);
                      ibuilder.setNegativeButton(R.string.confirm, null);
                  }else if(verRes<0){
                      // For a local "1.0" and a server "1.1", the message reads
                      // "当前版本：1.0,发现版本：1.1,是否更新".
                      StringBuffer sb=new StringBuffer();
                      sb.append("当前版本：");
	                  sb.append(oldVerName);
                      sb.append(",发现版本：");
	                  sb.append(newVerName);
                      sb.append(",是否更新");
                      /*
                     * 发现新版本提示用户更新
                     * */
                      ibuilder.setTitle(R.string.prompt);
                      ibuilder.setMessage(sb.toString());
                      // Only this branch adds a positive button, so a download can start only when
                      // the server version is the newer one.
                      ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                              /*开启更新服务
                              * */
                              updataApp(bean.responseObject.downloadUrl);
                          }
                      });
                      ibuilder.setNegativeButton(R.string.wait, null);
                  }
              }
              // Every non-empty response reaches this point with exactly one of the configured
              // messages.
              dialog = ibuilder.create();
              dialog.show();
          }else {
              /*
              * 网络连接超时
              * */
              Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
          }
      }
  }
    /*获取应用版本号*/
  private String getVersion() {
    // If the package lookup throws, the returned text is the unknown-version string, which is then
    // displayed, sent to the server and compared like a real version.
    String versionName="";
    try {
        // ---get the package info---
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
         versionName = pi.versionName;
      } catch (Exception e) {
        e.printStackTrace();
        versionName = "版本号未知";

    }
      return versionName;
  }
     /*更新应用*/
     private void  updataApp(String appurl){
       /*启动service*/
         Intent intent=new Intent(ZhanghuActivity.this, UpdateService.class);
         // UpdateService reads the download address from the "apk_url" extra.
         intent.putExtra("apk_url",appurl);
         startService(intent);
         Toast.makeText(ZhanghuActivity.this, "正在后台进行下载，稍后会自动安装", Toast.LENGTH_SHORT).show();
     }
    /*按资源id显示提示*/
    private void showTips(int iconResId, int msgResId) {
        // The first call creates the shared toast; later calls reuse it, and below Ice Cream
        // Sandwich the existing toast is cancelled before it is shown again.
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            } else
                tipsToast.cancel();
        } else
            tipsToast = TipsToast.makeText_3(getApplicationContext(), msgResId,
                    Toast.LENGTH_SHORT);
        tipsToast.show();
        // The icon and text are set after show on every call, so a reused toast shows the latest
        // message.
        tipsToast.setIcon(iconResId);
        tipsToast.setText(msgResId);
    }
    /*字符串*/
    private void showTips(int iconResId, String msgResId) {
        // Same flow as the resource-id overload, but it takes the message as a string and creates
        // the toast with makeText_2.
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            } else
                tipsToast.cancel();
        } else
            tipsToast = TipsToast.makeText_2(getApplicationContext(), msgResId,
                    Toast.LENGTH_SHORT);
        tipsToast.show();
        tipsToast.setIcon(iconResId);
        tipsToast.setText(msgResId);
    }

}
