/*
 * Lists the entries of a sub-menu with a name, an optional description and favourite toggle icons,
 * and reports each toggle to a listener supplied by the screen. Each getView call binds text and
 * alignment the same way as the favourites list. It then checks GlobalValue.listAllData to decide
 * whether the entry is a leaf. Only leaves show an icon: the plain one when the entry is not yet a
 * favourite and the active one when it is. A click flips the entry's isFavourites flag in place
 * and calls onUpdate with the new state and the row position, leaving storage and redrawing to the
 * listener.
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
import com.quanotix.info.GlobalValue;
import com.quanotix.object.AllDataInfo;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class SubMenuScreenAdapter extends BaseAdapter {

	public Context context;
	public String TAG = "SubHomeScreenAdapter";
	private LayoutInflater inflater = null;
	private ArrayList<SubMenuScreenInfo> listSubMenuScreen = null;

	private FavouritesManager favouritesManager;
	private FavouritesInfo favouritesInfo;
	private ArrayList<FavouritesInfo> listFavourites;
	
	/**
	 * Must be set before any favourite icon is clicked, since both click handlers call it without
	 * a null check.
	 */
	UpdateFavourites listener;

	/**
	 * Callback for favourite toggles: isLike is true when the entry has just been marked and false
	 * when it has been unmarked, and pos is the row's position in the adapter's list.
	 */
	public interface UpdateFavourites {
		public void onUpdate(boolean isLike, int pos);
	}

	public SubMenuScreenAdapter(Activity a,
			ArrayList<SubMenuScreenInfo> listSubMenuScreen,
			UpdateFavourites listeners) {

		this.listSubMenuScreen = listSubMenuScreen;
		this.listener = listeners;
		this.context = a;

		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	

	public UpdateFavourites getListener() {
		return listener;
	}

	public void setListener(UpdateFavourites listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return (listSubMenuScreen.size());
	}

	@Override
	public Object getItem(int arg0) {
		return listSubMenuScreen.get(arg0);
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
			vi = inflater.inflate(R.layout.row_item_sub_menu, null);

			holder = new ViewHolder();

			holder.imgRowItem = (ImageView) vi.findViewById(R.id.imgRowItem);

			holder.lblName = (TextView) vi.findViewById(R.id.lblName);
			holder.lblDescription = (TextView) vi
					.findViewById(R.id.lblDescription);
			holder.imgFavourites = (ImageView) vi
					.findViewById(R.id.imgFavourites);
			holder.imgFavouritesActive = (ImageView) vi
					.findViewById(R.id.imgFavouritesActive);

			vi.setTag(holder);

		}

		// GET DATA FROM ADAPTER
		final SubMenuScreenInfo item = listSubMenuScreen.get(position);

		// CHECK IF DATA EXIST OR NOT
		if (item != null) {

			// GET TAG ATTRIBUTE FROM VIEW HOLDER

			holder = (ViewHolder) vi.getTag();

			holder.imgRowItem
					.setBackgroundResource(R.drawable.bt_chevron_arrow);

			holder.lblName.setText(item.getName());
			// Selecting the label is what lets a TextView ellipsized as a marquee scroll a name
			// that is too long for the row.
			holder.lblName.setSelected(true);
			holder.lblDescription.setText(item.getDescription());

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
			

			// Runs on every row bind, so a new manager is built and every favourite is loaded each
			// time a row scrolls into view.
			favouritesManager = new FavouritesManager(context);
			listFavourites = favouritesManager.getAllFavourites();

			// Only leaf items (without sub menus) can be marked as favourites
			if(isLeafItem(item)){
				if (item.isIsFavourites()) {
					holder.imgFavourites.setVisibility(View.GONE);
					holder.imgFavouritesActive.setVisibility(View.VISIBLE);
				}else{
					holder.imgFavourites.setVisibility(View.VISIBLE);
					holder.imgFavouritesActive.setVisibility(View.GONE);
				}
			}else{
				// Entries with sub-menus, and entries with no match in listAllData, hide both
				// icons, which also clears icons left on a recycled row.
				holder.imgFavourites.setVisibility(View.GONE);
				holder.imgFavouritesActive.setVisibility(View.GONE);
			}

			// Listeners are replaced on every bind, so a click on a recycled row always acts on
			// the item and position bound most recently.
			holder.imgFavourites.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is changed before onUpdate so a listener that reads the item back
					// from the list sees the new state.
					item.setIsFavourites(true);
					listener.onUpdate(true, position);
				}
			});

			holder.imgFavouritesActive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setIsFavourites(false);
					listener.onUpdate(false, position);
				}
			});

		} else {
			Log.i(TAG, "Null Object !");
		}
		return vi;
	}
	
	/**
	 * Scans GlobalValue.listAllData for the first entry whose itemId equals the item's idSub, and
	 * counts the item as a leaf when that entry's sub-menu list is empty. For example, a match
	 * with two sub-menus gives false, a match with none gives true, and no match gives false.
	 * equals is called on the stored id, so getItemId must not return null for any entry checked
	 * before the match.
	 */
	private boolean isLeafItem(SubMenuScreenInfo subMenuScreenInfo){
		boolean isLeaf = false;
		ArrayList<AllDataInfo> listMatch = new ArrayList<AllDataInfo>();
		for(AllDataInfo allDataInfo : GlobalValue.listAllData){
			if(allDataInfo.getItemId().equals(subMenuScreenInfo.getIdSub())){
				listMatch.add(allDataInfo);
				// listMatch holds only the matched entry, so index 0 is that entry and the size
				// check always passes.
				if(listMatch.size()>0)
					isLeaf = listMatch.get(0).getListSubMenu().size()<=0;
				// Stopping at the first match means later entries with the same id are never
				// consulted.
				break;
			}
		}
		
		return isLeaf;
	}

	static class ViewHolder {

		private ImageView imgRowItem;

		private TextView lblName;
		private TextView lblDescription;

		private ImageView imgFavourites;
		private ImageView imgFavouritesActive;

	}
}
