/*
 * Displays the discover page in a WebView, loading the configured host plus a fixed path each time
 * the view is created.
 */
package com.privavio.yijiuaixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privavio.fragment.BaseFragment;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.config.PrivaVioConfig;

/**
 * 发现
 */
public class DiscFragment extends BaseFragment {

	public static DiscFragment newInstance() {
		return new DiscFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.disc_fragment, container, false);
		WebView webView = (WebView) view.findViewById(R.id.disc_web_view);
		// Setting a WebViewClient keeps page navigation inside this WebView instead of handing
		// links to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(PrivaVioConfig.HOST + "/app/1/disc");
		return view;
	}
}
