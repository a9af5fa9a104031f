package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The stored news: table ws holds each item once per newsid and titleid (tab). */
public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ws (_id integer primary key autoincrement, newsid text,"
				+ " newstitle text, newstime text, newstype text, newsmemo text, titleid text,"
				+ " unique (newsid, titleid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A tab's rows, newest first. */
	public Cursor getList(String titleid) {
		return getReadableDatabase().query("ws", null, "titleid=?",
				new String[] { titleid }, null, null, "newstime desc, _id desc");
	}
}
