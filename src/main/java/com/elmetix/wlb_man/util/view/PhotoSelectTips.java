/*
 * Shows a full-width bottom sheet for picking a photo source: gotake and xiangce each pass the
 * click to their own listener and then close the sheet, and cancel just closes it. The
 * constructor's type picks a title, a tip line and sample images, which fill a GridView through
 * PhotoSelectAdapter. Tapping a sample starts CompanyImageDelActivity with every sample and the
 * tapped position. Both listeners are read at click time, so they only need to be set before the
 * user taps.
 */
package com.elmetix.wlb_man.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.PhotoSelectAdapter;
import com.elmetix.wlb_man.moudle.MyLocalMedia;
import com.elmetix.wlb_man.moudle.PhotoSelectMoudle;
import com.elmetix.wlb_man.ui.company.CompanyImageDelActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectTips extends Dialog implements AdapterView.OnItemClickListener{
    private GridView gridview;
    private TextView title;
    private TextView gotake;
    private TextView xiangce;
    private TextView cancel;
    private TextView tips;
    private Activity activity;
    /**
     * Filled once by the type switch in the constructor. onItemClick rebuilds its list from this
     * in the same order, so grid positions match list indexes.
     */
    private List<PhotoSelectMoudle> images=new ArrayList<>();
    private View.OnClickListener onimageClickListener;
    private View.OnClickListener ontakeClickListener;
    private int maxHeight;
    private View view;
    public void setOnimageClickListener(View.OnClickListener onimageClickListener) {
        this.onimageClickListener = onimageClickListener;
    }

    public void setOntakeClickListener(View.OnClickListener ontakeClickListener) {
        this.ontakeClickListener = ontakeClickListener;
    }

    /**
     * 上传证件照的时候显示哪些类型  3公司商标 4营业执照 5组织代码机构证 6税务登记证 8三证合一营业执照
     * @param type 类型
     */
    public PhotoSelectTips(Activity activity, int type) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
        Window window = this.getWindow();

        // Clears the decor view's padding so the MATCH_PARENT width set below reaches both screen
        // edges instead of keeping the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Half the display height in pixels, so 1920 gives 960.
        maxHeight = (int)( activity.getWindowManager().getDefaultDisplay().getHeight() * 0.5);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Bottom gravity together with MATCH_PARENT width pins the dialog to the bottom edge as a
        // full-width sheet.
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.photoselectips_layout, null);
        gridview=(GridView) view.findViewById(R.id.photo_select_grid);
        title=(TextView) view.findViewById(R.id.photo_select_title);
        gotake=(TextView) view.findViewById(R.id.photo_select_gotake);
        xiangce=(TextView) view.findViewById(R.id.photo_select_image);
        cancel=(TextView) view.findViewById(R.id.photo_select_cancel);
        tips=(TextView) view.findViewById(R.id.photo_select_tips);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoSelectTips.this.dismiss();
            }
        });
        // Each source button calls its listener if one is set and then dismisses; with no listener
        // the tap only closes the dialog.
        gotake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ontakeClickListener!=null){
                    ontakeClickListener.onClick(view);
                }
                PhotoSelectTips.this.dismiss();
            }
        });
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onimageClickListener!=null){
                    onimageClickListener.onClick(view);
                }
                PhotoSelectTips.this.dismiss();
            }
        });
        // Each listed type sets the title, shows the tip line and adds its samples: type 3 adds
        // three and the others add one each. Any other type leaves the title and tips as the
        // layout has them and the list empty.
        switch (type){
            case 3:
                title.setText("上传公司商标");
                tips.setText("以下三种都可以(可点击放大查看)");
                tips.setVisibility(View.VISIBLE);
                images.add(new PhotoSelectMoudle("公司图片",R.mipmap.gongsi));
                images.add(new PhotoSelectMoudle("商标(LOGO)",R.mipmap.shangbiao));
                images.add(new PhotoSelectMoudle("名片",R.mipmap.mingpian));
                break;
            case 4:
                title.setText("上传公司营业执照");
                tips.setText("请上传正确清晰完整的证件照(可点击放大查看)");
                tips.setVisibility(View.VISIBLE);
                images.add(new PhotoSelectMoudle("正确示例",R.mipmap.yingye));

                break;
            case 5:
                title.setText("上传组织代码机构证");
                tips.setText("请上传正确清晰完整的证件照(可点击放大查看)");
                tips.setVisibility(View.VISIBLE);
                images.add(new PhotoSelectMoudle("正确示例",R.mipmap.zuzhi_sign));
                break;
            case 6:
                title.setText("上传税务登记证");
                tips.setText("请上传正确清晰完整的证件照(可点击放大查看)");
                tips.setVisibility(View.VISIBLE);
                images.add(new PhotoSelectMoudle("正确示例",R.mipmap.shuiwu));
                break;
            case 8:
                //上传三证合一营业照
                title.setText("上传三证合一公司营业执照");
                tips.setText("请上传正确清晰完整的证件照(可点击放大查看)");
                tips.setVisibility(View.VISIBLE);
                images.add(new PhotoSelectMoudle("正确示例",R.mipmap.yingye_sign));
                break;

        }
        // Columns come from the sample count. Up to four samples get one column each, so 3 images
        // make 3 columns. Five or six samples use three columns, and seven or eight use four, so 7
        // samples lay out as 4 + 3.
        if (images.size()<=4){
            gridview.setNumColumns(images.size());
        }else {
            if (images.size()==5){
                gridview.setNumColumns(3);
            }else if (images.size()==6){
                gridview.setNumColumns(3);
            }else if (images.size()==7){
                gridview.setNumColumns(4);
            }else if (images.size()==8){
                gridview.setNumColumns(4);
            }
        }
        gridview.setOnItemClickListener(this);
        // The item listener is this dialog, so grid taps arrive in onItemClick below.
        gridview.setAdapter(new PhotoSelectAdapter(activity,images));
        setContentView(view);
    }

    /**
     * Builds one MyLocalMedia per sample in grid order and puts the list into the intent as a
     * Serializable under "images". The intent also carries the tapped index as "count", "showdel"
     * as false and "islocation" as true. This method does not dismiss the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        List<MyLocalMedia> samples=new ArrayList<>();
        Intent intent=new Intent(activity, CompanyImageDelActivity.class);
        Bundle bundle=new Bundle();
        for (PhotoSelectMoudle photo:images){
            MyLocalMedia my=new MyLocalMedia();
            // The path holds the drawable resource id turned into its decimal text by + "", not a
            // file path.
            my.setPath(photo.getImageresoure()+"");
            samples.add(my);
        }
        bundle.putSerializable("images", (Serializable) samples);
        intent.putExtras(bundle);
        intent.putExtra("count", i);
        intent.putExtra("showdel",false);
        intent.putExtra("islocation",true);
        activity.startActivity(intent);
    }
}
