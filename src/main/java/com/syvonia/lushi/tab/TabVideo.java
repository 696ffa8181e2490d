package com.syvonia.lushi.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvonia.lushi.R;
import com.syvonia.lushi.util.Const;

/**
 * Shows the server's video page; its links open in the same WebView.
 */
public class TabVideo extends Fragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = (WebView) inflater.inflate(R.layout.tab_video, container, false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Const.URL + "video/index");
		return webView;
	}

	/**
	 * MainActivity hands the back key here: it goes back a page, and leaves the app with none left.
	 */
	public void back() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}
}
