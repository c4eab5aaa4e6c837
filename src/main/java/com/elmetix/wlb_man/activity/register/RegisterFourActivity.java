/*
 * Runs the last registration step, where the user sets a head image and submits the account. The
 * picker result or an existing server image sets fileName. On submit, a local image is compressed
 * and posted by Image1Task. A server image skips the upload. On success, Image1Task fills in the
 * AccountInfo and hands it to Register, which calls either the register or the update endpoint
 * depending on whether the account has a uuid. fileName, PathName, uploadimage and the load dialog
 * are shared fields passed along this chain. The load dialog is shown on submit and cancelled
 * where each path ends.
 */
package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.event.LoginEvent;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.ImageTools;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.PictureUtil;
import com.elmetix.wlb_man.utils.Postupload;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.glideTransform.CircleTransform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.simple.eventbus.EventBus;

public class RegisterFourActivity extends Activity{
    /*
    * 注册界面之上传头像
    *
    * */
    @ViewInject(R.id.registerfour_header)  private ImageView header;
    @ViewInject(R.id.registerfour_sub)     private Button sub;
    //相册选取
    private ImagePicker imagePicker;
    /**
     * Request code for the picker. It is set to 17 just before launch, and onActivityResult
     * matches the literal 17, so both must change together.
     */
    int xiangcecode;
    //加载框
    private CustomProgressDialog load;
    //上传图片地址
    String uploadimage;
    //绝对路径
    public String fileName;
    //上传成功后得到上传路径名称
    public String PathName;
    private ImageTools  imagetools=new ImageTools();
    private CustomDialog dialog;
    private CustomDialog.Builder ibuilder;
    private AccountInfo  accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_four);
        ViewUtils.inject(this);
        load=new CustomProgressDialog(this);

        //获取个人信息
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account");
        // For an account that already has a head image, fileName becomes the prefixed server URL
        // so the upload step recognises it and skips the POST. PathName keeps the stored name for
        // reuse, and submit is enabled without a new pick.
        if (!TextUtils.isEmpty(accountInfo.getHeadImg()))
        {
            fileName = "https://files.example/"+accountInfo.getHeadImg();
            PathName = accountInfo.getHeadImg();
            Glide.with(getApplicationContext())
                    .load("https://files.example/"+accountInfo.getHeadImg())
                    .transform(new CircleTransform(this))
                    .crossFade().into(header);
            sub.setEnabled(true);
        }

        // The picker is a shared singleton, so this setup must run before ImageGridActivity is
        // launched from a click.
        getImagePicker();
    }

    @OnClick({R.id.registerfour_back,R.id.registerfour_header,R.id.registerfour_sub})
    public void Click(View v)
    {
        switch (v.getId())
        {
            case R.id.registerfour_back:
                this.finish();
                break;
            case R.id.registerfour_header:
                //选取头像
                xiangcecode=17;
                Intent intent2= new Intent(this,ImageGridActivity.class);
                startActivityForResult(intent2, xiangcecode);
                break;
            case R.id.registerfour_sub:
                //上传图片，发送请求
                load.show();
                // uploadimage must be assigned before the upload call, because it becomes the
                // first argument that Image1Task posts to.
                uploadimage="https://files.example/"+getResources().getString(R.string.uploadimage);
                uploadFileInThreadByOkHttp(fileName, new Image1Task());
                break;
        }
    }


    //配置图片选择器
    public void getImagePicker()
    {
        imagePicker= ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        // With a limit of one, no multi mode and no cropping, onActivityResult only ever reads the
        // first returned item.
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setMultiMode(false);                      //单选模式
        imagePicker.setCrop(false);                            //裁剪
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setShowCamera(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's RESULT_CODE_ITEMS is handled the same way as RESULT_OK.
        if (resultCode == Activity.RESULT_OK || resultCode==ImagePicker.RESULT_CODE_ITEMS)
        {

            switch (requestCode)
            {
                case 17://选取头像
                    if (data!=null)
                    {
                        // A new pick overwrites fileName, replacing any server URL from onCreate,
                        // so the next submit uploads this local file instead of reusing the old
                        // image.
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (images.size()>0)
                        {
                            fileName=images.get(0).path;
                            Glide.with(getApplicationContext())
                                    .load(fileName)
                                    .transform(new CircleTransform(this))
                                    .crossFade().into(header);
                            sub.setEnabled(true);
                        }
                    }else
                        MyToast.toastShow("该图片无法获取，请重新选择！",this);
                    break;
            }
        }
    }

    //压缩后上传
    private void uploadFileInThreadByOkHttp(String pic_path,AsyncTask task)
    {
        //网络图片直接使用原路径，本地图片先压缩，压缩失败则上传原图
        if (pic_path.contains("https://files.example/"))
            task.execute(uploadimage,pic_path);
        else
        {
            //压缩地址
            String tempPicFilePath= new File(FileUtils.getTempDirectory(),"compressPic"+new Date().getTime()+".jpg").getPath();
            // The temp name carries the current time in milliseconds so repeated submits don't
            // reuse a file. If compression leaves no file at the returned path, the original
            // picture is uploaded instead.
            String conpress = PictureUtil.compressImage(pic_path, tempPicFilePath, 30);
            File file=new File(conpress);
            if (file.exists())
                task.execute(uploadimage,conpress);
            else
                task.execute(uploadimage,pic_path);
        }
    }

    //上传头像 AsyncTask
    class Image1Task extends AsyncTask
    {
        /**
         * Returns a Boolean that onPostExecute casts. It is true when there is nothing to upload
         * (empty path or server URL) or when the reply's isError field equals "1". It is false on
         * any other reply, on an IOException, or on a RuntimeException.
         */
        @Override
        protected Object doInBackground(Object[] args) {
            String uris = args[0].toString();
            String path = args[1].toString();//图片路径
            // Starting at true makes the no-upload case count as success, so an existing head
            // image goes straight to registration.
            Boolean b=true;

            if (StringUtils.isNotEmpty(path) && !path.contains("https://files.example/"))
            {
                try
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("imgType","head");
                    //返回的主体内容
                    String results = Postupload.send(uris, path,params);
                    //解析返回json参数
                    JSONObject json = (JSONObject) JSONObject.parse(results);
                    // If the reply lacks isError, get returns null and toString throws a
                    // NullPointerException. The catch below then turns this into false.
                    String isError=json.get("isError").toString();

                    //上传成功
                    if (StringUtils.isNotEmpty(isError) && "1" .equals(isError))
                    {
                        // PathName is written on the background thread and read in onPostExecute
                        // after the task ends, where it becomes the account's headImg.
                        PathName=json.get("fileName").toString();
                        b = true;
                    }else
                        b= false;
                } catch (IOException | RuntimeException e)
                {
                    e.printStackTrace();
                    b=false;
                }
            }
            return b;
        }
        // doInBackground方法执行完之后调用
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            //上传成功后注册，上传失败则提示
            if ((Boolean)result)
            {
                //注册请求
                accountInfo.setEquipmentId(JPushInterface.getRegistrationID(getApplicationContext()));//设备id
                accountInfo.setCreateBy("android");//系统
                // PathName is either the stored name set in onCreate or the file name just
                // returned by the upload.
                accountInfo.setHeadImg(PathName);//头像
                accountInfo.setStatus("1");//设置认证状态

                //请求注册or 完善信息URL
                String  reg= "https://service.example/"+getResources().getString(R.string.reg);
                String  updateAccount =  "https://service.example/"+getResources().getString(R.string.updateAccount);

                // An empty uuid selects the register URL, otherwise the update URL.
                // Register.onPostExecute repeats this same test to pick its success handling.
                if (TextUtils.isEmpty(accountInfo.getUuid()))
                    new Register().execute(reg,accountInfo);
                else
                    new Register().execute(updateAccount,accountInfo);


            }else
            {
                // The dialog is cancelled here only on failure. On success it stays visible until
                // Register finishes.
                load.cancel();
                ShowTips.showTips(R.drawable.tips_warning,"头像上传失败，请重新上传",getApplicationContext());
            }
        }
    }


    //注册或完善信息
    class Register extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            String url=params[0].toString();
            // The whole AccountInfo becomes the request object, and the raw response string is
            // returned for parsing on the UI thread.
            RequestVo requestVo=new RequestVo();
            //请求的主体参数
            requestVo.setRequestObject(params[1]);
            //返回内容
            String responseStr=URl.request(url,requestVo);
            return responseStr;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is cancelled before any parsing, so every outcome below runs with it
            // closed.
            super.onPostExecute(result);      load.cancel();
            String responseStr=result.toString();
            //判断返回不为空
            if (StringUtils.isNotEmpty(responseStr))
            {
                //转换ResponseVo类
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                // An empty error message is treated as success, whatever else the response holds.
                String errMsg = responseVo.getErrorMessage();
                if (StringUtils.isEmpty(errMsg))
                {
                    //关闭注册界面
                    LocationApplication  application=(LocationApplication)getApplication();
                    // Earlier steps record themselves in LocationApplication; RegisterOneActivity
                    // sets itself in onCreate and clears in onDestroy. Each non-null step is
                    // finished so back navigation doesn't return into the registration flow.
                    if (application.getRegisterone()!=null)
                        application.getRegisterone().finish();
                    if (application.getRegistertwo()!=null)
                        application.getRegistertwo().finish();
                    if (application.getRegisterthree()!=null)
                        application.getRegisterthree().finish();

                    //注册
                    if (TextUtils.isEmpty(accountInfo.getUuid()))
                    {
                        //注册成功后发送登录事件
                        EventBus.getDefault().post(new LoginEvent(accountInfo.getMobilePhone()));


                        //弹出对话框
                        final JSONObject logCus =  JSON.parseObject(responseVo.getResponseObject().toString());
                        ibuilder = new CustomDialog.Builder(RegisterFourActivity.this);
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage(R.string.zhucewlswanshan_app);
                        ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                                Intent intent=new Intent(RegisterFourActivity.this, WlsEndOneActivity.class);
                                intent.putExtra("uuid",logCus.getString("companyId"));
                                startActivity(intent);
                                finish();
                            }
                        });
                        ibuilder.setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                finish();
                            }
                        });
                        dialog=ibuilder.create();
                        // Not cancelable, so the user must press a button. Both buttons finish
                        // this activity, and only confirm opens WlsEndOneActivity.
                        dialog.setCancelable(false);
                        dialog.show();
                    }else
                    {
                        // On an update, the edited account is stored as JSON under the "login"
                        // prefs key "account". The broadcast then tells listeners of
                        // AccountInfoAction to refresh before this screen closes.
                        SharedPrefsUtil.putValue(RegisterFourActivity.this,"login","account",JSON.toJSONString(accountInfo));
                        //通知我的界面
                        Intent broadintent = new Intent(CommonConstant.AccountInfoAction);
                        sendBroadcast(broadintent);

                        finish();
                        ShowTips.showTips(R.drawable.tips_smile,"完善信息成功",getApplicationContext());
                    }
                }else
                    ShowTips.showTips(R.drawable.tips_warning,errMsg,RegisterFourActivity.this);
            }else
                ShowTips.showTips(R.drawable.tips_warning,"服务器压力过大,稍等",RegisterFourActivity.this);
        }
    }
}
