/*
 * Shows the logged-in member's demands, requested with status 4, in a paged XListView with
 * pull-to-refresh and load-more, and lets each row be deleted, stopped or re-published through
 * confirmation dialogs. BaojiaTask fetches one page and either replaces the shared data list (page
 * 1) or appends to it. Before the adapter redraws, valudite flags each row whose uuid is in the
 * uuid list kept in the fabuhuoyuan preferences. Opening a row removes its uuid from that stored
 * list and clears its flag. Page-1 reloads go through Notatfation, which runs after a successful
 * status change or re-publish, after an OK result from the detail screen, or on a HUOYUANITEM
 * broadcast.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.bugtags.library.Bugtags;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Activity that serves as the listener for its own list's refresh and load-more callbacks. The
 * tasks below are inner classes, so on the UI thread after each request they read and replace its
 * fields.
 */
public class BaojiaFragment extends Activity implements XListView.IXListViewListener {
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until then. initView relies on that
     * injection having run.
     */
    @ViewInject(R.id.huoyuan_listview)
    private XListView listview;
    /**
     * Empty-state view, shown when a successful load or a delete leaves no rows. Tapping it
     * reloads page 1.
     */
    @ViewInject(R.id.nodata)
    private LinearLayout nodata;

    private ImageView fahuo;
    private TextView fabuhuoyuan;
    /**
     * Page of the last request. Each BaojiaTask keeps the page it was started with: 1 replaces
     * the list, anything higher appends to it.
     */
    private Integer pageNo = 1;

    /**
     * List endpoint: the fixed base address plus the psersonDemands string resource, set in
     * initView.
     */
    private String uri;

    /**
     * Member id of the logged-in user, read from the login preferences and empty when absent.
     * BaojiaTask and ChangeTask send it as memberId.
     */
    private String uuid;
    /**
     * Created on the UI thread, so the delayed refresh and load-more runnables also run there.
     */
    private Handler mHandler;
    /**
     * Rows shown by the adapter. BaojiaTask replaces this reference on page 1, so every change is
     * followed by adapter.setData to keep the adapter on the same list.
     */
    private List<Demand> data;
    private CustomDialog.Builder ibuilder;
    /**
     * Most recently built confirmation dialog. Each positive button cancels whatever dialogs
     * points to at the moment it is clicked.
     */
    private CustomDialog dialogs;
    private Myadapter adapter;
    public CustomProgressDialog loading_Dialog;
    public List<String> huoyuanlist;
    public SharedPreferences huoyuanitemsp;
    /**
     * Uuids stored as a JSON array under huoyuanlist in the fabuhuoyuan preferences. A demand
     * whose uuid is listed here is drawn with the isreciver marker.
     */
    ArrayList<String> fabuhuoyuanlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fahuo_lishihuoyuan);
        ViewUtils.inject(this);
        // initView must run before the first request because it sets uri, uuid, loading_Dialog and
        // the adapter that BaojiaTask uses.
        initView();
        pageNo = 1;
        // BaojiaTask.onPostExecute closes this dialog once the first page returns.
        loading_Dialog.show();
        new BaojiaTask().execute(uri, uuid, pageNo);
    }

    /**
     * Only the back button is bound here, and it closes the activity.
     */
    @OnClick({R.id.lishihuoyuan_imageview_back})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.lishihuoyuan_imageview_back:// 返回
                finish();
                break;

        }
    }

    public void initView() {
        uri = "https://app.logistics.example/"
                + getResources().getString(R.string.psersonDemands);
        uuid = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        mHandler = new Handler();
        data = new ArrayList<Demand>();

        // An empty stored string means no uuids are marked yet, so an empty list is used instead
        // of parsing.
        String huoyuanStr = SharedPrefsUtil.getValue(this, "fabuhuoyuan",
                "huoyuanlist", "");

        if (StringUtils.isEmpty(huoyuanStr)) {
            fabuhuoyuanlist = new ArrayList<String>();
        } else {
            // Parsed as a raw ArrayList. valudite and deleteReciver compare its elements with
            // demand uuids using equals.
            fabuhuoyuanlist = JSON.parseObject(huoyuanStr, ArrayList.class);
        }
        loading_Dialog = new CustomProgressDialog(this);

        // Registered here and unregistered in onDestroy. Any HUOYUANITEM broadcast received while
        // the activity exists triggers a page-1 reload.
        IntentFilter filter = new IntentFilter(CommonConstant.HUOYUANITEM);

        registerReceiver(broadcastReceiver, filter);

        huoyuanitemsp = getSharedPreferences("fabuhuoyuan",
                Context.MODE_PRIVATE);

        nodata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loading_Dialog.show();
                pageNo = 1;
                new BaojiaTask().execute(uri, uuid, pageNo);

            }
        });

        // Load-more starts enabled. BaojiaTask and del switch it off when the list becomes empty.
        listview.setPullLoadEnable(true);
        // The adapter starts on the same list object as data and is re-pointed with setData after
        // each reload.
        listview.setAdapter(adapter = new Myadapter(data));
        listview.setXListViewListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is not a data row, and the other rows are offset by one: position 3
                // reads data index 2.
                if (position != 0) {
                    // Opening a row removes its uuid from the stored list and hides its marker
                    // before the detail screen starts.
                    if (deleteReciver(data.get(position - 1).getUuid())) {
                        data.get(position - 1).setIsrecive(false);
                        adapter.setData(data);
                    }

                    if (data.get(position - 1).getUuid().equals("")) {
                    }

                    Intent intent = new Intent(BaojiaFragment.this,
                            HuoyuanInfoActivity.class);
                    intent.putExtra("uuid", data.get(position - 1).getUuid());
                    // Uses request code 1. onActivityResult reloads page 1 when the detail screen
                    // ends with RESULT_OK, whatever the request code.
                    startActivityForResult(intent, 1);
                }
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        // Only the result code is checked. Any result other than RESULT_OK leaves the list as it
        // is.
        switch (resultCode) {

            case Activity.RESULT_OK:
                Notatfation();
                break;

        }

    }

    /**
     * Reloads page 1 on each HUOYUANITEM broadcast, including the one AlignTask sends after a
     * re-publish.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Notatfation();
        }
    };

    /**
     * Restarts from page 1. pageNo is reset too, so the next load-more continues from page 2.
     */
    public void Notatfation() {
        pageNo = 1;
        // No loading dialog is opened here. BaojiaTask cancels the dialog only if it is already
        // showing.
        new BaojiaTask().execute(uri, uuid, pageNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    public void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever one started the request.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // The request waits 1000 ms. pageNo is reset here too, so the next load-more continues
        // from page 2.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                pageNo = 1;
                new BaojiaTask().execute(uri, uuid, 1);
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Runs after a 1000 ms wait and asks for the next page: after page 2 has loaded,
                // pageNo becomes 3. BaojiaTask steps it back if that request gets no response.
                pageNo++;
                new BaojiaTask().execute(uri, uuid, pageNo);
            }
        }, 1000);

    }

    /**
     * Adapter over a list reference that it does not copy. setData swaps the reference and
     * redraws.
     */
    class Myadapter extends BaseAdapter {

        private List<Demand> data;


        public Myadapter(List<Demand> data) {
            super();
            this.data = data;

        }

        public void setData(List<Demand> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Views are inflated and looked up only for a new row. A reused row takes its holder
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(BaojiaFragment.this)
                        .inflate(R.layout.activity_fahuoinfo_listview_item, null);
                ViewHolder holder = new ViewHolder();
                holder.status = (TextView) convertView.findViewById(R.id.fahuoitem_status);
                holder.car = (TextView) convertView.findViewById(R.id.fahuoitem_car);
                holder.len = (TextView) convertView.findViewById(R.id.fahuoitem_len);
                holder.time = (TextView) convertView.findViewById(R.id.fahuoitem_time);
                holder.startaddress = (TextView) convertView.findViewById(R.id.fahuoitem_startaddress);
                holder.endaddress = (TextView) convertView.findViewById(R.id.fahuoitem_endaddress);
                holder.baojiacount = (TextView) convertView.findViewById(R.id.fahuoitem_baojiacount);
                holder.phonecount = (TextView) convertView.findViewById(R.id.fahuoitem_phonecount);
                holder.huoname = (TextView) convertView.findViewById(R.id.fahuoitem_huoname);
                holder.zhonghuo = (TextView) convertView.findViewById(R.id.fahuoitem_zhonghuo);
                holder.paohuo = (TextView) convertView.findViewById(R.id.fahuoitem_paohuo);
                holder.del = (TextView) convertView.findViewById(R.id.fahuoitem_del);
                holder.align = (TextView) convertView.findViewById(R.id.fahuoitem_aglin);
                holder.stop = (TextView) convertView.findViewById(R.id.fahuoitem_stopbaojia);
                holder.isreciver = (ImageView) convertView.findViewById(R.id.fahuoitem_isreciver);
                convertView.setTag(holder);

            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final Demand demand = data.get(position);


            // These three are reset on every bind because rows are reused: stop and align stay
            // hidden and the status text is fixed.
            holder.stop.setVisibility(View.GONE);
            holder.status.setText("货源已关闭");
            holder.align.setVisibility(View.GONE);

            // The marker follows the flag that valudite sets and the row click clears.
            if (demand.isIsrecive()) {
                holder.isreciver.setVisibility(View.VISIBLE);
            } else {
                holder.isreciver.setVisibility(View.GONE);
            }

            holder.time.setText(DatetimeUtil.getDateString(demand
                    .getCreatedDate()) + "发布");
            holder.startaddress.setText(Utils
                    .getCityString(demand.getStartCity()));
            holder.endaddress
                    .setText(Utils.getCityString(demand.getEndCity()));


            // An empty car type shows the fixed label. Otherwise the text must parse as an integer
            // for Utils.reverseCarType, and Integer.parseInt throws NumberFormatException on
            // non-numeric text.
            if (TextUtils.isEmpty(demand.getCarType())) {
                holder.car.setText("车型不限");

            } else {
                holder.car.setText(Utils.reverseCarType(Integer.parseInt(demand
                        .getCarType())));

            }

            // An empty length falls back to a fixed label. Otherwise the stored text is shown as
            // it is.
            if (TextUtils.isEmpty(demand.getCarLength())) {
                holder.len.setText("配货");

            } else {
                holder.len.setText(demand.getCarLength());

            }
            // A null offer count or call count is shown as 0.
            if (demand.getCountOffer() != null) {
                holder.baojiacount.setText("" + demand.getCountOffer());
            } else {
                holder.baojiacount.setText("0");
            }
            if (demand.getCountCall() != null) {
                holder.phonecount.setText("" + demand.getCountCall());
            } else {
                holder.phonecount.setText("0");
            }
            // Visibility is set in both branches because a reused row may carry the previous
            // demand's state.
            if (TextUtils.isEmpty(demand.getGoodsName())) {
                holder.huoname.setVisibility(View.GONE);
            } else {
                holder.huoname.setText(demand.getGoodsName());
                holder.huoname.setVisibility(View.VISIBLE);
            }
            // A weight is shown with its unit only when it is present and non-zero. For example,
            // 12.5 is shown as 12.5 followed by the unit, while null or 0.0 hides the field.
            if (demand.getHeavyCargo() != null
                    && demand.getHeavyCargo() != 0.0) {
                holder.zhonghuo.setText(demand.getHeavyCargo() + "吨");
                holder.zhonghuo.setVisibility(View.VISIBLE);
            } else {
                holder.zhonghuo.setVisibility(View.GONE);
            }
            // Volume follows the same rule as weight, with its own unit suffix.
            if (demand.getThinCargo() != null
                    && demand.getThinCargo() != 0.0) {
                holder.paohuo.setText(demand.getThinCargo() + "立方");
                holder.paohuo.setVisibility(View.VISIBLE);
            } else {
                holder.paohuo.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on each bind, so each one captures this row's position and
            // demand.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The new builder and dialog replace the shared fields, which the positive
                    // button then cancels.
                    ibuilder = new CustomDialog.Builder(BaojiaFragment.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确认删除该货源吗？");
                    ibuilder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // dialogs is assigned below before show, so it holds this
                                    // dialog by the time the button can be clicked.
                                    dialogs.cancel();

                                    String delUrl = "https://app.logistics.example/"
                                            + getResources().getString(
                                            R.string.delDemand);

                                    loading_Dialog.show();
                                    // The row is removed by its uuid when the delete succeeds.
                                    new del().execute(delUrl,
                                            data.get(position).getUuid(),
                                            position);

                                }

                            });
                    ibuilder.setNegativeButton(R.string.cancel, null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                }
            });

            // Stop passes this demand's uuid and the member id to ChangeTask, which reloads page 1
            // on success.
            holder.stop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ibuilder = new CustomDialog.Builder(BaojiaFragment.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确认停止报价？");
                    ibuilder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialogs.cancel();
                                    String url = "https://app.logistics.example/"
                                            + getResources().getString(
                                            R.string.updDemandStatus);

                                    loading_Dialog.show();

                                    new ChangeTask().execute(url,
                                            demand.getUuid(), uuid);

                                }
                            });
                    ibuilder.setNegativeButton(R.string.cancel, null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                }
            });

            // Re-publish hands the demand's uuid to AlignTask.
            holder.align.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ibuilder = new CustomDialog.Builder(BaojiaFragment.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确定重新发布该报价？");
                    ibuilder.setPositiveButton(R.string.confirm,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialogs.cancel();
                                    String aginUrl = "https://app.logistics.example/"
                                            + getResources().getString(
                                            R.string.reAddDemand);

                                    loading_Dialog.show();
                                    new AlignTask().execute(aginUrl,
                                            demand.getUuid());

                                }

                            });
                    ibuilder.setNegativeButton(R.string.cancel, null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                }
            });
            return convertView;

        }

        class ViewHolder {
            TextView align, stop, del, status, car, len, time, startaddress,
                    endaddress, baojiacount, phonecount, huoname, zhonghuo,
                    paohuo;
            ImageView isreciver;
        }

    }

    /**
     * Its params are the list url, the member id and the page as an Integer. The request also
     * sends pageSize and status 4.
     */
    class BaojiaTask extends AsyncTask {

        /**
         * The page this task was started with. onPostExecute uses it, rather than pageNo, to
         * choose between replacing, appending and rolling back, because later requests may have
         * changed pageNo.
         */
        private int page;

        @Override
        protected Object doInBackground(Object... params) {
            page = (Integer) params[2];
            String uri = params[0].toString();
            String memberId = params[1].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pageNo", params[2]);
            map.put("pageSize", CommonConstant.pageSize);
            map.put("memberId", memberId);
            map.put("status", 4);
            vo.setRequestObject(map);
            // The request runs on the background thread. onPostExecute treats an empty result as a
            // timeout.
            String buffer = URl.request(uri, vo);

            return buffer;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The indicators and the dialog are closed before parsing, so they close even when the
            // response is bad.
            onLoad();
            if (loading_Dialog.isShowing()) {
                loading_Dialog.cancel();
            }
            String responseString = (String) result;

            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                // An empty errorMessage means success. The page's rows are in the records array of
                // responseObject.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {

                    JSONObject jsonObject = JSON.parseObject(responseVo
                            .getResponseObject().toString(), JSONObject.class);
                    // Page 1 replaces data with a new list. Later pages append to the current
                    // list, so page 3 adds its records after those of pages 1 and 2.
                    if (page == 1) {
                        data = JSON.parseObject(jsonObject.getString("records"),
                                new TypeReference<List<Demand>>() {
                                });
                    } else {
                        data.addAll(JSON.parseObject(
                                jsonObject.getString("records"),
                                new TypeReference<List<Demand>>() {
                                }));
                    }
                } else {

                    // Any error message is treated as the end of the list. The tip appears only
                    // while paging beyond page 1, and the rows stay as they were.
                    if (pageNo > 1) {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了",
                                BaojiaFragment.this);
                    }
                }
                adapter.setData(data);
                // Load-more and the empty view follow the row count after this response.
                if (data.size() == 0) {
                    listview.setPullLoadEnable(false);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    listview.setPullLoadEnable(true);
                    nodata.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT)
                        .show();
                // A failed load-more rolls pageNo back, so the next swipe asks for the same page:
                // if page 3 fails, pageNo goes back to 2 and the next load-more asks for 3 again.
                // The pageNo == page test leaves pageNo alone when a newer request, such as a
                // refresh to page 1, has already changed it.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
            }
            // Runs after every response, including a failed one, so the markers match the stored
            // uuid list before the last redraw.
            data = valudite(data);
            adapter.setData(data);

        }
    }

    /**
     * Deletes one demand by uuid. Its params are the url, the demand uuid and the row position,
     * and only the first two are read.
     */
    class del extends AsyncTask {

        private String delUuid;

        @Override
        protected Object doInBackground(Object... params) {
            String url = params[0].toString();
            String uuid = params[1].toString();
            // The demand uuid is kept here and used in onPostExecute.
            delUuid = uuid;
            RequestVo vo = new RequestVo();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", uuid);
            vo.setRequestObject(map);

            String buffer = URl.request(url, vo);

            return buffer;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog was opened by the delete confirmation and is closed whatever the outcome.
            loading_Dialog.cancel();
            String responseStr = (String) result;
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr,
                        ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    ShowTips.showTips(R.drawable.tips_smile, "删除成功",
                            BaojiaFragment.this);
                    // Removes by uuid without reloading, then updates the empty state from the
                    // new size.
                    for (int i = 0; i < data.size(); i++) {
                        // Only the first match is removed. If the row is already gone, for example
                        // after a reload, nothing changes.
                        if (data.get(i).getUuid().equals(delUuid)) {
                            data.remove(i);
                            break;
                        }
                    }
                    if (data.size() == 0) {
                        listview.setPullLoadEnable(false);
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        listview.setPullLoadEnable(true);
                        nodata.setVisibility(View.GONE);
                    }
                    adapter.setData(data);

                } else {
                    ShowTips.showTips(R.drawable.tips_warning, "删除失败",
                            BaojiaFragment.this);
                }
            } else {
                Toast.makeText(BaojiaFragment.this, "连接超时，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends uuid, status "4" as a string, and memberId. Its params are the url, the demand uuid
     * and the member id.
     */
    class ChangeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", params[1]);
            map.put("status", "4");
            map.put("memberId", params[2]);
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading_Dialog.cancel();
            String responseString = result.toString();
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responsevo = JSON.parseObject(responseString,
                        ResponseVo.class);
                // Success means no error message, and the list is then reloaded from page 1. When
                // there is an error message nothing is shown and the list stays.
                if (StringUtils.isEmpty(responsevo.getErrorMessage())
                        || responsevo.getErrorMessage() == null) {
                    Notatfation();

                }
            } else {
                Toast.makeText(BaojiaFragment.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Re-publishes a demand by uuid. Its params are the url and the uuid.
     */
    class AlignTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", params[1]);
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading_Dialog.cancel();
            String responseString = result.toString();
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responsevo = JSON.parseObject(responseString,
                        ResponseVo.class);
                if (StringUtils.isEmpty(responsevo.getErrorMessage())
                        || responsevo.getErrorMessage() == null) {
                    ShowTips.showTips(R.drawable.tips_success, "重发成功",
                            BaojiaFragment.this);
                    // On success the list reloads and the broadcast goes out. This activity's own
                    // receiver also gets that broadcast and calls Notatfation once more, as do any
                    // other HUOYUANITEM receivers.
                    Notatfation();
                    Intent intent = new Intent(CommonConstant.HUOYUANITEM);

                    sendBroadcast(intent);

                } else {
                    // The server's error message is shown as it is.
                    ShowTips.showTips(R.drawable.tips_warning,
                            responsevo.getErrorMessage(), BaojiaFragment.this);
                }
            } else {
                Toast.makeText(BaojiaFragment.this, "连接超时，请稍后连接",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the uuid from the stored list and writes the list back to the fabuhuoyuan
     * preferences, even when nothing matched. Returns true if the uuid was found, which the row
     * click uses to clear the marker.
     */
    public boolean deleteReciver(String uuid) {

        boolean ishave = false;
        for (int i = 0; i < fabuhuoyuanlist.size(); i++) {
            if (fabuhuoyuanlist.get(i).equals(uuid)) {
                fabuhuoyuanlist.remove(i);
                ishave = true;
            }

        }
        SharedPrefsUtil.putValue(this, "fabuhuoyuan", "huoyuanlist",
                JSON.toJSONString(fabuhuoyuanlist));

        return ishave;
    }

    long exitTime = 0;

    /**
     * Reloads the uuid list from preferences, so changes made elsewhere are picked up, then sets
     * isrecive on each row whose uuid is listed. It only ever sets the flag to true, never clears
     * it, and it changes the given list in place before returning it.
     */
    public List<Demand> valudite(List<Demand> Data) {

        String huoyuanStr = SharedPrefsUtil.getValue(this, "fabuhuoyuan",
                "huoyuanlist", "");

        if (StringUtils.isEmpty(huoyuanStr)) {
            fabuhuoyuanlist = new ArrayList<String>();
        } else {
            fabuhuoyuanlist = JSON.parseObject(huoyuanStr, ArrayList.class);
        }
        // A nested scan: with 3 stored uuids and 20 rows it makes 60 comparisons.
        for (int i = 0; i < fabuhuoyuanlist.size(); i++) {
            for (int j = 0; j < Data.size(); j++) {
                if (Data.get(j).getUuid().equals(fabuhuoyuanlist.get(i))) {
                    Data.get(j).setIsrecive(true);
                }
            }
        }
        return Data;

    }

}
