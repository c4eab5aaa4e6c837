/*
 * Shows the logged-in member's collected lines in a paged, pull-to-refresh XListView and opens a
 * detail screen when a row is tapped. onCreateView reads the stored account for memberId, builds
 * the query url and binds the adapter to the shared list field, but starts no query itself; loads
 * begin from notify, a tap on the empty view, a refresh, load-more or an OK activity result. Each
 * load runs queryLogCus, which posts the page number, page size, collector id and coordinates,
 * then appends the returned records and advances pageNo on success. Refresh-style paths clear the
 * list and reset pageNo to 1 first, while load-more and notify append to what is already shown.
 */
package com.elmetix.wlb_man.activity.shoucang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhuanxian.ZxInfoActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Zhuanxian;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ZhaohuoFragment extends Fragment implements XListView.IXListViewListener {
    private static TipsToast tipsToast;
    private XListView listview;
    private View view;
    private LayoutInflater inflaters;
    private Handler mHandler;
    private List<Zhuanxian> list;
    private LinearLayout nodata;
    private String url;
    private CustomDialog dialogs;
    private CustomProgressDialog loading_Dialog;
    private Adapter myadapter;
    private CustomDialog.Builder ibuilder;
    private SharedPreferences sp;
    /**
     * Next page to request: starts at 1, grows only after a successful response and is reset to 1
     * by every path that clears the list.
     */
    Integer pageNo = 1;
    /**
     * Stays the empty string when no account is stored; it is sent as the collector field of each
     * query.
     */
    String memberId = "";
    private int positions;
    /**
     * Longitude and latitude sent with every query; both are 0.0 until notify stores real values.
     */
    private double jingdu;
    private double weidu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflaters = inflater;
        view = inflater.inflate(R.layout.activity_shoucang_main, null);
        // Must run before the adapter is built, because it creates both the list and the list view
        // used just below.
        initView();
        loading_Dialog = new CustomProgressDialog(this.getActivity());
        url = "https://app.freight.example/" + getResources().getString(R.string.queryCollection);
        sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        String account = sp.getString("account", null);
        // isNotEmpty is false for both null and "", so with no saved account memberId keeps its
        // empty default.
        if (StringUtils.isNotEmpty(account)) {
            AccountInfo info = JSON.parseObject(account, AccountInfo.class);
            memberId = info.getUuid();

        }

        // The adapter holds the same list object that queryLogCus fills, so adding to list and
        // then calling notifyDataSetChanged is enough to redraw.
        myadapter = new Adapter(list);
        listview.setAdapter(myadapter);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        // Tapping the empty-state view retries from the first page.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_Dialog.show();
                pageNo = 1;
                // Cleared before the query starts, because onPostExecute appends to whatever the
                // list holds.
                list.clear();
                new queryLogCus().execute(url, pageNo, memberId);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // position 0 is the list header
                if (position == 0) {
                } else {

                    // Row positions count the header, so the list index is one less: a tap at
                    // position 3 opens the item at index 2.
                    Intent intent = new Intent(ZhaohuoFragment.this.getActivity(), ZxInfoActivity.class);
                    intent.putExtra("uuid", list.get(position - 1).getUuid());
                    intent.putExtra("juli", list.get(position - 1).getDistance());
                    intent.putExtra("coller", list.get(position - 1).getCuuid());
                    // Started through the host activity with request code 1, carrying the line's
                    // uuid, distance and cuuid.
                    getActivity().startActivityForResult(intent, 1);
                }

            }
        });

        return view;
    }

    /**
     * Sets this fragment as the refresh and load-more listener and enables pull-up loading before
     * any data exists; the result of the first load later turns it off again if nothing came back.
     */
    public void initView() {
        mHandler = new Handler();
        listview = (XListView) view.findViewById(R.id.shoucang_listview);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        list = new ArrayList<>();

    }

    @Override
    public void onRefresh() {
        // Runs after a one-second delay on the main-thread handler. pageNo is reset after execute,
        // but onPostExecute runs later on the same thread, so a successful first page still leaves
        // pageNo at 2.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                new queryLogCus().execute(url, CommonConstant.pageNo, memberId);
                pageNo = 1;
                // A new adapter is attached over the same, now empty, list object.
                myadapter = new Adapter(list);
                listview.setAdapter(myadapter);
            }
        }, 1000);
    }

    /**
     * Requests the current pageNo, which already points one past the last page loaded, because
     * only a successful response advances it.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                new queryLogCus().execute(url, pageNo, memberId);
            }
        }, 1000);
    }

    /**
     * Ends both the refresh and the load-more indicators; every query completion calls it,
     * whatever the outcome.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    /**
     * 显示提示
     */
    private void showTips(int icon, int msg) {
        // One static toast is shared by all instances. It is created only on the first call, with
        // the first message; later calls reuse it, and below ICE_CREAM_SANDWICH the old toast is
        // cancelled before being shown again.
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_3(getActivity().getApplication()
                            .getBaseContext(), msg, Toast.LENGTH_SHORT);
        }
        // The toast is shown before its icon and text are set, so each call relies on these
        // setters updating the visible toast.
        tipsToast.show();

        tipsToast.setIcon(icon);
        tipsToast.setText(msg);
    }

    /**
     * Same reuse rule as the int overload, but a new toast is built from the string message with
     * makeText_2.
     */
    private void showTips(int icon, String msg) {
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_2(getActivity().getApplication()
                            .getBaseContext(), msg, Toast.LENGTH_SHORT);
        }
        tipsToast.show();

        tipsToast.setIcon(icon);
        tipsToast.setText(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload from the first page; any other result leaves the list
        // and pageNo as they are.
        if (resultCode == Activity.RESULT_OK) {
            list.clear();
            loading_Dialog.show();
            new queryLogCus().execute(url, CommonConstant.pageNo, memberId);
            pageNo = 1;
            myadapter = new Adapter(list);
            listview.setAdapter(myadapter);
        }
    }

    /**
     * Reads its rows straight from the list reference it is given, so getCount always reflects the
     * list's current size.
     */
    class Adapter extends BaseAdapter {
        private List<Zhuanxian> Data;

        public Adapter(List<Zhuanxian> data) {
            Data = data;
        }

        /**
         * Swaps in a different list object and redraws at once.
         */
        public void setData(List<Zhuanxian> data) {
            Data = data;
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
            ViewHolder holder;
            // Child views are looked up only when a new row is inflated; recycled rows fetch them
            // from the tag set below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.zhuanxian_listview, null);
                holder.startcity = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_startcity);
                holder.endcity = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_endcity);
                holder.time = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_time);
                holder.chengjiao = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_chengjiao);
                holder.companyname = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_companyname);
                holder.putongjuli = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_putongjuli);
                holder.todayjuli = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_todayjuli);

                holder.putong_zhonghuotext = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_putongzhonghuotext);
                holder.putong_zhonghuo = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_putongzhonghuo);
                holder.putong_paohuotext = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_putongpaohuotext);
                holder.putong_paohuo = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_putongpaohuo);
                holder.putong_juli = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_putongjuli);
                holder.putong_rela = (RelativeLayout) convertView
                        .findViewById(R.id.findzhuanxina_item_putongrela);

                holder.today_zhonghuo = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_todazhonghuo);
                holder.today_paohuo = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_todapaohuo);
                holder.today_juli = (TextView) convertView
                        .findViewById(R.id.findzhuanxina_item_todayjuli);
                holder.today_rela = (RelativeLayout) convertView
                        .findViewById(R.id.findzhuanxina_item_todayrela);
                holder.renzheng1 = (ImageView) convertView
                        .findViewById(R.id.findzhuanxina_item_renzheng1);
                holder.call = (ImageView) convertView
                        .findViewById(R.id.findzhuanxina_item_call);
                holder.xiadan = (ImageView) convertView
                        .findViewById(R.id.findzhuanxina_item_xiadan);
                holder.header = (ImageView) convertView
                        .findViewById(R.id.findzhuanxina_item_header);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final Zhuanxian line = Data.get(position);
            // The today panel is used when isSpecial is "1" and DatetimeUtil.isTong holds for
            // showDate and the current date. Both branches set the visibility of both panels and
            // of the time label, which recycled rows need because they keep whatever the last
            // bound row left.
            if (line.getIsSpecial().equals("1") && DatetimeUtil.isTong(line.getShowDate(), new Date())) {
                holder.today_zhonghuo.setText(line.getNeedHeavy() + "");
                holder.today_paohuo.setText(line.getNeedThin() + "");
                holder.putong_rela.setVisibility(View.GONE);
                holder.today_rela.setVisibility(View.VISIBLE);

                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DatetimeUtil.getDateString1(line.getShowDate()) + "发布");
                // The distance is shown only when it is non-empty and parses below 4000: "12.5" is
                // displayed, while "" or "5000" shows 未定位.
                if (!TextUtils.isEmpty(line.getDistance()) && Double.parseDouble(line.getDistance()) < 4000) {
                    holder.today_juli.setText((line.getDistance()));
                } else {
                    holder.today_juli.setText("未定位");
                }

            } else {
                // A zero heavy-cargo value shows 面议 and hides the unit label; any other value
                // shows the number and brings the label back.
                if (line.getHeavyICargo() == 0d) {
                    holder.putong_zhonghuo.setText("面议");
                    holder.putong_zhonghuotext.setVisibility(View.GONE);
                } else {
                    holder.putong_zhonghuotext.setVisibility(View.VISIBLE);
                    holder.putong_zhonghuo.setText(line.getHeavyICargo() + "");
                }
                // Same zero rule for light cargo, using its own label and value views.
                if (line.getThinCargo() == 0d) {
                    holder.putong_paohuo.setText("面议");
                    holder.putong_paohuotext.setVisibility(View.GONE);
                } else {
                    holder.putong_paohuotext.setVisibility(View.VISIBLE);
                    holder.putong_paohuo.setText(line.getThinCargo() + "");
                }
                holder.putong_rela.setVisibility(View.VISIBLE);
                holder.today_rela.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                // Same distance threshold of 4000 as the today branch, written to the normal
                // panel's distance view.
                if (!TextUtils.isEmpty(line.getDistance()) && Double.parseDouble(line.getDistance()) < 4000) {
                    holder.putong_juli.setText((line.getDistance()));
                } else {
                    holder.putong_juli.setText("未定位");
                }

            }
            // The logo path is appended to the image host, and header_sign is shown while the
            // image loads.
            Glide.with(getActivity().getApplicationContext())
                    .load("https://image.freight.example/" + line.getLogo()).crossFade()
                    .placeholder(R.drawable.header_sign).into(holder.header);

            String startCity = Data.get(position).getStartName();
            String endCity = Data.get(position).getEndName();
            StringBuffer startbuffer = new StringBuffer();
            StringBuffer endbuffer = new StringBuffer();
            // A name with "-" is shortened to city and district: "广东省-深圳市-南山区" gives "深圳 南山", and
            // "北京-北京市" gives "北京". A two-character third part is kept whole, so "东区" is not cut to
            // "东". A name without "-" or with another number of parts leaves the text empty.
            if (startCity.contains("-")) {
                String strings[] = startCity.split("-");
                if (strings.length == 2) {
                    startbuffer.append(strings[1].replace("市", ""));
                } else if (strings.length == 3) {
                    startbuffer.append(strings[1].replace("市", "") + " ");
                    if (strings[2].length() == 2) {
                        startbuffer.append(strings[2]);
                    } else {
                        startbuffer.append(strings[2].replace("区", ""));
                    }
                }
            }
            // Same shortening rule, applied to the end city.
            if (endCity.contains("-")) {
                String strings[] = endCity.split("-");
                if (strings.length == 2) {
                    endbuffer.append(strings[1].replace("市", ""));
                } else if (strings.length == 3) {
                    endbuffer.append(strings[1].replace("市", "") + " ");
                    if (strings[2].length() == 2) {
                        endbuffer.append(strings[2]);
                    } else {

                        endbuffer.append(strings[2].replace("区", ""));
                    }
                }
            }
            holder.startcity.setText(startbuffer.toString());
            holder.endcity.setText(endbuffer.toString());
            holder.companyname.setText(line.getCompanyName());
            holder.chengjiao.setText(line.getTimes());
            // The certification badge is shown only when getCertificat() returns exactly 1.
            if (line.getCertificat() == 1) {
                holder.renzheng1.setVisibility(View.VISIBLE);
            } else {
                holder.renzheng1.setVisibility(View.GONE);
            }

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials right away rather than opening the dialer, and Android
                    // requires the CALL_PHONE permission for it.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + line.getPhone()));
                    getActivity().startActivity(intent);
                }
            });
            // The order button is hidden on every row.
            holder.xiadan.setVisibility(View.GONE);
            holder.xiadan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        /**
         * Caches each row's child views on the row itself so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView startcity;
            TextView endcity;
            TextView companyname;
            TextView time;
            TextView chengjiao;
            TextView putongjuli;
            TextView todayjuli;
            TextView name;
            TextView putong_paohuo;
            TextView putong_zhonghuo;
            TextView putong_paohuotext;
            TextView putong_zhonghuotext;
            TextView putong_juli;
            RelativeLayout putong_rela;

            TextView today_paohuo;
            TextView today_zhonghuo;
            TextView today_juli;
            RelativeLayout today_rela;
            ImageView renzheng1;
            ImageView call;
            ImageView header;
            ImageView xiadan;
        }
    }

    /***
     * 删除收藏
     */
    class DelShoucangTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", params[1].toString());
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            loading_Dialog.cancel();
            String responseString = result.toString();

            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    showTips(R.drawable.tips_smile, "取消成功");
                    list.remove(positions);
                    myadapter.notifyDataSetChanged();

                } else {
                    showTips(R.drawable.tips_warning, "取消失败");
                }
            } else {
                Toast.makeText(getActivity().getApplication(),
                        "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Raw AsyncTask taking the url, the page number and the member id as parameters, in that
     * order.
     */
    class queryLogCus extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            // A Hashtable throws NullPointerException on null values, so every parameter put here
            // must be non-null; the autoboxed coordinates and the "" default for memberId meet
            // this.
            Map<String, Object> map = new Hashtable<String, Object>();
            map.put("pageNo", params[1]);
            map.put("pageSize", CommonConstant.pageSize);
            map.put("collector", params[2]);
            map.put("type", "1");
            map.put("userLng", jingdu);
            map.put("userLat", weidu);
            requestVo.setRequestObject(map);
            String responseString = URl.request(params[0].toString(),
                    requestVo);
            return responseString;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The progress dialog and the list indicators are stopped before the detach check, so
            // they stop even when the fragment has already left its activity.
            loading_Dialog.cancel();
            onLoad();
            // The toasts and the tips below need the activity, so a detached fragment drops the
            // response.
            if (getActivity() == null) {
                return;
            }
            String responseString = (String) result;
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString,
                        ResponseVo.class);
                // An empty error message counts as success. The records field of responseObject is
                // parsed into Zhuanxian items and appended, and only then does pageNo advance, so
                // after a failure the same page is asked for again.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(
                            responseVo.getResponseObject().toString(),
                            JSONObject.class);
                    list.addAll(JSON.parseObject(jsonObject.getString("records"),
                            new TypeReference<List<Zhuanxian>>() {
                            }));
                    myadapter.notifyDataSetChanged();
                    pageNo += 1;
                } else {
                    // An error on a page beyond the first is shown as no more data; an error on
                    // page 1 shows no tip, and the empty-state check below handles it.
                    if (pageNo > 1) {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", ZhaohuoFragment.this.getActivity());
                    }
                }
            } else {
                Toast.makeText(getActivity().getApplication(),
                        "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }

            // After every response, an empty list turns off pull-up loading and shows the
            // tap-to-retry view; otherwise loading is turned back on and that view is hidden.
            if (list.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置经纬度并加载收藏数据
     */
    public void notify(double jingdu, double weidu) {
        // Stores the coordinates and queries the current pageNo without clearing the list, so the
        // returned records are appended to the rows already shown.
        this.jingdu = jingdu;
        this.weidu = weidu;
        new queryLogCus().execute(url, pageNo, memberId);
    }
}
