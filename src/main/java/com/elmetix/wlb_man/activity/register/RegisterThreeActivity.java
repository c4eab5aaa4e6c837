/*
 * Third registration step, in which the user supplies a name, an ID card number and two ID card
 * photos before moving to RegisterFourActivity. Picking the first photo sends it to a recognition
 * endpoint via ImagesfzTask, whose reply fills the name and number fields and sets SfzFlag.
 * Submitting chains two uploads: Image1Task sends the first photo, and only on its success starts
 * Image2Task for the second. Image2Task then writes the returned server file names into the
 * AccountInfo passed on. Valida recomputes whether submit is enabled after every change to these
 * fields.
 */
package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.IDCardUtil;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.PictureUtil;
import com.elmetix.wlb_man.utils.Postupload;
import com.elmetix.wlb_man.utils.ShowTips;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

//注册页面三
public class RegisterThreeActivity extends Activity {
    @ViewInject(R.id.registerthree_name)
    public TextView name;//姓名
    @ViewInject(R.id.registerthree_sfz)
    public TextView sfz;//身份证号码
    @ViewInject(R.id.register_sfzimage1)
    public ImageView sfzimage1;//身份证上传1
    @ViewInject(R.id.register_sfzimage2)
    public ImageView sfzimage2;//身份证上传2
    @ViewInject(R.id.registerthree_sub)
    public Button sub;//提交按钮
    /**
     * Holds the server-side file name, either taken from accountInfo at start or read from the
     * "fileName" of a successful Image1Task upload; it is what goes into setIdCardImg on success.
     */
    private String imageFile1;//服务器照片路径1，是否已经上传过
    /**
     * Either a local picker path or, for an image already on the server, the prefixed URL; the
     * upload tasks skip uploading when this contains the image host prefix.
     */
    private String imagePath1;//手机本地照片路径
    private String imageFile2;//服务器照片路径2，是否已经上传过
    private String imagePath2;//手机本地照片路径
    private String uploadimage;//图片上传
    private String imageUrl;//解析图片网络路劲
    private ImagePicker imagePicker;
    /**
     * Set true when accountInfo already carries an ID card image or when recognition returned both
     * a name and a number; Valida keeps submit disabled while it is false.
     */
    private boolean SfzFlag = false;//是否已上传身份证识别

    private InputMethodManager mInputMethodManager;
    private AccountInfo accountInfo;
    private LocationApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_three);
        ViewUtils.inject(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getImagePicker();
        // accountInfo is read without a null check, so the previous step must always pass an
        // AccountInfo under "account".
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account");

        name.setText(accountInfo.getLoginName());
        sfz.setText(accountInfo.getIDCard());

        // A photo already stored on the server is shown from the image host, and its path gets the
        // host prefix so both upload tasks later treat it as done and reuse imageFile1 unchanged.
        if (!TextUtils.isEmpty(accountInfo.getIdCardImg())) {
            this.imagePath1 = "https://image.example/" + accountInfo.getIdCardImg();
            this.imageFile1 = accountInfo.getIdCardImg();
            Glide.with(getApplicationContext()).load("https://image.example/" + accountInfo.getIdCardImg()).crossFade().into(sfzimage1);
            // An existing first photo counts as already recognised, so submit can be enabled
            // without picking a new one.
            SfzFlag = true;
        }
        // Unlike the first photo, an existing second photo leaves SfzFlag untouched.
        if (!TextUtils.isEmpty(accountInfo.getIdCardGroupPhoto())) {
            this.imagePath2 = "https://image.example/" + accountInfo.getIdCardGroupPhoto();
            this.imageFile2 = accountInfo.getIdCardGroupPhoto();
            Glide.with(getApplicationContext()).load("https://image.example/" + accountInfo.getIdCardGroupPhoto()).crossFade().into(sfzimage2);
        }

        // Runs before uploadimage and imageUrl are built, which is fine because Valida reads only
        // the views, the two paths and SfzFlag.
        Valida();
        uploadimage = "https://image.example/" + getResources().getString(R.string.uploadimage);
        imageUrl = "https://image.example/" + getResources().getString(R.string.getImgTxt);
        application = (LocationApplication) getApplication();
        // Registers this instance on the application object; onDestroy clears it back to null.
        application.setRegisterthree(this);

        // Here SfzFlag is derived from whether the saved number text is non-empty;
        // onRestoreInstanceState, which Android calls after onCreate, then overwrites it with the
        // saved boolean.
        if (savedInstanceState != null) {
            imagePath1 = savedInstanceState.getString("imagePath1");
            imagePath2 = savedInstanceState.getString("imagePath2");
            name.setText(savedInstanceState.getString("name"));
            sfz.setText(savedInstanceState.getString("sfz"));
            Glide.with(getApplicationContext()).load(imagePath1).crossFade().into(sfzimage1);
            Glide.with(getApplicationContext()).load(imagePath2).crossFade().into(sfzimage2);
            if (!TextUtils.isEmpty(savedInstanceState.getString("sfz"))) {
                SfzFlag = true;
            } else {
                SfzFlag = false;
            }
            Valida();
        }
    }

    //打开相册设置
    public void getImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setShowCamera(true);

    }

    /**
     * The name field is also registered, but no case handles its id, so tapping it does nothing
     * here.
     */
    @OnClick({R.id.registerthree_back, R.id.register_sfzimage1
            , R.id.register_sfzimage2, R.id.registerthree_sub, R.id.registerthree_name})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.registerthree_back://返回
                finish();
                break;
            case R.id.register_sfzimage1://上传图片1
                Valida();
                sfz.setFocusable(false);
                // Keyboard hiding uses sfz's window token, which belongs to the same window as the
                // tapped image, so any open soft keyboard in this activity is closed.
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(sfz.getWindowToken(), 0); //强制隐藏键盘
                }
                sfzimage1.setFocusable(true);
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                // Request code 1 selects the first-photo branch in onActivityResult, which also
                // triggers recognition.
                startActivityForResult(intent1, 1);
                break;
            case R.id.register_sfzimage2://上传图片2
                sfz.setFocusable(false);
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(sfz.getWindowToken(), 0); //强制隐藏键盘
                }
                Intent intent2 = new Intent(this, ImageGridActivity.class);
                // Request code 2 selects the second-photo branch, which only refreshes the preview
                // and submit state.
                startActivityForResult(intent2, 2);
                break;
            case R.id.registerthree_sub://提交按钮
                // The progress dialog opened here is closed by Image1Task on failure or by
                // Image2Task when the chain ends.
                BPUtil.setProgressDialog(this);
                //正面上传
                uploadFileInThreadByOkHttp(imagePath1, new Image1Task());
                break;
        }
    }

    //判断提交按键是否可用
    public void Valida() {
        String nameStr = name.getText().toString();
        String sfzStr = sfz.getText().toString();
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(sfzStr) && IDCardUtil.isIDCard(sfzStr)
                && !TextUtils.isEmpty(imagePath1) && !TextUtils.isEmpty(imagePath2) && SfzFlag) {
            sub.setEnabled(true);
        } else {
            sub.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the application's reference so it does not point at a destroyed activity.
        application.setRegisterthree(null);
    }

    //接收选择手机图片后得回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the standard OK code or ImagePicker's item result code is accepted; any other
        // code, such as a cancelled pick, is ignored.
        if (resultCode == Activity.RESULT_OK || resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images;
            switch (requestCode) {
                case 1://身份证1
                    if (data != null) {
                        images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images.size() > 0) {
                            // Only the first selected item is used, matching the select limit of 1
                            // set in getImagePicker.
                            this.imagePath1 = images.get(0).path;//路径
                            Glide.with(getApplicationContext()).load(imagePath1).crossFade().into(sfzimage1);
                            //识别身份证
                            BPUtil.setProgressDialog(this);
                            new ImagesfzTask().execute(imageUrl, imagePath1);
                        }
                    } else {
                        MyToast.toastShow("该图片无法获取，请重新选择！", this);
                    }
                    break;
                case 2://身份证2
                    if (data != null) {
                        images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        if (images.size() > 0) {
                            this.imagePath2 = images.get(0).path;
                            Glide.with(getApplicationContext()).load(imagePath2).crossFade().into(sfzimage2);
                            Valida();
                        }
                    } else {
                        MyToast.toastShow("该图片无法获取，请重新选择！", this);
                    }
                    break;
            }
        }
    }

    /**
     * Parameters arrive as (upload URL, file path) from uploadFileInThreadByOkHttp; the result is
     * a Boolean telling onPostExecute whether to go on to the second photo.
     */
    class Image1Task extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] arg0) {
            String uris = arg0[0].toString();
            String path = arg0[1].toString();
            Boolean b = false;
            // The skip test looks at the field imagePath1, not the path argument, so a server
            // image is reported as uploaded without any network call.
            if (RegisterThreeActivity.this.imagePath1.contains("https://image.example/")) {
                b = true;
            } else {
                try {
                    //上传身份证正面
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("imgType", "auth");
                    String results = Postupload.send(uris, path, params);
                    JSONObject json = (JSONObject) JSONObject.parse(results);
                    // The reply counts as a success only when isError is the string "1"; a missing
                    // reply or other value leaves b false, and an exception while parsing is
                    // caught below with b still false.
                    String isError = json == null ? null : json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError)) {
                        if ("1".equals(isError)) {
                            RegisterThreeActivity.this.imageFile1 = json.get("fileName").toString();
                            b = true;
                        } else {
                            b = false;
                        }
                    } else {
                        b = false;
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();

                }

            }
            return b;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Success starts the second upload with the dialog still open; failure closes it and
            // asks for a new first photo.
            if ((Boolean) result) {
                //上传手持身份证
                uploadFileInThreadByOkHttp(imagePath2, new Image2Task());
            } else {

                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "上传正面身份证失败,请重新上传", getApplicationContext());
            }

        }
    }

    class Image2Task extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] arg0) {
            String uris = arg0[0].toString();
            String path = arg0[1].toString();
            Boolean b = false;
            // Same skip rule as Image1Task, checked against imagePath2.
            if (RegisterThreeActivity.this.imagePath2.contains("https://image.example/")) {
                b = true;
            } else {
                try {
                    //上传手持身份证
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("imgType", "auth");
                    String results = Postupload.send(uris, path, params);
                    JSONObject json = (JSONObject) JSONObject.parse(results);
                    String isError = json == null ? null : json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError)) {
                        if ("1".equals(isError)) {
                            RegisterThreeActivity.this.imageFile2 = json.get("fileName").toString();
                            b = true;
                        } else {
                            b = false;
                        }
                    } else {
                        b = false;
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
            return b;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is closed on both outcomes because this is the last step of the submit
            // chain.
            BPUtil.closeProgressDialog();
            if ((Boolean) result){
                Intent intent = new Intent(RegisterThreeActivity.this, RegisterFourActivity.class);
                String nameStr = name.getText().toString();
                String sfzStr = sfz.getText().toString();
                // The account is updated from the fields as now shown, which may be the recognised
                // values, plus the two server file names, then handed to RegisterFourActivity and
                // this screen is finished.
                accountInfo.setLoginName(nameStr);
                accountInfo.setIDCard(sfzStr);
                accountInfo.setIdCardImg(imageFile1);
                accountInfo.setIdCardGroupPhoto(imageFile2);
                Bundle bundle=new Bundle();
                bundle.putSerializable("account",accountInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }else{
                // On failure the first upload is not undone; a later submit reruns Image1Task,
                // which uploads the local first photo again.
                ShowTips.showTips(R.drawable.tips_warning, "上传手持正面身份证失败,请重新上传", getApplicationContext());

            }
        }
    }

    //调用接口解析图片
    class ImagesfzTask extends AsyncTask {
        /**
         * Stays null if sending throws an IOException, and that null is what onPostExecute reports
         * as a network problem.
         */
        private String results;

        @Override
        protected Object doInBackground(Object[] arg0) {
            String uris = arg0[0].toString();
            String path = arg0[1].toString();
            if (RegisterThreeActivity.this.imagePath1.contains("https://image.example/")) {
                return true;
            } else {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("imgType", "idCard");
                    // The compressed copy goes to a temp file named with the current milliseconds,
                    // so repeated picks do not overwrite each other.
                    String cropImagePath = new File(FileUtils.getTempDirectory(), "compressPic" + new Date().getTime() + ".jpg").getPath();
                    String resultPath = PictureUtil.compressImage(path, cropImagePath, 30);//质量压缩
                    File targetFile = new File(resultPath);
                    // If compression produced no file, the original picked image is sent instead.
                    if (targetFile.exists()) {
                        Log.i("hgj", "压缩上传");
                        results = Postupload.send(uris, resultPath, params);
                    } else {
                        Log.i("hgj", "直接上传");
                        results = Postupload.send(uris, path, params);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return results;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            if (result != null) {
                String results = result.toString();
                // A reply containing "error_code" is treated as a recognition failure before any
                // JSON parsing is attempted.
                if (TextUtils.isEmpty(results) || results.contains("error_code")) {
                    RegisterThreeActivity.this.SfzFlag = false;
                    Valida();
                    ShowTips.showTips(R.drawable.tips_warning, "请上传正确清晰的身份证图片", getApplicationContext());
                } else {
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(results);
                    // Reads the name and citizen ID number entries under words_result, each
                    // holding its text in "words".
                    JSONObject jsonObject2 = jsonObject.getJSONObject("words_result");
                    String names = jsonObject2.getJSONObject("姓名").getString("words");
                    String idCard = jsonObject2.getJSONObject("公民身份号码").getString("words");
                    if (TextUtils.isEmpty(names) || TextUtils.isEmpty(idCard)) {
                        RegisterThreeActivity.this.SfzFlag = false;
                        Valida();
                        ShowTips.showTips(R.drawable.tips_warning, "请上传正确清晰的身份证图片", getApplicationContext());
                    } else {
                        RegisterThreeActivity.this.SfzFlag = true;
                        // On success both fields become non-focusable so the recognised values are
                        // not edited by hand before submit.
                        name.setFocusable(false);
                        sfz.setFocusable(false);
                        name.setText(names);
                        sfz.setText(idCard);
                        Valida();
                    }
                }
            } else {
                RegisterThreeActivity.this.SfzFlag = false;
                Valida();
                ShowTips.showTips(R.drawable.tips_warning, "请求不到服务器，请检查网络后重试", getApplicationContext());
            }


        }

    }

    /**
     * Uploads of local images first go through PictureUtil.compressImage with 30, falling back to
     * the original path when no compressed file exists; server URLs go straight to the task, which
     * then skips the upload. Either way the task gets (uploadimage, path).
     */
    private void uploadFileInThreadByOkHttp(String pic_path, AsyncTask task) {
        if (!pic_path.contains("https://image.example/")) {
            String cropImagePath = new File(FileUtils.getTempDirectory(), "compressPic" + new Date().getTime() + ".jpg").getPath();
            String resultPath = PictureUtil.compressImage(pic_path, cropImagePath, 30);//质量压缩
            File targetFile = new File(resultPath);
            if (targetFile.exists()) {
                task.execute(uploadimage, resultPath);
            } else {
                task.execute(uploadimage, pic_path);
            }
        } else {
            task.execute(uploadimage, pic_path);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath1", imagePath1);
        outState.putString("imagePath2", imagePath2);
        outState.putString("name", name.getText().toString());
        outState.putString("sfz", sfz.getText().toString());
        // SfzFlag is saved so onRestoreInstanceState can restore the recognition state exactly,
        // rather than guessing it from the number text.
        outState.putBoolean("SfzFlag", SfzFlag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath1 = savedInstanceState.getString("imagePath1");
        imagePath2 = savedInstanceState.getString("imagePath2");
        name.setText(savedInstanceState.getString("name"));
        sfz.setText(savedInstanceState.getString("sfz"));
        // Defaults to false when the key is absent, keeping submit disabled until recognition runs
        // again.
        SfzFlag = savedInstanceState.getBoolean("SfzFlag", false);
        Glide.with(getApplicationContext()).load(imagePath1).crossFade().into(sfzimage1);
        Glide.with(getApplicationContext()).load(imagePath2).crossFade().into(sfzimage2);
        // Recomputes the submit button state from the restored paths, text and flag.
        Valida();
    }
}
