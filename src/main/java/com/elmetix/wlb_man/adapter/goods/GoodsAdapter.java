/*
 * BaseAdapter for a ListView-style widget that shows one string per row in the goods_item layout.
 * getView inflates a row only when no recycled view is offered, and it keeps the row's ViewHolder
 * in the view tag so reused rows skip findViewById. getItem returns null and getItemId returns the
 * position, so callers must read the row's value from their own list by position.
 */
package com.elmetix.wlb_man.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public GoodsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called until setData supplies a list.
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
            // A recycled view always carries the holder stored in the else branch below.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_item, parent, false);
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
    }

    static class ViewHolder {
        TextView mText;

        ViewHolder(View view) {
            mText = view.findViewById(R.id.goods_item_text);
        }
    }
}
