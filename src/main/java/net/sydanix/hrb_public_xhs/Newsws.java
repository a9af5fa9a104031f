package net.sydanix.hrb_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Shows one news item: the title, time and text it is started with. */
public class Newsws extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsws);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.newstitle)).setText(intent.getStringExtra("newstitle"));
		((TextView) findViewById(R.id.newstime)).setText(intent.getStringExtra("newstime"));
		((TextView) findViewById(R.id.newsmemo)).setText(intent.getStringExtra("newsmemo"));
	}
}
