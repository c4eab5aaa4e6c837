/*
 * Shows the outcome of a recharge from the int extra "status": 0 or no extra means failure, and
 * any other value means success. On failure, the button that opens ChongzhiActivity is hidden.
 * Back, whether the toolbar icon or the system key, broadcasts "com.elmetix.zhanghu" before
 * finishing. The other two buttons open ZhanghuCenterActivity or ChongzhiActivity and then finish.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;

public class ChongzhiResultActivity extends BaseActivity implements View.OnClickListener{


    private ImageView back;
    private Button main;
    private TextView title;
    private TextView text;
    private ImageView imagestatus;
    private Button button;

    private String action = "com.elmetix.zhanghu";


    private  int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_result);
        initView();
    }

    public void  initView(){

        // The extra defaults to 0, so starting this screen without it shows the failure state.
        status = getIntent().getIntExtra("status",0);

        back = (ImageView) findViewById(R.id.chongzhiresult_money_back);
        imagestatus = (ImageView) findViewById(R.id.image1);
        main = (Button) findViewById(R.id.chongzhiresult_main);
        title = (TextView) findViewById(R.id.chongzhiresult_title);
        text = (TextView) findViewById(R.id.chongzhiresult_text);
        button = (Button) findViewById(R.id.chongzhi_select);

        back.setOnClickListener(this);
        main.setOnClickListener(this);
        button.setOnClickListener(this);

        if (status == 0){
            title.setText("充值失败");
            text.setText("充值失败");
            button.setVisibility(View.GONE);
            imagestatus.setImageResource(R.drawable.cuowu_tishi);

        }else {
            title.setText("充值成功");
            text.setText("充值成功");

            imagestatus.setImageResource(R.drawable.zhengqque_tishi);
        }

    }

    @Override
    public void onClick(View v) {

        // The three checks are separate if statements, but since the view ids differ, at most one
        // branch runs per click.
        if (v.getId() == back.getId()){
            Intent intent = new Intent(action);
            sendBroadcast(intent);
            finish();
        }

        if (v.getId() == main.getId()){
            Intent intent = new Intent(this,ZhanghuCenterActivity.class);
            startActivity(intent);
            finish();
        }

        if (v.getId() == button.getId()){
            Intent intent = new Intent(this,ChongzhiActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {

        // The system back key takes the same path as the back icon, so listeners receive the
        // broadcast either way.
        Intent intent = new Intent(action);
        sendBroadcast(intent);
        finish();
    }
}
