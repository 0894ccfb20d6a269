/*
 * Binds the saved favourites to list rows and lets the user remove one from its own row. getView
 * inflates a row only when no recycled view is given and caches its child views in a ViewHolder
 * stored as the row's tag. It then fills in the name and description, aligns the text right for
 * items flagged Arabic, and hides an empty description. Clicking the active-favourite icon deletes
 * the item through FavouritesManager, removes it from the same list the adapter reads, and calls
 * notifyDataSetChanged so the list redraws from the shorter list.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.R;
import com.quanotix.database.FavouritesManager;
import com.quanotix.object.FavouritesInfo;

import java.util.ArrayList;

public class FavouritesAdapter extends BaseAdapter {

	public Context context;
	public String TAG = "SubHomeScreenAdapter";
	private LayoutInflater inflater = null;
	/**
	 * Holds the list the caller passed in, so a removal made by a row click also shows in the
	 * caller's reference.
	 */
	private ArrayList<FavouritesInfo> listFavoutitesScreen = null;

		
	public FavouritesAdapter(Activity a, ArrayList<FavouritesInfo> listFavoutitesScreen) {

		this.listFavoutitesScreen = listFavoutitesScreen;
		this.context = a;

		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return (listFavoutitesScreen.size());
	}

	@Override
	public Object getItem(int arg0) {
		return listFavoutitesScreen.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are plain positions, so the id of every later row shifts by one when a row above
		// it is deleted.
		return arg0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		View vi = v;
		if (v == null) {
			vi = inflater.inflate(R.layout.row_item_sub_menu, null);

			holder = new ViewHolder();

			holder.imgRowItem = (ImageView) vi.findViewById(R.id.imgRowItem);

			holder.lblName = (TextView) vi.findViewById(R.id.lblName);
			holder.lblDescription = (TextView) vi.findViewById(R.id.lblDescription);
			holder.imgFavouritesActive = (ImageView) vi.findViewById(R.id.imgFavouritesActive);

			// The holder goes into the tag so that later calls given this recycled view can read
			// it back below without searching the layout again.
			vi.setTag(holder);

		}

		// GET DATA FROM ADAPTER
		final FavouritesInfo item = listFavoutitesScreen.get(position);

		// CHECK IF DATA EXIST OR NOT
		if (item != null) {

			// GET TAG ATTRIBUTE FROM VIEW HOLDER

			holder = (ViewHolder) vi.getTag();

			holder.imgRowItem.setBackgroundResource(R.drawable.bt_chevron_arrow);

			holder.lblName.setText(item.getName());

			holder.imgFavouritesActive.setVisibility(View.VISIBLE);
			holder.lblDescription.setText(item.getDescription());
			
			// A value of 1 marks an Arabic item and gets right alignment; every other value gets
			// left alignment, which also resets a recycled row.
			if(item.getIsArabic() == 1){
				holder.lblName.setGravity(Gravity.RIGHT);
				holder.lblDescription.setGravity(Gravity.RIGHT);
			}else{
				holder.lblName.setGravity(Gravity.LEFT);
				holder.lblDescription.setGravity(Gravity.LEFT);
			}
			
			if(item.getDescription().equalsIgnoreCase("")){
				holder.lblDescription.setVisibility(View.GONE);
			}else{
				holder.lblDescription.setVisibility(View.VISIBLE);
			}

			// The position and item are captured when the row is bound; the refresh after each
			// removal rebinds the rows, so each listener is replaced with one holding the row's
			// new position.
			holder.imgFavouritesActive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FavouritesManager favouritesManager = new FavouritesManager(context);
					favouritesManager.DeleteFavourites(item);
					listFavoutitesScreen.remove(position);
					notifyDataSetChanged();

				}
			});

		} else {
			Log.i(TAG, "Null Object !");
		}
		return vi;
	}

	static class ViewHolder {

		private ImageView imgRowItem;
		
		private TextView lblName;
		private TextView lblDescription;
		
		private ImageView imgFavouritesActive;

	}
}
