package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ProgressBar;

/** The top button's refresh: the same work as Topfreshws. */
public class Topfreshws1 extends Topfreshws {

	public Topfreshws1(String siteid, String newstype, String titleid,
			String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, myadapter adapter, Cursor cursor,
			MyListView list) {
		super(siteid, newstype, titleid, database, context, toprefresh,
				toprefreshbutton, cpage, adapter, cursor, list);
	}
}
