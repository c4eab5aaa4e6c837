/*
 * Shows Address entries as rows of the address dialog layout, each row holding the entry's name in
 * one TextView; item ids are just positions.
 */
package com.elmetix.wlb_man.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Address;

import java.util.List;

public class City_adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Address> ListCity;

	public City_adapter(LayoutInflater inflater, List<Address> listcity) {
		super();
		this.inflater = inflater;
		ListCity=listcity;
	}

	@Override
	public int getCount() {
		return ListCity.size();
	}

	@Override
	public Object getItem(int position) {
		return ListCity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int posit, View convertview, ViewGroup parent) {
		View view=convertview;
		// A recycled row is reused as it is; the TextView is looked up again on every call because
		// no holder is cached.
		if(view==null)
		{
			view= inflater.inflate(R.layout.alert_dialog_adress_item, null);
		}
		TextView city_text=(TextView) view.findViewById(R.id.adress_text_city);
		// posit must lie in 0..size-1, otherwise List.get throws.
		city_text.setText(ListCity.get(posit).getName());
		return view;
	}

}
