/*
 * Shows one message's title, date and content, fetched from the server by uuid. The uuid comes
 * from a serialized "messageInfo" extra, else a "messageId" string extra, else the last id in a
 * JSON list saved under "message" in the "message" preferences. That last id is popped from the
 * list and the list is written back. MessageTask posts the uuid and fills the three text views on
 * success; the loading dialog is cancelled by the task, or at once when no id is found.
 */
package com.elmetix.wlb_man.activity.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.Message;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.URl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class XiaoxiInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView createDate;
    private TextView content;
    private ImageView back;
    private Message message;

    private CustomProgressDialog loading_Dialog;
    private SharedPreferences messagesp;
    private LocationApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi_info);
        application = (LocationApplication) getApplication();
        title = (TextView) findViewById(R.id.xiaoxi_title);
        createDate = (TextView) findViewById(R.id.xiaoxi_date1);
        content = (TextView) findViewById(R.id.xiaoxi_content);
        back = (ImageView) findViewById(R.id.xiaoxi_imageview_back);
        // Null when the screen is opened without a "messageInfo" extra, which sends it down the
        // fallbacks below.
        message = (Message) getIntent().getSerializableExtra("messageInfo");
        String url = "https://app.example/" + getResources().getString(R.string.getMessageInfo);
        back.setOnClickListener(this);
        loading_Dialog = new CustomProgressDialog(this);
        loading_Dialog.show();
        String messageId = getIntent().getStringExtra("messageId");
        if (message != null) {
            new MessageTask().execute(url, message.getUuid());
        } else {
            if (StringUtils.isNotEmpty(messageId)) {
                new MessageTask().execute(url, messageId);
            } else {
                messagesp = getSharedPreferences("message", MODE_PRIVATE);
                String messageStr = messagesp.getString("message", "");
                ArrayList<String> messagelist;
                if (StringUtils.isEmpty(messageStr)) {
                    messagelist = new ArrayList<>();
                } else {
                    // Parsed as a raw list; each entry is turned into the request uuid by toString
                    // in doInBackground.
                    messagelist = JSON.parseObject(messageStr, ArrayList.class);
                }
                if (messagelist.size() > 0) {
                    // Each open uses up one queued id; for example, ["a","b"] fetches "b" and
                    // saves ["a"] back with commit.
                    new MessageTask().execute(url, messagelist.get(messagelist.size() - 1));
                    messagelist.remove(messagelist.size() - 1);
                    messagesp.edit().putString("message", JSON.toJSONString(messagelist)).commit();
                } else {
                    // With no id from any source, the dialog is closed and the views keep their
                    // layout defaults.
                    loading_Dialog.cancel();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == back.getId()) {
            this.finish();
        }
    }

    class MessageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... objects) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new Hashtable<String, Object>();
            map.put("uuid", objects[1].toString());
            requestVo.setRequestObject(map);
            String responseString = URl.request(objects[0].toString(), requestVo);
            return responseString;
        }

        /**
         * Parses the response envelope again and returns its response object as a JSON string for
         * Message parsing.
         */
        public String parseString(String jsonString) {
            ResponseVo responseVo = JSON.parseObject(jsonString, ResponseVo.class);
            return responseVo.getResponseObject().toString();

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading_Dialog.cancel();
            String responseString = (String) o;
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);

                // When the server reports an error, nothing is shown and no toast appears; only an
                // empty response gets the timeout toast.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    Message message = JSON.parseObject(parseString(responseString), Message.class);
                    if (message != null) {
                        title.setText(message.getTitle());
                        createDate.setText(message.getCreatedDate());
                        content.setText(message.getContent());
                    }

                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
