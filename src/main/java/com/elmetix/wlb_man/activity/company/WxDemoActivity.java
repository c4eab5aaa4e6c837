/*
 * Lets a logged-in company edit its introduction text and keep up to five company pictures, then
 * submits both. onCreate reads the stored login record into cus, builds the endpoint URLs and the
 * picture grid, then either restores saved state or runs QueryImageTask, which fills images with
 * the server's pictures and selImageList with their converted form. Picker and preview results add
 * to or replace selImageList. Submitting runs EndTask to save the text; on success it stores cus,
 * calls DelImage for server pictures the user removed, and starts a chain of Image1Task to
 * Image5Task. Each task uploads one local picture and then searches ahead for the next, so uploads
 * run one at a time in list order. When none remain, AddImageTask registers the new pictures and
 * closes the screen.
 */
package com.elmetix.wlb_man.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.ImagePickerAdapter;
import com.elmetix.wlb_man.model.CompanyImage;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.PictureUtil;
import com.elmetix.wlb_man.utils.Postupload;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Implements the adapter's click listener so grid taps reach onItemClick; each time a new
 * ImagePickerAdapter is built, this activity registers itself on it again.
 */
public class WxDemoActivity extends Activity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * The position value onItemClick treats as a request to pick more pictures; any other position
     * opens the preview screen at that index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result; each
     * is accepted only together with its matching ImagePicker result code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * 公司图片数量设置
     */
    private int maxImgCount = 5;
    // 公司图片相关url
    private String uploadimage, queryImage, delImage, addImageList, infourl;

    /**
     * Login record parsed from shared preferences in initWidget; its introduce field is
     * overwritten when submit is pressed, and the record is written back to preferences only after
     * EndTask reports no error.
     */
    private LogCus cus;
    /**
     * Taken from cus's uuid; it keys the image query and is attached to every CompanyImage that
     * ResvleUpload builds.
     */
    private String companyId;
    /**
     * Built again whenever selImageList is replaced by another list object; only the preview
     * result updates the existing adapter in place through setImages.
     */
    private ImagePickerAdapter adapter;
    /**
     * Holds server pictures, whose path starts with the image host prefix, and local picks, whose
     * path is a file path; that prefix test decides whether an entry is uploaded. The upload tasks
     * write server file names into entries by index 0 to 4, so the order of this list must not
     * change during a submit.
     */
    private List<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Looked up by id in initWidget rather than injected, so it stays null until initWidget has
     * run.
     */
    private GridView gridview;
    /**
     * Its text decides, through invaludte, whether the submit button is enabled, and it is copied
     * into cus on submit.
     */
    @ViewInject(R.id.company_info)//公司介绍
    private EditText info;
    /**
     * Enabled only while the introduction text is non-empty; invaludte keeps that state current.
     */
    @ViewInject(R.id.company_sub)//保存按钮
    private Button sub;
    // 查询到的所有图片
    List<CompanyImage> images = new ArrayList<CompanyImage>();

    /**
     * ViewUtils.inject must come before initWidget, which reads info and sub and calls invaludte.
     * When state is saved, the selection and the server list come from the bundle, so no query is
     * sent; otherwise the screen waits on QueryImageTask.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxdemo);
        ViewUtils.inject(this);
        initImagePicker();
        initWidget();
        if (savedInstanceState != null) {
            selImageList = (List<ImageItem>) savedInstanceState.getSerializable("selImageList");
            // Parses the JSON string written by onSaveInstanceState and appends it to the field
            // list, which is still empty at this point.
            images.addAll(JSON.parseObject(savedInstanceState.getString("images"),
                    new TypeReference<List<CompanyImage>>() {
                    }));
            adapter = new ImagePickerAdapter(WxDemoActivity.this, selImageList, maxImgCount);
            adapter.setOnItemClickListener(WxDemoActivity.this);
            gridview.setAdapter(adapter);
        } else {
            // 查询
            BPUtil.setProgressDialog(WxDemoActivity.this);
            // The progress dialog opened just before is closed in this task's onPostExecute,
            // whatever the response.
            QueryImageTask aTask = new QueryImageTask();
            aTask.execute();
        }
    }

    /**
     * Back finishes without saving anything. Submit copies the edited text into cus first, so that
     * when EndTask succeeds the record it stores already holds the new text; the request itself
     * carries a separate LogCus with only uuid, introduce and companyId.
     */
    @OnClick({R.id.company_back, R.id.company_sub})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.company_back:
                finish();
                break;

            case R.id.company_sub:
            { // 最后提交
                // This dialog stays open through EndTask and the whole upload chain; whichever
                // task ends the flow, successfully or with a warning, closes it.
                BPUtil.setProgressDialog(WxDemoActivity.this);
                LogCus logcus = new LogCus();
                cus.setIntroduce(info.getText().toString());
                logcus.setUuid(cus.getUuid());
                logcus.setIntroduce(cus.getIntroduce());
                logcus.setCompanyId(companyId);
                // EndTask reads the URL from its first parameter and the request object from its
                // second, so this order must be kept.
                new EndTask().execute(infourl, logcus);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Configures the shared ImagePicker singleton for multi-select with the camera shown. The
     * select limit set here is only the starting value: onItemClick resets it to the number of
     * free slots before each pick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

    }

    /**
     * Must run after ViewUtils.inject because it reads info and calls invaludte, which reads sub.
     * It sets the initial text and button state from the stored record, builds the endpoint URLs
     * and attaches an empty grid.
     */
    private void initWidget() {
        cus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
        companyId = cus.getUuid();
        info.setText(cus.getIntroduce());
        invaludte();

        // Each endpoint is a fixed host prefix joined to a path kept in string resources; the
        // upload URL uses a different host from the other four.
        uploadimage = "https://img.cargo-portal.example/"
                + getResources().getString(R.string.uploadimage);
        queryImage = "https://api.cargo-portal.example/"
                + getResources().getString(R.string.queryImage);
        delImage = "https://api.cargo-portal.example/"
                + getResources().getString(R.string.delImage);
        addImageList = "https://api.cargo-portal.example/"
                + getResources().getString(R.string.addImageList);
        infourl = "https://api.cargo-portal.example/"
                + getResources().getString(R.string.perfectLogcusInfo);

        gridview = (GridView) findViewById(R.id.gridview);
        // 显示图片的集合
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        gridview.setAdapter(adapter);

        // Only afterTextChanged acts: it runs invaludte after each edit, so clearing the text
        // disables submit at once and typing one character enables it again.
        info.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                invaludte();
            }
        });
    }


    /**
     * For the add entry, the picker is limited to the free slots: with two pictures already
     * selected and a limit of five, it allows three more. Any other position opens the preview
     * with the adapter's current list and the tapped index; the preview can delete entries and
     * returns the remaining list under REQUEST_CODE_PREVIEW.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(WxDemoActivity.this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The list is cast to ArrayList so that it can travel as a serializable extra.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Picker results with REQUEST_CODE_SELECT are appended to selImageList and the grid gets a new
     * adapter. Preview results with REQUEST_CODE_PREVIEW replace the list's contents. Any other
     * pairing of request code and result code, or a null intent, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // This local list shadows the images field, so the server list stays as it was
                // queried and DelImage can still compare against it.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList.addAll(images);
                adapter = new ImagePickerAdapter(WxDemoActivity.this, selImageList, maxImgCount);
                adapter.setOnItemClickListener(this);
                gridview.setAdapter(adapter);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // Clearing and refilling keeps the same list object, which the adapter and the
                // upload tasks share, instead of swapping it for a new one.
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
    }

    // 判断按钮是否是可点击状态
    public void invaludte() {
        // Only emptiness is tested: text of nothing but spaces still counts as non-empty and
        // enables submit.
        String infoStr = info.getText().toString();
        if (!TextUtils.isEmpty(infoStr)) {// 公司介绍不为空时可提交
            sub.setEnabled(true);
        } else {
            sub.setEnabled(false);
        }
    }

    /**
     * Compresses the picture into a temp-directory jpg whose name carries the current time in
     * milliseconds, then executes the given task with the upload URL first and the file path
     * second, the order the Image tasks read them in. If the compressed file does not exist, the
     * original path is uploaded instead. Compression runs on the calling thread, here the UI
     * thread, before the task starts.
     */
    private void uploadFileInThreadByOkHttp(String pic_path, AsyncTask Task) {
        // 压缩图片
        String targetPath = FileUtils.getTempDirectoryPath() + File.separator + "compressPic" + new Date().getTime() + ".jpg";
        // 压缩文件
        String path_compress = PictureUtil.compressImage(pic_path, targetPath, 30);
        File path_compressFile = new File(path_compress);
        if (path_compressFile.exists()) {
            Task.execute(uploadimage, path_compress);
        } else {
            Task.execute(uploadimage, pic_path);
        }

    }

    /**
     * 返回List<ImageItem>类型，选中的图片时需要
     */
    public List<ImageItem> Resvle(List<CompanyImage> Data) {
        // Each server record becomes an ImageItem whose path is the image host prefix plus the
        // stored file name, with the file name as images and the record's uuid kept. That prefix
        // later marks the entry as already uploaded, and the uuid lets DelImage match it; an empty
        // input gives an empty list.
        List<ImageItem> list = new ArrayList<ImageItem>();
        for (CompanyImage lAvatar : Data) {
            list.add(new ImageItem("https://img.cargo-portal.example/" + lAvatar.getImages(),
                    lAvatar.getImages(), lAvatar.getUuid()));
        }
        return list;
    }

    /**
     * 返回CompanyImage类型，上传图片时需要
     */
    public List<CompanyImage> ResvleUpload(List<ImageItem> Data) {
        // Keeps only entries whose path lacks the image host prefix, that is, local picks, and
        // sends each one's images field, which an upload task has set to the server file name,
        // with an empty uuid and companyId. Example: server A, local B and local C give two
        // CompanyImage objects, for B and C.
        List<CompanyImage> list = new ArrayList<CompanyImage>();
        for (ImageItem lAvatar : Data) {
            if (!lAvatar.getPath().contains("https://img.cargo-portal.example/"))// 只有本地图片才上传
                list.add(new CompanyImage(lAvatar.getImages(), "", companyId));
        }
        return list;
    }

    /**
     * For every server picture, scans the current selection for the same uuid; each one not found
     * gets its own DelImageTask. Example: server pictures u1, u2 and u3, with a selection keeping
     * u1 and adding a local pick, sends deletes for u2 and u3. The tasks are started without
     * waiting, and their results are never read.
     */
    public void DelImage() {
        for (int i = 0; i < images.size(); i++) {
            boolean iscontent = false;
            // 判断原始图片是否仍在当前选择中
            for (int j = 0; j < selImageList.size(); j++) {
                if (images.get(i).getUuid().equals(selImageList.get(j).getUuid())) {
                    iscontent = true;
                }
            }
            if (!iscontent) { // 已不在当前选择中，执行删除
                DelImageTask delTask = new DelImageTask();
                delTask.execute(images.get(i).getUuid());
            }
        }
    }

    /**
     * Sends a map holding only the picture's uuid to the delete endpoint; with no onPostExecute,
     * the response is dropped.
     */
    class DelImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", params[0]);
            requestVo.setRequestObject(map);
            return URl.request(delImage, requestVo);
        }
    }

    /**
     * Last step of the submit flow. Its parameter is the list from ResvleUpload, sent as the
     * request object. With no error message it shows success and finishes the screen; with one it
     * shows the server's message and stays, so the user can submit again.
     */
    class AddImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            requestVo.setRequestObject(params[0]);
            return URl.request(addImageList, requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            String responseString = result.toString();
            // An empty response closes the dialog, which was done above, and shows no message at
            // all.
            if (!TextUtils.isEmpty(responseString)) {// 如果不为空，进行请求判断
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
                    // 没有错误，则可进行后续操作
                    ShowTips.showTips(R.drawable.tips_success, "提交成功",
                            WxDemoActivity.this);
                    finish();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning,
                            responseVo.getErrorMessage(), WxDemoActivity.this);
                }
            }
        }
    }

    /**
     * Asks for every picture stored under companyId. On success the records are appended to images
     * and converted by Resvle into a new selection; on an error message or an empty response the
     * grid keeps its empty list.
     */
    class QueryImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("companyId", companyId);
            requestVo.setRequestObject(map);
            return URl.request(queryImage, requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            String responseString = result.toString();
            if (!TextUtils.isEmpty(responseString)) {// 如果不为空，进行请求判断
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
                    images
                            .addAll(JSON.parseObject(
                                    responseVo.getResponseObject().toString(),
                                    new TypeReference<List<CompanyImage>>() {
                                    }));
                    // The list created in initWidget is dropped here, so a new adapter has to be
                    // built; the old one would still show the old list.
                    selImageList = Resvle(images);
                    adapter = new ImagePickerAdapter(WxDemoActivity.this, selImageList, maxImgCount);
                    adapter.setOnItemClickListener(WxDemoActivity.this);
                    gridview.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * The keys written here must match those read in onCreate and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is saved, and images is saved as JSON so that DelImage can still compare
        // against the server images after re-creation.
        outState.putSerializable("selImageList", (Serializable) selImageList);
        outState.putString("images", JSON.toJSONString(images));
    }

    /**
     * Android calls this after onCreate, so it replaces the adapter onCreate built from the same
     * bundle; images is not touched here because onCreate has already restored it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selImageList = (List<ImageItem>) savedInstanceState.getSerializable("selImageList");
        adapter = new ImagePickerAdapter(WxDemoActivity.this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(WxDemoActivity.this);
        gridview.setAdapter(adapter);
    }

    /**
     * Saves the introduction. On success it stores cus, calls DelImage, then looks for the first
     * local picture among indexes 0 to 4 and starts the matching upload task. If every entry is a
     * server picture or the list is empty, it finishes right away and AddImageTask is never run.
     * An error message or an empty response closes the dialog with a warning.
     */
    class EndTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            String uris = params[0].toString();
            RequestVo vo = new RequestVo();
            vo.setRequestObject(params[1]);
            return URl.request(uris, vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String responseStr = result.toString();
            if (!TextUtils.isEmpty(responseStr)) {// 如果不为空，进行请求判断
                ResponseVo responseVo = JSON.parseObject(responseStr,
                        ResponseVo.class);
                if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
                    // 没有错误，则可进行后续操作
                    SharedPrefsUtil.putValue(WxDemoActivity.this, "login",
                            "logCus", JSON.toJSONString(cus));
                    // 删除原始图片中不存在的
                    DelImage();
                    // Example: for a list of server, server, local, indexes 0 and 1 carry the host
                    // prefix and index 2 does not, so Image3Task uploads index 2. For server,
                    // server, the size test for a third entry fails and the screen finishes
                    // directly.
                    if (selImageList.size() > 0) {
                        if (!selImageList.get(0).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                            uploadFileInThreadByOkHttp(selImageList.get(0).getPath(), new Image1Task());
                        } else if (selImageList.size() > 1) {// 判断第二张图片
                            if (!selImageList.get(1).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                                uploadFileInThreadByOkHttp(selImageList.get(1).getPath(), new Image2Task());
                            } else if (selImageList.size() > 2) {// 判断第三章图片
                                if (!selImageList.get(2).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                                    uploadFileInThreadByOkHttp(selImageList.get(2).getPath(), new Image3Task());
                                } else if (selImageList.size() > 3) {// 判断第四章图片
                                    if (!selImageList.get(3).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                                        uploadFileInThreadByOkHttp(selImageList.get(3).getPath(), new Image4Task());
                                    } else if (selImageList.size() > 4) {// 判断第五张图片
                                        if (!selImageList.get(4).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                                            uploadFileInThreadByOkHttp(selImageList.get(4).getPath(), new Image5Task());
                                        }else {// 没有需要上传的图片，直接完成
                                            BPUtil.closeProgressDialog();
                                            ShowTips.showTips(R.drawable.tips_success, "提交成功",
                                                    WxDemoActivity.this);
                                            finish();
                                        }
                                    }else {// 没有需要上传的图片，直接完成
                                        BPUtil.closeProgressDialog();
                                        ShowTips.showTips(R.drawable.tips_success, "提交成功",
                                                WxDemoActivity.this);
                                        finish();
                                    }
                                }else {// 没有需要上传的图片，直接完成
                                    BPUtil.closeProgressDialog();
                                    ShowTips.showTips(R.drawable.tips_success, "提交成功",
                                            WxDemoActivity.this);
                                    finish();
                                }
                            }else {// 没有需要上传的图片，直接完成
                                BPUtil.closeProgressDialog();
                                ShowTips.showTips(R.drawable.tips_success, "提交成功",
                                        WxDemoActivity.this);
                                finish();
                            }
                        }else {// 没有需要上传的图片，直接完成
                            BPUtil.closeProgressDialog();
                            ShowTips.showTips(R.drawable.tips_success, "提交成功",
                                    WxDemoActivity.this);
                            finish();
                        }
                    }else {// 没有需要上传的图片，直接完成
                        // An empty selection reaches this point: nothing is uploaded or
                        // registered, though DelImage above has already asked for every server
                        // picture to be deleted.
                        BPUtil.closeProgressDialog();
                        ShowTips.showTips(R.drawable.tips_success, "提交成功",
                                WxDemoActivity.this);
                        finish();
                    }
                } else {
                    BPUtil.closeProgressDialog();
                    ShowTips.showTips(R.drawable.tips_warning,
                            responseVo.getErrorMessage(), WxDemoActivity.this);
                }
            } else {
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "提交失败",
                        WxDemoActivity.this);
            }
        }
    }

    /**
     * First link of the upload chain, for index 0. Its parameters are the upload URL and the
     * picture path; after a successful upload, onPostExecute carries on the search from index 1.
     */
    class Image1Task extends AsyncTask {
        /**
         * 方法1：doInBackground（）；
         * 说明：主要方法，后台处理-->需要在该方法中处理异步任务
         * 注：不可对UI进行直接操作，需要UI操作可使用下列的方法进行处理
         */
        @Override
        protected Object doInBackground(Object... params) {
            // A failed upload or an IOException returns false, and onPostExecute then stops the
            // chain.
            boolean uploaded = false;
            String uris = params[0].toString();
            String path = params[1].toString();
            // Unlike the later tasks, this one re-checks index 0 before uploading. If the check
            // fails nothing is sent, and the chain stops.
            if (selImageList.size() > 0 && StringUtils.isNotEmpty(selImageList.get(0).getPath()) && !selImageList.get(0).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                Log.i("hgj", "上传第一张公司图片");
                try {
                    Map<String, String> params1 = new HashMap<String, String>();
                    params1.put("imgType", "comImg");
                    // Posts the file at path to the upload URL along with an imgType parameter of
                    // comImg. The JSON reply is read for isError and, when that equals "1", for
                    // fileName.
                    String results = Postupload.send(uris, path, params1);
                    JSONObject json = (JSONObject) JSONObject.parse(results);
                    String isError = json.get("isError").toString();
                    if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                        uploaded = true;
                        // The server fileName is stored into the item's images field only when
                        // isError equals "1", which ResvleUpload later sends. Any other answer
                        // stops the chain.
                        selImageList.get(0).setImages(json.get("fileName").toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return uploaded;
        }

        /**
         * 方法3：onPostExecute（）
         * 说明：接收doInBackground（）返回的数据，在该方法上对UI进行操作
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!(Boolean) result) {
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "上传公司图片失败", WxDemoActivity.this);
                return;
            }
            // Example: for a list of local, server, local, index 1 has the prefix and index 2 does
            // not, so Image3Task follows. For a single local picture, the size test fails and
            // AddImageTask registers that one entry.
            if (selImageList.size() > 1) {// 判断第二张图片
                if (!selImageList.get(1).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                    uploadFileInThreadByOkHttp(selImageList.get(1).getPath(), new Image2Task());
                } else if (selImageList.size() > 2) {// 判断第三章图片
                    if (!selImageList.get(2).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                        uploadFileInThreadByOkHttp(selImageList.get(2).getPath(), new Image3Task());
                    } else if (selImageList.size() > 3) {// 判断第四章图片
                        if (!selImageList.get(3).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                            uploadFileInThreadByOkHttp(selImageList.get(3).getPath(), new Image4Task());
                        } else if (selImageList.size() > 4) {// 判断第五张图片
                            if (!selImageList.get(4).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                                uploadFileInThreadByOkHttp(selImageList.get(4).getPath(), new Image5Task());
                            }else {// 添加照片数据库
                                List<CompanyImage> companyImages = ResvleUpload(selImageList);
                                AddImageTask aAddImageTask = new AddImageTask();
                                aAddImageTask.execute(companyImages);
                            }
                        }else {// 添加照片数据库
                            List<CompanyImage> companyImages = ResvleUpload(selImageList);
                            AddImageTask aAddImageTask = new AddImageTask();
                            aAddImageTask.execute(companyImages);
                        }
                    }else {// 添加照片数据库
                        List<CompanyImage> companyImages = ResvleUpload(selImageList);
                        AddImageTask aAddImageTask = new AddImageTask();
                        aAddImageTask.execute(companyImages);
                    }
                }else {// 添加照片数据库
                    List<CompanyImage> companyImages = ResvleUpload(selImageList);
                    AddImageTask aAddImageTask = new AddImageTask();
                    aAddImageTask.execute(companyImages);
                }
            }else {// 添加照片数据库
                List<CompanyImage> companyImages = ResvleUpload(selImageList);
                AddImageTask aAddImageTask = new AddImageTask();
                aAddImageTask.execute(companyImages);
            }
        }
    }

    /**
     * Uploads index 1. It does not check the entry first; it relies on its caller, which started
     * it only after finding that index 1 is a local path.
     */
    class Image2Task extends AsyncTask {
        /**
         * 方法1：doInBackground（）；
         * 说明：主要方法，后台处理-->需要在该方法中处理异步任务
         * 注：不可对UI进行直接操作，需要UI操作可使用下列的方法进行处理
         */
        @Override
        protected Object doInBackground(Object... params) {
            boolean uploaded = false;
            Log.i("hgj", "上传第二张公司图片");
            String uris = params[0].toString();
            String path = params[1].toString();
            try {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("imgType", "comImg");
                String results = Postupload.send(uris, path, params1);
                JSONObject json = (JSONObject) JSONObject.parse(results);
                String isError = json.get("isError").toString();
                // As in Image1Task, only an isError of "1" counts as success; only then is the
                // server file name stored on index 1, and with any other value the chain stops.
                if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                    uploaded = true;
                    selImageList.get(1).setImages(json.get("fileName").toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return uploaded;
        }

        /**
         * 方法3：onPostExecute（）
         * 说明：接收doInBackground（）返回的数据，在该方法上对UI进行操作
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!(Boolean) result) {
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "上传公司图片失败", WxDemoActivity.this);
                return;
            }
            if (selImageList.size() > 2) {// 判断第三章图片
                if (!selImageList.get(2).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                    uploadFileInThreadByOkHttp(selImageList.get(2).getPath(), new Image3Task());
                } else if (selImageList.size() > 3) {// 判断第四章图片
                    if (!selImageList.get(3).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                        uploadFileInThreadByOkHttp(selImageList.get(3).getPath(), new Image4Task());
                    } else if (selImageList.size() > 4) {// 判断第五张图片
                        if (!selImageList.get(4).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                            uploadFileInThreadByOkHttp(selImageList.get(4).getPath(), new Image5Task());
                        }else {// 添加照片数据库
                            List<CompanyImage> companyImages = ResvleUpload(selImageList);
                            AddImageTask aAddImageTask = new AddImageTask();
                            aAddImageTask.execute(companyImages);
                        }
                    }else {// 添加照片数据库
                        List<CompanyImage> companyImages = ResvleUpload(selImageList);
                        AddImageTask aAddImageTask = new AddImageTask();
                        aAddImageTask.execute(companyImages);
                    }
                }else {// 添加照片数据库
                    List<CompanyImage> companyImages = ResvleUpload(selImageList);
                    AddImageTask aAddImageTask = new AddImageTask();
                    aAddImageTask.execute(companyImages);
                }
            }else {// 添加照片数据库
                List<CompanyImage> companyImages = ResvleUpload(selImageList);
                AddImageTask aAddImageTask = new AddImageTask();
                aAddImageTask.execute(companyImages);
            }
        }
    }

    /**
     * Uploads index 2, which its caller has already found to be a local path; on success the
     * search goes on from index 3.
     */
    class Image3Task extends AsyncTask {
        /**
         * 方法1：doInBackground（）；
         * 说明：主要方法，后台处理-->需要在该方法中处理异步任务
         * 注：不可对UI进行直接操作，需要UI操作可使用下列的方法进行处理
         */
        @Override
        protected Object doInBackground(Object... params) {
            boolean uploaded = false;
            Log.i("hgj", "上传第三张公司图片");
            String uris = params[0].toString();
            String path = params[1].toString();
            try {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("imgType", "comImg");
                String results = Postupload.send(uris, path, params1);
                JSONObject json = (JSONObject) JSONObject.parse(results);
                String isError = json.get("isError").toString();
                if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                    uploaded = true;
                    // The file name written into index 2 is what ResvleUpload later sends for this
                    // picture.
                    selImageList.get(2).setImages(json.get("fileName").toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return uploaded;
        }

        /**
         * 方法3：onPostExecute（）
         * 说明：接收doInBackground（）返回的数据，在该方法上对UI进行操作
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!(Boolean) result) {
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "上传公司图片失败", WxDemoActivity.this);
                return;
            }
            if (selImageList.size() > 3) {// 判断第四章图片
                if (!selImageList.get(3).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                    uploadFileInThreadByOkHttp(selImageList.get(3).getPath(), new Image4Task());
                } else if (selImageList.size() > 4) {// 判断第五张图片
                    if (!selImageList.get(4).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                        uploadFileInThreadByOkHttp(selImageList.get(4).getPath(), new Image5Task());
                    }else {// 添加照片数据库
                        List<CompanyImage> companyImages = ResvleUpload(selImageList);
                        AddImageTask aAddImageTask = new AddImageTask();
                        aAddImageTask.execute(companyImages);
                    }
                }else {// 添加照片数据库
                    List<CompanyImage> companyImages = ResvleUpload(selImageList);
                    AddImageTask aAddImageTask = new AddImageTask();
                    aAddImageTask.execute(companyImages);
                }
            }else {// 添加照片数据库
                List<CompanyImage> companyImages = ResvleUpload(selImageList);
                AddImageTask aAddImageTask = new AddImageTask();
                aAddImageTask.execute(companyImages);
            }
        }
    }

    /**
     * Uploads index 3, which its caller has already found to be a local path; on success only
     * index 4 is left to check.
     */
    class Image4Task extends AsyncTask {
        /**
         * 方法1：doInBackground（）；
         * 说明：主要方法，后台处理-->需要在该方法中处理异步任务
         * 注：不可对UI进行直接操作，需要UI操作可使用下列的方法进行处理
         */
        @Override
        protected Object doInBackground(Object... params) {
            boolean uploaded = false;
            Log.i("hgj", "上传第四张公司图片");
            String uris = params[0].toString();
            String path = params[1].toString();
            try {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("imgType", "comImg");
                String results = Postupload.send(uris, path, params1);
                JSONObject json = (JSONObject) JSONObject.parse(results);
                String isError = json.get("isError").toString();
                if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                    uploaded = true;
                    selImageList.get(3).setImages(json.get("fileName").toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return uploaded;
        }

        /**
         * 方法3：onPostExecute（）
         * 说明：接收doInBackground（）返回的数据，在该方法上对UI进行操作
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!(Boolean) result) {
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "上传公司图片失败", WxDemoActivity.this);
                return;
            }
            // With four entries, or a server picture at index 4, the chain goes straight to
            // AddImageTask.
            if (selImageList.size() > 4) {// 判断第五张图片
                if (!selImageList.get(4).getPath().contains("https://img.cargo-portal.example/")) {// 是选取的照片
                    uploadFileInThreadByOkHttp(selImageList.get(4).getPath(), new Image5Task());
                }else {// 添加照片数据库
                    List<CompanyImage> companyImages = ResvleUpload(selImageList);
                    AddImageTask aAddImageTask = new AddImageTask();
                    aAddImageTask.execute(companyImages);
                }
            }else {// 添加照片数据库
                List<CompanyImage> companyImages = ResvleUpload(selImageList);
                AddImageTask aAddImageTask = new AddImageTask();
                aAddImageTask.execute(companyImages);
            }
        }
    }

    /**
     * Uploads index 4, the last slot the chain handles; its caller has already found it to be a
     * local path.
     */
    class Image5Task extends AsyncTask {
        /**
         * 方法1：doInBackground（）；
         * 说明：主要方法，后台处理-->需要在该方法中处理异步任务
         * 注：不可对UI进行直接操作，需要UI操作可使用下列的方法进行处理
         */
        @Override
        protected Object doInBackground(Object... params) {
            boolean uploaded = false;
            Log.i("hgj", "上传第五张公司图片");
            String uris = params[0].toString();
            String path = params[1].toString();
            try {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("imgType", "comImg");
                // Uses the same request and the same success test as the other upload tasks; only
                // the index written back differs.
                String results = Postupload.send(uris, path, params1);
                JSONObject json = (JSONObject) JSONObject.parse(results);
                String isError = json.get("isError").toString();
                if (StringUtils.isNotEmpty(isError) && "1".equals(isError)) {
                    uploaded = true;
                    selImageList.get(4).setImages(json.get("fileName").toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return uploaded;
        }

        /**
         * 方法3：onPostExecute（）
         * 说明：接收doInBackground（）返回的数据，在该方法上对UI进行操作
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!(Boolean) result) {
                BPUtil.closeProgressDialog();
                ShowTips.showTips(R.drawable.tips_warning, "上传公司图片失败", WxDemoActivity.this);
                return;
            }
            // Index 4 is the last one the chain handles, so after an upload this task goes on to
            // AddImageTask.
            List<CompanyImage> companyImages = ResvleUpload(selImageList);
            AddImageTask aAddImageTask = new AddImageTask();
            aAddImageTask.execute(companyImages);
        }
    }
}
