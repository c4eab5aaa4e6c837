/*
 * Binds a list of Address entries to rows of the address dialog layout, each row showing the
 * entry's name; item ids equal positions.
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

public class Provide_adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Address> ListPro;

	public Provide_adapter(LayoutInflater inflater, List<Address> provices) {
		super();
		this.inflater = inflater;
		ListPro=provices;
	}

	@Override
	public int getCount() {
		return ListPro.size();
	}

	@Override
	public Object getItem(int position) {
		return ListPro.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int posit, View convertview, ViewGroup parent) {
		View view=convertview;
		// Reuses the recycled row when one is given; the TextView is found again each call since
		// nothing is cached in a tag.
		if(view==null)
		{
			view= inflater.inflate(R.layout.alert_dialog_adress_item, null);
		}
		TextView city_text=(TextView) view.findViewById(R.id.adress_text_city);
		// posit must be within 0..size-1, or List.get throws.
		city_text.setText(ListPro.get(posit).getName());
		return view;
	}

}
