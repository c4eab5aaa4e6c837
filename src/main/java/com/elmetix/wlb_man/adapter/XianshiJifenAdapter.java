/*
 * Shows GetJiFen tasks in a RecyclerView, with each row inflated from item_getjifen and its four
 * TextViews found once in Holder. A bind maps the task code to a display name through NAMES,
 * formats the points and the progress, and marks the button done once the count reaches the
 * maximum. setData swaps the whole list and redraws. The listener can be set or replaced at any
 * time because the button's handler reads the field only when tapped.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.listenser.ItemClickListenser;
import com.elmetix.wlb_man.moudle.GetJiFen;

import java.util.List;

/**
 * Rows of points tasks: the task, the points it gives, how often it was done of how often it may
 * be, and a button ("去完成", or "已完成" once done as often as it may be). A tap on the button
 * reports the row and the task's code.
 */
public class XianshiJifenAdapter extends RecyclerView.Adapter<XianshiJifenAdapter.Holder> {
    /**
     * Codes without an entry, 11 for example, make get return null for the name.
     */
    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(1, "完善账户信息");
        NAMES.put(2, "完善公司信息");
        NAMES.put(3, "绑定银行卡");
        NAMES.put(4, "账户充值");
        NAMES.put(5, "缴纳保证金");
        NAMES.put(6, "每日签到");
        NAMES.put(7, "发布货源");
        NAMES.put(8, "线上交易");
        NAMES.put(9, "评价");
        NAMES.put(10, "联系专线");
        NAMES.put(12, "直接发货");
    }

    private List<GetJiFen> data;
    private final Context context;
    private ItemClickListenser itemClickListenser;

    public XianshiJifenAdapter(List<GetJiFen> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<GetJiFen> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItemClickListenser(ItemClickListenser itemClickListenser) {
        this.itemClickListenser = itemClickListenser;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_getjifen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GetJiFen task = data.get(position);
        holder.name.setText(NAMES.get(task.getCode()));
        // Points 5 give "+5积分"; times 2 with maxTimes 3 give "2/3".
        holder.points.setText("+" + task.getPoints() + "积分");
        holder.times.setText(task.getTimes() + "/" + task.getMaxTimes());
        // Done when times reaches or passes maxTimes: 3/3 and 4/3 count as done and 2/3 does not,
        // and with maxTimes 0 a task always shows done.
        boolean done = task.getTimes() >= task.getMaxTimes();
        holder.button.setText(done ? "已完成" : "去完成");
        // Selected is set both ways, so a recycled button loses the done state when its new task
        // is not done.
        holder.button.setSelected(done);
        holder.button.setOnClickListener(v -> {
            if (itemClickListenser != null) {
                // The position is read at tap time, because the one passed to bind can be stale
                // after items move; the code comes from the task this holder was bound to.
                itemClickListenser.onClick(holder.getAdapterPosition(), task.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, points, times, button;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_getjifen_name);
            points = itemView.findViewById(R.id.item_getjifen_points);
            times = itemView.findViewById(R.id.item_getjifen_times);
            button = itemView.findViewById(R.id.item_getjifen_button);
        }
    }
}
