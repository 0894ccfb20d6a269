/*
 * Shows a list of choices where only the row at the index given to the constructor displays the
 * selection image. Each row is inflated once and its views are cached in a ViewHolder tag. A
 * recycled row's holder is read back in the else branch, so it is ready before the item is bound.
 * The index is fixed when the adapter is built, and no method here changes it.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class SelectSubMenuAdapter extends BaseAdapter {

	public Context context;
	public String TAG = "HomeScreenAdapter";
	private LayoutInflater inflater = null;
	/**
	 * Position of the row that shows the selection image; a value outside 0 to size minus 1 leaves
	 * every row without it.
	 */
	private int index = 0;
	private ArrayList<SubMenuScreenInfo> listHomeScreen = null;

	public SelectSubMenuAdapter(Activity a,
			ArrayList<SubMenuScreenInfo> listHomeScreen, int index) {

		this.listHomeScreen = listHomeScreen;
		this.context = a;

		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.index = index;

	}

	@Override
	public int getCount() {
		return (listHomeScreen.size());
	}

	@Override
	public Object getItem(int arg0) {
		return listHomeScreen.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		View vi = v;
		if (v == null) {
			vi = inflater.inflate(R.layout.row_item_select_language, null);

			holder = new ViewHolder();

			holder.imgSelection = (ImageView) vi.findViewById(R.id.imgSelected);
			holder.lblName = (TextView) vi.findViewById(R.id.lblName);

			vi.setTag(holder);

		}else{
			holder = (ViewHolder)vi.getTag();
		}

		// GET DATA FROM ADAPTER
		SubMenuScreenInfo item = listHomeScreen.get(position);

		// CHECK IF DATA EXIST OR NOT
		if (item != null) {

			holder.lblName.setText(item.getName());
			
			// Both branches set visibility because a recycled row may still show the image from
			// the row it held before.
			if (position == index) {
				holder.imgSelection.setVisibility(View.VISIBLE);
			} else {
				holder.imgSelection.setVisibility(View.GONE);
			}

		} else {
			Log.i(TAG, "Null Object !");
		}
		return vi;
	}

	static class ViewHolder {

		private ImageView imgSelection;
		private TextView lblName;

	}
}
