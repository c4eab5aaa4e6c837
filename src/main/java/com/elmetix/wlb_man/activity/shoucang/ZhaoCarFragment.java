/*
 * Shows a paged list of saved vehicles. Each page is fetched by a background task that posts the
 * page number, page size, member id, a fixed type and the last coordinates to a query endpoint.
 * The member id comes from the JSON account in the "login" preferences. Loads start from notify
 * (called by the host activity with a location), pull-to-refresh, load-more, a tap on the empty
 * view, or an OK activity result; the reload paths clear list first. Results are appended to list,
 * which Caradapter shares by reference, and list size decides whether the empty view and load-more
 * are shown.
 */
package com.elmetix.wlb_man.activity.shoucang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.bumptech.glide.Glide;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.car.Zhaocar_InfoActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.CarInfoRspObject;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ZhaoCarFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Next page to request, starting at 1; it advances only after a page is parsed without an
     * error message.
     */
    Integer pageNo = 1;
    /**
     * Stays empty when no account is stored, and is then sent as the collector.
     */
    String memberId = "";

    /**
     * Set by notify and sent as userLng and userLat; 0.0 until the first notify.
     */
    private double jingdu;
    private double weidu;

    /**
     * Static, so one toast is reused by every instance of this fragment.
     */
    private static TipsToast tipsToast;
    private String url;

    private int positions;

    private SharedPreferences sp;
    private LinearLayout nodata;

    private View view;
    private LayoutInflater inflaters;
    private XListView listview;
    /**
     * The same instance is held by Caradapter, so addAll plus notifyDataSetChanged is enough to
     * show new rows.
     */
    private List<CarInfoRspObject> list;
    private Handler mHandler;
    private Caradapter myadapter;

    private CustomProgressDialog loading_Dialog;


    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflaters = inflater;

        // Inflated before initView, which looks up the list view inside view.
        view = inflater.inflate(R.layout.activity_shoucang_main, null);

        initView();


        loading_Dialog = new CustomProgressDialog(getActivity());
        url = "https://app.freight.example/" + getResources().getString(R.string.queryCollection);

        sp = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
        // The account is stored as JSON; a missing or empty value leaves memberId empty.
        String accountStr = sp.getString("account", null);
        if (StringUtils.isNotEmpty(accountStr)) {
            AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
            memberId = accountInfo.getUuid();
        }


        myadapter = new Caradapter(list);
        listview.setAdapter(myadapter);


        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        // Starts over from page 1 with an empty list and shows the loading dialog, which
        // onPostExecute cancels.
        nodata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loading_Dialog.show();
                pageNo = 1;
                list.clear();
                new QueryCarCollectionTask().execute(url, pageNo, memberId);

            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Position 0 is skipped and rows are read at
                                                // position - 1, so a tap on position 3 opens
                                                // list.get(2).
                                                if (position == 0) {
                                                    return;
                                                }
                                                Intent intent = new Intent(getActivity(), Zhaocar_InfoActivity.class);
                                                intent.putExtra("caruuid", list.get(position - 1).getUuid());
                                                // Started from the activity with request code 1, so
                                                // the result reaches
                                                // ShouCangActivity.onActivityResult, which forwards
                                                // it here while page 0 is showing.
                                                getActivity().startActivityForResult(intent, 1);
                                            }
                                        }

        );

        return view;
    }


    public void initView() {

        mHandler = new Handler();
        listview = (XListView) view.findViewById(R.id.shoucang_listview);
        // 设置下拉刷新监听器
        listview.setXListViewListener(this);
        // 设置是否可以上拉加载
        listview.setPullLoadEnable(true);

        list = new ArrayList<CarInfoRspObject>();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Runs after 1000 ms. The first page is requested through CommonConstant.pageNo, and a new
        // adapter is bound to the now empty list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                list.clear();
                new QueryCarCollectionTask().execute(url, CommonConstant.pageNo, memberId);
                pageNo = 1;
                myadapter = new Caradapter(list);
                listview.setAdapter(myadapter);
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
                // Requests the current pageNo, which the last successful load has already
                // advanced.
                new QueryCarCollectionTask().execute(url, pageNo, memberId);

            }
        }, 1000);
    }

    /**
     * 停止刷新和加载
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void showTips(int drawableID, int resStringID) {
        // The toast is made on first use with the given text. Later calls reuse it and cancel it
        // first only below API 14; then it is shown and its icon and text are set.
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_3(getActivity().getApplication().getBaseContext(), resStringID,
                    Toast.LENGTH_SHORT);
        }
        tipsToast.show();
        tipsToast.setIcon(drawableID);
        tipsToast.setText(resStringID);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void showTips(int drawableID, String resString) {
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_2(getActivity().getApplication().getBaseContext(), resString,
                    Toast.LENGTH_SHORT);
        }
        tipsToast.show();
        tipsToast.setIcon(drawableID);
        tipsToast.setText(resString);
    }


    /**
     * Called by the host activity with a location: stores it, then loads the current page and
     * appends the rows to list.
     */
    public void notify(double jingdu, double weidu) {
        this.jingdu = jingdu;
        this.weidu = weidu;
        new QueryCarCollectionTask().execute(url, pageNo, memberId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // Only RESULT_OK reloads: the list is cleared, given to the adapter and fetched again from
        // page 1.
        if (resultCode == activity.RESULT_OK) {
            list.clear();
            myadapter.setData(list);
            pageNo = 1;
            new QueryCarCollectionTask().execute(url, pageNo, memberId);
        }
    }


    class Caradapter extends BaseAdapter {
        /**
         * The constructor replaces this with the shared list, so the initial empty list is
         * dropped.
         */
        private List<CarInfoRspObject> Data = new ArrayList<CarInfoRspObject>();

        public Caradapter(List<CarInfoRspObject> Data) {
            super();
            this.Data = Data;
        }

        public void setData(List<CarInfoRspObject> Data) {
            this.Data = Data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Data.size();
        }

        @Override
        public Object getItem(int pos) {
            return Data.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        class ViewHolder {
            TextView name;
            TextView chepai;
            TextView carlen;
            TextView cartype;
            TextView dun;
            TextView juli;
            ImageView isrz;
            ImageView call;
            ImageView header;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup arg2) {

            ViewHolder holder;
            // Rows are reused: the views are looked up once and kept in the tag, so a recycled row
            // only rebinds its data.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.findcar_listviewitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.findcar_name);
                holder.chepai = (TextView) convertView.findViewById(R.id.findcar_chepai);
                holder.carlen = (TextView) convertView.findViewById(R.id.findcar_carlen);
                holder.cartype = (TextView) convertView.findViewById(R.id.findcar_cartype);
                holder.dun = (TextView) convertView.findViewById(R.id.findcar_dun);
                holder.juli = (TextView) convertView.findViewById(R.id.findcar_juli);
                holder.isrz = (ImageView) convertView.findViewById(R.id.findcar_isrz);
                holder.call = (ImageView) convertView.findViewById(R.id.findcar_call);
                holder.header = (ImageView) convertView.findViewById(R.id.findcar_header);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CarInfoRspObject car = Data.get(position);
            holder.name.setText(car.getName());
            holder.chepai.setText(car.getPlateNumber());
            // Adds the metre suffix, e.g. a length of 4.2 shows as "4.2米".
            holder.carlen.setText(car.getCarLength() + "米");
            holder.cartype.setText(Utils.reverseCarType(car.getCarType()));
            // Joining with an empty string turns the load into text for setText.
            holder.dun.setText(car.getLoads() + "");
            holder.juli.setText(car.getDistance());
            // Status "2" shows the badge; any other value hides it.
            if (car.getStatus().equals("2")) {
                holder.isrz.setVisibility(View.VISIBLE);
            } else {
                holder.isrz.setVisibility(View.GONE);
            }

            // The head image path is added to a fixed image host, and the same placeholder
            // drawable is shown while loading and on error.
            Glide.with(ZhaoCarFragment.this.getActivity()).load("https://image.freight.example/" + car.getHeadImg())
                    .placeholder(R.drawable.header_sign)
                    .error(R.drawable.header_sign)
                    .crossFade().into(holder.header);

            holder.call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Dials this row's phone with ACTION_CALL, using the final car captured for
                    // the row.
                    Intent intent = new Intent(
                            "android.intent.action.CALL", Uri.parse("tel:"
                            + car.getPhone()));
                    getActivity().startActivity(intent);

                }
            });

            return convertView;
        }


    }


    class QueryCarCollectionTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new Hashtable<String, Object>();
            // params are, in order, url, page number and member id, as in every execute call.
            map.put("pageNo", params[1].toString());
            map.put("pageSize", CommonConstant.pageSize);
            map.put("collector", params[2].toString());
            map.put("type", "2");
            // The coordinates are read from the fields when the task runs, so the latest notify
            // applies.
            map.put("userLng", jingdu);
            map.put("userLat", weidu);
            requestVo.setRequestObject(map);
            String responseString = URl.request(params[0].toString(), requestVo);
            return responseString;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The dialog and the refresh indicators are stopped before the detached check, so they
            // are reset even when the fragment has no activity.
            loading_Dialog.cancel();
            onLoad();
            if (getActivity() == null) {
                return;
            }
            String responseString = (String) o;
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                // An empty error message means success: records are appended and pageNo advances.
                // An error after page 1 is shown as no more data.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {

                    JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    List<CarInfoRspObject> carInfoRspObjectList = JSON.parseObject(jsonObject.getString("records"),
                            new TypeReference<List<CarInfoRspObject>>() {
                            });
                    list.addAll(carInfoRspObjectList);
                    myadapter.notifyDataSetChanged();
                    pageNo++;
                } else {
                    if (pageNo > 1) {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", getActivity());
                    }
                }
            } else {
                // An empty or null response is treated as a connection timeout.
                Toast.makeText(getActivity().getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT)
                        .show();
            }

            // An empty list turns off load-more and shows the tappable empty view; any rows
            // reverse both.
            if (list.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);

            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);

            }

        }
    }


}
