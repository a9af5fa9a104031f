package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

/** Refresh over stored rows: fetches page cpage with the small top bar in place of the top button. */
public class Topfreshws extends Datafromnet1 {
	private ProgressBar toprefresh;
	private Button toprefreshbutton;
	protected MyListView list;

	public Topfreshws(String siteid, String newstype, String titleid,
			String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, myadapter adapter, Cursor cursor,
			MyListView list) {
		super(siteid, titleid, newstype, database, context, cursor, cpage);
		this.toprefresh = toprefresh;
		this.toprefreshbutton = toprefreshbutton;
		this.list = list;
	}

	@Override
	protected void onPreExecute() {
		toprefreshbutton.setVisibility(View.INVISIBLE);
		toprefresh.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Integer count) {
		super.onPostExecute(count);
		toprefresh.setVisibility(View.GONE);
		toprefreshbutton.setVisibility(View.VISIBLE);
	}
}
