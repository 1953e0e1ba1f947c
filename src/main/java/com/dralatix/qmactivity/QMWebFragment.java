package com.dralatix.qmactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dralatix.quickstart.configuration.QMComponentKeys.WebKeys;

/**
 * Shows in a WebView the page at the URL of its QMWebActivity bundle when that says to load from
 * the web, and the bundle's HTML content otherwise, with zoom controls when it says so.
 */
public class QMWebFragment extends Fragment {

	public static QMWebFragment newInstance(Bundle bundle) {
		QMWebFragment fragment = new QMWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		WebView webView = new WebView(getActivity());
		webView.getSettings().setBuiltInZoomControls(args.getBoolean(WebKeys.ZOOMING));
		if (args.getBoolean(WebKeys.LOAD_FROM_WEB)) {
			webView.loadUrl(args.getString(WebKeys.WEB_URL));
		} else {
			webView.loadDataWithBaseURL(null, args.getString(WebKeys.VALUE), "text/html", "UTF-8", null);
		}
		return webView;
	}
}
