/*
 * Binds an ArrayList of Address entries to rows of the address dialog layout, each row showing the
 * entry's name in one TextView; item ids equal positions.
 */
package com.elmetix.wlb_man.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Address;

import java.util.ArrayList;

public class Region_adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Address> Listregion;

	public Region_adapter(LayoutInflater inflater, ArrayList<Address> Listregion) {
		super();
		this.inflater = inflater;
		this.Listregion=Listregion;
	}

	@Override
	public int getCount() {
		return Listregion.size();
	}

	@Override
	public Object getItem(int position) {
		return Listregion.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int posit, View convertview, ViewGroup parent) {
		View view=convertview;
		// A recycled row is reused unchanged; without a holder, the TextView is looked up on every
		// call.
		if(view==null)
		{
			view= inflater.inflate(R.layout.alert_dialog_adress_item, null);
		}
		TextView city_text=(TextView) view.findViewById(R.id.adress_text_city);
		// posit must be within 0..size-1, or ArrayList.get throws.
		city_text.setText(Listregion.get(posit).getName());
		return view;
	}

}
