/*
 * Shows one bundled HTML page. The WebView is found first, then initData parses GlobalValue.data
 * into HTML entries and loads the entry whose id is "Tab_Html1_Fix" from the BT_Docs asset folder.
 * The page loads only if GlobalValue.listAllData also has an item with that id.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanotix.BaseFragment;
import com.quanotix.R;
import com.quanotix.info.GlobalValue;
import com.quanotix.json.util.ParserUtility;
import com.quanotix.object.AllDataInfo;
import com.quanotix.object.HtmlScreenInfo;

import java.util.ArrayList;

import org.json.JSONException;

public class Html1Fragment extends BaseFragment {

	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	
	private WebView wbvHtmlPage;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_html1, container, false);
		initUI(v);
		initData();
		return v;
	}

	private void initUI(View v) {
		wbvHtmlPage = (WebView)v.findViewById(R.id.wbvHtmlPage);
		

	}

	public void onBackPresed() {
		getActivity().finish();
	}

	private void initData() {
		try {
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			ArrayList<AllDataInfo> listTempSubMenu = new ArrayList<AllDataInfo>();
			for(AllDataInfo info:GlobalValue.listAllData){
				// listTempSubMenu.get(0) always holds an item with this fixed id, so every HTML
				// entry with that id calls loadUrl. A duplicate item in listAllData runs the inner
				// loop again.
				if(info.getItemId().equals("Tab_Html1_Fix")){
					listTempSubMenu.add(info);
					for(HtmlScreenInfo html:listHtmlScreenInfo){
						if(html.getIdHtml().equals(listTempSubMenu.get(0).getItemId())){
							wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
							wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/"+html.getFileName());
						}
					}
				}
			}
		} catch (JSONException e) {
			// If parsing fails, the WebView stays blank and only the stack trace is printed.
			e.printStackTrace();
		}
	}

	
}
