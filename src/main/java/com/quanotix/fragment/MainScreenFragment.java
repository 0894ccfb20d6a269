/*
 * Home screen that lists the entries of one category of the "Tab_Home_Fix" menu. The chosen
 * category index is kept in MySharedPreferences, and a dialog that cannot be cancelled asks for it
 * when none is stored. prepareSubMenuAdapter finds the category's entries in
 * GlobalValue.listAllDataWithChildScreen, marks favourites from FavouritesManager, and its
 * callback inserts, updates or deletes favourites. A search opens SearchScreenActivity. A tapped
 * row opens SubMenuScreenActivity when the item has children, and otherwise one of two HTML
 * activities, chosen by the translate flag.
 */
package com.quanotix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanotix.BaseFragment;
import com.quanotix.R;
import com.quanotix.activity.HtmlPageActivity;
import com.quanotix.activity.HtmlViewPageActivity;
import com.quanotix.activity.SearchScreenActivity;
import com.quanotix.activity.SubMenuScreenActivity;
import com.quanotix.adapter.SelectSubMenuAdapter;
import com.quanotix.adapter.SubMenuScreenAdapter;
import com.quanotix.database.FavouritesManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.info.MySharedPreferences;
import com.quanotix.object.AllDataInfo;
import com.quanotix.object.AllDataWithChildScreenInfo;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.MainScreenInfo;
import com.quanotix.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener {

	private ImageView imgHeader, btnSelectLanguage;
	private ListView lsvMainScreen;
	private ArrayList<MainScreenInfo> listMain;
	private ArrayList<SubMenuScreenInfo> listSubMenu;
	private SubMenuScreenAdapter subMenuAdapter;
	private AutoCompleteTextView txtSearchKeyword;
	/**
	 * Rebuilt by each prepareSubMenuAdapter call. Only its first element is read, by the adapter,
	 * the favourites callback and the row click listener.
	 */
	ArrayList<AllDataWithChildScreenInfo> listTempSubMenu = new ArrayList<AllDataWithChildScreenInfo>();
	private MySharedPreferences myShare;
	/**
	 * Position of the chosen category in listSubMenu. It is also passed to the choice dialog's
	 * adapter.
	 */
	private int indexSelectMenu = 0;
	private Button btnSearhNormal;

	private FavouritesInfo favouritesInfo;

	private FavouritesManager favouritesManager;
	/**
	 * Id of the chosen category. It is sent as "idHome" when an HTML page is opened.
	 */
	private String idSub;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_homescreen, container,
				false);
		// myShare must be set before initData, which reads the stored category from it.
		myShare = MySharedPreferences.getInstance(getActivity());
		initUI(v);
		initControl();
		initData();
		return v;
	}

	private void initUI(View v) {
		imgHeader = (ImageView) v.findViewById(R.id.imgHeader);
		btnSelectLanguage = (ImageView) v.findViewById(R.id.btnSelectLanguage);
		lsvMainScreen = (ListView) v.findViewById(R.id.lsvMainScreen);

		btnSearhNormal = (Button) v.findViewById(R.id.btnSearhNormal);
		txtSearchKeyword = (AutoCompleteTextView) v
				.findViewById(R.id.txtSearchKeyword);
	}

	private void initControl() {
		btnSearhNormal.setOnClickListener(this);
		txtSearchKeyword.setOnKeyListener(onKeySearchPress);
		btnSelectLanguage.setOnClickListener(this);

	}

	private void initData() {
		imgHeader.setBackgroundResource(R.drawable.common);

		listMain = GlobalValue.listMainScreen;
		ArrayList<MainScreenInfo> listTemp = new ArrayList<MainScreenInfo>();

		// listSubMenu comes from the "Tab_Home_Fix" entry. If none exists, listSubMenu stays null
		// and the size() check below throws. The catch then prints the error, and neither the
		// adapter nor the row click listener is set.
		for (MainScreenInfo info : listMain) {
			if (info.getId().equals("Tab_Home_Fix")) {
				listTemp.add(info);
				listSubMenu = listTemp.get(0).getSubMenu();
			}
		}

		try {
			// -1 means no category has been stored yet. In that case the user must pick one in the
			// dialog, which cannot be cancelled, before the list gets an adapter. Otherwise the
			// stored value is used as an index into listSubMenu. An index out of range counts as
			// no pick, so the dialog asks for the category again.
			if (myShare.getSelectedCategory() == -1 || myShare.getSelectedCategory() >= listSubMenu.size()) {
				createChooseMenuDialog();
			}else{
				indexSelectMenu=myShare.getSelectedCategory();
				// For example, a stored 2 with five categories selects the third category, and its
				// idSub picks the list shown.
				idSub = listSubMenu.get(indexSelectMenu).getIdSub();
				prepareSubMenuAdapter();
				lsvMainScreen.setAdapter(subMenuAdapter);
			}
			
			lsvMainScreen.setOnItemClickListener(onLsvMainClickListener);

		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs at least one entry in GlobalValue.listAllDataWithChildScreen whose id equals idSub.
	 * With none, get(0) below throws IndexOutOfBoundsException. The favourite flag of each entry
	 * is set again from the database, so the rows reflect the current stored state.
	 */
	private void prepareSubMenuAdapter() {
		listTempSubMenu = new ArrayList<AllDataWithChildScreenInfo>();
		for (AllDataWithChildScreenInfo info : GlobalValue.listAllDataWithChildScreen) {
			if (info.getId().equals(idSub)) {
				listTempSubMenu.add(info);

				favouritesManager = new FavouritesManager(getActivity());
				for (SubMenuScreenInfo subInfo : listTempSubMenu.get(0)
						.getListSubMenu()) {
					if (favouritesManager.checkIsFavourite(subInfo.getIdSub())) {
						subInfo.setIsFavourites(true);
					} else {
						subInfo.setIsFavourites(false);
					}
				}
			}
		}

		// The adapter reports a favourite toggle with the row position. That position indexes the
		// same list that get(0).getListSubMenu() returns here.
		subMenuAdapter = new SubMenuScreenAdapter(getActivity(),
				listTempSubMenu.get(0).getListSubMenu(),
				new SubMenuScreenAdapter.UpdateFavourites() {

					@Override
					public void onUpdate(boolean isFavourites, int position) {
						if (isFavourites) {
							// insert to db
							favouritesInfo = new FavouritesInfo();
							favouritesInfo.setId(listTempSubMenu.get(0)
									.getListSubMenu().get(position).getIdSub());
							favouritesInfo.setName(listTempSubMenu.get(0)
									.getListSubMenu().get(position).getName());
							favouritesInfo.setDescription(listTempSubMenu
									.get(0).getListSubMenu().get(position)
									.getDescription());
							favouritesInfo.setIsArabic(listTempSubMenu.get(0)
									.getListSubMenu().get(position)
									.getIsArabic());

							favouritesManager = new FavouritesManager(
									getActivity());
							// This lookup only decides between update and insert. Both branches
							// then write a new record with the row's id, name, description and
							// isArabic.
							favouritesInfo = favouritesManager
									.getFavouritesById(listTempSubMenu.get(0)
											.getListSubMenu().get(position)
											.getIdSub());
							if (favouritesInfo != null) {
								favouritesInfo = new FavouritesInfo();
								favouritesInfo.setId(listTempSubMenu.get(0)
										.getListSubMenu().get(position)
										.getIdSub());
								favouritesInfo.setName(listTempSubMenu.get(0)
										.getListSubMenu().get(position)
										.getName());
								favouritesInfo
										.setDescription(listTempSubMenu.get(0)
												.getListSubMenu().get(position)
												.getDescription());
								favouritesInfo
										.setIsArabic(listTempSubMenu.get(0)
												.getListSubMenu().get(position)
												.getIsArabic());

								favouritesManager
										.UpdateFavourites(favouritesInfo);
							} else {
								favouritesInfo = new FavouritesInfo();
								favouritesInfo.setId(listTempSubMenu.get(0)
										.getListSubMenu().get(position)
										.getIdSub());
								favouritesInfo.setName(listTempSubMenu.get(0)
										.getListSubMenu().get(position)
										.getName());
								favouritesInfo
										.setDescription(listTempSubMenu.get(0)
												.getListSubMenu().get(position)
												.getDescription());
								favouritesInfo
										.setIsArabic(listTempSubMenu.get(0)
												.getListSubMenu().get(position)
												.getIsArabic());

								favouritesManager = new FavouritesManager(
										getActivity());
								favouritesManager
										.InsertFavourites(favouritesInfo);
							}
						} else {
							// Clearing a favourite passes a record built from the row's fields to
							// DeleteFavourites.
							favouritesManager = new FavouritesManager(getActivity());
							favouritesInfo = new FavouritesInfo();
							favouritesInfo.setId(listTempSubMenu.get(0)
									.getListSubMenu().get(position).getIdSub());
							favouritesInfo.setName(listTempSubMenu.get(0)
									.getListSubMenu().get(position).getName());
							favouritesInfo.setDescription(listTempSubMenu
									.get(0).getListSubMenu().get(position)
									.getDescription());
							favouritesInfo.setIsArabic(listTempSubMenu.get(0)
									.getListSubMenu().get(position)
									.getIsArabic());

							favouritesManager.DeleteFavourites(favouritesInfo);
						}
						// The list redraws after each database change, whichever branch ran.
						subMenuAdapter.notifyDataSetChanged();
					}
				});
	}

	private void createChooseMenuDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_select_language);
		// Back cannot close the dialog, so on first run only a row tap closes it and gives the
		// main list its adapter.
		dialog.setCancelable(false);

		final ListView lsvChooseMenu = (ListView) dialog
				.findViewById(R.id.lsvChooseLanguage);
		lsvChooseMenu.setAdapter(new SelectSubMenuAdapter(getActivity(),
				listSubMenu, indexSelectMenu));
		lsvChooseMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				indexSelectMenu = position;
				// The pick is stored before the list is rebuilt, so the next onCreateView skips
				// the dialog and reads this index.
				myShare.setSelectedCategory(indexSelectMenu);
				idSub = listSubMenu.get(indexSelectMenu).getIdSub();
				prepareSubMenuAdapter();
				lsvMainScreen.setAdapter(subMenuAdapter);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Receives clicks from both views registered in initControl. Any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnSearhNormal:
			search();
			break;
		case R.id.btnSelectLanguage:
			createChooseMenuDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Only an empty box is skipped. Any other text is sent as typed under "searchKey", so a single
	 * space still opens the search screen.
	 */
	private void search() {
		if (!"".equalsIgnoreCase(txtSearchKeyword.getText()
				.toString())) {
			Bundle bundle = new Bundle();
			bundle.putString("searchKey", txtSearchKeyword.getText().toString());
			Log.e("aaaaaaa search key :", "aaaaa : " + txtSearchKeyword.getText().toString());
			getMainActivity().gotoActivity(getActivity(),
					SearchScreenActivity.class, bundle);
		}
	}

	/**
	 * On Enter key-down, hides the soft keyboard, searches and consumes the event. Key-up and
	 * other keys return false, so the text view still handles them.
	 */
	View.OnKeyListener onKeySearchPress = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				search();
				return true;
			}
			return false;
		}
	};

	/**
	 * Returns the isTranslate flag of the first html entry with this id, or false when none has
	 * it.
	 */
	private boolean checkIsTranslate(String idHtml) {
		for (HtmlScreenInfo info : GlobalValue.listHtmlScreenInfo) {
			if (info.getIdHtml().equals(idHtml)) {
				return info.isTranslate();
			}
		}
		return false;
	}
	
	/**
	 * Looks in GlobalValue.listAllData for the item whose id matches the tapped row's idSub and
	 * stops at the first one. If nothing matches, the tap does nothing.
	 */
	private AdapterView.OnItemClickListener onLsvMainClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			ArrayList<AllDataInfo> listTemp = new ArrayList<AllDataInfo>();
			for (AllDataInfo childInfo : GlobalValue.listAllData) {
				if (childInfo.getItemId().equals(
						listTempSubMenu.get(0).getListSubMenu()
								.get(position).getIdSub())) {
					listTemp.add(childInfo);
					// listTemp holds exactly one item here, because the outer loop breaks after
					// its first match, so this loop runs once.
					for (int i = 0; i < listTemp.size(); i++) {
						if (listTemp.get(i).getListSubMenu().size() > 0) {
							Bundle b = new Bundle();
							b.putString("idHome", listTemp.get(i).getItemId());
							getMainActivity().gotoActivity(getActivity(),
									SubMenuScreenActivity.class, b);
						} else {
							Bundle bundle;
							// This local idSub hides the field. The category id is read below
							// through MainScreenFragment.this.
							String idSub = listTempSubMenu.get(0).getListSubMenu()
									.get(position).getIdSub();
							bundle = new Bundle();
							bundle.putString("idHtml", idSub);
							// The position is always "0", whichever row was tapped.
							bundle.putString("position", String.valueOf(0));
							// Shares the whole list of sibling entries through GlobalValue along
							// with the bundle.
							GlobalValue.listSubMenuScreen = listTempSubMenu.get(0).getListSubMenu();
							bundle.putString(
									"name",
									listTempSubMenu
											.get(0)
											.getListSubMenu()
											.get(position)
											.getName());
							bundle.putString(
									"description",
									listTempSubMenu
											.get(0)
											.getListSubMenu()
											.get(position)
											.getDescription());
							bundle.putString("idHome", MainScreenFragment.this.idSub);

							Class<?> goToClass = null;
							// Entries flagged as translated open HtmlViewPageActivity, and all
							// others, including ids not found, open HtmlPageActivity.
							if (checkIsTranslate(idSub)) {
								// go to HtmlViewpageActivity
								goToClass = HtmlViewPageActivity.class;
							} else {
								// go to HtmlPageActivity
								goToClass = HtmlPageActivity.class;
							}

							getMainActivity().startActivity(goToClass, bundle);

						}
					}
					break;
				}
			}

		}
	};
}
