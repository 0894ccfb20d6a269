/*
 * Supplies the main screen list with one row per menu entry, each showing a fixed button image and
 * the entry's name. getView inflates a row only when the list view gives no recycled view, and
 * reads the cached ViewHolder back from the row's tag. The name goes into two labels and only one
 * is shown: the Arabic label when the entry's isArabic flag is 1, and the normal label for any
 * other value.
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

public class MainScreenAdapter extends BaseAdapter {

	public Context context;
	public String TAG = "HomeScreenAdapter";
	private LayoutInflater inflater = null;
	private ArrayList<SubMenuScreenInfo> listHomeScreen = null;

		
	public MainScreenAdapter(Activity a, ArrayList<SubMenuScreenInfo> listHomeScreen) {

		this.listHomeScreen = listHomeScreen;
		this.context = a;

		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
			vi = inflater.inflate(R.layout.row_item_home, null);

			holder = new ViewHolder();

			holder.imgRowItem = (ImageView) vi.findViewById(R.id.imgRowItem);

			holder.lblName = (TextView) vi.findViewById(R.id.lblName);
			holder.lblNameArabic = (TextView) vi.findViewById(R.id.lblNameArabic);

			// The tag keeps the holder so that later calls receiving this view as a recycled row
			// can read its labels back below.
			vi.setTag(holder);

		}

		// GET DATA FROM ADAPTER
		SubMenuScreenInfo item = listHomeScreen.get(position);

		// CHECK IF DATA EXIST OR NOT
		if (item != null) {

			// GET TAG ATTRIBUTE FROM VIEW HOLDER

			holder = (ViewHolder) vi.getTag();

			holder.imgRowItem.setBackgroundResource(R.drawable.button2);

			holder.lblName.setText(item.getName());
			// Both labels get the same text and visibility alone decides which one the user sees,
			// so each branch sets both labels; otherwise a recycled row could keep the wrong label
			// visible.
			holder.lblNameArabic.setText(item.getName());
			
			if(item.getIsArabic() == 1){
				holder.lblName.setVisibility(View.GONE);
				holder.lblNameArabic.setVisibility(View.VISIBLE);
			}else{
				holder.lblName.setVisibility(View.VISIBLE);
				holder.lblNameArabic.setVisibility(View.GONE);
			}

		} else {
			Log.i(TAG, "Null Object !");
		}
		return vi;
	}

	static class ViewHolder {

		private ImageView imgRowItem;
		
		private TextView lblName;
		private TextView lblNameArabic;

	}

	

}
