/*
 * Shows a picture list page in a WebView with JavaScript on, loaded through Getweb from a start
 * URL built from a title id in the stored preference string. The home button and the device back
 * key follow one rule: on the start page, or before any page has loaded, they close the activity;
 * otherwise they step back in the WebView and force portrait orientation. The refresh button
 * reloads the current page.
 */
package net.sydanix.hrb_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

public class Tab6 extends Activity {
	private WebView webview;
	private String titleid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab7);
		
		webview=(WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);//水平不显示 
		webview.setVerticalScrollBarEnabled(false); //垂直不显示 
	    webview.setBackgroundColor(Color.TRANSPARENT);
		TextView content = (TextView) findViewById(R.id.content);
		ProgressBar contentfresh = (ProgressBar) findViewById(R.id.contentfresh); 
		Button refresh=(Button)findViewById(R.id.refresh);
		SharedPreferences  sp_read = getSharedPreferences("Hrb_pub", Context.MODE_PRIVATE);
		String titlelist = sp_read.getString("tzm", "");//从本地取
		String[] titlezu = titlelist.split("%");
		// Takes the ninth '#' field of the first '%' segment; an empty stored value has only one
		// field, so indexing throws here.
		titleid=titlezu[0].split("#")[8];
		String url="http://www.newsportal.example/android/piclist/?id="+titleid;
		// Getweb also receives the progress bar, text view and refresh button that it works with
		// during the load.
		Getweb getweb=new Getweb(url,Tab6.this,webview,contentfresh,content,refresh);
		getweb.execute();	
		
		Button home=(Button)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				// Before the first page or on the start page this leaves the screen. On any other
				// page it goes back one step and forces portrait orientation.
				if(webview.getUrl()==null||webview.getUrl().equals("http://www.newsportal.example/android/piclist/?id="+titleid)){
					finish();
				}else {
					webview.goBack();
					Tab6.this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}		
		});
		
		refresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				webview.reload();
			}		
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(webview.getUrl()==null||webview.getUrl().equals("http://www.newsportal.example/android/piclist/?id="+titleid)){
				finish();
			}else {
				webview.goBack();
				Tab6.this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// The back key is always consumed here, even after finish; every other key goes to the
		// default handling.
		return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode, event);
	}
}
