/*
 * Hosts the app's four tab screens as layout-declared fragments and switches between them from a
 * row of image buttons. initFragment collects the fragments in a fixed order so that the index
 * constants select them, and showFragment, gotoFragment and backFragment show one by index while
 * updating curFragment and preFragment. Tapping a tab highlights its button and shows its
 * fragment. Back returns to the main tab, and on the main tab it asks whether to exit.
 */
package com.quanotix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.quanotix.fragment.FavouritesFragment;
import com.quanotix.fragment.Html1Fragment;
import com.quanotix.fragment.Html2Fragment;
import com.quanotix.fragment.MainScreenFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * Main screen of app.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Values 0 to 3 are indexes into listFragments and must match the add order in initFragment;
	 * SUB_MENU_SCREEN has no entry there.
	 */
	public static final int MAIN_SCREEN = 0;
	public static final int HTML_1 = 1;
	public static final int HTML_2 = 2;
	public static final int FAVOURITE = 3;
	public static final int SUB_MENU_SCREEN = 4;

	private FragmentManager fm;
	/**
	 * curFragment drives onBackPressed; preFragment keeps the index shown before the last switch.
	 */
	public int curFragment, preFragment;

	private List<Fragment> listFragments;
	private ImageView imgMainScreen, imgHtml1, imgHtml2, imgFavourites;

	public static String imageMain, nameMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_main_screen);

		// initFragment must run before showFragment, which needs fm and the list. initUI must run
		// before initControl, which sets listeners on the views it finds.
		initFragment();
		showFragment(MAIN_SCREEN);
		initUI();
		initControl();
	}

	private void initFragment() {
		fm = getSupportFragmentManager();
		listFragments = new ArrayList<Fragment>();

		// The fragments are looked up by id from the layout set just above, and each cast fails if
		// the layout declares another type there.
		MainScreenFragment fragmentMainScreen = (MainScreenFragment) fm
				.findFragmentById(R.id.fragmentMainScreen);
		Html1Fragment fragmentHtml1 = (Html1Fragment) fm
				.findFragmentById(R.id.fragmentHtml1);
		Html2Fragment fragmentHtml2 = (Html2Fragment) fm
				.findFragmentById(R.id.fragmentHtml2);
		FavouritesFragment fragmentFavourites = (FavouritesFragment) fm
				.findFragmentById(R.id.fragmentFavourites);

		listFragments.add(fragmentMainScreen);
		listFragments.add(fragmentHtml1);
		listFragments.add(fragmentHtml2);
		listFragments.add(fragmentFavourites);

		// All four start hidden in one transaction, and onCreate then shows the main tab in a
		// second one.
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment fragment : listFragments) {
			ft.hide(fragment);
		}
		ft.commit();
	}

	/**
	 * Unlike gotoFragment, this hides every other entry, not just the previous one, and sets no
	 * animation.
	 */
	private void showFragment(int sub) {
		preFragment = curFragment;
		curFragment = sub;
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < listFragments.size(); i++) {
			if (i == sub) {
				ft.show(listFragments.get(i));
			} else {
				ft.hide(listFragments.get(i));
			}
		}
		ft.commit();
	}

	public void gotoFragment(int sub) {
		// preFragment is saved first so the hide below targets the old tab; e.g. from HTML_1,
		// gotoFragment(FAVOURITE) shows index 3 and hides index 1 with a left slide.
		preFragment = curFragment;
		curFragment = sub;
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		ft.show(listFragments.get(sub));
		ft.hide(listFragments.get(preFragment));
		ft.commit();
	}

	/**
	 * The Intent targets cls from the given context, but the activity is started from this one.
	 */
	public void gotoActivity(Context context, Class<?> cls, Bundle bn) {
		Intent myIntent = new Intent(context, cls);
		myIntent.putExtras(bn);
		startActivity(myIntent);
	}

	public void startActivity(Class<?> cls, Bundle bn) {
		Intent myIntent = new Intent(this, cls);
		myIntent.putExtras(bn);
		startActivity(myIntent);
	}

	/**
	 * Makes the same swap as gotoFragment but without animation, hiding the previous fragment and
	 * showing sub.
	 */
	public void backFragment(int sub) {
		preFragment = curFragment;
		curFragment = sub;
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(listFragments.get(preFragment));
		ft.show(listFragments.get(sub));
		ft.commit();
	}

	private void initUI() {
		imgMainScreen = (ImageView) findViewById(R.id.imgMainScreen);
		imgHtml1 = (ImageView) findViewById(R.id.imgHtml1);
		imgHtml2 = (ImageView) findViewById(R.id.imgHtml2);
		imgFavourites = (ImageView) findViewById(R.id.imgFavourites);
	}

	private void initControl() {
		// Matches the main tab shown in onCreate, so exactly one button starts highlighted.
		imgMainScreen.setBackgroundResource(R.color.color_button_blue);
		imgMainScreen.setOnClickListener(this);
		imgHtml1.setOnClickListener(this);
		imgHtml2.setOnClickListener(this);
		imgFavourites.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four buttons fall to default and are ignored.
		switch (v.getId()) {
		case R.id.imgMainScreen:
			onClickMainScreen();
			break;

		case R.id.imgHtml1:
			onClickHtml1();
			break;

		case R.id.imgHtml2:
			onClickHtml2();
			break;

		case R.id.imgFavourites:
			onClickFavourites();
			break;

		default:
			break;
		}
	}

	/**
	 * Each tab handler marks its own button blue and clears the other three before showing its
	 * fragment, which keeps the highlight in step with curFragment.
	 */
	private void onClickMainScreen() {
		imgMainScreen.setBackgroundResource(R.color.color_button_blue);
		imgHtml1.setBackgroundResource(R.color.transparent);
		imgHtml2.setBackgroundResource(R.color.transparent);
		imgFavourites.setBackgroundResource(R.color.transparent);
		showFragment(MAIN_SCREEN);
	}

	private void onClickHtml1() {
		imgMainScreen.setBackgroundResource(R.color.transparent);
		imgHtml1.setBackgroundResource(R.color.color_button_blue);
		imgHtml2.setBackgroundResource(R.color.transparent);
		imgFavourites.setBackgroundResource(R.color.transparent);
		showFragment(HTML_1);
	}

	private void onClickHtml2() {
		imgMainScreen.setBackgroundResource(R.color.transparent);
		imgHtml1.setBackgroundResource(R.color.transparent);
		imgHtml2.setBackgroundResource(R.color.color_button_blue);
		imgFavourites.setBackgroundResource(R.color.transparent);
		showFragment(HTML_2);
	}

	private void onClickFavourites() {
		imgMainScreen.setBackgroundResource(R.color.transparent);
		imgHtml1.setBackgroundResource(R.color.transparent);
		imgHtml2.setBackgroundResource(R.color.transparent);
		imgFavourites.setBackgroundResource(R.color.color_button_blue);
		showFragment(FAVOURITE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back does not finish the activity directly; only
		// the exit dialog's Yes does.
		switch (curFragment) {
		case MAIN_SCREEN:
			showExitDialog();
			break;

		case HTML_1:
			// Leaving a tab resets the highlight to the main button, because backFragment only
			// changes fragments.
			backFragment(MAIN_SCREEN);
			imgMainScreen.setBackgroundResource(R.color.color_button_blue);
			imgHtml1.setBackgroundResource(R.color.transparent);
			imgHtml2.setBackgroundResource(R.color.transparent);
			imgFavourites.setBackgroundResource(R.color.transparent);
			break;

		case HTML_2:
			backFragment(MAIN_SCREEN);
			imgMainScreen.setBackgroundResource(R.color.color_button_blue);
			imgHtml1.setBackgroundResource(R.color.transparent);
			imgHtml2.setBackgroundResource(R.color.transparent);
			imgFavourites.setBackgroundResource(R.color.transparent);
			break;

		case FAVOURITE:
			backFragment(MAIN_SCREEN);
			imgMainScreen.setBackgroundResource(R.color.color_button_blue);
			imgHtml1.setBackgroundResource(R.color.transparent);
			imgHtml2.setBackgroundResource(R.color.transparent);
			imgFavourites.setBackgroundResource(R.color.transparent);
			break;

		case SUB_MENU_SCREEN:
			backFragment(MAIN_SCREEN);
			break;

		default:
			break;
		}
	}

	private void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exit app");
		builder.setMessage("Do you want to exit app?");
		// Not cancelable, so back or a touch outside cannot close it; only Yes, which finishes the
		// activity, or No, which just dismisses it.
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();

	}
}
