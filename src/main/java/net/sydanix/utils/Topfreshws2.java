package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ProgressBar;

/** Pull-to-refresh: a Topfreshws that puts the list's header back to rest when it ends. */
public class Topfreshws2 extends Topfreshws {

	public Topfreshws2(String siteid, String newstype, String titleid,
			String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, myadapter adapter, Cursor cursor,
			MyListView list) {
		super(siteid, newstype, titleid, database, context, toprefresh,
				toprefreshbutton, cpage, adapter, cursor, list);
	}

	@Override
	protected void onPostExecute(Integer count) {
		super.onPostExecute(count);
		list.onRefreshComplete();
	}
}
