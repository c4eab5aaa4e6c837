/*
 * Collects a carrier's logo and business-licence photos, uploads them, and then submits the
 * completed profile. Two radio buttons choose the mode: a single combined licence held in `one`,
 * or three separate certificates held in `three`. The grid adapter shows whichever list is active,
 * and `Valite` enables submit only when the logo and every entry of that list have a path. Picked
 * photos come back through `onActivityResult`, keyed by request code. Submitting runs a chain of
 * AsyncTasks, each started from the previous one's `onPostExecute`: the logo, then the licence
 * image or images, then `EndTask`, which posts the `LogCus` object and closes the screen on
 * success; paths already on the image host are neither compressed nor uploaded again.
 */
package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.ZhengjianBean;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.PictureUtil;
import com.elmetix.wlb_man.utils.Postupload;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.gridview.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 物流商要素认证
 */
public class WlsEndTwoActivity extends Activity {
    /**
     * Tapping it opens the picker with request code 0, and the result sets `LogoPath`.
     */
    @ViewInject(R.id.wlsregister_logo)
    private ImageView logo;
    @ViewInject(R.id.wlsregister_grid)
    private MyGridView grid;
    /**
     * Created in initData and bound to the grid there; later code only swaps its list with
     * setData.
     */
    private ZhengjianAdapter adapter;
    /**
     * Three-certificate list, filled by initData in the order business licence, organisation code,
     * tax registration with types 1, 2, 3. onActivityResult and the upload chain index it by
     * position 0 to 2, so that order must be kept.
     */
    private ArrayList<ZhengjianBean> three=new ArrayList<>();
    /**
     * Combined-licence list holding one entry of type 4; every access in this class goes through
     * `one.get(0)`.
     */
    private ArrayList<ZhengjianBean> one=new ArrayList<>();
    /**
     * When checked, the screen is in combined-licence mode. `Valite`, both restore paths and the
     * upload chain read this button to choose between `one` and `three`.
     */
    @ViewInject(R.id.wlsregister_one)
    private
    RadioButton one_rb;
    @ViewInject(R.id.wlsregister_three)
    private
    RadioButton three_rb;
    @ViewInject(R.id.wlsregister_sub)
    private
    Button sub;
    private ImagePicker imagePicker;
    /**
     * Profile received through the intent extra "logcus". initData reads its existing image names,
     * and the final upload step writes new file names into it before `EndTask` sends it.
     */
    private LogCus cus;
    //当前logo的路径 本地路径或网络地址
    private String LogoPath="";
    //logo上传后服务器返回的文件名
    private String LogoFile = "";
    /**
     * Upload endpoint built in initData from the image host prefix and a string resource; every
     * call to uploadFileInThreadByOkHttp passes it as the task's first parameter.
     */
    private String uploadimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlsregister);
        // Views must be injected before initData, which checks the radio buttons and sets the grid
        // adapter on them.
        ViewUtils.inject(this);
        getImagePicker();
        initData();
        // The listeners are attached after initData, so the setChecked calls there cannot reach
        // `adapter.setData` before the adapter exists. Valite runs on both check and uncheck, so
        // the submit state follows every toggle.
        one_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    adapter.setData(one);
                }
                Valite();
            }
        });
        three_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)adapter.setData(three);
                Valite();
            }
        });
        // Sets the submit button's first state from what initData loaded.
        Valite();
        //恢复保存的状态
        if(savedInstanceState!=null){
            // On recreation the saved lists replace the ones initData just built, so photos picked
            // before the restart are kept. The adapter is then pointed at the restored list that
            // matches the checked button.
            one= (ArrayList<ZhengjianBean>) savedInstanceState.getSerializable("onelist");
            three= (ArrayList<ZhengjianBean>) savedInstanceState.getSerializable("threelist");
            LogoPath=savedInstanceState.getString("logo");
            Log.i("wlsend","oncreate取出LogoPath"+LogoPath);
            Glide.with(this).load(LogoPath).crossFade().placeholder(R.drawable.file_input).into(logo);
            if(one_rb.isChecked()){
                adapter.setData(one);
            }else{
                adapter.setData(three);
            }
            Valite();
        }

    }

    /**
     * Handles the back button, the logo image and the submit button, which ViewUtils.inject wires
     * to this method.
     */
    @OnClick({R.id.wlsregister__back,R.id.wlsregister_logo,R.id.wlsregister_sub})
    public void Click(View v){
        switch (v.getId()){
            case R.id.wlsregister__back:
                finish();
                break;
            case R.id.wlsregister_logo:
                Intent intents = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intents,0);
                break;
            case R.id.wlsregister_sub:
                // The dialog stays open across the whole upload chain; it is closed by each
                // failure branch and by EndTask.
                BPUtil.setProgressDialog(WlsEndTwoActivity.this);
                // Starts the chain with the logo. Image1Task then picks the next task from the
                // checked mode.
                uploadFileInThreadByOkHttp(LogoPath,new Image1Task());
                break;
        }
    }

    /**
     * @describe 初始化数据
     */
    public void initData(){
        // The profile's logo and licence-type fields decide the initial images and the initial
        // mode.
        cus=(LogCus) getIntent().getSerializableExtra("logcus");
        if(!TextUtils.isEmpty(cus.getLogo())){
            // A stored logo name becomes a full URL on the image host. That prefix later marks the
            // logo as already uploaded, so it is skipped.
            LogoPath="https://image.freight.example/" + cus.getLogo();
            Glide.with(WlsEndTwoActivity.this).load("https://image.freight.example/" + cus.getLogo()).crossFade().placeholder(R.drawable.file_input).into(logo);
        }
        if(!TextUtils.isEmpty(cus.getLicenseType())){
            //存在 根据营业执照类型判定
            if(cus.getLicenseType().equals("2")){
                //类型为三证合一
                one_rb.setChecked(true);
                three_rb.setChecked(false);
                // Both lists are filled even though only one is shown, so switching modes always
                // finds a populated list. In combined mode the stored business licence is reused
                // as the first of the three, and the other two start empty.
                one.add(new ZhengjianBean("https://image.freight.example/" + cus.getBusLicense(), "营业执照", 4));
                three.add(new ZhengjianBean("https://image.freight.example/" + cus.getBusLicense(), "营业执照", 1));
                three.add(new ZhengjianBean("", "组织机构代码证", 2));
                three.add(new ZhengjianBean("", "税务登记证", 3));
                grid.setAdapter(adapter = new ZhengjianAdapter(one));
            }else {

                one_rb.setChecked(false);
                three_rb.setChecked(true);
                one.add(new ZhengjianBean("https://image.freight.example/" + cus.getBusLicense(), "营业执照", 4));
                three.add(new ZhengjianBean("https://image.freight.example/" + cus.getBusLicense(), "营业执照", 1));
                // In three-certificate mode all three stored images load as hosted URLs, and `one`
                // reuses the business licence.
                three.add(new ZhengjianBean("https://image.freight.example/" + cus.getOrgCode(), "组织机构代码证", 2));
                three.add(new ZhengjianBean("https://image.freight.example/" + cus.getRegCer(), "税务登记证", 3));
                grid.setAdapter(adapter = new ZhengjianAdapter(three));
            }
        }else {
            // A profile without a licence type starts in combined mode with every image empty, so
            // submit stays disabled until all are picked.
            one_rb.setChecked(true);
            three_rb.setChecked(false);
            three.add(new ZhengjianBean("", "营业执照", 1));
            three.add(new ZhengjianBean("", "组织机构代码证", 2));
            three.add(new ZhengjianBean("", "税务登记证", 3));
            one.add(new ZhengjianBean("", "营业执照", 4));
            grid.setAdapter(adapter = new ZhengjianAdapter(one));
        }
        // Only the upload tasks read this, and they run after submit.
        uploadimage= "https://image.freight.example/" + getResources().getString(R.string.uploadimage);
    }
    /**
     * 初始化图片选择器
     */
    public void getImagePicker(){
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // Single selection, so each result carries at most one item; onActivityResult reads only
        // index 0.
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);//不开启裁剪
        imagePicker.setFocusWidth(1000);//设置裁剪框的宽度。单位像素（圆形自动取宽高最小值)
        imagePicker.setFocusHeight(1000);//设置裁剪框的高度。单位像素（圆形自动取宽高最小值)
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setShowCamera(true);

    }
    /**
     * Maps the request code to a slot: 0 is the logo, 1 to 3 are `three` at index 0 to 2, and 4 is
     * `one` at index 0. Codes 1 to 4 are the bean types that the adapter passes when it opens the
     * picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts both the standard OK code and the picker's own items result code.
        if (resultCode == RESULT_OK || resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 裁剪或多选图片
            if (data != null) {
                switch (requestCode) {
                    case 0://logo
                        ArrayList<ImageItem> images0 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        // An empty selection keeps the previous image, but the submit state is
                        // still recomputed.
                        if (images0.size() > 0) {
                            Glide.with(this).load(images0.get(0).path).placeholder(R.drawable.file_input).crossFade().into(logo);
                            LogoPath=images0.get(0).path;
                        }
                        Valite();
                        break;
                    case 1:
                        ArrayList<ImageItem> images1 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images1.size() > 0) {
                            // The bean is updated in place and the adapter is rebound to `three`,
                            // which also switches the grid to that list.
                            three.get(0).setPath(images1.get(0).path);
                            adapter.setData(three);
                        }
                        Valite();
                        break;
                    case 2:
                        ArrayList<ImageItem> images2 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images2.size() > 0) {
                            // Example: tapping the organisation-code cell (type 2) returns
                            // requestCode 2, which writes the picked path into three.get(1).
                            three.get(1).setPath(images2.get(0).path);
                            adapter.setData(three);
                        }
                        Valite();
                        break;
                    case 3:
                        ArrayList<ImageItem> images3 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images3.size() > 0) {
                            three.get(2).setPath(images3.get(0).path);
                            adapter.setData(three);
                        }
                        Valite();
                        break;
                    case 4:
                        ArrayList<ImageItem> images4 = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images4.size() > 0) {
                            one.get(0).setPath(images4.get(0).path);
                            adapter.setData(one);
                        }
                        Valite();
                        break;
                }
            }
        }
    }

    /**
     * 验证方法
     */
    public void Valite(){
        // Example: in three-certificate mode with the licence and tax photos set but the
        // organisation code empty, the flag turns false, and submit stays disabled even with a
        // logo.
        boolean zhengjianflag=true;
        //点击证件类型分别验证
        if(one_rb.isChecked()){
            for(ZhengjianBean bean:one){
                if(TextUtils.isEmpty(bean.getPath()))zhengjianflag=false;
            }
        }else {
            for(ZhengjianBean bean:three){
                if(TextUtils.isEmpty(bean.getPath()))zhengjianflag=false;
            }
        }
        // The logo is required in both modes.
        if(zhengjianflag&&!TextUtils.isEmpty(LogoPath)){
            sub.setEnabled(true);
        }else {
            sub.setEnabled(false);
        }
    }


    /**
     * @param pic_path 图片路径
     */
    private void uploadFileInThreadByOkHttp(String pic_path,AsyncTask task){
        //当前图片是网络图片不需要压缩
        if (pic_path.contains("https://image.freight.example/")){
            // A hosted path is handed to the task unchanged; the task then skips the upload for it
            // and returns true.
            task.execute(uploadimage,pic_path);
        }else{
            //先将其压缩
            String tempFilePath = new File(FileUtils.getTempDirectory(), "compressPic" + new Date().getTime() + ".jpg").getPath();
            // PictureUtil writes a compressed copy and returns its path, which is checked for
            // existence below.
            String compressPath = PictureUtil.compressImage(pic_path, tempFilePath, 30);
            File compressFile = new File(compressPath);
            if (compressFile.exists()) {
                task.execute(uploadimage,compressPath);
            }else{
                // If no compressed file exists, the original picture is uploaded instead.
                task.execute(uploadimage,pic_path);
            }
        }

    }
    /**
     * 保存状态
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState){
        // The keys "logo", "onelist" and "threelist" must match the reads in onCreate and
        // onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        outState.putString("logo",LogoPath);
        Log.i("wlsend","保存LogoPath"+LogoPath);
        outState.putSerializable("onelist",one);
        outState.putSerializable("threelist",three);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after super has restored the view hierarchy, so `one_rb.isChecked()` below reads
        // the restored checked state.
        one= (ArrayList<ZhengjianBean>) savedInstanceState.getSerializable("onelist");
        three= (ArrayList<ZhengjianBean>) savedInstanceState.getSerializable("threelist");
        LogoPath=savedInstanceState.getString("logo");
        Log.i("wlsend", "取出LogoPath" + LogoPath);
        Glide.with(this).load(LogoPath).crossFade().placeholder(R.drawable.file_input).into(logo);
        if(one_rb.isChecked()){
            adapter.setData(one);
        }else{
            adapter.setData(three);
        }
        Valite();
    }

    /**
     * 图片上传线程 Task 第一张logo图片
     */
    class Image1Task extends AsyncTask<Object,Integer,Object>{

        /**
         * Receives the upload URL and file path. It uploads only when LogoPath is local; a hosted
         * logo returns true without a request.
         */
        @Override
        protected Object doInBackground(Object... params) {
            Log.i("wlsend","上传公司图片");
            //上传图片
            String uris=params[0].toString();
            String path1=params[1].toString();
            if(StringUtils.isNotEmpty(LogoPath)&&!LogoPath.contains("https://image.freight.example/")){
                try {
                    Map<String, String> params1 = new HashMap<String, String>();
                    // 添加表单参数
                    params1.put("imgType", "auth");

                    String s = Postupload.send(uris, path1, params1);//参数为文件操作
                    Log.i("wlsend", s);
                    // The reply is JSON. Success means `isError` equals "1", and `fileName` is
                    // then kept; any other value, or an IOException, gives false.
                    JSONObject json = (JSONObject) JSONObject.parse(s);
                    String isError = json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                        // The final step copies this into cus.setLogo, and only when the logo was
                        // a local file.
                        LogoFile = json.get("fileName").toString();
                        return true;
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }else {
                return true;
            }
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // On success the chain forks by mode: combined goes to Image2Task with one[0], and
            // three-certificate goes to Image3Task with three[0].
            if((Boolean)result){
                if(one_rb.isChecked()){
                    uploadFileInThreadByOkHttp(one.get(0).getPath(),new Image2Task());
                }else {
                    uploadFileInThreadByOkHttp(three.get(0).getPath(),new Image3Task());
                }
            }else{
                // A failure closes the dialog and stops the chain, so no later image is uploaded
                // and the profile is not sent.
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning,"上传公司图片失败",getApplicationContext());
            }

        }
    }
    /**
     * 图片上传线程 Task 营业执照 三证合一图片
     */
    class Image2Task extends AsyncTask<Object,Integer,Object>{

        /**
         * Uploads the combined licence and stores the returned name on the bean with setFile. It
         * uses the same skip and success rules as the logo task.
         */
        @Override
        protected Object doInBackground(Object... params) {
            //上传图片
            String uris=params[0].toString();
            String path1=params[1].toString();

            Log.i("wlsend","上传营业执照 三合一");
            if(StringUtils.isNotEmpty(one.get(0).getPath())&&!one.get(0).getPath().contains("https://image.freight.example/")){
                try {
                    //三证合一分类
                    Map<String, String> params1 = new HashMap<String, String>();
                    // 添加表单参数
                    params1.put("imgType", "auth");

                    String s = Postupload.send(uris, path1, params1);//参数为文件操作
                    Log.i("wlsend", s);
                    JSONObject json = (JSONObject) JSONObject.parse(s);
                    String isError = json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                        one.get(0).setFile(json.get("fileName").toString());
                        return true;
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }else {
                return true;
            }
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Final step for combined mode. New file names are copied into cus only for images
            // that were local, so hosted images keep the names already in the profile; cus is then
            // sent with EndTask.
            if((Boolean)result){
                String url = "https://app.freight.example/" + getResources().getString(R.string.perfectLogcusInfo);
                //logo拿出来 1不是网络图片 存之前得local文件名
                if(!LogoPath.contains("https://image.freight.example/"))cus.setLogo(LogoFile);
                // Certificat is set to "3" here, and again in EndTask after the server accepts.
                cus.setCertificat("3");
                if(one_rb.isChecked()){
                    //三证合一点击
                    cus.setLicenseType("2");
                    //2不是网络图片
                    if(!one.get(0).getPath().contains("https://image.freight.example/"))cus.setBusLicense(one.get(0).getFile());
                }else {
                    //三证分别点击
                    cus.setLicenseType("1");
                    //2不是网络图片
                    if(!three.get(0).getPath().contains("https://image.freight.example/"))cus.setBusLicense(three.get(0).getFile());
                    if(!three.get(1).getPath().contains("https://image.freight.example/"))cus.setOrgCode(three.get(1).getFile());
                    if(!three.get(2).getPath().contains("https://image.freight.example/"))cus.setRegCer(three.get(2).getFile());
                }
                new EndTask().execute(url,cus);
            }else{
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning,"上传营业执照失败",getApplicationContext());
            }

        }
    }
    /**
     * 图片上传线程 Task 三证分类 第一张 营业执照
     */
    class Image3Task extends AsyncTask<Object,Integer,Object>{

        /**
         * First of the three-certificate uploads. On success it hands three[1] to Image4Task.
         */
        @Override
        protected Object doInBackground(Object... params) {
            //上传图片
            String uris=params[0].toString();
            String path1=params[1].toString();

            Log.i("wlsend", "上传营业执照");
            if(StringUtils.isNotEmpty(three.get(0).getPath())&&!three.get(0).getPath().contains("https://image.freight.example/")) {
                try {
                    Map<String, String> params1 = new HashMap<String, String>();
                    // 添加表单参数
                    params1.put("imgType", "auth");
                    String s = Postupload.send(uris, path1, params1);//参数为文件操作
                    JSONObject json = (JSONObject) JSONObject.parse(s);
                    String isError = json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                        three.get(0).setFile(json.get("fileName").toString());
                        return true;
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }else{
                return true;
            }
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if((Boolean)result){
                uploadFileInThreadByOkHttp(three.get(1).getPath(),new Image4Task());
            }else{
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning,"上传营业执照失败",getApplicationContext());
            }

        }
    }
    /**
     * 图片上传线程 Task 三证分类 第二张 组织机构代码证
     */
    class Image4Task extends AsyncTask<Object,Integer,Object>{

        /**
         * Second certificate upload. On success it hands three[2] to Image5Task.
         */
        @Override
        protected Object doInBackground(Object... params) {

            //上传图片

            String uris=params[0].toString();
            String path1=params[1].toString();

            Log.i("wlsend", "上传组织机构代码证");
            if(StringUtils.isNotEmpty(three.get(1).getPath())&&!three.get(1).getPath().contains("https://image.freight.example/")) {
                try {
                    Map<String, String> params2 = new HashMap<String, String>();
                    // 添加表单参数
                    params2.put("imgType", "auth");
                    String s = Postupload.send(uris, path1, params2);//参数为文件操作
                    JSONObject json = (JSONObject) JSONObject.parse(s);
                    String isError = json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                        three.get(1).setFile(json.get("fileName").toString());
                        return true;
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }else {
                return true;
            }
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if((Boolean)result){
                uploadFileInThreadByOkHttp(three.get(2).getPath(),new Image5Task());
            }else{
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning,"上传组织机构代码证失败",getApplicationContext());
            }

        }
    }
    /**
     * 图片上传线程 Task 三证分类 第三张 税务登记证
     */
    class Image5Task extends AsyncTask<Object,Integer,Object>{

        /**
         * Last certificate upload. Its onPostExecute builds cus the same way as Image2Task's and
         * then starts EndTask.
         */
        @Override
        protected Object doInBackground(Object... params) {

            //上传图片

            String uris=params[0].toString();
            String path1=params[1].toString();

            Log.i("wlsend", "上传税务登记证");
            if(StringUtils.isNotEmpty(three.get(2).getPath())&&!three.get(2).getPath().contains("https://image.freight.example/")) {
                try {
                    Map<String, String> params2 = new HashMap<String, String>();
                    // 添加表单参数
                    params2.put("imgType", "auth");
                    String s = Postupload.send(uris, path1, params2);//参数为文件操作
                    JSONObject json = (JSONObject) JSONObject.parse(s);
                    String isError = json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                        three.get(2).setFile(json.get("fileName").toString());
                        return true;
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }else {
                return true;
            }
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if((Boolean)result){
                String url = "https://app.freight.example/" + getResources().getString(R.string.perfectLogcusInfo);
                //logo拿出来 1不是网络图片 存之前得local文件名
                if(!LogoPath.contains("https://image.freight.example/"))cus.setLogo(LogoFile);
                cus.setCertificat("3");
                if(one_rb.isChecked()){
                    //三证合一点击
                    cus.setLicenseType("2");
                    //2不是网络图片
                    if(!one.get(0).getPath().contains("https://image.freight.example/"))cus.setBusLicense(one.get(0).getFile());
                }else {
                    //三证分别点击
                    cus.setLicenseType("1");
                    //2不是网络图片
                    if(!three.get(0).getPath().contains("https://image.freight.example/"))cus.setBusLicense(three.get(0).getFile());
                    if(!three.get(1).getPath().contains("https://image.freight.example/"))cus.setOrgCode(three.get(1).getFile());
                    if(!three.get(2).getPath().contains("https://image.freight.example/"))cus.setRegCer(three.get(2).getFile());
                }
                new EndTask().execute(url,cus);
            }else{
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning,"上传税务登记证失败",getApplicationContext());
            }

        }
    }
    /**
     * Posts the profile to the info endpoint and handles the reply on the UI thread.
     */
    class EndTask extends AsyncTask<Object,Integer,Object> {
        @Override
        protected Object doInBackground(Object... params) {
            String uris=params[0].toString();
            RequestVo vo=new RequestVo();
            // params[1] is the `cus` object passed by the final upload step.
            vo.setRequestObject(params[1]);
            return URl.request(uris,vo);
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog closes whatever the reply is.
            BPUtil.closeProgressDialog();
            String responseString=result.toString();
            // An empty response shows no message and leaves the screen open.
            if(!TextUtils.isEmpty(responseString)){
                ResponseVo responseVo=JSON.parseObject(responseString,ResponseVo.class);
                // An empty error message means success. Otherwise the message is shown and the
                // screen stays open, so the user can submit again.
                if(TextUtils.isEmpty(responseVo.getErrorMessage())){
                    LocationApplication application=(LocationApplication)getApplication();
                    // Also finishes the earlier registration step held by the application, if any,
                    // so both screens close together.
                    if(application.getWlsEndOneActivity()!=null)application.getWlsEndOneActivity().finish();
                    ShowTips.showTips(R.drawable.tips_smile,"完善成功",WlsEndTwoActivity.this);
                    cus.setCertificat("3");
                    // Saves the updated profile as JSON under "logCus" in the "login" preferences.
                    SharedPrefsUtil.putValue(WlsEndTwoActivity.this, "login", "logCus", JSON.toJSONString(cus));
                    // Defaults to false. True opens the main tabs; false broadcasts
                    // AccountInfoAction so receivers can refresh account info.
                    boolean ismain = getIntent().getBooleanExtra("ismain",false);

                    if(ismain){
                        //直接使用Intent跳转，销毁当前页面
                        Intent intent = new Intent(WlsEndTwoActivity.this, TabMainActivity.class);
                        startActivity(intent);
                    }else{
                        //发送广播刷新账户信息
                        Intent intentaction = new Intent(CommonConstant.AccountInfoAction);
                        sendBroadcast(intentaction);
                    }
                    // Reached in both branches, so this screen always closes after a successful
                    // submit.
                    finish();
                }else{
                    ShowTips.showTips(R.drawable.tips_warning,responseVo.getErrorMessage(),WlsEndTwoActivity.this);
                }
            }
        }
    }
    /**
     * 上传列表适配器
     */
    class ZhengjianAdapter extends BaseAdapter {
        /**
         * Refers to `one` or `three` directly, so in-place setPath changes appear after
         * notifyDataSetChanged.
         */
        private List<ZhengjianBean> Data;
        public ZhengjianAdapter(List<ZhengjianBean> data) {
            this.Data = data;
        }
        public void setData(List<ZhengjianBean> data) {
            this.Data =data;
            //通知重新加载数据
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
            // Position doubles as the id; rows have no other stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is given. The holder stored in the tag then
            // saves repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(WlsEndTwoActivity.this).inflate(R.layout.activity_wlszhengjian_item, null);
                //初始化holder中的内容  只执行一次
                holder.name = (TextView) convertView.findViewById(R.id.wlsregister_text);
                holder.image = (ImageView) convertView.findViewById(R.id.wlsregister_image);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            // Loads a local file path or a hosted URL the same way.
            Glide.with(WlsEndTwoActivity.this).load(Data.get(position).getPath()).placeholder(R.drawable.file_input).crossFade().into(holder.image);

            holder.name.setText(Data.get(position).getName());
            // The listener is reset on every bind, so a recycled view opens the picker for its
            // current position.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WlsEndTwoActivity.this, ImageGridActivity.class);
                    // The bean type becomes the request code that onActivityResult maps back to a
                    // slot.
                    startActivityForResult(intent, Data.get(position).getType());
                }
            });
            return convertView;
        }
        class ViewHolder {
            TextView name;
            ImageView image;
        }
    }
}
