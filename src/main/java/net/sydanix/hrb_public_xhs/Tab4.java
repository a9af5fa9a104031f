/*
 * Shows three news lists, one per tab, each filled from a local database table through its own
 * cursor and adapter and topped up from a web service by asynchronous tasks. The site id and the
 * three title ids come from one preferences string, and the shared titleid field follows the
 * visible tab. onCreate sets up list 1. The tab click listener builds lists 2 and 3 on their first
 * visit and rebinds the shared refresh button, load-more handler and pull-to-refresh to the
 * visible list. Refreshes reset the page counters cpage1 to cpage3 to 1 and load-more advances
 * them, and tapping a row looks the story up by its title and opens Newsws.
 */
package net.sydanix.hrb_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Datafromws;
import net.sydanix.utils.LoadmoreWS;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfreshws;
import net.sydanix.utils.Topfreshws1;
import net.sydanix.utils.Topfreshws2;
import net.sydanix.utils.myadapter;

public class Tab4 extends Activity {
	private RelativeLayout title_bo1;
	private RelativeLayout title_bo2;
	private RelativeLayout title_bo3;
	private TextView textbar1;
	private TextView textbar2;
	private TextView textbar3;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private SharedPreferences sp_read;
	/**
	 * The preferences string split on '%'; only the second segment is read.
	 */
	private String[] titlezu;
	/**
	 * The second segment split on '#': index 0 is the site id, and indexes 1 to 3 are the title
	 * ids of tabs 1 to 3.
	 */
	private String[] titlelistzu;
	/**
	 * Title id of the tab being shown; handlers copy it when they are built, while refresh
	 * listeners read it when they fire.
	 */
	private String titleid;
	private Cursor cursor1;
	private Cursor cursor2;
	private Cursor cursor3;
	private String siteid;
	private String newstype = "77";
	private myadapter adapter1;
	private myadapter adapter2;
	private myadapter adapter3;
	/**
	 * Database name, also used as the table name in newsclick's query and passed on to Newsws.
	 */
	private String database = "ws";
	private boolean isfirstin1 = true;
	/**
	 * isfirstin2 and isfirstin3 make the cursor and adapter for lists 2 and 3 be built only on the
	 * first visit to their tab.
	 */
	private boolean isfirstin2 = true;
	private boolean isfirstin3 = true;
	private ProgressBar progressbar;
	private ProgressBar toprefresh;
	private TextView listtext;
	/**
	 * Last page requested per list; every refresh resets it to 1 and each load-more click
	 * increments it before use.
	 */
	private int cpage1 = 1;
	private int cpage2 = 1;
	private int cpage3 = 1;
	private MyListView list1;
	private MyListView list2;
	private MyListView list3;
	/**
	 * One top refresh button serves all three lists, so its listener is replaced on every tab
	 * switch.
	 */
	private Button toprefreshbutton;
	private Button foot_loadmore;
	private ProgressBar foot_progressbar;
	private TextView foot_text;
	private Button home;
	private Datafromnet1 listurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4);
		list1 = (MyListView) findViewById(R.id.newslist1);
		list2 = (MyListView) findViewById(R.id.newslist2);
		list3 = (MyListView) findViewById(R.id.newslist3);

		// 读取数据库中数据并显示至ListView；
		// 如果数据库为空或者没有匹配数据，则从网络读取

		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		home=(Button)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		listtext = (TextView) findViewById(R.id.listtext);
		// 从xml中定义
		LayoutInflater layoutInflater = getLayoutInflater();
		// Each list gets its own footer; the fields below hold list 1's.
		View footView = layoutInflater.inflate(R.layout.foot, null);
		// 添加listView的页脚
		list1.addFooterView(footView);
		list2.addFooterView(layoutInflater.inflate(R.layout.foot, null));
		list3.addFooterView(layoutInflater.inflate(R.layout.foot, null));

		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);

		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);

		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
		title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);

		textbar1 = (TextView) findViewById(R.id.title_bar1);
		textbar2 = (TextView) findViewById(R.id.title_bar2);
		textbar3 = (TextView) findViewById(R.id.title_bar3);

		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		layout3.setOnClickListener(onClickListener);

		sp_read = getSharedPreferences("Hrb_pub", Context.MODE_PRIVATE);
		// The default is an empty string, which splits into a single element, so titlezu[1] below
		// throws unless the stored value contains a '%'.
		String titlelist = sp_read.getString("tzm", "");
		titlezu = titlelist.split("%");
		// For example a stored value of "x%s#a#b#c" gives siteid "s" and the tab title ids "a",
		// "b" and "c".
		titlelistzu = titlezu[1].split("#");
		titleid = titlelistzu[1];
		siteid = titlelistzu[0];
		// List 2 and its underline are hidden so that tab 1 shows first.
		list2.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);

		// 读取数据库中的列表
		DataBaseHelper dbh1 = new DataBaseHelper(this, database, null, 1);
		// Only list 1's cursor is opened here; lists 2 and 3 are read the first time their tab is
		// clicked.
		cursor1 = dbh1.getList(titleid);

		adapter1 = new myadapter(this, R.layout.myadapater, cursor1,
				new String[] { "newstitle", "newstime" }, new int[] {
						R.id.username, R.id.userip });
		list1.setAdapter(adapter1);
		list1.setOnItemClickListener(new newsclick());

		if (isfirstin1) {
			// The count includes the footer added above, so a count of two or less means the
			// database held little or nothing for this title and a full web service load runs;
			// otherwise the cached rows stay and a top refresh fetches newer items.
			if (list1.getCount() <= 2) {
				Datafromws listurl1 = new Datafromws(siteid, titleid, database,
						Tab4.this, list1, progressbar, toprefreshbutton,
						newstype, adapter1, cursor1);
				listurl1.execute();
				cpage1 = 1;
			} else {
				Topfreshws topfresh = new Topfreshws(siteid, newstype, titleid,
						database, Tab4.this, toprefresh, toprefreshbutton,
						cpage1, adapter1, cursor1, list1);
				topfresh.execute();
				cpage1 = 1;
			}

			isfirstin1 = false;
		}
		// Pull-to-refresh restarts at page 1 and reloads list 1 through Topfreshws2; titleid is
		// read when the gesture fires, not when the listener is set.
		list1.setonRefreshListener(

		new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				cpage1 = 1;
				Topfreshws2 topfresh = new Topfreshws2(siteid, newstype,
						titleid, database, Tab4.this, toprefresh,
						toprefreshbutton, cpage1, adapter1, cursor1, list1);
				topfresh.execute();

			}
		});

		// These listeners copy titleid when they are built. They are rebuilt on every tab switch
		// so that they point at the visible list.
		foot_loadmore.setOnClickListener(new foot(list1, cursor1, adapter1,
				newstype, cpage1, titleid));
		toprefreshbutton.setOnClickListener(new topbutton(list1, cursor1,
				adapter1, newstype, cpage1, titleid));

	}

	/**
	 * Handles taps on the three tab headers by showing the chosen list and its underline,
	 * colouring the chosen title, loading data if needed and rebinding the shared handlers to that
	 * list.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		int startX;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());

				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));

				// Restoring tab 1's id matters because the handlers and refresh listeners take
				// titleid from this field.
				titleid = titlelistzu[1];
				// List 1's adapter was built in onCreate, so only the near-empty check is repeated
				// here.
				if (list1.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab4.this, list1, progressbar,
							toprefreshbutton, newstype, adapter1, cursor1);
					listurl1.execute();
					cpage1 = 1;
				}

				// foot_loadmore is the button found in onCreate, so this rebinding targets that
				// footer.
				foot_loadmore.setOnClickListener(new foot(list1, cursor1,
						adapter1, newstype, cpage1, titleid));

				toprefreshbutton.setOnClickListener(new topbutton(list1,
						cursor1, adapter1, newstype, cpage1, titleid));

				list1.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						cpage1 = 1;

						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab4.this,
								toprefresh, toprefreshbutton, cpage1, adapter1,
								cursor1, list1);
						topfresh.execute();
					}
				});

				break;
			case R.id.layout2:
				title_bo2.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);

				list2.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list2.setOnItemClickListener(new newsclick());

				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));

				// Index 2 of the split preference string is tab 2's title id.
				titleid = titlelistzu[2];
				// On the first visit the cursor is opened, the adapter built, and a full load or
				// top refresh chosen exactly as onCreate does for list 1.
				if (isfirstin2) {
					// The spinner and text are shown and hidden again within this same click,
					// around the database read.
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);

					DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this,
							database, null, 1);
					// 读取数据
					cursor2 = dbh1.getList(titleid);

					adapter2 = new myadapter(Tab4.this, R.layout.myadapater,
							cursor2, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });

					list2.setAdapter(adapter2);
					list2.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);

					isfirstin2 = false;

					if (list2.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab4.this, list2, progressbar,
								toprefreshbutton, newstype, adapter2, cursor2);
						listurl1.execute();
						cpage2 = 1;
					} else {
						Topfreshws topfresh = new Topfreshws(siteid, newstype,
								titleid, database, Tab4.this, toprefresh,
								toprefreshbutton, cpage2, adapter2, cursor2,
								list2);
						topfresh.execute();
						cpage2 = 1;
					}
				}// end isfirstin2

				else if (list2.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab4.this, list2, progressbar,
							toprefreshbutton, newstype, adapter2, cursor2);
					listurl1.execute();
					cpage2 = 1;
				}// end "list2.getCount()"的筛选

				// Rebinding is needed because the top button is shared between the three lists.
				list2.findViewById(R.id.foot_loadmore).setOnClickListener(new foot(list2, cursor2,
						adapter2, newstype, cpage2, titleid));

				// The top button now refreshes list 2, with tab 2's id copied at this moment.
				toprefreshbutton.setOnClickListener(new topbutton(list2,
						cursor2, adapter2, newstype, cpage2, titleid));

				// Pull-to-refresh for list 2 resets cpage2 and reloads through Topfreshws2, using
				// the titleid current when the gesture fires.
				list2.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						cpage2 = 1;

						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab4.this,
								toprefresh, toprefreshbutton, cpage2, adapter2,
								cursor2, list2);
						topfresh.execute();
					}
				});

				break;
			case R.id.layout3:
				title_bo3.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);

				list3.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				list3.setOnItemClickListener(new newsclick());

				textbar3.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar2.setTextColor(getResources().getColor(R.color.black));

				// Tab 3 uses the fourth '#' field.
				titleid = titlelistzu[3];
				// Same first-visit setup as tab 2, using cursor3, adapter3 and cpage3.
				if (isfirstin3) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);

					DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this,
							database, null, 1);
					// 读取数据
					cursor3 = dbh1.getList(titleid);

					adapter3 = new myadapter(Tab4.this, R.layout.myadapater,
							cursor3, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });

					list3.setAdapter(adapter3);
					list3.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);

					isfirstin3 = false;

					if (list3.getCount() <= 2) {

						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab4.this, list3, progressbar,
								toprefreshbutton, newstype, adapter3, cursor3);
						listurl1.execute();
						cpage3 = 1;
					} else {
						Topfreshws topfresh = new Topfreshws(siteid, newstype,
								titleid, database, Tab4.this, toprefresh,
								toprefreshbutton, cpage3, adapter3, cursor3,
								list3);
						topfresh.execute();
						cpage3 = 1;
					}
				}// end isfirstin3

				else if (list3.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab4.this, list3, progressbar,
							toprefreshbutton, newstype, adapter3, cursor3);
					listurl1.execute();
					cpage3 = 1;
				}// end "list3.getCount()"的筛选
				// The load-more button is looked up inside list3, so the handler lands on list 3's
				// own footer and not on the one held in foot_loadmore.
				list3.findViewById(R.id.foot_loadmore).setOnClickListener(new foot(list3, cursor3,
						adapter3, newstype, cpage3, titleid));

				toprefreshbutton.setOnClickListener(new topbutton(list3,
						cursor3, adapter3, newstype, cpage3, titleid));

				list3.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						cpage3 = 1;

						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab4.this,
								toprefresh, toprefreshbutton, cpage3, adapter3,
								cursor3, list3);
						topfresh.execute();
					}
				});

				break;
			}// end switch
		}// end OnClick
	};// end onClickListener

	/**
	 * Opens the tapped story by reading the title text from the row, finding the matching database
	 * row by that title and passing its columns to Newsws as extras.
	 */
	class newsclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Lookup goes by the displayed title, so when titles repeat the first matching row is
			// the one opened.
			TextView c = (TextView) view.findViewById(R.id.username);
			String newstitle = c.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab4.this, database, null, 1);
			SQLiteDatabase sq = dbh.getReadableDatabase();
			Cursor cursor = sq
					.query(database,
							new String[] { "newsid", "newstitle", "newstime",
									"newstype", "newsmemo", "titleid" },
							"newstitle=?", new String[] { newstitle }, null,
							null, null, null);
			// If no row matches, moveToNext leaves the cursor after the last row and no activity
			// is started.
			cursor.moveToNext();
			Intent intent = new Intent(Tab4.this, Newsws.class);
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid",
						cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle",
						cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime",
						cursor.getString(cursor.getColumnIndex("newstime")));
				intent.putExtra("newstype",
						cursor.getString(cursor.getColumnIndex("newstype")));
				intent.putExtra("newsmemo",
						cursor.getString(cursor.getColumnIndex("newsmemo")));
				intent.putExtra("titleid",
						cursor.getString(cursor.getColumnIndex("titleid")));
				intent.putExtra("database", database);

				startActivity(intent);
			}
			// The cursor and database are closed whether or not a row was found.
			cursor.close();
			if (dbh != null) {
				dbh.close();
				sq.close();
			}
		}
	}

	/**
	 * Load-more click handler: each click asks for the next page, counted in the list's cpage field.
	 */
	class foot implements View.OnClickListener {
		private MyListView list;
		private Cursor cursor;
		private myadapter adapter;
		private String newstype;
		/**
		 * Set by the constructor, but each click overwrites it from the list's shared counter.
		 */
		private int cpage;
		private String titleid;

		public foot(MyListView list, Cursor cursor, myadapter adapter,
				String newstype, int cpage, String titleid) {
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;

		}

		@Override
		public void onClick(View v) {
			// The first click after a refresh requests page 2.
			cpage = list == list1 ? ++cpage1 : list == list2 ? ++cpage2 : ++cpage3;
			// The progress bar and text are looked up inside the clicked list, so each list's own
			// footer shows progress. Any list that is neither list1 nor list2 advances cpage3, and
			// after the first click a second one requests page 3.
			LoadmoreWS listurl1 = new LoadmoreWS(siteid, titleid, database,
					Tab4.this, list, (ProgressBar) list.findViewById(R.id.foot_progressbar),
					(Button) v, (TextView) list.findViewById(R.id.foot_text),
					toprefreshbutton, adapter, cursor, cpage);
			listurl1.execute();
		}

	}

	/**
	 * Top refresh handler that reloads the first page through Topfreshws1, with the list, cursor,
	 * adapter and titleid fixed when it was built.
	 */
	class topbutton implements View.OnClickListener {
		private Cursor cursor;
		private myadapter adapter;
		private String newstype;
		private int cpage;
		private String titleid;
		private MyListView list;

		public topbutton(MyListView list, Cursor cursor, myadapter adapter,
				String newstype, int cpage, String titleid) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			cpage = 1;
			// The shared counter is reset as well, because load-more reads it and not this copy;
			// otherwise the next load-more would continue from the old page.
			if (list == list1) cpage1 = 1; else if (list == list2) cpage2 = 1; else cpage3 = 1;
			Topfreshws1 topfresh = new Topfreshws1(siteid, newstype, titleid,
					database, Tab4.this, toprefresh, toprefreshbutton, cpage,
					adapter, cursor, list);
			topfresh.execute();

		}

	}

}
