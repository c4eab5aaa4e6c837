/*
 * RecyclerView adapter that shows a list of Line routes, one row per entry, in the
 * activity_fabuzhuanxian_listview_item layout. Each bind fills the start and end names, the heavy
 * and light cargo prices, and an optional special block, then wires three click targets. A tap on
 * the row goes to the listener set through setOnItemClickListenser with only the position. The
 * update and delete buttons go to the constructor's listener with the position and the tapped
 * view's id, so one callback can tell the two apart. setData swaps the whole list and redraws
 * every row.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.listenser.ItemClickListenser;
import com.elmetix.wlb_man.listenser.OnItemClickListenser;
import com.elmetix.wlb_man.moudle.Line;
import com.elmetix.wlb_man.util.DatetimeUtil;

import java.util.Date;
import java.util.List;

public class Zhuanxianitem_FragmentAdapter extends RecyclerView.Adapter<Zhuanxianitem_FragmentAdapter.ZhuanxianitemFragmentViewHolder> {

    private Context context;
    private List<Line> Data;
    /**
     * Receives update and delete taps as (position, view id).
     */
    private ItemClickListenser itemClickListenser;
    /**
     * Optional row-tap listener; it stays null until setOnItemClickListenser is called, and row
     * taps are ignored until then.
     */
    private OnItemClickListenser onItemClickListenser;

    public Zhuanxianitem_FragmentAdapter(Context context, List<Line> Data, ItemClickListenser itemClickListenser) {
        this.context = context;
        this.Data = Data;
        this.itemClickListenser = itemClickListenser;

    }

    /**
     * Replaces the list reference rather than copying it, so later edits to the passed list show
     * up on the next bind.
     */
    public void setData(List<Line> data) {
        Data = data;
        notifyDataSetChanged();
    }

    /**
     * 视图内跳转方法
     */
    public void setOnItemClickListenser(OnItemClickListenser onItemClickListenser) {
        this.onItemClickListenser = onItemClickListenser;
    }

    @NonNull
    @Override
    public ZhuanxianitemFragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_fabuzhuanxian_listview_item, parent, false);
        return new ZhuanxianitemFragmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZhuanxianitemFragmentViewHolder holder, int position) {
        //绑定列表点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListenser != null) {
                    onItemClickListenser.onClick(position);
                }
            }
        });

        Line line = Data.get(position);

        // Drops the first dash segment: "A-B-C" shows "B-C" and "A-B" shows "B". "A-B-C-D" splits
        // into four parts and falls back to "A". "A-" shows "A", because split drops trailing
        // empty strings and leaves one part.
        if (line.getStartName().contains("-")) {
            String[] s = line.getStartName().split("-");
            if (s.length == 3) {
                holder.startcity.setText(s[1] + "-" + s[2]);
            } else if ((s.length == 2)) {
                holder.startcity.setText(s[1]);
            } else {
                holder.startcity.setText(s[0]);
            }

        } else {
            holder.startcity.setText(line.getStartName());
        }

        // Same dash trimming as the start name, applied to the end name.
        if (line.getEndName().contains("-")) {
            String[] s = line.getEndName().split("-");

            if (s.length == 3) {
                holder.endcity.setText(s[1] + "-" + s[2]);
            } else if ((s.length == 2)) {
                holder.endcity.setText(s[1]);
            } else {
                holder.endcity.setText(s[0]);
            }

        } else {
            holder.endcity.setText(line.getEndName());
        }

        // A missing heavy cargo price shows "0"; otherwise the value is shown through string
        // concatenation.
        if (line.getHeavyICargo() == null) {
            holder.zhonghuoprice.setText("0");
        } else {
            holder.zhonghuoprice.setText("" + line.getHeavyICargo());
        }

        if (line.getThinCargo() == null) {
            holder.paohuoprice.setText("0");
        } else {
            holder.paohuoprice.setText("" + line.getThinCargo());
        }

        /**是否是特价货源 && 时间段是否相同*/
        if ((line.getIsSpecial().equals("1")) && DatetimeUtil.isTong(line.getShowDate(), new Date())) {
            // Visibility is set in both branches because holders are reused, so a plain row must
            // hide a special block left by an earlier bind. The need amounts are only written
            // here, since they sit inside the block that the else branch hides.
            holder.time.setVisibility(View.VISIBLE);
            holder.tejia.setVisibility(View.VISIBLE);

            holder.time.setText(DatetimeUtil.getDateString1(line.getShowDate()));
            if (line.getNeedHeavy()!=null){
                holder.zhonghuo.setText(line.getNeedHeavy() + "");
            }else {
                holder.zhonghuo.setText("0");
            }
            if (line.getNeedThin()!=null){
                holder.paohuo.setText(line.getNeedThin() + "");

            }else {
                holder.paohuo.setText("0");

            }
        } else {
            holder.tejia.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);

        }


        // The id of the update view is passed with the position so the shared listener can tell
        // update from delete.
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListenser.onClick(position, holder.update.getId());
            }
        });

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListenser.onClick(position, holder.del.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return Data.size();
    }


    /**
     * Looks up the row's views once per inflated layout so that each bind only sets values.
     */
    class ZhuanxianitemFragmentViewHolder extends RecyclerView.ViewHolder {
        TextView startcity, endcity, info, time, chengyuncount, zhonghuo, paohuo, zhonghuotext, paohuotext, zhonghuoprice, paohuoprice, update;
        RelativeLayout tejia;
        ImageView del;


        public ZhuanxianitemFragmentViewHolder(@NonNull View itemView) {
            super(itemView);
            startcity = itemView.findViewById(R.id.fabuzhuanxianitem_startcity);
            endcity = itemView.findViewById(R.id.fabuzhuanxianitem_endcity);
            time = itemView.findViewById(R.id.fabuzhuanxianitem_time);
            zhonghuoprice = itemView.findViewById(R.id.fabuzhuanxianitem_zhonghuoprice);
            paohuoprice = itemView.findViewById(R.id.fabuzhuanxianitem_paohuoprice);
            zhonghuo = itemView.findViewById(R.id.fabuzhuanxianitem_zhonghuo);
            paohuo = itemView.findViewById(R.id.fabuzhuanxianitem_paohuo);

            update = itemView.findViewById(R.id.fabuzhuanxianitem_updatexianlu);

            tejia = itemView.findViewById(R.id.fabuzhuanxianitem_tejiarela);

            del = itemView.findViewById(R.id.fabuzhuanxianitem_del);


        }
    }
}
