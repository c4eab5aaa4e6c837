/*
 * Shows up to ten reviews of one member in a list, with a link that opens the member's full review
 * screen. newInstance stores the member id, and onCreateView inflates the shared list layout,
 * makes the link and its row visible and attaches a ZhaocarinfoAdapter over Data. onLazyInitView
 * then reads the id that the link's click handler sends. setData and update refresh the rows and
 * hide the link when there are no reviews, and each row shows a date, text, author or anonymous
 * label, star rating and comma-separated tags.
 */
package com.elmetix.wlb_man.ui.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhuanxian.PingjiaItemActivity;
import com.elmetix.wlb_man.moudle.newmoudle.response.CargoOrderCommentResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailFragment;
import com.elmetix.wlb_man.util.DatetimeUtil;
import com.elmetix.wlb_man.util.GlideImageLoader;
import com.elmetix.wlb_man.util.view.MyListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HuozhuPingjiaFragment extends BaseRxDetailFragment {
    /**
     * This list is handed to the adapter in onCreateView and replaced by setData; the empty checks
     * in setData and update read this field.
     */
    private List<CargoOrderCommentResponse> Data = new ArrayList<>();
    ZhaocarinfoAdapter adapter;
    private String memberId;

    public static HuozhuPingjiaFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);
        HuozhuPingjiaFragment fragment = new HuozhuPingjiaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.zhaocarinfo_listview)
    MyListView zhaocarinfoListview;
    Unbinder unbinder;
    @BindView(R.id.zhaocarinfo_pinglun)
    TextView zhaocarinfoPinglun;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhaocarinfo_fragment_listview, null);
        // The ButterKnife binding fills the annotated fields and wires the link's click to
        // onViewClicked; the Unbinder it returns is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        zhaocarinfoPinglun = view.findViewById(R.id.zhaocarinfo_pinglun);
        zhaocarinfoPinglun.setVisibility(View.VISIBLE);
        // the link's row is hidden in the layout this shares with the line and truck pages
        view.findViewById(R.id.zhaocarinfo_pingjia_linear).setVisibility(View.VISIBLE);

        zhaocarinfoListview = view.findViewById(R.id.zhaocarinfo_listview);
        adapter = new ZhaocarinfoAdapter(Data);

        zhaocarinfoListview.setAdapter(adapter);
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        init();
        // memberId is set here rather than in onCreateView, so onViewClicked has the id only once
        // lazy initialisation has run.
        memberId = getArguments().getString("memberId");
    }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Unbinding clears the bound view fields and the link's click listener; a second call
            // throws, so this must run once per created view.
            unbinder.unbind();
        }

    public void init() {
    }

    class ZhaocarinfoAdapter extends BaseAdapter {
        private List<CargoOrderCommentResponse> commentList;

        /**
         * A null list is replaced by an empty one, here and in the constructor, so getCount never
         * reads a null list.
         */
        public void setData(List<CargoOrderCommentResponse> commentList) {
            if (null == commentList) {
                this.commentList = new ArrayList<>();
            } else {
                this.commentList = commentList;
            }
            notifyDataSetChanged();
        }

        public ZhaocarinfoAdapter(List<CargoOrderCommentResponse> commentList) {
            if (null == commentList) {
                this.commentList = new ArrayList<>();
            } else {
                this.commentList = commentList;
            }
        }

        // Shows at most 10 comments
        @Override
        public int getCount() {
            return commentList.size() <= 10 ? commentList.size() : 10;
        }

        @Override
        public Object getItem(int i) {
            return commentList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated only when no recycled view is passed in. A recycled row reuses the
            // PingjiaTag stored as its tag, so the id lookups happen once per row view.
            if (view == null) {
                view = LayoutInflater.from(_mActivity).inflate(R.layout.activity_pingjia_listview, null);
                PingjiaTag holder = new PingjiaTag();
                holder.name = view.findViewById(R.id.pingjiaitem_name);
                holder.date = view.findViewById(R.id.pingjiaitem_date);
                holder.pingfen = view.findViewById(R.id.pingjiaitem_ratingbar);
                holder.content = view.findViewById(R.id.pingjiaitem_content);
                holder.tagFlowLayout = view.findViewById(R.id.pingjiaitem_flowLayout);
                holder.head = view.findViewById(R.id.pingjiaitem_head);
                view.setTag(holder);
            }

            PingjiaTag pingjiaTag = (PingjiaTag) view.getTag();
            CargoOrderCommentResponse commentResponse = commentList.get(i);
            // Only the calendar date is shown, without the time.
            pingjiaTag.date.setText(DatetimeUtil.formatDate(commentResponse.getGmtModified(), "yyyy-MM-dd"));
            if (TextUtils.isEmpty(commentResponse.getContent())) {
                pingjiaTag.content.setText("未填写评论内容");
            } else {
                pingjiaTag.content.setText(commentResponse.getContent());
            }
            // Anonymous reviews hide the author's name and avatar and show a fixed label and a
            // fixed image argument instead; other reviews show the name and load the avatar
            // thumbnail.
            if (commentResponse.getAnonymous()) {
                pingjiaTag.name.setText("匿名评价");
                GlideImageLoader.displayyuanImage(_mActivity, "2131624141", pingjiaTag.head, R.mipmap.left_logo);
            } else {
                pingjiaTag.name.setText(commentResponse.getName());
                GlideImageLoader.displayyuanImage(_mActivity, commentResponse.getAvatarThumbnail(), pingjiaTag.head, R.mipmap.left_logo);
            }
            // intValue drops any fractional part of the level before it reaches the rating bar.
            pingjiaTag.pingfen.setRating(commentResponse.getLevel().intValue());
            if (!TextUtils.isEmpty(commentResponse.getLabel())) {
                pingjiaTag.tagFlowLayout.setVisibility(View.VISIBLE);
                // Labels are split on commas, so "a,b" becomes two tags. Each tag is a TextView
                // inflated from the tv layout without being attached to the flow layout.
                final String[] mVals = commentResponse.getLabel().split(",");
                pingjiaTag.tagFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);
                        ((TagView) view.getParent()).setChecked(false);//设置不被选中
                    }

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.tv,
                                pingjiaTag.tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            } else {
                // Rows without labels hide the tag area, which a recycled row may have shown for
                // an earlier review.
                pingjiaTag.tagFlowLayout.setVisibility(View.GONE);
            }
            return view;
        }


        /**
         * Holds a row's child views so getView finds them once per inflated row.
         */
        class PingjiaTag {

            public MaterialRatingBar pingfen;
            public TextView name;
            public TextView date;
            public TextView content;
            public TagFlowLayout tagFlowLayout;
            public ImageView head;
        }


    }


    /**
     * Before the view exists, adapter is null and only the field changes; the adapter created
     * later in onCreateView takes that list. An empty list hides the review link, and nothing here
     * shows it again.
     */
    public void setData(List<CargoOrderCommentResponse> data) {
        Data = data;
        if (adapter != null) {
            adapter.setData(Data);
            adapter.notifyDataSetChanged();
            if (Data.size() == 0) {
                zhaocarinfoPinglun.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes rows from the adapter's current list without replacing it, and hides the review
     * link when Data is empty, as setData does.
     */
    public void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (Data.size() == 0) {
                zhaocarinfoPinglun.setVisibility(View.GONE);
            }
        }
    }



    @OnClick(R.id.zhaocarinfo_pinglun)
    public void onViewClicked() {
        Intent intent = new Intent(_mActivity, PingjiaItemActivity.class);
        intent.putExtra("userId", memberId);
        // the reviews screen takes the member whose reviews it lists as "carId"
        intent.putExtra("carId", memberId);
        // type is passed as 0 alongside the member id.
        intent.putExtra("type", 0);
        _mActivity.startActivity(intent);
    }
}
