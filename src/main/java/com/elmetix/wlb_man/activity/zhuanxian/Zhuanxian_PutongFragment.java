/*
 * Shows a paged list of line listings fetched from a server for one listing category, given as
 * `type`. onCreateView wires the XListView and starts the first lineMarket task. Pull-to-refresh,
 * load-more, clicking the empty view, an OK activity result, change and changeSecond each either
 * reset pageNo to 1 or advance it, then start another lineMarket. The task builds its request from
 * filter fields on the hosting FingZhuanxianActivity (cities, coordinates, sort options) plus
 * account ids that init reads from shared preferences. On the UI thread it then replaces or
 * extends Data and hands it to the adapter. The host must be a FingZhuanxianActivity, because init
 * casts to it and the task reads its fields and loading dialog.
 */
package com.elmetix.wlb_man.activity.zhuanxian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Zhuanxian;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@SuppressLint("ValidFragment")
public class Zhuanxian_PutongFragment extends Fragment implements XListView.IXListViewListener {
    /**
     * Backs the adapter. A page-1 result replaces this reference and later pages are appended to
     * it, so the adapter has to be re-pointed through setData after every load.
     */
    private List<Zhuanxian> Data = new ArrayList<Zhuanxian>();
    private View view;
    private Adapter adapter;
    private String type;
    public XListView listview;
    private FingZhuanxianActivity activity;
    private String url;
    /**
     * One-based page that the next lineMarket run requests; doInBackground reads it, so it must be
     * set before execute is called.
     */
    private int pageNo = 1;
    /**
     * Stay null when no saved account exists, and are then sent as null in the request.
     */
    private String collector, companyId;
    private LinearLayout nodata;
    private Handler mHandler;

    /**
     * Leaves type null, so requests carry a null isSpecial and the detail screen gets a null type.
     */
    public Zhuanxian_PutongFragment() {
    }

    public Zhuanxian_PutongFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_chengyun_fragment, null);
        // Must run before the listeners and setAdapter below, since it creates adapter, resolves
        // activity and builds url.
        init();
        listview = (XListView) view.findViewById(R.id.chengyun_fragment_listview);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing Data here means a failed page-1 reload cannot leave old rows on screen.
                pageNo = 1;
                Data.clear();
                activity.loading_dialog.show();
                new lineMarket().execute(url);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ZxInfoActivity.class);
                // The list counts a header row at position 0, so position - 1 indexes Data.
                intent.putExtra("uuid", Data.get(position - 1).getTuid());
                intent.putExtra("juli", Data.get(position - 1).getDistance());
                intent.putExtra("type", type);
                intent.putExtra("coller",Data.get(position-1).getCollector());
                getActivity().startActivityForResult(intent, 1);
            }
        });
        listview.setAdapter(adapter);
        // The dialog shown here is cancelled at the start of onPostExecute, whatever the outcome.
        activity.loading_dialog.show();
        new lineMarket().execute(url);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            // Reloads from page 1, which replaces the list.
            pageNo = 1;
            new lineMarket().execute(url);
        }
    }


    /**
     * The account is stored as JSON under the "login" file and "account" key. If nothing is saved,
     * collector and companyId stay null. The request url is a fixed host followed by the path from
     * the lineMarket string resource.
     */
    public void init() {
        adapter = new Adapter(Data);
        activity = (FingZhuanxianActivity) getActivity();
        String accountStr = SharedPrefsUtil.getValue(getActivity(), "login", "account", "");
        if (StringUtils.isNotEmpty(accountStr)) {
            AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
            collector = accountInfo.getUuid();
            companyId = accountInfo.getAssAccountId();
        }
        url = "https://app.freight.example/" + getResources().getString(R.string.lineMarket);
        mHandler = new Handler();
    }


    /**
     * adapter is only assigned in init, so change and changeSecond do nothing before onCreateView
     * has run. This one resets to page 1 and asks the list to start its refresh state.
     */
    public void change() {
        if (adapter != null) {
            Log.i("hgj", "提示要刷新了");
            pageNo = 1;
            listview.startRefalsh();
        }
    }

    /**
     * Reloads page 1 directly, without the list's refresh indicator or the loading dialog.
     */
    public void changeSecond() {
        if (adapter != null) {
            Log.i("hgj", "提示要刷新了222");
            pageNo = 1;
            new lineMarket().execute(url);

        }
    }

    /**
     * Ends both indicators after every response, because one task serves both refresh and
     * load-more.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();

    }

    /**
     * After a one-second delay there are two paths. If the activity has a last location time and
     * DatetimeUtil.getmin returns true for it and now, the activity is asked to locate again
     * (dinwei) and no load happens here. Otherwise page 1 is reloaded.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.dinweitime != null) {
                    Date date = new Date();
                    if (DatetimeUtil.getmin(activity.dinweitime, date)) {
                        Log.i("hgj", "相隔2分钟，重新定位获取数据");
                        activity.dinwei();
                    } else {
                        Log.i("hgj", "相隔不足2分钟，直接获取数据");
                        pageNo = 1;
                        new lineMarket().execute(url);
                    }

                } else {
                    pageNo = 1;
                    new lineMarket().execute(url);
                }
            }
        }, 1000);
    }

    /**
     * Advances the page before loading, e.g. 3 becomes 4. An empty response rolls it back to 3 in
     * onPostExecute, but a response carrying an error message does not.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo += 1;
                new lineMarket().execute(url);
            }
        }, 1000);
    }


    @SuppressLint("NewApi")
    class Adapter extends BaseAdapter {
        /**
         * Separate reference from the fragment's Data; setData re-points it when the fragment
         * replaces its list.
         */
        private List<Zhuanxian> Data;

        public Adapter(List<Zhuanxian> data) {
            Data = data;
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are looked up once per newly inflated row and cached in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zhuanxian_listview, null);
                holder.startcity = (TextView) convertView.findViewById(R.id.findzhuanxina_item_startcity);
                holder.endcity = (TextView) convertView.findViewById(R.id.findzhuanxina_item_endcity);
                holder.time = (TextView) convertView.findViewById(R.id.findzhuanxina_item_time);
                holder.chengjiao = (TextView) convertView.findViewById(R.id.findzhuanxina_item_chengjiao);
                holder.companyname = (TextView) convertView.findViewById(R.id.findzhuanxina_item_companyname);
                holder.putongjuli = (TextView) convertView.findViewById(R.id.findzhuanxina_item_putongjuli);
                holder.todayjuli = (TextView) convertView.findViewById(R.id.findzhuanxina_item_todayjuli);
                holder.putong_zhonghuotext = (TextView) convertView.findViewById(R.id.findzhuanxina_item_putongzhonghuotext);
                holder.putong_zhonghuo = (TextView) convertView.findViewById(R.id.findzhuanxina_item_putongzhonghuo);
                holder.putong_paohuotext = (TextView) convertView.findViewById(R.id.findzhuanxina_item_putongpaohuotext);
                holder.putong_paohuo = (TextView) convertView.findViewById(R.id.findzhuanxina_item_putongpaohuo);
                holder.putong_juli = (TextView) convertView.findViewById(R.id.findzhuanxina_item_putongjuli);
                holder.putong_rela = (RelativeLayout) convertView.findViewById(R.id.findzhuanxina_item_putongrela);
                holder.today_zhonghuo = (TextView) convertView.findViewById(R.id.findzhuanxina_item_todazhonghuo);
                holder.today_paohuo = (TextView) convertView.findViewById(R.id.findzhuanxina_item_todapaohuo);
                holder.today_juli = (TextView) convertView.findViewById(R.id.findzhuanxina_item_todayjuli);
                holder.today_rela = (RelativeLayout) convertView.findViewById(R.id.findzhuanxina_item_todayrela);
                holder.renzheng1 = (ImageView) convertView.findViewById(R.id.findzhuanxina_item_renzheng1);
                holder.call = (ImageView) convertView.findViewById(R.id.findzhuanxina_item_call);
                holder.xiadan = (ImageView) convertView.findViewById(R.id.findzhuanxina_item_xiadan);
                holder.header = (ImageView) convertView.findViewById(R.id.findzhuanxina_item_header);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final Zhuanxian line = Data.get(position);
            // Rows whose isSpecial is "1" and whose showDate DatetimeUtil.isTong matches to now
            // show the today block with needed weights and publish time. All others show the
            // regular block. Each branch sets the visibility of both blocks, because a recycled
            // row may still hold the other state.
            if (line.getIsSpecial().equals("1") && DatetimeUtil.isTong(line.getShowDate(), new Date())) {
                holder.today_zhonghuo.setText(line.getNeedHeavy() + "");
                holder.today_paohuo.setText(line.getNeedThin() + "");
                holder.putong_rela.setVisibility(View.GONE);
                holder.today_rela.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DatetimeUtil.getDateString1(line.getShowDate()) + "发布");
                // The distance is shown only if it is non-empty and parses below 4000: "12.5" is
                // shown, while "" or "5000" shows the fixed fallback text. A non-numeric value
                // throws NumberFormatException from parseDouble.
                if (!TextUtils.isEmpty(line.getDistance()) && Double.parseDouble(line.getDistance()) < 4000) {
                    holder.today_juli.setText(line.getDistance());
                } else {
                    holder.today_juli.setText("未定位");
                }
            } else {
                // A zero price shows fixed text and hides its label; any other value is shown as
                // the number with its label visible. The same applies to thin cargo below.
                if (line.getHeavyICargo() == 0) {
                    holder.putong_zhonghuo.setText("面议");
                    holder.putong_zhonghuotext.setVisibility(View.GONE);
                } else {
                    holder.putong_zhonghuotext.setVisibility(View.VISIBLE);
                    holder.putong_zhonghuo.setText(line.getHeavyICargo() + "");
                }
                if (line.getThinCargo() == 0) {
                    holder.putong_paohuo.setText("面议");
                    holder.putong_paohuotext.setVisibility(View.GONE);
                } else {
                    holder.putong_paohuotext.setVisibility(View.VISIBLE);
                    holder.putong_paohuo.setText(line.getThinCargo() + "");
                }
                holder.putong_rela.setVisibility(View.VISIBLE);
                holder.today_rela.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(line.getDistance()) && Double.parseDouble(line.getDistance()) < 4000) {
                    holder.putong_juli.setText(line.getDistance());
                } else {
                    holder.putong_juli.setText("未定位");
                }

            }

            // The logo URL is the image host followed by getLogo(); the placeholder drawable shows
            // until the image loads.
            Glide.with(getActivity().getApplicationContext())
                    .load("https://image.freight.example/" + line.getLogo())
                    .crossFade()
                    .placeholder(R.drawable.header_sign)
                    .into(holder.header);
            String startCity = Data.get(position).getStartName();
            String endCity = Data.get(position).getEndName();
            StringBuffer startbuffer = new StringBuffer();
            StringBuffer endbuffer = new StringBuffer();
            // Shortens a name split on "-". Two parts give the second part without "市". Three
            // parts give the second part without "市", a space, then the third part: kept whole if
            // exactly two characters, otherwise with "区" removed. E.g. "P-Q市-RS区" gives "Q RS". A
            // name without "-", or with another part count, shows as empty.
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
            // Same shortening rules as the start city.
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
            holder.startcity.setText(startbuffer.toString());
            holder.endcity.setText(endbuffer.toString());
            holder.companyname.setText(line.getCompanyName());
            holder.chengjiao.setText(line.getTimes());
            // The certification icon appears only when getCertificat() is exactly 1.
            if (line.getCertificat() == 1) {
                holder.renzheng1.setVisibility(View.VISIBLE);
            } else {
                holder.renzheng1.setVisibility(View.GONE);
            }
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials directly, which requires the CALL_PHONE permission on the
                    // platform.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + line.getPhone()));
                    getActivity().startActivity(intent);

                }
            });
            // The order button is hidden in every row, and its listener does nothing.
            holder.xiadan.setVisibility(View.GONE);
            holder.xiadan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView renzheng1, call, xiadan, header;
            TextView startcity, endcity, time, chengjiao, putong_juli;
            TextView putong_zhonghuotext, putong_zhonghuo, putong_paohuotext, putong_paohuo;
            TextView today_zhonghuo, today_paohuo, today_juli;
            RelativeLayout putong_rela, today_rela;
            TextView putongjuli, todayjuli;
            TextView name;
            TextView companyname;

        }
    }

    /**
     * Raw AsyncTask: params[0] is the URL, the result is the response object, and onPostExecute
     * reads it through toString.
     */
    class lineMarket extends AsyncTask {


        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("startName", activity.startCityValue);
            map.put("endName", activity.endCityValue);
            map.put("pageNo", pageNo);
            map.put("pageSize", "10");
            map.put("longitude", activity.jingdu);
            map.put("latitude", activity.weidu);
            map.put("accountId", collector);
            map.put("isSpecial", type);
            map.put("orderBy", activity.orderBy);
            map.put("orderWay", activity.orderWay);
            map.put("px", activity.px);
            map.put("companyId", companyId);
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Done first so the dialog and list indicators close on every outcome.
            activity.loading_dialog.cancel();
            onLoad();
            String responseString = result.toString();
            // Three outcomes follow. A non-empty response without an error loads records. One with
            // an error shows a no-more-data tip on later pages or clears the list on page 1. An
            // empty response rolls pageNo back if above 1 and shows a timeout toast.
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    if (pageNo == 1) {
                        // Page 1 swaps in a new list object, so the setData call below is what
                        // makes the adapter show it.
                        Data = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Zhuanxian>>(){});
                    } else {
                        Data.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Zhuanxian>>(){})) ;
                    }
                } else {
                    if (pageNo > 1) {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", activity);
                    } else {
                        Data.clear();
                    }
                }
            } else {
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                Toast.makeText(activity.getApplication(),
                        "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
            // Re-points the adapter at the current Data, since page 1 may have replaced the
            // reference.
            adapter.setData(Data);
            // An empty list disables load-more and shows the nodata view, whose click reloads page
            // 1.
            if (Data.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }
        }

    }

}
