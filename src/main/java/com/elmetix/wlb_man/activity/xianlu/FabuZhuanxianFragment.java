/*
 * Shows the logged-in company's lines as a paged, pull-to-refresh list, with row taps opening
 * details, an edit button and a confirmed delete. onCreateView calls initView to read the login
 * preferences and build the request URL, then starts BaojiaTask for page 1. The task posts pageNo,
 * pageSize, companyId and isSpecial, then on the UI thread replaces `data` (page 1) or appends to
 * it (later pages) and hands the list to the adapter through setData. The pageNo and data fields
 * are shared by the refresh, load-more, reload and delete paths. The host activity must be a
 * FabuZhuanxianItemActivity, because it is cast to that type and its loading_Dialog is shown
 * before each load and cancelled when the task finishes.
 */
package com.elmetix.wlb_man.activity.xianlu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Line;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The fragment has a one-argument constructor; that constructor also stores its value in the
 * arguments, and onCreateView reads it back from there.
 */
@SuppressLint("ValidFragment")
public class FabuZhuanxianFragment extends Fragment implements XListView.IXListViewListener {

    private LayoutInflater flater;
    private CustomDialog.Builder ibuilder;
    /**
     * Read by BaojiaTask when a response arrives: page 1 replaces the list and any higher page
     * appends to it.
     */
    private Integer pageNo = 1;//第几页
    private XListView listview;
    private Myadapter adapter;
    /**
     * Page-1 results assign a new list to this field, so the adapter only sees it after
     * adapter.setData.
     */
    private List<Line> data;
    private Handler mHandler;
    /**
     * Same cast host as `item`; this reference is used for the shared loading dialog.
     */
    private FabuZhuanxianItemActivity activity;
    private LogCus logCus;
    private CustomDialog dialogs;
    private SharedPreferences sp;
    private AccountInfo acc;
    private FabuZhuanxianItemActivity item;
    private boolean flag = false;
    private LinearLayout nodata;
    /**
     * Sent unchanged as the isSpecial request filter; it stays null if neither the constructor nor
     * the arguments supply it.
     */
    private String isSpecial;

    public FabuZhuanxianFragment() {

    }

    /**
     * The value is kept in both the field and the arguments so that onCreateView finds it either
     * way.
     */
    public FabuZhuanxianFragment(String isSpecial) {
        this.isSpecial = isSpecial;
        // Kept in the arguments too, for the fragment that the system recreates.
        Bundle args = new Bundle();
        args.putString("isSpecial", isSpecial);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence, so a recreated fragment gets back the value the one-argument
        // constructor stored.
        if (getArguments() != null) {
            isSpecial = getArguments().getString("isSpecial");
        }
        View view = inflater.inflate(R.layout.activity_chengyun_all, null);
        flater = inflater;
        listview = (XListView) view.findViewById(R.id.chengyunall_listview_all);
        // Must run before the adapter, the click listeners and the first task, because it creates
        // data, logCus, activity, mHandler and uri.
        initView();
        listview.setPullLoadEnable(true);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state panel works as a retry: it clears the list, resets to
                // page 1 and shows the loading dialog.
                data.clear();
                activity.loading_Dialog.show();
                pageNo = 1;
                new BaojiaTask().execute(uri, logCus.getUuid(), pageNo);
            }
        });
        // The adapter starts out holding the same list object as `data`.
        listview.setAdapter(adapter = new Myadapter(data));
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position != 0) {
                    Intent intent = new Intent(getActivity(), FabuZhuanxianInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // Row positions are shifted by one against data, e.g. row 1 maps to data[0].
                    bundle.putSerializable("line", data.get(position - 1));
                    intent.putExtras(bundle);
                    // Request code 1; onActivityResult reloads only when the result is RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            }
        });
        activity.loading_Dialog.show();
        // The first load asks for page 1, which matches the initial pageNo.
        new BaojiaTask().execute(uri, logCus.getUuid(), 1);
        return view;
    }

    public void initView() {
        // The uuid of this login record is what BaojiaTask sends as companyId.
        logCus = JSON.parseObject(SharedPrefsUtil.getValue(getActivity(), "login", "logCus", ""), LogCus.class);
        sp = getActivity().getSharedPreferences("login", Activity.MODE_PRIVATE);
        String accountStr = sp.getString("account", "");
        acc = JSON.parseObject(accountStr, AccountInfo.class);
        // Both `activity` and `item` refer to the same host; `item` supplies huoyuanlist for
        // Jianyan.
        activity = (FabuZhuanxianItemActivity) getActivity();
        item = (FabuZhuanxianItemActivity) getActivity();
        mHandler = new Handler();
        data = new ArrayList<>();
        uri = "https://app.example/" + getResources().getString(R.string.queryLineList);

    }

    String uri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        // The request code is not checked, so any RESULT_OK from a child activity triggers a full
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            Notifation();
        }

    }

    /**
     * Ends both the refresh and load-more indicators, whichever one is active.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The request is posted with a 1000 ms delay; resetting pageNo to 1 makes the response
        // replace the list.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageNo = 1;
                new BaojiaTask().execute(uri, logCus.getUuid(), 1);
            }
        }, 1000);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced before the response arrives; a timed-out page steps it back.
                pageNo = pageNo + 1;
                new BaojiaTask().execute(uri, logCus.getUuid(), pageNo);
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        flag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        flag = false;
    }

    /**
     * The list is cleared and the adapter notified before the request starts, so old rows
     * disappear while page 1 loads.
     */
    public void Notifation() {
        pageNo = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        activity.loading_Dialog.show();
        new BaojiaTask().execute(uri, logCus.getUuid(), 1);
    }

    /**
     * 判断id是否存在
     */
    public boolean Jianyan(String Objectid) {
        // A linear scan using equals over the host's huoyuanlist; it returns false when that list
        // is null or contains no match.
        if (item.huoyuanlist != null) {
            for (int i = 0; i < item.huoyuanlist.size(); i++) {
                if (item.huoyuanlist.get(i).equals(Objectid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parameters are passed positionally as [url, company uuid, page number], and the result is
     * the raw response string.
     */
    class BaojiaTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            String uri = params[0].toString();
            RequestVo vo = new RequestVo();
            Map map = new HashMap<String, Object>();
            // The page number comes from the caller's argument; the pageNo field is read again in
            // onPostExecute.
            map.put("pageNo", params[2]);
            map.put("pageSize", CommonConstant.pageSize);
            map.put("companyId", params[1]);
            map.put("isSpecial", isSpecial);
            vo.setRequestObject(map);
            String responseStr = URl.request(uri, vo);
            return responseStr;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The indicators and the dialog are cleared first, so they stop on success, error and
            // timeout alike.
            onLoad();
            if (activity.loading_Dialog.isShowing()) {
                activity.loading_Dialog.cancel();
            }
            String responseStr = (String) result;
            // An empty or null response is treated as a timeout; a non-empty one is parsed as a
            // ResponseVo.
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                // An empty error message means success; an error on a later page is shown as a
                // no-more-data tip, while an error on page 1 leaves the list as it was.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    // This uses the pageNo field at completion time, which the refresh, load-more
                    // or reload path set before starting the task.
                    if (pageNo == 1) {
                        data = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Line>>() {
                        });
                    } else {
                        data.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Line>>() {
                        }));
                    }
                } else if (pageNo > 1) {
                    ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", getActivity());
                }
                // Runs on both the success and the error branches, so the adapter is pointed at
                // whatever `data` now is.
                adapter.setData(data);
            } else {
                Toast.makeText(getActivity().getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
                // Undoes the load-more increment, e.g. 2→3 followed by a timeout goes back to 2,
                // so the next load-more asks for page 3 again.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
            }
            // An empty list turns off load-more and shows the nodata panel, which reloads when
            // tapped; any rows bring the list back.
            if (data.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Keeps its own list reference, which setData swaps out and then refreshes the view.
     */
    class Myadapter extends BaseAdapter {
        private List<Line> data;

        public Myadapter(List<Line> data) {
            this.data = data;
        }

        public void setData(List<Line> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are inflated and looked up only for a new row; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fabuzhuanxian_listview_item, null);
                ViewHolder holder = new ViewHolder();
                holder.startcity = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_startcity);
                holder.endcity = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_endcity);
                holder.time = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_time);
                holder.zhonghuoprice = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_zhonghuoprice);
                holder.paohuoprice = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_paohuoprice);
                holder.chengyuncount = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_chengyuncount);
                holder.zhonghuo = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_zhonghuo);
                holder.paohuo = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_paohuo);
                holder.update = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_updatexianlu);
                holder.info = (TextView) convertView.findViewById(R.id.fabuzhuanxianitem_xianluinfo);
                holder.tejia = (RelativeLayout) convertView.findViewById(R.id.fabuzhuanxianitem_tejiarela);
                holder.del = (ImageView) convertView.findViewById(R.id.fabuzhuanxianitem_del);
                convertView.setTag(holder);

            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final Line line = data.get(position);

            // Hyphenated start names are shortened: "A-B-C" becomes "B-C" and "A-B" becomes "B";
            // any other part count shows the first part, e.g. "A-" splits to ["A"] because
            // trailing empty parts are dropped.
            if (line.getStartName().contains("-")) {
                String[] start = line.getStartName().split("-");
                if (start.length == 3) {
                    holder.startcity.setText(start[1] + "-" + start[2]);
                } else if (start.length == 2) {
                    holder.startcity.setText(start[1]);
                } else {
                    holder.startcity.setText(start[0]);
                }

            } else {
                holder.startcity.setText(line.getStartName());
            }
            // The end name follows the same rules as the start name above.
            if (line.getEndName().contains("-")) {
                String[] end = line.getEndName().split("-");
                if (end.length == 3) {
                    holder.endcity.setText(end[1] + "-" + end[2]);
                } else if (end.length == 2) {
                    holder.endcity.setText(end[1]);
                } else {
                    holder.endcity.setText(end[0]);
                }
            } else {
                holder.endcity.setText(line.getEndName());
            }
            // Concatenating with "" turns the value into text; a null value shows as "null".
            holder.zhonghuoprice.setText(line.getHeavyICargo() + "");
            holder.paohuoprice.setText(line.getThinCargo() + "");
            // Special lines show their date and the needed-amount panel, with "0" shown when an
            // amount is null.
            if(line.getIsSpecial().equals("1")){
                holder.time.setVisibility(View.VISIBLE);
                holder.tejia.setVisibility(View.VISIBLE);
                holder.time.setText(DatetimeUtil.getDateString(line.getShowDate()));
                if(line.getNeedHeavy() != null){
                    holder.zhonghuo.setText( line.getNeedHeavy() + "");
                }else{
                    holder.zhonghuo.setText( "0");
                }
                if(line.getNeedThin() != null){
                    holder.paohuo.setText( line.getNeedThin() + "");
                }else{
                    holder.paohuo.setText( "0");
                }
            }else {
                // Hidden explicitly because a recycled row may have been left visible by a special
                // line.
                holder.tejia.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
            }
            holder.chengyuncount.setText(line.getTimes());
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is opened without a result here, unlike the row tap, so
                    // returning from it does not reload the list.
                    Intent intent = new Intent(getActivity(), FabuZhuanxianInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("line", line);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FabuZhuanxianActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("line", line);
                    intent.putExtras(bundle);
                    // Editing uses request code 1, so saving with RESULT_OK reloads the list from
                    // page 1.
                    startActivityForResult(intent, 1);
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ibuilder = new CustomDialog.Builder(getActivity());
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确认删除该线路吗？");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // `dialogs` holds the dialog created below when this button is tapped;
                            // it is closed before the delete request starts.
                            dialogs.cancel();
                            String delUrl = "https://app.example/" + getResources().getString(R.string.delLine);
                            activity.loading_Dialog.show();
                            // The row's position is passed as well so that the same index can be
                            // removed after the server confirms the delete; the tuid is sent as
                            // the uuid.
                            new del().execute(delUrl, data.get(position).getTuid(), position);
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
            TextView startcity, endcity, time, zhonghuoprice, paohuoprice, chengyuncount, zhonghuo, paohuo, update, info;
            ImageView del;
            RelativeLayout tejia;
        }
    }

    /**
     * Parameters are passed as [url, line tuid, list position], and the position is saved in a
     * field so onPostExecute can use it.
     */
    class del extends AsyncTask {
        private int postions;

        @Override
        protected Object doInBackground(Object... params) {
            postions = (Integer) params[2];
            String url = params[0].toString();
            String uuid = params[1].toString();
            RequestVo vo = new RequestVo();
            Map map = new HashMap<String, Object>();
            map.put("uuid", uuid);
            vo.setRequestObject(map);
            String buffer = URl.request(url, vo);
            return buffer;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Cancelled on every outcome, before the response is checked.
            activity.loading_Dialog.cancel();
            String responseStr = (String) result;
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    ShowTips.showTips(R.drawable.tips_smile, "删除成功", getActivity());
                    // `postions` is an int, so this removes by index, and it does so only after
                    // the server reports success.
                    data.remove(postions);
                    // setData also calls notifyDataSetChanged, so the deleted row disappears
                    // immediately.
                    adapter.setData(data);
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getActivity());
                }
            } else {
                // On an empty response the list is left unchanged, so the row stays visible.
                Toast.makeText(getActivity(), "连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
