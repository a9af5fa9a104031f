package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Binds the stored news rows to the list rows. It watches its cursor, so a requery by the fetch
 * tasks updates the list.
 */
public class myadapter extends SimpleCursorAdapter {

	public myadapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
