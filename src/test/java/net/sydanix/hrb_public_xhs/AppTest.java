package net.sydanix.hrb_public_xhs;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The app, from its launcher, against stubs/NewsServer.java on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private static final String START = "http://www.newsportal.example/android/piclist/?id=31";
	private static final List<Runnable> TASKS = new ArrayList<>();
	private static Process server;
	private static Path data;
	private static String wsurl;

	@BeforeClass
	public static void startServer() throws Exception {
		data = Files.createTempFile("news", ".tsv");
		int port = freePort();
		wsurl = "http://127.0.0.1:" + port + "/";
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/NewsServer.java", "" + port, data.toString()).inheritIO().start();
		for (int i = 0; i < 300; i++, Thread.sleep(100)) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void resetDataAndQueueTasks() throws IOException {
		Files.copy(Paths.get("stubs/news.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
		ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void addNewest() throws IOException {
		Files.write(data, "1\t11\t77\t200\t2026-12-20 08:00\tBreaking\tNew.\n".getBytes(), StandardOpenOption.APPEND);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("Hrb_pub", Context.MODE_PRIVATE);
	}

	/** Runs the queued AsyncTasks, then their onPostExecute. */
	private static void runTasks() {
		while (!TASKS.isEmpty()) {
			TASKS.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher, with "wsurl" on the stand-in, and the screen that a button opens. */
	private static <T extends Activity> T open(Class<T> type, int button) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		prefs(main).edit().putString("wsurl", wsurl).commit();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Tab4 loaded() {
		Tab4 tab = open(Tab4.class, R.id.news);
		runTasks();
		return tab;
	}

	private static int vis(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String title(ListView list, int position) {
		Cursor row = (Cursor) list.getItemAtPosition(position);
		return row.getString(row.getColumnIndex("newstitle"));
	}

	@Test
	public void launcherStoresSettingOnceAndOpensBothScreens() {
		Tab4 tab = loaded();
		assertEquals(tab.getString(R.string.tzm), prefs(tab).getString("tzm", null));
		open(Tab6.class, R.id.pics);
		prefs(tab).edit().putString("tzm", "x%1#2#3#4").commit();
		Robolectric.buildActivity(Main.class).setup();
		assertEquals("x%1#2#3#4", prefs(tab).getString("tzm", null));
	}

	@Test
	public void newsScreenShowsStoredRowsAtOnceAndFetchesPageOne() throws Exception {
		Tab4 first = open(Tab4.class, R.id.news);
		ListView list = first.findViewById(R.id.newslist1);
		assertEquals(VISIBLE, vis(first, R.id.listfresh));
		runTasks();
		assertEquals(12, list.getCount());
		addNewest();
		Tab4 again = open(Tab4.class, R.id.news);
		ListView list1 = again.findViewById(R.id.newslist1);
		assertEquals("Headline 13", title(list1, 1));
		assertEquals(VISIBLE, vis(again, R.id.toprefresh));
		runTasks();
		assertEquals(GONE, vis(again, R.id.toprefresh));
		assertEquals("Breaking", title(list1, 1));
	}

	@Test
	public void tabSwitchMovesMarkerListAndColourAndLoadsOnFirstVisit() {
		Tab4 tab = loaded();
		tab.findViewById(R.id.layout2).performClick();
		assertEquals(VISIBLE, vis(tab, R.id.title_bo2));
		assertEquals(tab.getColor(R.color.title), ((TextView) tab.findViewById(R.id.title_bar2)).getCurrentTextColor());
		runTasks();
		assertEquals("Local 1", title(tab.findViewById(R.id.newslist2), 1));
	}

	@Test
	public void pullToRefreshFetchesPageOneAndPutsHeaderBack() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as under a finger
		Tab4 tab = loaded();
		addNewest();
		ListView list = tab.findViewById(R.id.newslist1);
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
		assertEquals(tab.getString(R.string.release), header.getText().toString());
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
		runTasks();
		assertEquals("Breaking", title(list, 1));
		assertEquals(tab.getString(R.string.pull), header.getText().toString());
		assertEquals(0, header.getMinHeight());
	}

	@Test
	public void loadMoreAppendsNextPageUntilEmpty() {
		Tab4 tab = loaded();
		ListView list = tab.findViewById(R.id.newslist1);
		tab.findViewById(R.id.foot_loadmore).performClick();
		runTasks();
		assertEquals(15, list.getCount());
		assertEquals("Headline 1", title(list, 13));
		assertEquals(GONE, vis(tab, R.id.foot_text));
		tab.findViewById(R.id.layout2).performClick();
		runTasks();
		ListView list2 = tab.findViewById(R.id.newslist2);
		list2.findViewById(R.id.foot_loadmore).performClick();
		runTasks();
		assertEquals(VISIBLE, list2.findViewById(R.id.foot_text).getVisibility());
		assertEquals(GONE, vis(tab, R.id.foot_text));
		tab.findViewById(R.id.layout1).performClick();
		tab.findViewById(R.id.foot_loadmore).performClick();
		runTasks();
		assertEquals(tab.getString(R.string.nomore), text(tab, R.id.foot_text));
		assertEquals(VISIBLE, vis(tab, R.id.foot_text));
	}

	@Test
	public void topButtonFetchesPageOneAgain() throws Exception {
		Tab4 tab = loaded();
		addNewest();
		tab.findViewById(R.id.toprefreshbutton).performClick();
		runTasks();
		assertEquals("Breaking", title(tab.findViewById(R.id.newslist1), 1));
	}

	@Test
	public void tappingRowOpensItsNews() {
		Tab4 tab = loaded();
		ListView list = tab.findViewById(R.id.newslist1);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getItemIdAtPosition(2));
		Newsws news = Robolectric.buildActivity(Newsws.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		assertEquals("Headline 12", text(news, R.id.newstitle));
		assertEquals("2026-12-12 08:00", text(news, R.id.newstime));
		assertEquals("Text 12.", text(news, R.id.newsmemo));
	}

	@Test
	public void homeClosesNewsScreen() {
		Tab4 tab = loaded();
		tab.findViewById(R.id.home).performClick();
		assertTrue(tab.isFinishing());
	}

	@Test
	public void serviceDownTellsUserAndKeepsRowsAndControls() throws Exception {
		Tab4 tab = loaded();
		prefs(tab).edit().putString("wsurl", "http://127.0.0.1:" + freePort() + "/").commit();
		tab.findViewById(R.id.toprefreshbutton).performClick();
		runTasks();
		assertEquals(tab.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
		assertEquals(VISIBLE, vis(tab, R.id.toprefreshbutton));
		tab.findViewById(R.id.foot_loadmore).performClick();
		runTasks();
		assertEquals(VISIBLE, vis(tab, R.id.foot_loadmore));
		assertEquals(12, ((ListView) tab.findViewById(R.id.newslist1)).getCount());
	}

	@Test
	public void picturePageLoadsColumnWithIndicatorUntilFinished() {
		Tab6 page = open(Tab6.class, R.id.pics);
		WebView web = page.findViewById(R.id.webview);
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		assertEquals(VISIBLE, vis(page, R.id.contentfresh));
		runTasks();
		assertEquals(START, shadowOf(web).getLastLoadedUrl());
		assertEquals(GONE, vis(page, R.id.contentfresh));
	}

	@Test
	public void homeAndBackGoOnePageBackOrClose() {
		Tab6 page = open(Tab6.class, R.id.pics);
		runTasks();
		WebView web = page.findViewById(R.id.webview);
		shadowOf(web).pushEntryToHistory(START);
		shadowOf(web).pushEntryToHistory(START + "&pic=2");
		page.findViewById(R.id.home).performClick();
		assertEquals(START, web.getUrl());
		shadowOf(web).pushEntryToHistory(START + "&pic=2");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(START, web.getUrl());
		assertFalse(page.isFinishing());
		assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(page.isFinishing());
		Tab6 unloaded = open(Tab6.class, R.id.pics);
		unloaded.findViewById(R.id.home).performClick();
		assertTrue(unloaded.isFinishing());
	}

	@Test
	public void refreshReloadsPicturePage() {
		Tab6 page = open(Tab6.class, R.id.pics);
		runTasks();
		page.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webview)).getReloadInvocations());
	}
}
