/*
 * Shows the signed-in member's messages in a paged pull-to-refresh list whose rows can be swiped
 * open to delete. onCreate reads the member id from the "login" preferences, wires the list and
 * starts QueryMsgList for page 1. Refresh resets pageNo to 1 and load-more advances it, each after
 * a one-second delay on mHandler. QueryMsgList replaces the list on page 1 and appends on later
 * pages, while DelXiaoxi and the EventBus subscriber remove entries. After each response both
 * tasks switch the empty view and load-more on or off from the list size, and tapping a row marks
 * it read locally before opening the detail screen.
 */
package com.elmetix.wlb_man.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.adapter.BaseSwipeAdapter;
import com.elmetix.wlb_man.adapter.SimpleSwipeListener;
import com.elmetix.wlb_man.adapter.SwipeLayout;
import com.elmetix.wlb_man.event.XiaoxiinfoEvent;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Xiaoxi;
import com.elmetix.wlb_man.moudle.newmoudle.response.AccountMessageResponse;
import com.elmetix.wlb_man.ui.xiaoxi.XiaoxiInfoActivity;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XiaoxiActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ListViewAdapter adapter;
    private CustomProgressDialog loading_Dialog;
    private LinearLayout nodata;// 列表为空时显示
    private XListView mListView;
    private ImageView back;
    private Handler mHandler;
    /**
     * Last page requested. It is shared by the refresh and load-more runnables, and QueryMsgList
     * steps it back when a later page fails.
     */
    Integer pageNo = 1;
    /**
     * Stays "" when no account is stored, and is still sent to the server as the "recieve" value.
     */
    String memberId = "";
    private String url;
    /**
     * Backing data for the adapter. A page-1 response assigns a new list to this field, so code
     * must read the field each time rather than keep a reference to the old list.
     */
    private List<Xiaoxi> list;
    private SharedPreferences sp;
    private LocationApplication application;
    /**
     * Static, so it is shared across instances of this screen. It is created once with the
     * application context, and later calls reuse it and only change its icon and text.
     */
    private static TipsToast tipsToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        loading_Dialog = new CustomProgressDialog(this);
        application = (LocationApplication) getApplication();
        loading_Dialog.show();
        url = "https://app.example/" + getResources().getString(R.string.queryMessageList);
        sp = getApplicationContext().getSharedPreferences("login", MODE_PRIVATE);
        String accountStr = sp.getString("account", null);
        // With no stored account, or an empty one, memberId keeps its "" default.
        if (StringUtils.isNotEmpty(accountStr)) {
            AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
            memberId = accountInfo.getUuid();
        }
        list = new ArrayList<Xiaoxi>();
        mHandler = new Handler();
        back = (ImageView) findViewById(R.id.xiaoxi_back);
        mListView = (XListView) findViewById(R.id.xiaoxi_listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        nodata = (LinearLayout) findViewById(R.id.nodata);// 异常界面

        // The empty view doubles as a retry button: it restarts from page 1, and the page-1
        // response then fills the cleared list.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_Dialog.show();
                pageNo = 1;
                list.clear();
                new QueryMsgList().execute(url, pageNo, memberId);
            }
        });
        adapter = new ListViewAdapter(this);

        back.setOnClickListener(this);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Position 0 is the list header, so data rows are offset by one; for example,
                // tapping position 3 opens list.get(2).
                if(position != 0){
                    application.setXiaoxi(XiaoxiActivity.this);

                    // The newer detail screen shows the message it is given, marks it read and can delete it.
                    Xiaoxi xiaoxi = list.get(position-1);
                    AccountMessageResponse message = new AccountMessageResponse();
                    message.setId(xiaoxi.getUuid());
                    message.setTitle(xiaoxi.getTitle());
                    message.setContent(xiaoxi.getContent());
                    // The stored date string is parsed with the ZH_CN_DATETIME_HOURS pattern into
                    // the response's Date field.
                    message.setGmtCreate(DatetimeUtil.convertStringToDate(xiaoxi.getCreatedDate(), DatetimeUtil.ZH_CN_DATETIME_HOURS));
                    Intent i = new Intent(XiaoxiActivity.this,
                            XiaoxiInfoActivity.class);
                    i.putExtra("xiaoxi", message);
                    // Read before the next step changes the status, so it tells the detail screen
                    // whether the message had already been read ("1") before this tap.
                    i.putExtra("status", "1".equals(xiaoxi.getStatus()));
                    i.putExtra("position", position-1);
                    // Marking the row read locally hides its unread icon at once, without a server
                    // round trip.
                    list.get(position-1).setStatus("1");
                    adapter.notifyDataSetChanged();
                    startActivity(i);

                }

            }
        });
        // Starts the first load for page 1; the loading dialog shown earlier is cancelled in
        // onPostExecute.
        new QueryMsgList().execute(url, pageNo, memberId);
        // Registration here is paired with unregistering in onDestroy, so onDeleted only fires
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    /** A message deleted on its detail screen leaves the list. */
    @Subscribe
    public void onDeleted(XiaoxiinfoEvent event) {
        // event.position is used directly as an index into list, the same index space as the
        // "position" extra sent when a row opens.
        list.remove(event.position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) {
            XiaoxiActivity.this.finish();
        }
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is not cleared here; the page-1 response replaces it as a whole once it
                // arrives.
                pageNo = 1;
                new QueryMsgList().execute(url, pageNo, memberId);

            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request. The response handler checks the page
                // passed here, and steps the field back if that page fails.
                pageNo++;
                new QueryMsgList().execute(url, pageNo, memberId);
            }
        }, 1000);
    }

    /**
     * Stops both the header and footer indicators, whichever of refresh or load-more was running.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();

    }

    /* 自定义Toast */
    private void showTips(int iconResId, int resId) {

        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_3(getApplicationContext(), resId, Toast.LENGTH_SHORT);
        }
        tipsToast.show();
        tipsToast.setIcon(iconResId);
        tipsToast.setText(resId);
    }

    private void showTips(int iconResId, String str) {

        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_2(getApplicationContext(), str, Toast.LENGTH_SHORT);
        }
        tipsToast.show();
        tipsToast.setIcon(iconResId);
        tipsToast.setText(str);
    }

    /**
     * Feeds rows from list to the swipe list: generateView inflates a row with its swipe layout,
     * and fillValues binds the message at a position into it.
     */
    class ListViewAdapter extends BaseSwipeAdapter {
        private Context mContext;

        public ListViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.listview_item, parent, false);
            // Every row uses the same swipe layout id, whatever the position.
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {
            TextView t = (TextView) convertView.findViewById(R.id.item_textview_wlb);
            TextView content = (TextView) convertView.findViewById(R.id.item_order);
            TextView time = (TextView) convertView.findViewById(R.id.item_date2);

            LinearLayout del = (LinearLayout) convertView.findViewById(R.id.ll_menu);
            ImageView yidu = (ImageView) convertView.findViewById(R.id.xiaoxi_delone);
            t.setText(list.get(position).getTitle());
            t.setTag(position);
            content.setText(list.get(position).getContent());
            time.setText(list.get(position).getCreatedDate());
            // The unread icon shows only for status "0", and any other non-empty status hides it.
            // An empty or null status leaves the icon's visibility as it already was.
            if (StringUtils.isNotEmpty(list.get(position).getStatus())) {
                if (list.get(position).getStatus().equals("0")) {     // 未读
                    yidu.setVisibility(View.VISIBLE);
                } else {
                    yidu.setVisibility(View.INVISIBLE);
                }

            }
            // The delete menu closes the swipe, shows the dialog and sends the message's uuid
            // along with the position bound here, which DelXiaoxi later removes from list.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loading_Dialog.show();
                    closeItem(position);
                    String url = "https://app.example/" + getResources().getString(R.string.delMessage);
                    new DelXiaoxi().execute(url, list.get(position).getUuid(), position);

                }
            });
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the index into list.
            return i;
        }
    }

    /**
     * Deletes one message on the server. Its parameters are url, uuid and position, and the
     * position is kept in a field so onPostExecute can remove that entry once the server confirms.
     */
    class DelXiaoxi extends AsyncTask {
        private int position;

        @Override
        protected Object doInBackground(Object... objects) {
            String url = objects[0].toString();
            String uuid = objects[1].toString();
            // Unboxes the Integer that fillValues passed in.
            position = (int) objects[2];
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uuid", uuid);
            vo.setRequestObject(map);
            String responseString = URl.request(url, vo);
            return responseString;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String responseString = o.toString();
            loading_Dialog.cancel();
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);

                // An empty error message counts as success; any other error keeps the row and
                // shows a warning tip.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    showTips(R.drawable.tips_warning, "删除失败");
                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
            // Deleting the last row brings back the empty view and turns off load-more.
            if (list.size() == 0) {
                mListView.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                mListView.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one page of messages. Its parameters are url, page number and member id, sent as
     * "recieve", "pageNo" and the shared page size.
     */
    class QueryMsgList extends AsyncTask {
        private int requestPage;

        @Override
        protected Object doInBackground(Object... objects) {
            // The requested page is kept so the response is matched to the page it asked for, even
            // if pageNo has changed meanwhile.
            requestPage = (Integer) objects[1];
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new Hashtable<String, Object>();
            map.put("recieve", objects[2]);
            map.put("pageNo", objects[1]);
            map.put("pageSize", CommonConstant.pageSize);
            requestVo.setRequestObject(map);
            String responseString = URl.request(objects[0].toString(), requestVo);
            return responseString;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading_Dialog.cancel();
            onLoad();
            String responseString = (String) o;
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);

                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    // The response object holds the messages under its "records" key.
                    JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    // Page 1 replaces the whole list and later pages append to it; a refresh after
                    // loading pages 1 to 3 leaves only page 1's records.
                    if (requestPage == 1) {  //第一页
                        list = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Xiaoxi>>() {
                        });
                    } else {
                        list.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Xiaoxi>>() {
                        }));
                    }
                } else {
                    // An error on a later page is shown as "no more data". pageNo is stepped back
                    // only if no newer request changed it; for example, a failing page 3 sets it
                    // to 2, so the next load-more asks for 3 again.
                    if (requestPage > 1) {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", XiaoxiActivity.this);
                        if (pageNo == requestPage) {
                            pageNo = requestPage - 1;
                        }
                    }

                }
                adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
                // A timeout on a later page rolls pageNo back the same way; a failed page 1 keeps
                // the current list.
                if (requestPage > 1 && pageNo == requestPage) {
                    pageNo = requestPage - 1;
                }
            }
            // Runs after every outcome, including timeouts, so the empty view and load-more always
            // follow the current list size.
            if (list.size() == 0) {
                mListView.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                mListView.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }

        }
    }
}
