package net.sydanix.hrb_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher: stores the app's column setting "tzm" when it is absent and opens the news lists
 * (Tab4) or the picture page (Tab6).
 */
public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		SharedPreferences sp = getSharedPreferences("Hrb_pub", Context.MODE_PRIVATE);
		if (!sp.contains("tzm")) {
			sp.edit().putString("tzm", getString(R.string.tzm)).commit();
		}
	}

	/** Called by both buttons of the layout. */
	public void open(View v) {
		startActivity(new Intent(this, v.getId() == R.id.news ? Tab4.class : Tab6.class));
	}
}
