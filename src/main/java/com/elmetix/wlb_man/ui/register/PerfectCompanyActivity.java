/*
 * Lets the user fill in or edit company details (name, service phone, address, a merged-licence
 * switch and up to three document images) and submits them as a fixed chain of requests. On start,
 * the form is filled in one of two ways. When the passed CompanyChangeResponse has status 0, it
 * comes from a local draft in the "end" preferences file; otherwise it comes from that response's
 * own fields. Picking an image goes through PhotoSelectTips, a permission request and a picker,
 * and getImageData stores the chosen file path. Submitting validates the form, then addImage
 * uploads each local image in turn, tagged with the shared changeId, and perfectLogcusInfo sends
 * the company record last; success clears the draft and posts refresh events.
 */
package com.elmetix.wlb_man.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okrx.RxAdapter;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.map.LocationDemo;
import com.elmetix.wlb_man.event.AccountInfoEvent;
import com.elmetix.wlb_man.event.GerenEvent;
import com.elmetix.wlb_man.event.JifenEvent;
import com.elmetix.wlb_man.event.RegisterEvent;
import com.elmetix.wlb_man.moudle.newmoudle.request.CompanyChangeRequest;
import com.elmetix.wlb_man.moudle.newmoudle.request.CompanyImageRequest;
import com.elmetix.wlb_man.moudle.newmoudle.response.CompanyChangeResponse;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.moudle.url.ApiResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.ActivityController;
import com.elmetix.wlb_man.util.GlideEngine;
import com.elmetix.wlb_man.util.GlideImageLoader;
import com.elmetix.wlb_man.util.InputMethodUtils;
import com.elmetix.wlb_man.util.PermissionUtil;
import com.elmetix.wlb_man.util.PictureSelectUtil;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.Utils;
import com.elmetix.wlb_man.util.url.StringConvertVo;
import com.elmetix.wlb_man.util.view.PhotoSelectTips;
import com.elmetix.wlb_man.util.view.SwitchView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * State that spans several steps lives in the three path fields, the switch and changeRequest.
 * onViewClicked builds the request, and the upload chain reads all of them later, after
 * asynchronous callbacks.
 */
public class PerfectCompanyActivity extends BaseRxDetailActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.perfectcompany_name)
    EditText perfectcompanyName;
    @BindView(R.id.perfectcompany_fuwu)
    EditText perfectcompanyFuwu;
    @BindView(R.id.perfectcompany_address)
    EditText perfectcompanyAddress;
    @BindView(R.id.perfectcompany_switchview)
    SwitchView perfectcompanySwitchview;
    @BindView(R.id.perfectcompany_tips)
    ImageView perfectcompanyTips;
    @BindView(R.id.perfectcompany_yingye)
    ImageView perfectcompanyYingye;
    @BindView(R.id.perfectcompany_zuzhi)
    ImageView perfectcompanyZuzhi;
    @BindView(R.id.perfectcompany_shuiwu)
    ImageView perfectcompanyShuiwu;
    @BindView(R.id.perfectcompany_sub)
    Button perfectcompanySub;
    /**
     * Each of the three paths holds a local file path from a picker, a value from the draft or
     * logcus, or the literal "http" once uploaded. addImage uploads only values that lack "http",
     * so anything containing it is skipped on a later submit.
     */
    private String yingyePath;
    private String zuzhiPath;
    private String shuiwuPath;
    /**
     * Created once per screen instance in init and sent with every image upload and with the final
     * create request, so they carry the same id; a new screen instance gets a new value.
     */
    private String changeId;
    /**
     * Company data passed in the "logcus" extra; an empty instance replaces a missing one so
     * initData can read it without a null check.
     */
    CompanyChangeResponse logcus;
    /**
     * Filled only in the confirm dialog's positive action and read by perfectLogcusInfo at the end
     * of the upload chain.
     */
    CompanyChangeRequest changeRequest;
    /**
     * Request code for the LocationDemo address picker, matched in onActivityResult.
     */
    private static final int LocalCode = 888;
    private static final int ImageCode1 = 1;
    private static final int ImageCode2 = 2;
    private static final int ImageCode3 = 3;
    /**
     * Slot (ImageCode1 to ImageCode3) of the last tapped image view; the picker lambdas read it
     * when they run, after the permission grant, and hand it to getImageData.
     */
    int Code = 0;
    /**
     * Value handed to PhotoSelectTips for the tapped slot: 8 or 4 for the yingye view depending on
     * the switch, 5 for zuzhi, 6 for shuiwu.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectcompany);
        ButterKnife.bind(this);
        init();
        initData();
    }

    public void init() {
        // Current time in milliseconds, kept as a decimal string.
        changeId = System.currentTimeMillis() + "";
        toolbarTitle.setText("完善公司信息");
        logcus = (CompanyChangeResponse) getIntent().getSerializableExtra("logcus");
        if (logcus == null) {
            logcus = new CompanyChangeResponse();
        }
        // Toggling saves the state under "type" in the "end" file so a draft restore reopens it
        // the same way. When on, the zuzhi and shuiwu views are hidden, the tips image is shown,
        // and those two images are no longer required on submit.
        perfectcompanySwitchview.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SharedPrefsUtil.putValue(PerfectCompanyActivity.this, "end", "type", true);
                perfectcompanySwitchview.setOpened(true);
                perfectcompanyTips.setVisibility(View.VISIBLE);
                perfectcompanyShuiwu.setVisibility(View.GONE);
                perfectcompanyZuzhi.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SharedPrefsUtil.putValue(PerfectCompanyActivity.this, "end", "type", false);
                perfectcompanySwitchview.setOpened(false);
                perfectcompanyTips.setVisibility(View.GONE);
                perfectcompanyShuiwu.setVisibility(View.VISIBLE);
                perfectcompanyZuzhi.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initData() {
        // Status 0 restores the local draft and keeps it updated as the user types; any other or
        // null status shows the values from logcus and attaches no text watchers.
        if (logcus.getStatus() != null && logcus.getStatus() == 0) {
            String name = SharedPrefsUtil.getValue(this, "end", "name", "");
            String fu = SharedPrefsUtil.getValue(this, "end", "phone", "");
            String add = SharedPrefsUtil.getValue(this, "end", "add", "");
            String yingye = SharedPrefsUtil.getValue(this, "end", "yingye", "");
            String zhu = SharedPrefsUtil.getValue(this, "end", "zuzhi", "");
            String shui = SharedPrefsUtil.getValue(this, "end", "shuiwu", "");
            // This local shadows the type field and defaults to true, so a draft with no saved
            // switch state opens with the switch on and only the yingye image shown.
            boolean type = SharedPrefsUtil.getValue(this, "end", "type", true);
            if (!TextUtils.isEmpty(name)) {
                perfectcompanyName.setText(name);
            }
            if (!TextUtils.isEmpty(fu)) {
                perfectcompanyFuwu.setText(fu);
            }
            if (!TextUtils.isEmpty(add)) {
                perfectcompanyAddress.setText(add);
            }
            if (!type) {
                perfectcompanySwitchview.setOpened(false);
                perfectcompanyTips.setVisibility(View.GONE);
                perfectcompanyShuiwu.setVisibility(View.VISIBLE);
                perfectcompanyZuzhi.setVisibility(View.VISIBLE);
            } else {
                perfectcompanySwitchview.setOpened(true);
                perfectcompanyTips.setVisibility(View.VISIBLE);
                perfectcompanyShuiwu.setVisibility(View.GONE);
                perfectcompanyZuzhi.setVisibility(View.GONE);
            }
            // Restored paths are also put into the path fields, not just displayed, so the submit
            // checks and addImage see them.
            if (!TextUtils.isEmpty(yingye)) {
                yingyePath = yingye;
                GlideImageLoader.displayHttpImage(this, yingyePath, perfectcompanyYingye);
            }
            if (!TextUtils.isEmpty(zhu)) {
                zuzhiPath = zhu;
                GlideImageLoader.displayHttpImage(this, zuzhiPath, perfectcompanyZuzhi);
            }
            if (!TextUtils.isEmpty(shui)) {
                shuiwuPath = shui;
                GlideImageLoader.displayHttpImage(this, shuiwuPath, perfectcompanyShuiwu);
            }
            // Each watcher writes the whole field text into the draft after every change; the fuwu
            // text is stored under the key "phone".
            perfectcompanyFuwu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    SharedPrefsUtil.putValue(PerfectCompanyActivity.this, "end", "phone", s.toString());
                }

            });
            perfectcompanyAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    SharedPrefsUtil.putValue(PerfectCompanyActivity.this, "end", "add", s.toString());
                }

            });
            perfectcompanyName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    SharedPrefsUtil.putValue(PerfectCompanyActivity.this, "end", "name", s.toString());
                }

            });
        } else {
            // Values are trimmed before display; empty or null ones leave the field untouched.
            if (!TextUtils.isEmpty(logcus.getName())) {
                perfectcompanyName.setText(logcus.getName().trim());
            }
            if (!TextUtils.isEmpty(logcus.getServicePhone())) {
                perfectcompanyFuwu.setText(logcus.getServicePhone().trim());
            }
            if (!TextUtils.isEmpty(logcus.getAddress())) {
                perfectcompanyAddress.setText(logcus.getAddress().trim());
            }
            // The switch and visible image views follow the licence-merged flag the same way the
            // listener in init sets them.
            if (!logcus.getLicenseMerged()) {
                perfectcompanySwitchview.setOpened(false);
                perfectcompanyTips.setVisibility(View.GONE);
                perfectcompanyShuiwu.setVisibility(View.VISIBLE);
                perfectcompanyZuzhi.setVisibility(View.VISIBLE);
            } else {
                perfectcompanySwitchview.setOpened(true);
                perfectcompanyTips.setVisibility(View.VISIBLE);
                perfectcompanyShuiwu.setVisibility(View.GONE);
                perfectcompanyZuzhi.setVisibility(View.GONE);
            }
            // These values are used as they are; if one contains "http", addImage skips uploading
            // it unless the user picks a new image for that slot.
            if (!TextUtils.isEmpty(logcus.getBusinessLicenseImage())) {
                yingyePath = logcus.getBusinessLicenseImage();
                GlideImageLoader.displayHttpImage(this, yingyePath, perfectcompanyYingye);
            }
            if (!TextUtils.isEmpty(logcus.getOrganizationCodeImage())) {
                zuzhiPath = logcus.getOrganizationCodeImage();
                GlideImageLoader.displayHttpImage(this, zuzhiPath, perfectcompanyZuzhi);
            }
            if (!TextUtils.isEmpty(logcus.getTaxRegistrationImage())) {
                shuiwuPath = logcus.getTaxRegistrationImage();
                GlideImageLoader.displayHttpImage(this, shuiwuPath, perfectcompanyShuiwu);
            }
        }

    }


    @OnClick({R.id.toolbar_back, R.id.perfectcompany_yingye, R.id.perfectcompany_zuzhi,
            R.id.perfectcompany_shuiwu, R.id.perfectcompany_localimg, R.id.perfectcompany_sub})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                // The main tab screen is started when the "ismain" extra is true, or otherwise
                // when ActivityController.isExsitMianActivity() returns false. Combining
                // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK clears the existing task before it
                // starts.
                if (getIntent().getBooleanExtra("ismain", false)) {
                    Intent intent = new Intent(this, TabMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (!ActivityController.isExsitMianActivity()) {
                        Intent intent = new Intent(this, TabMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                InputMethodUtils.hide(this);
                finish();
                break;
            case R.id.perfectcompany_shuiwu:
            case R.id.perfectcompany_yingye:
            case R.id.perfectcompany_zuzhi:
                // The three image views share one handler: Code records the slot for getImageData,
                // and type selects what PhotoSelectTips shows. The yingye value depends on the
                // switch: 8 when on, 4 when off.
                if (view.getId() == R.id.perfectcompany_yingye) {
                    Code = ImageCode1;
                    if (perfectcompanySwitchview.isOpened()) {
                        type = 8;
                    } else {
                        type = 4;
                    }
                } else if (view.getId() == R.id.perfectcompany_zuzhi) {
                    Code = ImageCode2;
                    type = 5;
                } else if (view.getId() == R.id.perfectcompany_shuiwu) {
                    Code = ImageCode3;
                    type = 6;
                }
                PhotoSelectTips tips = new PhotoSelectTips(this, type);
                // Both options ask for storage and camera permission first; the picker starts only
                // from that callback and reads the Code field at that moment.
                tips.setOnimageClickListener((view1 -> {
                    PermissionUtil.INSTANCE.requestStorageCameraPermission(this, () -> {
                        initImagePicker(Code);
                        return null;
                    });
                }));
                tips.setOntakeClickListener((view1 -> {
                    PermissionUtil.INSTANCE.requestStorageCameraPermission(this, () -> {
                        initTakePictureImagePicker(Code);
                        return null;
                    });
                }));
                tips.show();
                break;
            // Opens the map picker; the chosen address comes back through onActivityResult.
            case R.id.perfectcompany_localimg:
                Intent intent = new Intent(this, LocationDemo.class);
                startActivityForResult(intent, LocalCode);
                break;
            case R.id.perfectcompany_sub:
                // Checks run in order and stop at the first failure with a dialog; values are
                // trimmed first, so a field of only spaces counts as empty.
                String name = perfectcompanyName.getText().toString().trim();
                String fuwu = perfectcompanyFuwu.getText().toString().trim();
                String address = perfectcompanyAddress.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showDialog("请填写您的公司名称");
                    return;
                }
                if (TextUtils.isEmpty(fuwu)) {
                    showDialog("请填写公司服务热线");
                    return;
                }
                if (!Utils.isPhoneOrServerPhone(fuwu)) {
                    showDialog("服务热线号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showDialog("请填写公司详细地址");
                    return;
                }
                // Trimmed addresses under 8 characters are rejected; for example, one of 7
                // characters fails and one of 8 passes.
                if (address.length() < 8) {
                    showDialog("公司地址长度必须大于8位");
                    return;
                }
                if (TextUtils.isEmpty(yingyePath)) {
                    showDialog("请上传公司营业执照");
                    return;
                }
                // With the switch on only the yingye image is required; with it off, zuzhi and
                // shuiwu are checked too.
                if (!perfectcompanySwitchview.isOpened()) {
                    if (TextUtils.isEmpty(zuzhiPath)) {
                        showDialog("请上传组织机构代码证");
                        return;
                    }
                }
                if (!perfectcompanySwitchview.isOpened()) {
                    if (TextUtils.isEmpty(shuiwuPath)) {
                        showDialog("请上传税务登记证");
                        return;
                    }
                }


                //确认提交照片
                new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .content("确认提交吗")
                        .contentColorRes(R.color.black)
                        .positiveText("立即提交")
                        .onPositive(((dialog, which) -> {
                            dialog.cancel();
                            showLoading();
                            // A new request is built on every confirm from the values validated
                            // above and kept in the field, so perfectLogcusInfo can send it after
                            // the uploads finish.
                            changeRequest = new CompanyChangeRequest();
                            changeRequest.setName(name);
                            changeRequest.setServicePhone(fuwu);
                            changeRequest.setAddress(address);
                            changeRequest.setChangeId(changeId);
                            changeRequest.setLicenseMerged(perfectcompanySwitchview.isOpened());
                            // Starts the chain at the yingye slot; each step that succeeds or is
                            // skipped calls the next one, ending in perfectLogcusInfo.
                            addImage(yingyePath, ImageCode1);
                        }))
                        .negativeText("取消")
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == LocalCode) {
                // Only the LocationDemo result is handled; the address is trimmed, shown, and
                // saved to the draft under "add" like typed text.
                String result = data.getStringExtra("address").trim();
                SharedPrefsUtil.putValue(this, "end", "add", result);
                perfectcompanyAddress.setText(result);
            }
        }
    }

    /**
     * Opens the gallery through PictureSelectUtil and hands the returned list, with the slot code,
     * to getImageData.
     */
    public void initImagePicker(int code) {
        PictureSelectUtil.INSTANCE.selectPicture(this, 1, true, true, true, null, (list -> {
            getImageData(code, list);
            return null;
        }));
    }

    /**
     * Takes a photo with the camera, writing into the app's external cache directory with
     * compression on, and passes the result to getImageData; cancelling leaves the slot unchanged.
     */
    public void initTakePictureImagePicker(int code) {

        String cropPathUrl = getExternalCacheDir().getPath();
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())

                .setOutputCameraPath(cropPathUrl)

                .imageEngine(GlideEngine.createGlideEngine())           //图片加载引擎

                .isCompress(true)    //true：压缩图片 false：不压缩图片

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    public void onResult(List<LocalMedia> list) {
                        getImageData(code, list);
                    }

                    public void onCancel() {
                    }
                });
    }


    /**
     * Only the first item of the list is used, and its compressed path is preferred when it was
     * compressed. The path is saved to the draft and displayed; an empty list changes nothing.
     */
    public void getImageData(int code, List<LocalMedia> list) {
        if (list.size() > 0) {
            /*
             * 1  营业执照
             * 2  组织机构代码证
             * 3  税务登记证
             */
            switch (code) {
                case ImageCode1:
                    //营业执照
                    if (list.get(0).isCompressed()) {
                        yingyePath = list.get(0).getCompressPath();
                    } else {
                        yingyePath = list.get(0).getPath();
                    }
                    // The pick is saved to the draft whichever branch initData took, so the draft
                    // file can hold image paths even when the form was filled from logcus.
                    SharedPrefsUtil.putValue(this, "end", "yingye", yingyePath);
                    GlideImageLoader.displayHttpImage(this, yingyePath, perfectcompanyYingye);
                    break;
                case ImageCode2:
                    //组织机构代码证
                    if (list.get(0).isCompressed()) {
                        zuzhiPath = list.get(0).getCompressPath();
                    } else {
                        zuzhiPath = list.get(0).getPath();
                    }
                    SharedPrefsUtil.putValue(this, "end", "zuzhi", zuzhiPath);
                    GlideImageLoader.displayHttpImage(this, zuzhiPath, perfectcompanyZuzhi);
                    break;
                case ImageCode3:
                    //税务登记证
                    if (list.get(0).isCompressed()) {
                        shuiwuPath = list.get(0).getCompressPath();
                    } else {
                        shuiwuPath = list.get(0).getPath();
                    }
                    SharedPrefsUtil.putValue(this, "end", "shuiwu", shuiwuPath);
                    GlideImageLoader.displayHttpImage(this, shuiwuPath, perfectcompanyShuiwu);
                    break;
            }
        }
    }

    /**
     * 添加图片
     * Category：1 营业执照 4 组织机构代码证 5 税务登记证
     */
    public void addImage(String ImagePath, int ImageCode) {
        // Upload happens only for paths without "http"; paths that contain it go straight to the
        // next step in the routing at the bottom.
        if (!ImagePath.contains("http")) {
            ApiRequest<CompanyImageRequest> api = new ApiRequest<>();
            CompanyImageRequest request = new CompanyImageRequest();
            request.setChangeId(changeId);
            if (ImageCode == ImageCode1) {
                request.setCategory(1);
            } else if (ImageCode == ImageCode2) {
                request.setCategory(4);
            } else if (ImageCode == ImageCode3) {
                request.setCategory(5);
            }
            // The multipart call sends the request as JSON in "data" and the image in "file".
            // Results are observed on the main thread so views and dialogs can be touched.
            addSubscribe(getImageRequest(api, "/api/v1/companyImage/upload")
                    .params("data", JSON.toJSONString(request))
                    .params("file", new File(ImagePath))
                    .getCall(StringConvertVo.create(), RxAdapter.create())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        showLoading();
                    })
                    .subscribe((body -> {
                        // An empty message means success. Worked example with the switch off, a
                        // local yingye, a zuzhi value containing "http" and a local shuiwu: yingye
                        // uploads as category 1, zuzhi is skipped, shuiwu uploads as category 5,
                        // then perfectLogcusInfo runs.
                        ApiResponse<Object> response = JSON.parseObject(body, new TypeReference<ApiResponse<Object>>() {
                        });
                        if (TextUtils.isEmpty(response.getMessage())) {
                            if (ImageCode == ImageCode1) {
                                // Setting the slot to "http" after its upload means that if a
                                // later step fails and the user submits again, this image is not
                                // sent a second time.
                                yingyePath = "http";
                                if (perfectcompanySwitchview.isOpened()) {
                                    perfectLogcusInfo();
                                } else {
                                    addImage(zuzhiPath, ImageCode2);
                                }
                            } else if (ImageCode == ImageCode2) {
                                zuzhiPath = "http";
                                addImage(shuiwuPath, ImageCode3);
                            } else {
                                shuiwuPath = "http";
                                perfectLogcusInfo();
                            }
                        } else {
                            // A server message stops the chain here; later slots and the create
                            // request are not sent.
                            dismissLoading();
                            showDialog(response.getMessage());
                        }
                    }), e -> {
                        // A network or parse error also stops the chain, and loading is dismissed
                        // so the user can submit again.
                        dismissLoading();
                        e.printStackTrace();
                        showDialog("请求失败,请检查网络后重试");
                    }));
        } else {
            // Same routing as the success branch above, without a request.
            if (ImageCode == ImageCode1) {
                if (perfectcompanySwitchview.isOpened()) {
                    perfectLogcusInfo();
                } else {
                    addImage(zuzhiPath, ImageCode2);
                }
            } else if (ImageCode == ImageCode2) {
                addImage(shuiwuPath, ImageCode3);
            } else {
                perfectLogcusInfo();
            }
        }
    }

    /**
     * 添加 修改认证信息
     */
    public void perfectLogcusInfo() {
        // Sends changeRequest as the data of a plain request to the create endpoint; it relies on
        // changeRequest having been built in the confirm dialog.
        ApiRequest<CompanyChangeRequest> api = new ApiRequest<>();
        api.setData(changeRequest);
        addSubscribe(getRequest(api, "/api/v1/company/create").getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((body) -> {
                    dismissLoading();
                    // An empty body only dismisses loading; no dialog is shown and the screen
                    // stays open.
                    if (!TextUtils.isEmpty(body)) {
                        ApiResponse<Object> response = JSON.parseObject(body, new TypeReference<ApiResponse<Object>>() {
                        });
                        if (TextUtils.isEmpty(response.getMessage())) {
                            // The whole draft file is cleared so the next visit does not restore
                            // these values. The four events then go out to other screens before
                            // this one closes.
                            SharedPrefsUtil.clearEditor(this, "end");
                            EventBus.getDefault().post(new AccountInfoEvent());
                            EventBus.getDefault().post(new RegisterEvent());
                            EventBus.getDefault().post(new GerenEvent());
                            EventBus.getDefault().post(new JifenEvent());
                            finish();
                        } else {
                            showDialog(response.getMessage());
                        }
                    }
                }, (e) -> {
                    // Errors go to the showDialog overload that takes the throwable itself.
                    dismissLoading();
                    e.printStackTrace();
                    showDialog(e);
                }));
    }

}
