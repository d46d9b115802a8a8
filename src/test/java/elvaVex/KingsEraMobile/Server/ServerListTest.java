/*
 * Robolectric tests that drive ServerListActivity against a GameServer started and signed in
 * before each test. Each test opens the list with openList and then checks its rows, dialogs,
 * stored preferences and the Intents it starts. The server records every request, so tests can
 * count requests and read their tokens and params. It can also be told to answer a method with set
 * JSON or an HTTP status. Any such setup has to come before openList, because the list sends its
 * version and server requests as soon as it opens. The helpers find views by the text they show,
 * count requests, and build a pull gesture from raw touch events.
 */
package elvaVex.KingsEraMobile.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.City.CityListActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerListTest {

	/**
	 * Replaced before every test, so request counts and canned answers never carry over from one
	 * test to the next.
	 */
	GameServer server;

	@Before
	public void startServer() throws Exception {
		// The server must exist before Screens.signedIn receives it, so these two steps keep this
		// order.
		server = GameServer.start();
		Screens.signedIn(server);
	}

	/** The server list as the intro opens it for a returning user, once its requests are answered. */
	private ServerListActivity openList() throws Exception {
		// setup() takes the activity through create, start and resume. The settle then gives the
		// version check and both server-list requests time to be answered before any assertion
		// reads the screen.
		ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class).setup().get();
		Screens.settle(1500);
		return list;
	}

	private static List<String> texts(ServerListActivity list) {
		return Screens.texts(list.getWindow().getDecorView());
	}

	/** Taps the row of the list that shows this server name. */
	private static void tapRow(ServerListActivity list, String name) {
		// The found view is the text inside a row, which is not the clickable part. Walking up the
		// parents until the ServerItemLayout id reaches the view that owns the click handler. The
		// loop relies on the name being inside such a row.
		View view = Screens.find(list.getWindow().getDecorView(), name);
		while (view.getId() != R.id.ServerItemLayout) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Runs whatever the click posted to the main looper, such as a dialog or a started Intent,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts recorded requests whose method matches and whose "type" param equals the given type.
	 * optString returns an empty string when the param is absent, so such requests never match a
	 * non-empty type. After one openList, ("servers", "playing") gives 1.
	 */
	private static int requests(GameServer server, String method, String type) {
		int n = 0;
		for (GameServer.Request request : server.requests()) {
			if (request.method.equals(method) && type.equals(request.params.optString("type"))) {
				n++;
			}
		}
		return n;
	}

	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t and are spaced 50 ms apart at x = 100. The
		// sequence is DOWN at y 5, MOVE to 60, MOVE to 500, then UP at 500, a drag of 495 pixels
		// that the pull-refresh list treats as a pull.
		float[] ys = { 5, 60, 500, 500 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(event);
			// Each obtained event goes back to the pool once it has been dispatched.
			event.recycle();
		}
	}

	private static int iconOf(ServerListActivity list, String name) {
		// Walks from the server name's view to its row, then reads the resource id the row icon's
		// drawable was built from, so each server's kind can be checked as a drawable id.
		ViewGroup row = (ViewGroup) Screens.find(list.getWindow().getDecorView(), name).getParent();
		ImageView icon = (ImageView) row.findViewById(R.id.tvServerNameImage);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theListShowsTheWelcomeThePlayingAndTheNewServersAndAPullRefreshesIt() throws Exception {
		ServerListActivity list = openList();
		List<String> texts = texts(list);
		// Each server shows its name, a date and a player count, and each player count ends with a
		// space.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("خوش آمدید kourosh",
				"S1", "02/15", "1250 نفر ", "S2", "06/01", "860 نفر ", "S3", "09/20", "120 نفر ", "S4", "10/01", "45 نفر ")));
		assertEquals(R.drawable.classic, iconOf(list, "S1"));
		assertEquals(R.drawable.express, iconOf(list, "S2"));
		assertEquals(R.drawable.express_pro, iconOf(list, "S3"));
		assertEquals(R.drawable.heros, iconOf(list, "S4"));
		// the app's own version: no update dialog
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().isEmpty());
		// The last servers request carries the signed-in session's token. One request per type
		// shows that the playing and new lists are fetched separately, once each.
		assertEquals("a1b2c3d4e5f60718", server.last("servers").token);
		assertEquals(1, requests(server, "servers", "playing"));
		assertEquals(1, requests(server, "servers", "new"));
		assertEquals("android", server.last("appVersion").params.getString("os"));
		Screens.shoot(list, "job1-server-list");

		// The pull must fetch both lists again, so each count rises from 1 to 2 while the rows
		// stay on screen.
		pullDown(list.pullRefreshList);
		Screens.settle(1000);
		assertEquals(2, requests(server, "servers", "playing"));
		assertEquals(2, requests(server, "servers", "new"));
		assertTrue(texts(list).contains("S4"));
	}

	@Test
	public void theNextVisitShowsTheCachedListEvenWhenTheServerFails() throws Exception {
		// The first visit lets the list store its response. The second visit, against a failing
		// server, still shows the stored rows, and the HTTP error dialog appears over them.
		openList().finish();
		server.status("servers", 500);
		ServerListActivity list = openList();
		assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("خوش آمدید kourosh", "S1", "S2", "S3", "S4")));
		assertTrue(Screens.dialogTexts().contains("Error in server connection. 500"));
		Screens.press("بازگشت");
		assertTrue(list.isFinishing());
	}

	@Test
	public void aRefusedListShowsTheServersMessageAndClosesOnOk() throws Exception {
		// A result code of 102 yields the server's message dialog instead of rows. Pressing its
		// button finishes the list.
		server.answer("servers", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":102,\"result\":{}}}");
		ServerListActivity list = openList();
		assertTrue(Screens.dialogTexts().contains("دستگاه شما به داشبورد دسترسی ندارد"));
		assertFalse(texts(list).contains("S1"));
		Screens.press("بازگشت");
		assertTrue(list.isFinishing());
	}

	@Test
	public void aPlayingServerOpensItsCityList() throws Exception {
		ServerListActivity list = openList();
		// S2 is a playing server, so tapping it goes straight to CityListActivity with no dialog.
		// The server's URL and theme are saved to prefs and UserOut is cleared.
		tapRow(list, "S2");
		Intent next = Screens.nextStarted();
		assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S2", next.getStringExtra("ServerName"));
		assertEquals("http://www.game-server.example/s2/", Screens.prefs().getString("ServerUrl", null));
		assertEquals("master", Screens.prefs().getString("ServerTheme", null));
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
	}

	@Test
	public void aNewServerIsJoinedAfterTheConfirmAndItsCityListOpens() throws Exception {
		ServerListActivity list = openList();
		// S3 is a new server, so tapping it first asks for confirmation. Confirming sends
		// joinToServer with the name suffixed ".GAME". The success dialog's OK then opens S3's
		// city list with the classic theme.
		tapRow(list, "S3");
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("S3 ثبت نام در سرور "));
		Screens.press(" بله ثبت نام می کنم ");
		Screens.settle(1000);
		assertEquals("S3.GAME", server.last("joinToServer").params.getString("server_name"));
		assertTrue(Screens.dialogTexts().contains("ثبت نام شما در سرور انجام شد"));
		Screens.shoot(list, "job3-joined");
		Screens.press("باشه");
		Intent next = Screens.nextStarted();
		assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S3", next.getStringExtra("ServerName"));
		assertEquals("http://www.game-server.example/s3/", Screens.prefs().getString("ServerUrl", null));
		assertEquals("classic", Screens.prefs().getString("ServerTheme", null));
	}

	@Test
	public void aRefusedJoinShowsTheServersMessageAndClosesOnOk() throws Exception {
		// The join answers code 103, so the user gets the server's message. Closing that message
		// finishes the list without starting any screen.
		server.answer("joinToServer", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":103,\"result\":{}}}");
		ServerListActivity list = openList();
		tapRow(list, "S4");
		Screens.press(" بله ثبت نام می کنم ");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().contains("اکانت شما به حالت تعلیق در \u0627\u0653مده است"));
		Screens.press("بازگشت");
		assertTrue(list.isFinishing());
		assertNull(Screens.nextStarted());
	}

	@Test
	public void aForcedUpdateDownloadsTheFileFromTheServerThenAsksToInstallIt() throws Exception {
		// A forced update shows the update dialog as soon as the list opens.
		server.answer("appVersion", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"version\":\"1.2.3\","
				+ "\"force_update\":\"yes\",\"url\":\"http://www.game-portal.example/upload/direct/Game_1.2.3.apk\"}}}");
		ServerListActivity list = openList();
		assertTrue(Screens.dialogTexts().contains("به روز رسانی"));
		// the download dialog shows at once; the download's progress reaches it through the main looper
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The loop runs one main-looper task at a time and stops as soon as downloadDialog is set.
		// This lets the dialog's first text be checked before the download finishes.
		while (list.downloadDialog == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("شروع دانلود عصر پادشاهان "));
		Screens.shoot(list, "job4-download");
		Screens.settle(1000);
		// The downloaded file holds the three bytes "APK". The progress bar ends at 3, matching
		// that byte count, and the text reads 100 percent.
		File apk = new File(Environment.getExternalStorageDirectory(), "kingsera.apk");
		assertEquals("APK", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertTrue(list.progressText.getText().toString(), list.progressText.getText().toString().startsWith(" دانلود شده : 100  ٪"));
		assertEquals(3, list.progressBar.getProgress());
		// Once the download completes, the list asks the system to install the saved file through
		// a VIEW Intent with the package-archive type.
		Intent install = Screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void anUpdateThatIsNotForcedLeavesTheListUsable() throws Exception {
		// With force_update "no", the update dialog can be cancelled, and tapping a row still
		// opens the city list.
		server.answer("appVersion", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"version\":\"1.2.3\","
				+ "\"force_update\":\"no\",\"url\":\"\"}}}");
		ServerListActivity list = openList();
		assertTrue(Screens.dialogTexts().contains("به روز رسانی"));
		Screens.press("انصراف");
		tapRow(list, "S1");
		assertEquals(CityListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aVersionCheckWithAnHttpErrorShowsItAndClosesTheList() throws Exception {
		// An HTTP error on the version check alone is enough to show the error and close the list.
		server.status("appVersion", 503);
		ServerListActivity list = openList();
		assertTrue(Screens.dialogTexts().contains("Error in server connection. 503"));
		Screens.press("بازگشت");
		assertTrue(list.isFinishing());
	}

	@Test
	public void backAsksAndYesClosesTheList() throws Exception {
		ServerListActivity list = openList();
		// Back asks before leaving. "No" keeps the list open. "Yes" finishes it, sets UserOut, and
		// removes the cached server response from the Cache_SF preferences.
		list.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.dialogTexts().contains("آیا قصد خروج از برنامه را دارید؟"));
		Screens.press("خیر");
		assertFalse(list.isFinishing());
		list.onBackPressed();
		Screens.press("بله");
		assertTrue(list.isFinishing());
		assertTrue(Screens.prefs().getBoolean("UserOut", false));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Cache_SF", Context.MODE_PRIVATE)
				.contains("ServersLastResponse"));
	}
}
