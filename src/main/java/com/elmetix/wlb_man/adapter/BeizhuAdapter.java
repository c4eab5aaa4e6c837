/*
 * Feeds a list widget with one checkbox row per Beizhu, showing its text and checked state and
 * writing each toggle straight back into the held list. The list is kept by reference, so callers
 * see the checked flags change in place; setDataSourse swaps the list and refreshes the rows.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Beizhu;

import java.util.List;

public class BeizhuAdapter extends BaseAdapter {
	private Context context;
	private List<Beizhu> DataSourse;

	public BeizhuAdapter(Context context, List<Beizhu> dataSourse) {
		super();
		this.context = context;
		DataSourse = dataSourse;
	}

	public void setDataSourse(List<Beizhu> dataSourse) {
		DataSourse = dataSourse;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return DataSourse.size();
	}

	@Override
	public Object getItem(int position) {
		return DataSourse.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates the row and caches its checkbox in a holder tag only the first time; recycled
		// rows reuse that tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_huoyuan_beizhus, null);
			holder.beizhu = (CheckBox) convertView.findViewById(R.id.huoyuan_beizhu_item);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.beizhu.setText(DataSourse.get(position).getBeizhuStr());
		// Removing the old listener first stops setChecked on a recycled row from firing the
		// previous position's listener and overwriting another item's flag.
		holder.beizhu.setOnCheckedChangeListener(null);
		holder.beizhu.setChecked(DataSourse.get(position)
				.isChecked());
		holder.beizhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DataSourse.get(position)
				.setChecked(isChecked);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		public CheckBox beizhu;
	}

}
