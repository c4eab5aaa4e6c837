/*
 * BaseAdapter that shows goods history strings in the goods_item_history layout, each row with a
 * text and a clear icon. getView reuses a recycled row when one is offered and keeps its
 * ViewHolder in the view tag. fillValue writes the text and rebinds the icon's click listener on
 * every call. A tap on the icon goes to the listener set through setItemClickListenser, with the
 * position and the icon's view id, so the caller decides what to remove. getItem returns null, so
 * callers read values from their own list.
 */
package com.elmetix.wlb_man.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.listenser.ItemClickListenser;

import java.util.List;

/**
 * 货物历史的adapter
 */
public class GoodsHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private ItemClickListenser itemClickListenser;

    public GoodsHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListenser(ItemClickListenser itemClickListenser) {
        this.itemClickListenser = itemClickListenser;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_item_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    /**
     * 设置数据
     */
    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position));
        // The listener is replaced on each fill so that a recycled row reports its current
        // position rather than the one it had before.
        holder.cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setItemClickListenser is called are ignored.
                if (itemClickListenser != null) {
                    itemClickListenser.onClick(position, view.getId());
                }
            }
        });
    }

    static class ViewHolder {
        TextView mText;
        ImageView cha;

        ViewHolder(View view) {
            mText = view.findViewById(R.id.goods_itemhistory_text);
            cha = view.findViewById(R.id.goods_itemhistory_cha);
        }
    }
}
