/*
 * Shows a swipeable pager of HTML lesson pages, one page for each translation of the HTML screen
 * whose id arrives in the launching intent. onCreate first copies the intent extras into fields,
 * then parses the JSON held in GlobalValue.data and builds one FragmentHtmlPage per translation,
 * each with its own argument bundle. An inner adapter serves those prebuilt fragments by index.
 * Pressing back also asks FragmentHtmlPage to save its position.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quanotix.R;
import com.quanotix.fragment.FragmentHtmlPage;
import com.quanotix.info.GlobalValue;
import com.quanotix.json.util.ParserUtility;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.utility.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HtmlFragMentAcivity extends FragmentActivity {
	private String idHome;
	private String idHtml;
	private List<Fragment> fragments;
	private ViewPager mPager;
	private FragmentPagerAdapter mPagerAdapter;
	private static final int ID_SETTING = 1;
	private static final int ID_ABOUT = 2;
	private String name;
	private String description;
	private int id=0;
	private String title;
	private String position;
	private String index;
	private String content;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_fragment_acitivity);
		
		// initData must run before initUI, because the matching and the fragment arguments read
		// idHome, idHtml, name and description.
		initData();
		initUI();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// savePosition is a static call on the fragment class, made after the default back
		// handling.
		FragmentHtmlPage.savePosition();
	}
	private void initUI() {
		
		String data = GlobalValue.data;
		try {
			mPager = (ViewPager) findViewById(R.id.pageContent);
			fragments = new ArrayList<Fragment>();

			// If parsing throws JSONException, the adapter is never set and the pager stays empty.
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(data);
			for (HtmlScreenInfo info : listHtmlScreenInfo) {

				// Only the screen whose id matches the intent's idHtml yields pages; if the extra
				// was absent, idHtml is null and no entry matches.
				if (info.getIdHtml().equals(idHtml)) {
					if (info.getListTranslate().size() > 0) {
						for (int i = 0; i < info.getListTranslate().size(); i++) {
							
							// The page order follows the list order, so a screen with three
							// translations gives pages 0, 1 and 2.
							Fragment fragment = new FragmentHtmlPage();
							Bundle arguments = new Bundle();
							arguments.putString("idHome", idHome);
							arguments.putString("idHtmlTranslate",info.getListTranslate().get(i).getIdHtml());
							arguments.putString("name",name);
							arguments.putString("description",description);
							arguments.putString("fileName", info.getListTranslate().get(i).getFileName());
							arguments.putString("iconFlag", info.getListTranslate().get(i).getIconFlag());
							arguments.putString("localAudio", info.getListTranslate().get(i).getLocalAudio());
							arguments.putString("onlineAudio", info.getListTranslate().get(i).getOnlineAudio());
							
							fragment.setArguments(arguments);
							fragments.add(fragment);
							SmartLog.log("", "zin="+info.getListTranslate().get(i).getFileName());
						}

					}

				}
			}
			
			// The adapter reads the fragments list directly, so the list must be complete before
			// setAdapter is called.
			mPagerAdapter = new LessonFragmentAdapter(getSupportFragmentManager());
			mPager.setAdapter(mPagerAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		if (getIntent().hasExtra("idHome"))
			idHome = getIntent().getStringExtra("idHome");
		
		if (getIntent().hasExtra("idHtml"))
			idHtml = getIntent().getStringExtra("idHtml");
		
		if (getIntent().hasExtra("name"))
			name = getIntent().getStringExtra("name");
		
		if (getIntent().hasExtra("description"))
			description = getIntent().getStringExtra("description");
		
		if (getIntent().hasExtra("position"))
			position = getIntent().getStringExtra("position");
	}

	class LessonFragmentAdapter extends FragmentPagerAdapter {
		public LessonFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance rather than creating a new one for each index.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
