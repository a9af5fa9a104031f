package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

/** First load of an empty list: page 1 with the large progress bar. */
public class Datafromws extends Datafromnet1 {
	private ProgressBar progressbar;

	public Datafromws(String siteid, String titleid, String database,
			Context context, MyListView list, ProgressBar progressbar,
			Button toprefreshbutton, String newstype, myadapter adapter, Cursor cursor) {
		super(siteid, titleid, newstype, database, context, cursor, 1);
		this.progressbar = progressbar;
	}

	@Override
	protected void onPreExecute() {
		progressbar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Integer count) {
		super.onPostExecute(count);
		progressbar.setVisibility(View.GONE);
	}
}
