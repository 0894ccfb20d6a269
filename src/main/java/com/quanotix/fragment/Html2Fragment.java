/*
 * Shows one bundled HTML page, in the same way the Tab_Html1 fragment does but for the fixed id
 * "Tab_Html2_Fix". onCreateView finds the WebView before initData parses GlobalValue.data and
 * loads the matching file from the BT_Docs asset folder. The page loads only when both
 * GlobalValue.listAllData and the parsed entries hold that id.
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
import com.quanotix.utility.SmartLog;

import java.util.ArrayList;

import org.json.JSONException;

public class Html2Fragment extends BaseFragment {

	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	
	private WebView wbvHtmlPage;
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_html2, container, false);
		initUI(v);
		initData();
		return v;
	}

	private void initUI(View v) {
		wbvHtmlPage = (WebView)v.findViewById(R.id.wbvHtmlPage);
		
	}
	
	private void initData() {
		try {
			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			ArrayList<AllDataInfo> listTempSubMenu = new ArrayList<AllDataInfo>();
			for(AllDataInfo info:GlobalValue.listAllData){
				// get(0) below is always the first item with this id, so the comparison is with
				// "Tab_Html2_Fix" itself. Each matching HTML entry calls loadUrl again.
				if(info.getItemId().equals("Tab_Html2_Fix")){
					listTempSubMenu.add(info);
					for(HtmlScreenInfo html:listHtmlScreenInfo){
						if(html.getIdHtml().equals(listTempSubMenu.get(0).getItemId())){
							// Logs the chosen file name. A null name would load
							// ".../BT_Docs/null".
							SmartLog.log("", "getFileName=="+html.getFileName());
							wbvHtmlPage.getSettings().setBuiltInZoomControls(true);
							wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/"+html.getFileName());
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException leaves the page blank.
			e.printStackTrace();
		}
	}
	

	
}
