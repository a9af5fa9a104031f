package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.hrb_public_xhs.R;

/** Footer's load more: fetches page cpage; after an empty page the footer says there is no more. */
public class LoadmoreWS extends Datafromnet1 {
	private ProgressBar foot_progressbar;
	private Button foot_loadmore;
	private TextView foot_text;

	public LoadmoreWS(String siteid, String titleid, String database,
			Context context, MyListView list, ProgressBar foot_progressbar,
			Button foot_loadmore, TextView foot_text, Button toprefreshbutton,
			myadapter adapter, Cursor cursor, int cpage) {
		// Tab4 hands it no newstype, so the type parameter is sent empty.
		super(siteid, titleid, "", database, context, cursor, cpage);
		this.foot_progressbar = foot_progressbar;
		this.foot_loadmore = foot_loadmore;
		this.foot_text = foot_text;
	}

	@Override
	protected void onPreExecute() {
		foot_loadmore.setVisibility(View.GONE);
		foot_progressbar.setVisibility(View.VISIBLE);
		foot_text.setText(R.string.loading);
		foot_text.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Integer count) {
		super.onPostExecute(count);
		foot_progressbar.setVisibility(View.GONE);
		foot_loadmore.setVisibility(View.VISIBLE);
		foot_text.setText(R.string.nomore);
		foot_text.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}
}
