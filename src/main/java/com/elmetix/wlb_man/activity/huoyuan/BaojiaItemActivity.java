/*
 * Shows the logged-in member's quote records as a paged list with pull-to-refresh and load-more,
 * fetched page by page from the server. BaojaItemActivity keeps the shared list and page counter,
 * and BaojiaTask fetches a page and either replaces or extends that list before handing it to
 * PhoneAdapter. PhoneAdapter draws each quote row and wires its call, delete and pay-deposit
 * buttons. DelTask deletes one offer and, once the user confirms the success dialog, removes the
 * matching row locally. A broadcast receiver reloads page one whenever the shared quote action is
 * broadcast.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.DemandReqVo;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BaojiaItemActivity extends Activity implements
        XListView.IXListViewListener {
    @ViewInject(R.id.baojiaitem_listview)
    private XListView listview;
    /**
     * Rows shown by the adapter; on a first-page load it is replaced by a new list object rather
     * than cleared, so every change must be followed by adapter.setData to keep both references on
     * the same list.
     */
    private List<DemandReqVo> Data = new ArrayList<DemandReqVo>();
    private PhoneAdapter adapter;
    private Handler mHandler;
    /**
     * Page last requested; load-more increments it before the request, and a failed request rolls
     * it back.
     */
    private int pageNo = 1;
    @ViewInject(R.id.baojiaitem_title)
    private TextView title;
    @ViewInject(R.id.nodata)
    private LinearLayout nodata;
    /**
     * Shared by the delete-confirm and delete-success dialogs; each click handler builds a new
     * builder and dialog, and the positive buttons cancel whichever dialog is current.
     */
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialogs;
    /**
     * Both are set in onCreate before the first task runs, and every later load reuses them.
     */
    private String url, memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojiaitem);
        ViewUtils.inject(this);
        title.setText("报价记录");
        mHandler = new Handler();

        // The adapter starts on the same list object as Data, so rows appear as soon as later
        // loads call setData.
        listview.setAdapter(adapter = new PhoneAdapter(Data));
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is the list header
                if (position != 0) {
                    // Because the header takes position 0, a row at list position n maps to Data
                    // index n - 1.
                    DemandReqVo demand = Data.get(position - 1);
                    Intent intent = new Intent(BaojiaItemActivity.this,
                            Zhaohuo_InfoActivity.class);
                    intent.putExtra("demandId", demand.getUuid());
                    startActivity(intent);
                }
            }
        });

        // The endpoint is a fixed host followed by a path read from a string resource, so changing
        // the resource changes which service is called.
        url = "https://app.freight.example/" + getResources().getString(R.string.myCarrier);
        // Registered here and unregistered in onDestroy; the same action string is handed to the
        // deposit payment screen.
        registerReceiver(broadcastReceiver, new IntentFilter(
                CommonConstant.BaojiaItemAction));
        // Reads the member id from the "login" preferences under "uuid"; if none is stored,
        // requests are sent with an empty member id.
        memberId = SharedPrefsUtil.getValue(BaojiaItemActivity.this, "login",
                "uuid", "");
        BPUtil.setProgressDialog(BaojiaItemActivity.this);
        // First load is page one; the progress dialog shown here is closed in onPostExecute
        // whatever the outcome.
        new BaojiaTask().execute(url, memberId, pageNo);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting pageNo keeps a later load-more continuing from page two instead of from a
            // stale page.
            pageNo = 1;
            BPUtil.setProgressDialog(BaojiaItemActivity.this);
            new BaojiaTask().execute(url, memberId, 1);
        }
    };

    @OnClick({R.id.baojiaitem_back, R.id.nodata})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.baojiaitem_back:
                finish();
                break;
            case R.id.nodata:
                // Tapping the empty-state view clears the rows and reloads from page one.
                Data.clear();
                BPUtil.setProgressDialog(this);
                pageNo = 1;
                new BaojiaTask().execute(url, memberId, pageNo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onRefresh() {
        // Both refresh and load-more wait one second before starting the task; the list indicators
        // keep spinning until onLoad stops them.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageNo = 1;
                new BaojiaTask().execute(url, memberId, 1);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Incremented before the request; if the request returns nothing, onPostExecute
                // decrements it again so the same page is retried.
                pageNo++;
                new BaojiaTask().execute(url, memberId, pageNo);
            }
        }, 1000);
    }

    /**
     * Stops both indicators, because onPostExecute cannot tell whether a refresh or a load-more
     * started the task.
     */
    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    /**
     * Arguments must be, in order, the endpoint, the member id and the page number as an Integer;
     * the page is kept in a field so onPostExecute knows whether to replace or append.
     */
    class BaojiaTask extends AsyncTask {

        private int page;

        @Override
        protected Object doInBackground(Object... arg0) {
            page = (Integer) arg0[2];
            String uri = arg0[0].toString();
            String memberId = arg0[1].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pageNo", arg0[2]);
            map.put("pageSize", CommonConstant.pageSize);
            map.put("memberId", memberId);
            // The request always carries type 2, alongside the page number, the page size from
            // CommonConstant and the member id.
            map.put("type", 2);
            vo.setRequestObject(map);
            return URl.request(uri, vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            onLoad();
            BPUtil.closeProgressDialog();
            String responseString = (String) result;
            // An empty response string is treated as a connection failure; a non-empty one is
            // parsed as a ResponseVo whose error message decides success.
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(responseVo
                            .getResponseObject().toString(), JSONObject.class);
                    // Page one replaces Data with a freshly parsed list, which drops rows from any
                    // earlier load; later pages append their records to the existing list.
                    if (page == 1) {
                        Data = JSON.parseObject(jsonObject.getString("records"),
                                new TypeReference<List<DemandReqVo>>() {
                                });
                    } else {
                        Data.addAll(JSON.parseObject(
                                jsonObject.getString("records"),
                                new TypeReference<List<DemandReqVo>>() {
                                }));
                    }
                } else {
                    // An error message on a later page is taken as the end of the data and shows a
                    // tip; on page one the error is silent and the list is left as it was.
                    if (page > 1) {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了",
                                BaojiaItemActivity.this);
                    }
                }
            } else {
                Toast.makeText(BaojiaItemActivity.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
                // Example: load-more raised pageNo to 3 and page 3 failed, so pageNo goes back to
                // 2 and the next load-more asks for 3 again. The pageNo == page check leaves
                // pageNo alone if a refresh has already reset it.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
            }
            // Runs on every outcome, so after a failure the list is re-shown unchanged and the
            // empty-state view still reflects its size.
            adapter.setData(Data);
            // An empty list hides load-more and shows the empty-state view; any rows re-enable
            // load-more and hide it.
            if (Data.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else if (Data.size() != 0) {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }
        }
    }

    class PhoneAdapter extends BaseAdapter {

        /**
         * A separate reference from the activity's Data; it only follows the activity's list when
         * setData is called.
         */
        private List<DemandReqVo> Data;

        public PhoneAdapter(List<DemandReqVo> data) {
            this.Data = data;
        }

        /**
         * Replaces the list reference instead of copying it, then redraws.
         */
        public void setData(List<DemandReqVo> data) {
            this.Data = data;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Views are inflated and their children looked up only once; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                ViewHolde holde = new ViewHolde();
                convertView = LayoutInflater.from(BaojiaItemActivity.this)
                        .inflate(R.layout.activity_baojiaitem_listview, null);
                holde.status = (TextView) convertView
                        .findViewById(R.id.baojiaitem_status);
                holde.fabutime = (TextView) convertView
                        .findViewById(R.id.baojiaitem_fabutime);
                holde.startaddress = (TextView) convertView
                        .findViewById(R.id.baojiaitem_startaddress);
                holde.endaddress = (TextView) convertView
                        .findViewById(R.id.baojiaitem_endaddress);
                holde.cartype = (TextView) convertView
                        .findViewById(R.id.baojiaitem_cartype);
                holde.carlen = (TextView) convertView
                        .findViewById(R.id.baojiaitem_carlen);
                holde.huoname = (TextView) convertView
                        .findViewById(R.id.baojiaitem_huoname);
                holde.zhonghuo = (TextView) convertView
                        .findViewById(R.id.baojiaitem_zhonghuo);
                holde.paohuo = (TextView) convertView
                        .findViewById(R.id.baojiaitem_paohuo);
                holde.call = (TextView) convertView
                        .findViewById(R.id.baojiaitem_call);
                holde.zhifudinjing = (TextView) convertView
                        .findViewById(R.id.baojiaitem_paydinjing);
                holde.baojiatime = (TextView) convertView
                        .findViewById(R.id.baojiaitem_baojiatime);
                holde.price = (TextView) convertView
                        .findViewById(R.id.baojiaitem_price);
                holde.del = (ImageView) convertView
                        .findViewById(R.id.baojiaitem_del);
                holde.isreciver = (ImageView) convertView
                        .findViewById(R.id.baojiaitem_isreciver);
                convertView.setTag(holde);
            }
            ViewHolde holde = (ViewHolde) convertView.getTag();
            // Every field below is set on each call, because a recycled view still shows the
            // previous row's values and visibility.
            final DemandReqVo demandReqVo = Data.get(position);
            // The offer amount is shown with a yuan suffix, and the offer time falls back to a
            // bare label when it is null.
            holde.price.setText(demandReqVo.getOfferMoney() + "元");
            if (demandReqVo.getOfferTime() != null) {
                holde.baojiatime.setText(DatetimeUtil.getDateString(demandReqVo.getOfferTime()) + "报价");
            } else {
                holde.baojiatime.setText("报价");
            }
            // Open only while status is 1 or 2 and it was created today
            if (demandReqVo.getStatus().equals("1") || demandReqVo.getStatus().equals("2")) {
                if (DatetimeUtil.isTong(demandReqVo.getCreatedDate(), new Date())) {
                    holde.status.setText("货源进行中");
                } else {
                    holde.status.setText("货源已关闭");
                }
            } else {
                holde.status.setText("货源已关闭");
            }
            if (demandReqVo.isIsrecive()) {
                holde.isreciver.setVisibility(View.VISIBLE);
            } else {
                holde.isreciver.setVisibility(View.GONE);
            }

            // A non-empty deposit uid means a deposit exists: status "2" reads as paid and any
            // other status as refunded. In both cases the button is disabled and greyed out, while
            // rows without a deposit get an enabled, red pay button.
            if (!TextUtils.isEmpty(demandReqVo.getDepositUid())) {
                if (demandReqVo.getDepositStatus().equals("2")) {
                    holde.zhifudinjing.setText("已付定金");
                } else {
                    holde.zhifudinjing.setText("已退定金");
                }
                holde.zhifudinjing.setEnabled(false);
                holde.zhifudinjing.setTextColor(getResources().getColor(
                        R.color.black));
                holde.zhifudinjing
                        .setBackgroundResource(R.drawable.chongzhi_result_btn_no);
            } else {
                holde.zhifudinjing.setText("支付定金");
                holde.zhifudinjing.setEnabled(true);
                holde.zhifudinjing.setTextColor(getResources().getColor(
                        R.color.reds));
                holde.zhifudinjing
                        .setBackgroundResource(R.drawable.chongzhi_result_btn);
            }

            holde.fabutime.setText(DatetimeUtil.getDateString(demandReqVo
                    .getCreatedDate()) + "发布");
            String startCity = demandReqVo
                    .getStartCity();
            String endCity = demandReqVo.getEndCity();
            // Each label starts empty, so a city string without a dash, or with more than three
            // parts, shows as blank.
            StringBuffer startbuffer = new StringBuffer();
            StringBuffer endbuffer = new StringBuffer();
            // Cities come as "province-city[-district]"; show city and district only
            if (startCity.contains("-")) {
                String[] startcity = startCity.split("-");
                if (startcity.length == 2) {
                    startbuffer.append(startcity[1].replace("市", ""));
                } else if (startcity.length == 3) {
                    startbuffer.append(startcity[1].replace("市", "") + " ");
                    if (startcity[2].length() == 2) {
                        startbuffer.append(startcity[2]);
                    } else {
                        startbuffer.append(startcity[2].replace("区", ""));
                    }
                }
            }
            // Same parsing as the start city, applied to the destination.
            if (endCity.contains("-")) {
                String[] endcitys = endCity.split("-");
                if (endcitys.length == 2) {
                    endbuffer.append(endcitys[1].replace("市", ""));
                } else if (endcitys.length == 3) {
                    endbuffer.append(endcitys[1].replace("市", "") + " ");
                    if (endcitys[2].length() == 2) {
                        endbuffer.append(endcitys[2]);
                    } else {
                        endbuffer.append(endcitys[2].replace("区", ""));
                    }
                }
            }

            holde.startaddress.setText(startbuffer.toString());
            holde.endaddress.setText(endbuffer.toString());
            // A non-empty car type must be an integer string; Utils.reverseCarType maps that code
            // to display text, and an empty value shows the "any car type" label.
            if (TextUtils.isEmpty(demandReqVo.getCarType())) {
                holde.cartype.setText("车型不限");
            } else {
                holde.cartype.setText(Utils.reverseCarType(Integer
                        .parseInt(demandReqVo.getCarType())));
            }
            if (TextUtils.isEmpty(demandReqVo.getCarLength())) {
                holde.carlen.setText("配货");
            } else {
                holde.carlen.setText(demandReqVo.getCarLength());
            }
            if (TextUtils.isEmpty(demandReqVo.getGoodsName())) {
                holde.huoname.setVisibility(View.GONE);
            } else {
                // A tab-slash-tab separator follows the goods name so it reads as a prefix to the
                // weight and volume labels after it.
                holde.huoname.setText(demandReqVo.getGoodsName() + "\t/\t");
                holde.huoname.setVisibility(View.VISIBLE);
            }
            // Heavy cargo is shown in tons and thin cargo in cubic metres; each label is hidden
            // when its value is null or zero.
            if (demandReqVo.getHeavyCargo() != null
                    && demandReqVo.getHeavyCargo().doubleValue() != 0) {
                holde.zhonghuo.setText(demandReqVo.getHeavyCargo() + "吨");
                holde.zhonghuo.setVisibility(View.VISIBLE);
            } else {
                holde.zhonghuo.setVisibility(View.GONE);
            }

            if (demandReqVo.getThinCargo() != null
                    && demandReqVo.getThinCargo().doubleValue() != 0) {
                holde.paohuo.setText(demandReqVo.getThinCargo() + "立方");
                holde.paohuo.setVisibility(View.VISIBLE);
            } else {
                holde.paohuo.setVisibility(View.GONE);
            }

            // Listeners are set again on each call so they capture this position's demandReqVo
            // rather than the row the recycled view last showed. ACTION_CALL dials directly and
            // needs the call-phone permission.
            holde.call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + demandReqVo.getPhone()));
                    startActivity(intent);
                }
            });
            holde.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting asks for confirmation first; only the positive button starts
                    // DelTask, and cancel simply dismisses the dialog.
                    ibuilder = new CustomDialog.Builder(
                            BaojiaItemActivity.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("是否确认删除报价？");
                    ibuilder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    dialogs.cancel();
                                    String delUrl = "https://app.freight.example/"
                                            + getResources().getString(
                                            R.string.delOffer);
                                    BPUtil.setProgressDialog(BaojiaItemActivity.this);
                                    // DelTask takes the delete endpoint and the offer uuid, in
                                    // that order; the uuid is what later identifies the row to
                                    // remove.
                                    new DelTask().execute(delUrl,
                                            demandReqVo.getOfferUuid());

                                }
                            });
                    ibuilder.setNegativeButton(R.string.cancel,
                            null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                }
            });
            holde.zhifudinjing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intents = new Intent(BaojiaItemActivity.this,
                            DemandPayActivity.class);
                    // The payment screen receives the demand uuid together with this screen's
                    // broadcast action, the same action that triggers the receiver's reload of
                    // page one.
                    intents.putExtra("uuid", demandReqVo.getUuid());
                    intents.putExtra("action", CommonConstant.BaojiaItemAction);
                    startActivity(intents);

                }
            });
            return convertView;
        }

        class ViewHolde {

            TextView status, fabutime, startaddress, endaddress, cartype,
                    carlen, huoname, zhonghuo, paohuo, call, zhifudinjing,
                    baojiatime, price;
            ImageView del, isreciver;
        }
    }

    /**
     * Arguments are the endpoint, then the offer uuid; the uuid is kept in a field so the success
     * handler can find the matching row.
     */
    class DelTask extends AsyncTask {
        private Object offerUuid;

        @Override
        protected Object doInBackground(Object... params) {
            offerUuid = params[1];
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", params[1]);
            requestVo.setRequestObject(map);
            return URl.request(params[0].toString(), requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            String resu = (String) result;
            if (StringUtils.isNotEmpty(resu)) {
                ResponseVo responseVo = JSON.parseObject(resu, ResponseVo.class);
                // Success needs both an empty error message and a top-level resultCode of "1",
                // read from the raw response JSON. Any other result code does nothing visible, and
                // an empty response only closes the progress dialog.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject responseObject = (JSONObject) JSONObject
                            .parse(resu);
                    String results = responseObject.get("resultCode")
                            .toString();
                    if ("1".equals(results)) {
                        ibuilder = new CustomDialog.Builder(
                                BaojiaItemActivity.this);
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage("删除报价成功");
                        ibuilder.setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // A null offerUuid matches nothing, so the list is redrawn
                                        // unchanged; otherwise only the first row with that offer
                                        // uuid is removed.
                                        dialogs.cancel();
                                        // The row is removed only after the user confirms the
                                        // success dialog, found by the offer uuid that was deleted.
                                        for (int i = 0; i < Data.size(); i++) {
                                            if (offerUuid != null && offerUuid.equals(Data.get(i).getOfferUuid())) {
                                                Data.remove(i);
                                                break;
                                            }
                                        }
                                        adapter.setData(Data);
                                        // Notifies any receivers registered for this fixed action
                                        // string after the local row is gone.
                                        Intent intent = new Intent(
                                                "com.elmetix.zhaohuo");
                                        sendBroadcast(intent);
                                        // Deleting the last row switches to the empty-state view
                                        // and disables load-more, as after a load.
                                        if (Data.size() == 0) {
                                            listview
                                                    .setPullLoadEnable(false);
                                            nodata
                                                    .setVisibility(View.VISIBLE);
                                        } else if (Data.size() != 0) {
                                            listview
                                                    .setPullLoadEnable(true);
                                            nodata
                                                    .setVisibility(View.GONE);
                                        }
                                    }
                                });
                        dialogs = ibuilder.create();
                        // The success dialog cannot be dismissed by tapping outside it, because
                        // the row is removed only from its confirm button.
                        dialogs.setCanceledOnTouchOutside(false);
                        dialogs.show();
                    }
                } else {
                    ShowTips.showTips(R.drawable.tips_warning,
                            responseVo.getErrorMessage(),
                            BaojiaItemActivity.this);
                }
            }
        }
    }

}
