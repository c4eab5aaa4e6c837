/*
 * Binds a list of XiaofeiBean records to item_xiaofei rows in a RecyclerView. A bind writes the
 * use type, a signed amount, and the creation date formatted by DatetimeUtil with the
 * ZH_CN_DATETIME_HOURS pattern. It also sets a click handler on the whole row that reports the
 * holder's current adapter position to the listener, if one is set.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.listenser.OnItemClickListenser;
import com.elmetix.wlb_man.moudle.XiaofeiBean;
import com.elmetix.wlb_man.util.DatetimeUtil;

import java.util.List;

/** Rows of wallet records: what it was, the amount (type 1 is money out), the time. A tap opens one. */
public class XiaofeiItemAdapter extends RecyclerView.Adapter<XiaofeiItemAdapter.Holder> {
    private final Context context;
    /**
     * Held as passed, so changes to the list show only after the caller notifies the adapter.
     */
    private final List<XiaofeiBean> data;
    private OnItemClickListenser onItemClickListenser;

    public XiaofeiItemAdapter(Context context, List<XiaofeiBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListenser(OnItemClickListenser onItemClickListenser) {
        this.onItemClickListenser = onItemClickListenser;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_xiaofei, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        XiaofeiBean bean = data.get(position);
        holder.type.setText(bean.getUseType());
        // Type 1 gets a minus sign and every other type a plus: useMoney 50 shows "-50" for type 1
        // and "+50" for type 2.
        holder.money.setText((bean.getType() == 1 ? "-" : "+") + bean.getUseMoney());
        holder.date.setText(DatetimeUtil.formatDate(bean.getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_HOURS));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListenser != null) {
                // Read at tap time, so the position can be RecyclerView.NO_POSITION (-1) while the
                // row is being removed.
                onItemClickListenser.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView type, money, date;

        Holder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.item_xiaofei_type);
            money = itemView.findViewById(R.id.item_xiaofei_money);
            date = itemView.findViewById(R.id.item_xiaofei_date);
        }
    }
}
