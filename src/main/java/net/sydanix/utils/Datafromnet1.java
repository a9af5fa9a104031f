package net.sydanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import net.sydanix.hrb_public_xhs.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of a tab's news from the web service at "wsurl", stores the new items and
 * requeries the list's cursor. The result is the page's item count, or -1 when the service could
 * not be read: then the user is told and the stored rows stay.
 */
public class Datafromnet1 extends AsyncTask<Void, Void, Integer> {
	private static final String[] FIELDS = { "newsid", "newstitle", "newstime", "newstype", "newsmemo" };
	private String siteid;
	private String titleid;
	private String newstype;
	private int page;
	private String database;
	private Context context;
	private Cursor cursor;

	public Datafromnet1(String siteid, String titleid, String newstype,
			String database, Context context, Cursor cursor, int page) {
		this.siteid = siteid;
		this.titleid = titleid;
		this.newstype = newstype;
		this.page = page;
		this.database = database;
		this.context = context;
		this.cursor = cursor;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String wsurl = context.getSharedPreferences("Hrb_pub", Context.MODE_PRIVATE)
				.getString("wsurl", "http://www.newsportal.example/android/newslist/");
		DataBaseHelper dbh = new DataBaseHelper(context, database, null, 1);
		try (Scanner in = new Scanner(new URL(wsurl + "?siteid=" + URLEncoder.encode(siteid, "UTF-8")
				+ "&id=" + URLEncoder.encode(titleid, "UTF-8") + "&type=" + URLEncoder.encode(newstype, "UTF-8")
				+ "&page=" + page).openStream(), "UTF-8")) {
			JSONArray items = new JSONArray(in.useDelimiter("\\A").next());
			SQLiteDatabase db = dbh.getWritableDatabase();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (String field : FIELDS) {
					values.put(field, item.getString(field));
				}
				values.put("titleid", titleid);
				db.insertWithOnConflict(database, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
			return items.length();
		} catch (Exception e) {
			return -1;
		} finally {
			dbh.close();
		}
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (count < 0) {
			Toast.makeText(context, R.string.neterror, Toast.LENGTH_SHORT).show();
		} else {
			cursor.requery();
		}
	}
}
