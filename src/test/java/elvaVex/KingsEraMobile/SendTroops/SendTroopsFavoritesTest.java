/*
 * Exercises FavoriteDestinationActivity under Robolectric against a recording GameServer. The
 * screen reads the city and server from the preferences, loads favoriteTargets page by page, and
 * shows one row per target with its troops and an owner-info button. Tapping a row sends
 * sendTroops with the target's id and swaps in a success or failure icon whose click explains the
 * outcome. Further cases cover an empty list, a short page that triggers the next page, a failed
 * connection whose retry reloads the list, and the difference between a refusal (the screen stays
 * open) and an HTTP error (it closes).
 */
package elvaVex.KingsEraMobile.SendTroops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTroopsFavoritesTest {

	/**
	 * Set before each test by startServer; the assertions read the requests it has recorded.
	 */
	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("CityID", "17").commit();
	}

	/**
	 * No extras are passed, so every input comes from the preferences committed in startServer;
	 * 1500 ms covers the list request and the rendering of its rows.
	 */
	private FavoriteDestinationActivity open() throws Exception {
		// opened by an accepted captcha; it reads the prefs only
		FavoriteDestinationActivity screen = Robolectric.buildActivity(FavoriteDestinationActivity.class).setup().get();
		Screens.settle(1500);
		return screen;
	}

	/**
	 * Reads the text of one TextView inside a row or other view tree; it throws if the id is
	 * missing or is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Presses the positive button of the latest AlertDialog and runs what the click posts, such as
	 * a finish or a retry.
	 */
	private static void pressDialogButton() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * One target row in the server's JSON shape, with troops 1 to 4 and position "1,2"; used to
	 * build custom pages.
	 */
	private static String target(int id, String name) {
		return "{\"id\":" + id + ",\"target_city_name\":\"" + name + "\",\"target_city_info\":{\"position\":{\"data\":\"1,2\"},\"owner\":{\"data\":\"کاوه\"}},"
				+ "\"knight\":\"1\",\"archer\":\"2\",\"swordsman\":\"3\",\"infantry\":\"4\"}";
	}

	@Test
	public void theTargetsShowTheirTroopsAndOwner() throws Exception {
		FavoriteDestinationActivity screen = open();
		GameServer.Request load = server.last("favoriteTargets");
		assertEquals("17", load.params.getString("cityId"));
		// The first load always asks for page 1 of the current city.
		assertEquals("1", load.params.getString("page"));
		ListView list = screen.findViewById(R.id.FavoritDestinationList);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		// The first value is the 1-based row number; the other values are the row's name and its
		// troop counts from the default answer.
		assertEquals(List.of("1", "دژ سیمرغ", "2", "8", "5", "10"), List.of(text(row, R.id.rowNumber), text(row, R.id.tvTargetName),
				text(row, R.id.tvKnight), text(row, R.id.tvArcher), text(row, R.id.tvSwordsman), text(row, R.id.tvInfantry)));
		assertEquals("قلعه تاریک", text(list.getChildAt(1), R.id.tvTargetName));
		assertTrue(!screen.findViewById(R.id.emptyWarn).isShown());
		Screens.shoot(screen, "favorites");

		// The info button opens a dialog whose message is one string, so the check looks for
		// fragments of it.
		list.getChildAt(1).findViewById(R.id.btnInfoMessage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> info = Screens.dialogTexts();
		assertEquals("مشخصات مالک شهر", info.get(0));
		assertTrue(info.get(1), info.get(1).contains("موقعیت : -4,7") && info.get(1).contains("جمعیت : شیرین")
				&& info.get(1).contains("نیزه دار : 12"));
	}

	@Test
	public void anEmptyListWarnsAndAShortListLoadsTheNextPage() throws Exception {
		// all_rows 0 with no data makes emptyWarn visible.
		server.answer("favoriteTargets", "{\"result\":{\"code\":0,\"result\":{\"all_rows\":0,\"data\":[]}}}");
		FavoriteDestinationActivity screen = open();
		assertEquals("هدفی ثبت نشده است.", text(screen.getWindow().getDecorView(), R.id.emptyWarn));
		assertTrue(screen.findViewById(R.id.emptyWarn).isShown());

		// all_rows is 4 but only 2 rows arrive, so the screen asks for page 2. The same answer is
		// served again there, and 2 + 2 gives 4 items.
		server.answer("favoriteTargets", "{\"result\":{\"code\":0,\"result\":{\"all_rows\":4,\"data\":[" + target(1, "الف") + "," + target(2, "ب") + "]}}}");
		screen = open();
		assertEquals("2", server.last("favoriteTargets").params.getString("page"));
		assertEquals(4, ((ListView) screen.findViewById(R.id.FavoritDestinationList)).getAdapter().getCount());
		assertTrue(!screen.findViewById(R.id.emptyWarn).isShown());
	}

	@Test
	public void aTappedTargetIsSentOnceAndShowsTheOutcome() throws Exception {
		FavoriteDestinationActivity screen = open();
		ListView list = screen.findViewById(R.id.FavoritDestinationList);
		// Tapping RowTarget sends the first row's id as frequently_id along with the city.
		list.getChildAt(0).findViewById(R.id.RowTarget).performClick();
		Screens.settle(1000);
		GameServer.Request send = server.last("sendTroops");
		assertEquals("17", send.params.getString("cityId"));
		assertEquals("5", send.params.getString("frequently_id"));
		View done = list.getChildAt(0).findViewById(R.id.imgStatusOK);
		assertTrue(done.isShown());
		done.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("انجام شد", "نیروها به سوی هدف اعزام شدند", "بازگشت"), Screens.dialogTexts());
		pressDialogButton();
		// A second tap on a row already sent adds no request, so the count stays at 1.
		list.getChildAt(0).findViewById(R.id.RowTarget).performClick();
		Screens.settle(500);
		assertEquals(1, Screens.count(server, "sendTroops"));

		// Code 4 with a message is a refusal; the second row shows the failure button, whose
		// dialog repeats the message.
		server.answer("sendTroops", "{\"result\":{\"code\":4,\"result\":{\"message\":\"نیروی کافی در شهر نیست\"}}}");
		list.getChildAt(1).findViewById(R.id.RowTarget).performClick();
		Screens.settle(1000);
		assertEquals("9", server.last("sendTroops").params.getString("frequently_id"));
		View failed = list.getChildAt(1).findViewById(R.id.btnStatusfailInfo);
		assertTrue(failed.isShown());
		Screens.shoot(screen, "favorites-sent");
		failed.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("نیروی کافی در شهر نیست", Screens.dialogTexts().get(1));
	}

	@Test
	public void aLostConnectionOffersARetryThatLoadsTheList() throws Exception {
		// Port 1 makes the first request fail, which brings up the connection dialog with two
		// buttons.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example:1/s1/").commit();
		FavoriteDestinationActivity screen = open();
		assertEquals(List.of(screen.getString(R.string.txt_Error), screen.getString(R.string.txt_server_connection_fail),
				screen.getString(R.string.txt_kheir), screen.getString(R.string.txt_bale)), Screens.dialogTexts());
		// The retry reads the activity's serverUrl field, so pointing it at the reachable address
		// before the press lets the reload succeed.
		screen.serverUrl = "http://www.game-server.example/s1/";
		pressDialogButton();
		Screens.settle(1500);
		assertEquals(2, ((ListView) screen.findViewById(R.id.FavoritDestinationList)).getAdapter().getCount());
	}

	@Test
	public void aRefusedListShowsItsMessageAndAServerErrorClosesTheScreen() throws Exception {
		// A refusal with a message leaves the screen open after its dialog is dismissed.
		server.answer("favoriteTargets", "{\"result\":{\"code\":6,\"result\":{\"message\":\"فهرست اهداف در دسترس نیست\"}}}");
		FavoriteDestinationActivity screen = open();
		assertEquals(List.of("خطا", "فهرست اهداف در دسترس نیست", "بازگشت"), Screens.dialogTexts());
		pressDialogButton();
		assertTrue(!screen.isFinishing());

		// An HTTP 503 instead shows the connection error, and pressing the button finishes the
		// screen.
		server.status("favoriteTargets", 503);
		screen = open();
		assertEquals("\u0650Error in server connection. 503", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());
	}
}
