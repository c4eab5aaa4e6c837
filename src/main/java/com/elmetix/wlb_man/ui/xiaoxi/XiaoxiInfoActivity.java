/*
 * Shows one account message received through the launching Intent: its title in the toolbar, or a
 * fixed label when the title is empty, its formatted creation time and its content. When the
 * "status" extra is false, opening the screen posts the message id to the read endpoint and then
 * broadcasts XiaoxiEvent. The toolbar delete action posts the same id to the delete endpoint, and
 * success broadcasts XiaoxiinfoEvent with the Intent's list position before closing. Both requests
 * are registered through addSubscribe from the base class, and their results are handled on the
 * main thread.
 */
package com.elmetix.wlb_man.ui.xiaoxi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okrx.RxAdapter;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.event.XiaoxiEvent;
import com.elmetix.wlb_man.event.XiaoxiinfoEvent;
import com.elmetix.wlb_man.moudle.newmoudle.response.AccountMessageResponse;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.moudle.url.ApiResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.DatetimeUtil;
import com.elmetix.wlb_man.util.url.StringConvertVo;
import com.elmetix.wlb_man.util.view.MyToast;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class XiaoxiInfoActivity extends BaseRxDetailActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.xiaoxi_info_date)
    TextView xiaoxiInfoDate;
    @BindView(R.id.xiaoxi_info_content)
    TextView xiaoxiInfoContent;
    /**
     * Read from the "position" extra, with -1 when it is absent, and used only to tell listeners
     * which entry was deleted.
     */
    private int position;
    private AccountMessageResponse messageResponse;
    /**
     * When false, init sends the read request and a successful read posts XiaoxiEvent; when true,
     * nothing is sent.
     */
    private boolean status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi_info);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        initToolBar(toolbar);
        // The delete action is handled through this toolbar listener, so it works only after init
        // has run.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        position = getIntent().getIntExtra("position", -1);
        status = getIntent().getBooleanExtra("status", false);
        // The "xiaoxi" extra must be a non-null AccountMessageResponse, because the next lines
        // read its title, creation time and content without a check.
        messageResponse = (AccountMessageResponse) getIntent().getSerializableExtra("xiaoxi");
        if (TextUtils.isEmpty(messageResponse.getTitle())) {
            toolbarTitle.setText("消息详情");
        } else {
            toolbarTitle.setText(messageResponse.getTitle());
        }
        // The creation time is formatted with the Chinese date-time pattern that DatetimeUtil
        // defines.
        xiaoxiInfoDate.setText(DatetimeUtil.fmtDate(messageResponse.getGmtCreate(),DatetimeUtil.ZH_CN_DATETIME_HOURS));
        xiaoxiInfoContent.setText(messageResponse.getContent());
        if (!status) {
            readRequest();
        }
    }

    @OnClick(R.id.backview)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_address, menu);
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only action_del does anything; other items still return true and are treated as
            // consumed.
            switch (menuItem.getItemId()) {
                case R.id.action_del:
                    delrequest();
                    break;
            }
            return true;
        }
    };

    /**
     * Sends the message id to the delete endpoint while a loading indicator shows. Every outcome
     * dismisses the indicator: a network error shows a toast, and a parsed response is judged by
     * its message text.
     */
    public void delrequest() {
        ApiRequest request = new ApiRequest();
        request.setData(messageResponse.getId());
        addSubscribe(getRequest(request, "/api/v1/accountMessage/delete")
                .getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe((responseStr) -> {
                    dismissLoading();
                    ApiResponse<Object> response = JSON.parseObject(responseStr, new TypeReference<ApiResponse<Object>>() {
                    });
                    // An empty message means success, so the list screen is told which position to
                    // drop and this screen closes; any other text is shown in a dialog and the
                    // screen stays open.
                    if (TextUtils.isEmpty(response.getMessage())) {
                        EventBus.getDefault().post(new XiaoxiinfoEvent(position));
                        finish();
                    } else {
                        showDialog(response.getMessage());
                    }
                }, (exception) -> {
                    exception.printStackTrace();
                    dismissLoading();
                    MyToast.toastShow(exception, XiaoxiInfoActivity.this);
                }));
    }

    /**
     * Marks the message read without a loading indicator; a failure is only logged, so the screen
     * shows the content either way and no event is posted.
     */
    public void readRequest() {
        ApiRequest request = new ApiRequest();
        request.setData(messageResponse.getId());
        addSubscribe(getRequest(request, "/api/v1/accountMessage/read")
                .getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((responseStr) -> {
                    // The response body is not parsed, so any successful HTTP reply counts as
                    // read.
                    if (!status) {
                        EventBus.getDefault().post(new XiaoxiEvent());
                    }
                }, (exception) -> {
                    exception.printStackTrace();
                }));

    }
}
