package com.elmetix.wlb_man.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Beizhu;

import java.util.List;

/**
 * Chips for a grid: one choice at a time. Tapping a chip checks it and unchecks the others; tapping
 * the checked chip unchecks it. The checked flags live in the Beizhu items (getDataSourse).
 */
public class CarTypeAdapter extends BaseAdapter {

    private Context context;
    private List<Beizhu> data;

    public CarTypeAdapter(Context context, List<Beizhu> data) {
        this.context = context;
        this.data = data;
    }

    public List<Beizhu> getDataSourse() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = (TextView) LayoutInflater.from(context).inflate(R.layout.cartype_item, parent, false);
        }
        Beizhu item = data.get(position);
        text.setText(item.getBeizhuStr());
        // a checked chip is blue with white text
        text.setBackgroundResource(item.isChecked() ? R.drawable.views_button_blue : R.drawable.views_button_grey);
        text.setTextColor(context.getResources().getColor(item.isChecked() ? R.color.views_white : R.color.views_text));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = data.get(position).isChecked();
                for (Beizhu beizhu : data) {
                    beizhu.setChecked(false);
                }
                data.get(position).setChecked(!checked);
                notifyDataSetChanged();
            }
        });
        return text;
    }
}
