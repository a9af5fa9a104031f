package net.sydanix.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.hrb_public_xhs.R;

/** Loads the page into the WebView, which follows its links, with the loading indicator shown until each page has finished. */
public class Getweb extends AsyncTask<Void, Void, Void> {
	private String url;
	private WebView webview;
	private ProgressBar contentfresh;
	private TextView content;
	private boolean failed;

	public Getweb(String url, Activity activity, WebView webview,
			ProgressBar contentfresh, TextView content, Button refresh) {
		this.url = url;
		this.webview = webview;
		this.contentfresh = contentfresh;
		this.content = content;
	}

	@Override
	protected void onPreExecute() {
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				failed = false;
				loading(true);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
					WebResourceError error) {
				failed |= request.isForMainFrame();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loading(false);
			}
		});
		loading(true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		webview.loadUrl(url);
	}

	private void loading(boolean loading) {
		contentfresh.setVisibility(loading ? View.VISIBLE : View.GONE);
		content.setText(failed ? R.string.loadfail : R.string.loading);
		content.setVisibility(loading || failed ? View.VISIBLE : View.GONE);
	}
}
