/*
 * Lists an account's balance records page by page in an XListView, with pull-to-refresh and
 * load-more, and opens XiaofeiInfoActivity for a tapped row. initView reads the stored account
 * JSON for its uuid and builds the records URL, then onCreate requests the first page. Each
 * XiaofeiItemTask posts the account id, page size 10, payType 3 and a page number. Its
 * onPostExecute replaces the list for page 1 or appends for later pages, then hands the list to
 * XiaofeiAdapters. The pageNo field decides between replacing and appending, so refresh and
 * load-more set it before starting a task, and failed loads step it back.
 */
package com.elmetix.wlb_man.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.XiaofeiBean;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@SuppressLint("ValidFragment")
public class BaozhengjingItemActivity extends Activity implements
        XListView.IXListViewListener {
    private XListView listview;
    /**
     * Shared by the adapter, the item click handler and the result handler. It is reassigned to a
     * new list when page 1 arrives, so the adapter must be handed the new reference.
     */
    private List<XiaofeiBean> List = new ArrayList<XiaofeiBean>();
    private Handler mHandler;
    private SharedPreferences sp;
    private AccountInfo accountInfo;
    /**
     * The page last requested. Its value also decides whether a result replaces the list or is
     * appended to it.
     */
    private int pageNo = 1;
    private LinearLayout nodata;
    private XiaofeiAdapters adapter;
    private String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjingitem);
        initView();
        // Enabled at start; the end of every onPostExecute turns it on or off again from the list
        // size.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        adapter = new XiaofeiAdapters(List);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 第0项是列表头部
                if (position != 0) {
                    Intent intent = new Intent(BaozhengjingItemActivity.this,
                            XiaofeiInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // Row positions are shifted by one against List indices, so position 1 opens
                    // the first record.
                    bundle.putSerializable("xiaofei",
                            List.get(position - 1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        nodata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page is reset and the list emptied before the retry, so a successful reply
                // rebuilds the list from scratch.
                pageNo = 1;
                List.clear();
                new XiaofeiItemTask().execute(urls, accountInfo.getUuid(),
                        CommonConstant.pageNo);
            }
        });
        BPUtil.setProgressDialog(BaozhengjingItemActivity.this);
        // Only this first load opens the progress dialog. Every onPostExecute closes it, including
        // those from refresh and load-more.
        new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), CommonConstant.pageNo);
    }

    public void initView() {
        mHandler = new Handler();
        sp = getSharedPreferences("login", MODE_PRIVATE);
        listview = (XListView) this.findViewById(R.id.baozhengjingitem_listview);
        nodata = (LinearLayout) this.findViewById(R.id.nodata);
        ImageView back = (ImageView) findViewById(R.id.baozhengjingitem_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BaozhengjingItemActivity.this.finish();

            }
        });
        // The account is stored as JSON under "account" in the "login" preferences. When that
        // entry is empty, accountInfo stays null.
        String str = sp.getString("account", "");
        if (StringUtils.isNotEmpty(str)) {
            accountInfo = JSON.parseObject(str, AccountInfo.class);
        }
        urls = "https://pay.example/"
                + getResources().getString(R.string.queryBalanceRerods);
    }

    @Override
    public void onRefresh() {
        // The request starts 1000 ms after the pull gesture, on the main thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes the reply replace the list. The old rows stay on screen
                // until that reply arrives, since the list is not cleared here.
                pageNo = 1;
                new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), CommonConstant.pageNo);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request. If the load fails, onPostExecute steps
                // it back, so the same page is asked for next time.
                pageNo++;
                new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), pageNo);
            }
        }, 1000);
    }

    /**
     * Called at the start of every onPostExecute, so both the refresh and load-more indicators
     * stop whatever the outcome.
     */
    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    class XiaofeiItemTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            // The first-page calls send CommonConstant.pageNo here, while later pages send the
            // pageNo field.
            map.put("accountId", params[1]);
            map.put("pageSize", 10);
            map.put("payType", 3);
            map.put("pageNow", params[2]);
            vo.setRequestObject(map);
            return URl.requestPay(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            onLoad();
            String reponseString = result.toString();
            BPUtil.closeProgressDialog();
            if (StringUtils.isNotEmpty(reponseString)) {
                ResponseVo respVo = JSON.parseObject(reponseString,
                        ResponseVo.class);
                if (respVo.getResultCode().equals("1")
                        && StringUtils.isEmpty(respVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(respVo
                            .getResponseObject().toString(), JSONObject.class);
                    // Page 1 replaces the whole list with the returned records; any later page
                    // appends to it.
                    if (pageNo == 1) {
                        List = JSON.parseObject(jsonObject.getString("records"),
                                new TypeReference<List<XiaofeiBean>>() {
                                });

                    } else {
                        List<XiaofeiBean> records = JSON.parseObject(
                                jsonObject.getString("records"),
                                new TypeReference<List<XiaofeiBean>>() {
                                });
                        // An empty later page only shows a tip; the list is left unchanged.
                        if (records.size() == 0) {
                            ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了",
                                    BaozhengjingItemActivity.this);
                        }
                        // The records string is parsed a second time here, and the fresh result is
                        // appended.
                        List.addAll(JSON.parseObject(
                                jsonObject.getString("records"),
                                new TypeReference<List<XiaofeiBean>>() {
                                }));
                    }
                    // Needed because List may now be a new object, which the adapter would not
                    // otherwise see.
                    adapter.setData(List);
                } else {
                    // A rejected reply steps back only a later page. For example, with 20 rows
                    // shown and page 3 rejected, pageNo returns to 2 and the toast reports 20
                    // records.
                    if (pageNo > 1) {
                        pageNo--;
                        Toast.makeText(
                                BaozhengjingItemActivity.this,
                                "总共为您查询到" + List.size() + "条记录,已经没有更多数据了",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // An empty reply rolls back a later page the same way, and then always shows the
                // timeout toast.
                if (pageNo > 1) {
                    pageNo--;
                }
                Toast.makeText(BaozhengjingItemActivity.this, "连接超时，请稍后连接",
                        Toast.LENGTH_SHORT).show();
            }

            // Runs after every outcome: an empty list shows the no-data panel and disables
            // load-more.
            if (List.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the list reference it is given, not a copy, and reads it directly when building rows.
     */
    class XiaofeiAdapters extends BaseAdapter {
        private List<XiaofeiBean> data;

        public XiaofeiAdapters(List<XiaofeiBean> data) {
            this.data = data;
        }

        public void setData(List<XiaofeiBean> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.data.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and looks up the views only when there is no recycled row. A recycled row
            // reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.activity_xiaofei_listview, null);
                ViewHolder holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.date = (TextView) convertView
                        .findViewById(R.id.chongzhi_listvie_date);
                holder.rangemoney = (TextView) convertView.findViewById(R.id.xiaofei_rangemoney);
                holder.xiaofeimoney = (TextView) convertView.findViewById(R.id.xiaofei_xiaofeimoney);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.text.setText(data.get(position).getUseType());
            // Concatenating with an empty string shows the remaining balance as Java prints the
            // value.
            holder.rangemoney.setText(data.get(position).getRemainingMoney() + "");
            holder.date.setText(DatetimeUtil.formatDate(data.get(position)
                    .getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_HOURS));
            // Type 1 is shown as a deduction with "-" in reds. Every other type gets "+" in
            // tixian_0, as in the detail screen.
            if (data.get(position).getType() == 1) {
                holder.xiaofeimoney.setText("-" + data.get(position).getUseMoney());
                holder.xiaofeimoney.setTextColor(getResources().getColor(R.color.reds) );
            } else {
                holder.xiaofeimoney.setText("+" + data.get(position).getUseMoney());
                holder.xiaofeimoney.setTextColor(getResources().getColor(R.color.tixian_0) );
            }
            return convertView;
        }

        class ViewHolder {
            TextView text;
            TextView date;
            TextView rangemoney;
            TextView xiaofeimoney;
        }
    }

}
