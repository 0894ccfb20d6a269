package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.BaseFragment;
import com.quanotix.R;

public class WebiewFragment extends BaseFragment {
	public WebView wbvHtmlPage;
	public String url = "";
	public boolean isUrl = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the fragment_html1 layout, which must contain wbvHtmlPage.
		View v = inflater.inflate(R.layout.fragment_html1, container, false);
		
		initUI(v);
		initData();
		return v;
	}
	
	/**
	 * url and isUrl are stored only in fields. If the system recreates this fragment, the defaults
	 * "" and true apply.
	 */
	public static WebiewFragment getNewInstance(String url,boolean isUrl){
		WebiewFragment webiewFragment=new WebiewFragment();
		webiewFragment.url=url;
		webiewFragment.isUrl=isUrl;
		return webiewFragment;
	}

	private void initUI(View v) {
		wbvHtmlPage = (WebView) v.findViewById(R.id.wbvHtmlPage);
		wbvHtmlPage.getSettings().setJavaScriptEnabled(true);
		wbvHtmlPage.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wbvHtmlPage.setWebChromeClient(new WebChromeClient());
		// Setting a WebViewClient keeps link navigation inside this WebView.
		wbvHtmlPage.setWebViewClient(new MyWebViewClient());
	}

	private void initData() {
		// When isUrl is true, url is loaded as an address. When it is false, url is treated as an
		// HTML string in UTF-8; loadDataWithBaseURL takes it as text, so '%', '#' and non-ASCII
		// characters show as written.
		if (isUrl) {
			wbvHtmlPage.loadUrl(url);
		} else {
			wbvHtmlPage.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
}
