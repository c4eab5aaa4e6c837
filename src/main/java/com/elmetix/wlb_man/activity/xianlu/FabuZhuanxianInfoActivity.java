/*
 * Shows the details of one line (route) handed in as the Serializable extra "line", and lets the
 * user go back, delete it or open it for editing. init copies the Line's fields into the injected
 * views and shows the required-quantity row only for special-price lines. Delete first asks for
 * confirmation in a CustomDialog, then shows a progress dialog through BPUtil and runs the del
 * AsyncTask with the URL and the line's tuid. When the server reports no error, the del AsyncTask
 * sets RESULT_OK and closes the screen. Edit passes the same Line object on to
 * FabuZhuanxianActivity and closes this screen.
 */
package com.elmetix.wlb_man.activity.xianlu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Line;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 专线详情界面
 */
public class FabuZhuanxianInfoActivity extends Activity {

    @ViewInject(R.id.fabuzhuanxianinfo_startcity)
    public TextView startcity;

    @ViewInject(R.id.fabuzhuanxianinfo_endcity)
    public TextView endcity;

    @ViewInject(R.id.fabuzhuanxianinfo_zhonghuoprice)
    public TextView zhonghuoprice;

    @ViewInject(R.id.fabuzhuanxianinfo_paohuoprice)
    public TextView paohuoprice;

    @ViewInject(R.id.fabuzhuanxianinfo_time)
    public TextView time;

    @ViewInject(R.id.fabuzhuanxianinfo_min)
    public TextView min;

    @ViewInject(R.id.fabuzhuanxianinfo_tejia)
    public TextView tejia;

    @ViewInject(R.id.fabuzhuanxianinfo_tejialinear)
    public LinearLayout tejialinear;

    @ViewInject(R.id.fabuzhuanxianinfo_zhonghuo)
    public TextView zhonghuo;

    @ViewInject(R.id.fabuzhuanxianinfo_paohuo)
    public TextView paohuo;

    private CustomProgressDialog loading_Dialog;
    private String demandId;

    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;
    private Line line;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuzhuanxian_info);
        ViewUtils.inject(this);
        init();
    }

    public void init() {

        // The caller must put a Line under "line"; getSerializableExtra returns null when it is
        // absent, and the setText calls below would then throw a NullPointerException.
        line = (Line) this.getIntent().getSerializableExtra("line");
        startcity.setText(line.getStartName());
        endcity.setText(line.getEndName());
        // Appending "" turns whatever the getter returns into its text form before it reaches
        // setText.
        zhonghuoprice.setText(line.getHeavyICargo()+"");
        paohuoprice.setText(line.getThinCargo()+"");
        time.setText(line.getTime() + "天");
        min.setText(line.getMinMoney()+"");

        // Only the flag value "1" marks a special line; any other value shows "否" and hides the
        // quantity row.
        if (line.getIsSpecial().equals("1")){
            tejia.setText("是");
            tejialinear.setVisibility(View.VISIBLE);
            // A missing quantity is shown as "0" rather than the text "null".
            if (line.getNeedHeavy() != null){
                zhonghuo.setText(line.getNeedHeavy()+"");
            }else{
                zhonghuo.setText("0");
            }
            if (line.getNeedThin() != null){
                paohuo.setText(line.getNeedThin()+"");
            }else{
                paohuo.setText("0");
            }
        }else{
            tejia.setText("否");
            tejialinear.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.fabuzhuanxianinfo_back, R.id.fabuzhuanxianinfo_del, R.id.fabuzhuanxianinfo_update})
    public void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.fabuzhuanxianinfo_back:
                finish();
                break;
            case R.id.fabuzhuanxianinfo_del:
                ibuilder = new CustomDialog.Builder(this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("确认删除该专线吗？");
                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The confirmation dialog is dismissed before the progress dialog appears,
                        // so the two never overlap.
                        dialogs.cancel();
                        String delUrl = "https://app.example/" + FabuZhuanxianInfoActivity.this.getResources().getString(R.string.delLine);
                        BPUtil.setProgressDialog(FabuZhuanxianInfoActivity.this);
                        // Arguments are positional: index 0 is the URL and index 1 is the line's
                        // tuid, which doInBackground reads in that order and sends under the key
                        // "uuid".
                        new del().execute(delUrl,line.getTuid());
                    }
                });
                ibuilder.setNegativeButton(R.string.cancel, null);
                dialogs = ibuilder.create();
                dialogs.show();
                break;
            case R.id.fabuzhuanxianinfo_update:
                Intent intent  = new Intent(this, FabuZhuanxianActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("line",line);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means leaving the editor returns to the previous screen, not to
                // these details, which would still show the values from before the edit.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Raw AsyncTask: the parameters and the result travel as Object and are turned back into
     * String on each side.
     */
    class del extends AsyncTask {
        @Override
        protected Object doInBackground(Object... arg0) {
            String url = arg0[0].toString();
            String uuid= arg0[1].toString();

            RequestVo vo = new RequestVo();
            Map<String,Object> map = new HashMap<>();
            map.put("uuid",uuid);
            vo.setRequestObject(map);
            // The blocking request runs on the background thread; its response body comes back as
            // a string and is handed to onPostExecute.
            String buffer = URl.request(url, vo);
            return buffer;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The progress dialog is closed first, so it goes away even when the response is empty
            // and no message is shown.
            BPUtil.closeProgressDialog();
            String responseStr = (String) result;
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                // An empty error message counts as success; the caller then receives RESULT_OK
                // with an empty Intent.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    ShowTips.showTips(R.drawable.tips_smile,"删除成功",FabuZhuanxianInfoActivity.this);
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                } else {
                    ShowTips.showTips(R.drawable.tips_warning,responseVo.getErrorMessage(),FabuZhuanxianInfoActivity.this);
                }
            }
        }
    }
}
