/*
 * Exercises LashgarKeshiActivity, the list of troop movements, under Robolectric against a
 * recording GameServer. The screen requests campaignList for the city in the preferences, one
 * campaign_type per tab (attack, schedule, return). It shows the three counters and a row per
 * movement with a coloured dot and a countdown. A handler re-posts pollTask to tick the countdowns
 * while the screen lives and removes it on destroy. A short page loads the next page, a countdown
 * that reaches zero reloads the tab once, and a refusal or HTTP error behaves as in the other
 * screens.
 */
package elvaVex.KingsEraMobile.SendTroops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTroopsMovementsTest {

	/**
	 * Set before each test by startServer; the tests read its recorded campaignList requests.
	 */
	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("CityID", "17").commit();
	}

	/**
	 * Opens the screen with the city name it shows; 1500 ms covers the first campaignList request.
	 */
	private LashgarKeshiActivity open() throws Exception {
		// the city screen's counters row opens it with the city's name
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LashgarKeshiActivity.class).putExtra("CityName", "آفتاب");
		LashgarKeshiActivity screen = Robolectric.buildActivity(LashgarKeshiActivity.class, intent).setup().get();
		Screens.settle(1500);
		return screen;
	}

	/**
	 * Builds a campaignList answer with all_rows and attackCount set to allRows and one attack row
	 * per arrival, in epoch seconds. For example, rows(4, now + 600, now + 900) claims 4 rows but
	 * holds 2.
	 */
	private static String rows(int allRows, long... arrivals) {
		StringBuilder data = new StringBuilder();
		for (long arrival : arrivals) {
			data.append(data.length() == 0 ? "" : ",").append("{\"toops_movement_type\":\"attacks\",\"arrival_time\":").append(arrival)
					.append(",\"arrival_time_i18n\":\"رسیدن\",\"description_i18n\":\"حمله\",\"city_name\":\"دژ\"}");
		}
		return "{\"result\":{\"code\":0,\"result\":{\"all_rows\":" + allRows
				+ ",\"scheduleCount\":0,\"attackCount\":" + allRows + ",\"returnCount\":0,\"data\":[" + data + "]}}}";
	}

	private static String text(LashgarKeshiActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void closingTheScreenStopsItsTicking() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LashgarKeshiActivity.class).putExtra("CityName", "آفتاب");
		ActivityController<LashgarKeshiActivity> controller = Robolectric.buildActivity(LashgarKeshiActivity.class, intent).setup();
		Screens.settle(1500);
		LashgarKeshiActivity screen = controller.get();
		// The countdown task stays posted while the screen is alive.
		assertTrue(screen.handler.hasCallbacks(screen.pollTask));
		// Going through pause, stop and destroy must remove pollTask, so nothing ticks after the
		// screen closes.
		controller.pause().stop().destroy();
		assertFalse(screen.handler.hasCallbacks(screen.pollTask));
	}

	@Test
	public void theThreeTabsListTheMovementsWithTicking() throws Exception {
		LashgarKeshiActivity screen = open();
		GameServer.Request first = server.last("campaignList");
		assertEquals("attack", first.params.getString("campaign_type"));
		assertEquals("17", first.params.getString("cityId"));
		assertEquals("1", first.params.getString("page"));
		List<String> texts = Screens.texts(screen.getWindow().getDecorView());
		// Counters for the schedule, return and attack tabs come from the default answer.
		assertEquals(List.of("2", "2", "3"), List.of(text(screen, R.id.tvScheduelCount), text(screen, R.id.tvBackCount), text(screen, R.id.tvLashgarKeshiCount)));
		assertTrue(texts.containsAll(List.of("آفتاب", "دژ سیمرغ", "حمله به دژ سیمرغ", "رسیدن: ۱ ساعت دیگر", "قلعه تاریک", "شهر کاوه")));
		ListView attacks = screen.findViewById(R.id.LashgarKeshiList);
		assertEquals(3, attacks.getAdapter().getCount());
		assertEquals(R.drawable.attacks_list_greendot, dot(attacks, 0));
		assertEquals(R.drawable.attacks_list_reddot, dot(attacks, 1));
		assertEquals(R.drawable.attacks_list_bluedot, dot(attacks, 2));
		String before = rowText(attacks, 0, R.id.txtTime);
		// The first default row arrives about an hour ahead, so the countdown reads 01:01 or 01:02
		// plus seconds, as hh:mm:ss.
		assertTrue(before, before.matches("01:0[12]:\\d\\d"));
		// At least 2.1 s of wall time passes, so the seconds must have changed.
		Screens.settle(2100);
		assertTrue(before + " did not tick", !before.equals(rowText(attacks, 0, R.id.txtTime)));
		Screens.shoot(screen, "troops-attack");

		// Switching tabs sends a new campaignList request with campaign_type schedule.
		Screens.click(screen, "زمان‌بندی");
		Screens.settle(1500);
		assertEquals("schedule", server.last("campaignList").params.getString("campaign_type"));
		ListView scheduled = screen.findViewById(R.id.ScheduleList);
		assertTrue(scheduled.isShown());
		assertEquals("حمله زمان‌بندی‌شده به قلعه تاریک", rowText(scheduled, 0, R.id.txtServerText));
		// Scheduled rows hide the status dot.
		assertTrue(!scheduled.getChildAt(0).findViewById(R.id.imgLashgarStatus).isShown());

		Screens.click(screen, "بازگشت نیرو");
		Screens.settle(1500);
		assertEquals("return", server.last("campaignList").params.getString("campaign_type"));
		ListView returning = screen.findViewById(R.id.BackList);
		assertTrue(returning.isShown());
		assertEquals(2, returning.getAdapter().getCount());
		assertEquals("بازگشت از دژ سیمرغ", rowText(returning, 0, R.id.txtServerText));
		assertEquals(R.drawable.attacks_list_bluedot, dot(returning, 1));
	}

	/**
	 * Identifies a row's dot by the drawable resource its background was created from.
	 */
	private static int dot(ListView list, int row) {
		ImageView icon = list.getChildAt(row).findViewById(R.id.imgLashgarStatus);
		return shadowOf(icon.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aShortListLoadsTheNextPage() throws Exception {
		// Arrival times are in epoch seconds, hence the division by 1000.
		long now = System.currentTimeMillis() / 1000;
		// The first page claims 4 rows but holds 2, so page 2 is requested; the repeated answer
		// adds 2 more, giving 4 items after 2 requests.
		server.answer("campaignList", rows(4, now + 600, now + 900));
		LashgarKeshiActivity screen = open();
		assertEquals("2", server.last("campaignList").params.getString("page"));
		assertEquals(4, ((ListView) screen.findViewById(R.id.LashgarKeshiList)).getAdapter().getCount());
		assertEquals(2, Screens.count(server, "campaignList"));
	}

	@Test
	public void anEndedCountdownReloadsTheTabOnce() throws Exception {
		// The first movement arrives in 6 s, so its countdown ends during the test.
		server.answer("campaignList", rows(2, System.currentTimeMillis() / 1000 + 6, System.currentTimeMillis() / 1000 + 900));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LashgarKeshiActivity.class).putExtra("CityName", "آفتاب");
		LashgarKeshiActivity screen = Robolectric.buildActivity(LashgarKeshiActivity.class, intent).setup().get();
		ListView attacks = screen.findViewById(R.id.LashgarKeshiList);
		// Waits in 100 ms steps, at most 50 times, until the first page is shown.
		for (int i = 0; i < 50 && (attacks.getAdapter() == null || attacks.getAdapter().getCount() == 0); i++) {
			Screens.settle(100);
		}
		// from now on the server lists only movements still on their way
		long now = System.currentTimeMillis() / 1000;
		// The answer changes before the countdown ends, so the reload gets rows that are still
		// under way.
		server.answer("campaignList", rows(2, now + 600, now + 900));
		// 8 s passes the 6 s arrival exactly once. That gives one reload, for 2 requests in total;
		// the new first row, 600 s out less the few seconds elapsed, reads 00:09.
		Screens.settle(8000);
		assertEquals(2, Screens.count(server, "campaignList"));
		assertEquals(2, attacks.getAdapter().getCount());
		assertTrue(rowText(attacks, 0, R.id.txtTime).startsWith("00:09:"));
	}

	@Test
	public void aRefusedListShowsItsMessageAndAServerErrorClosesTheScreen() throws Exception {
		// Code 5 with a message shows it and keeps the screen open.
		server.answer("campaignList", "{\"result\":{\"code\":5,\"result\":{\"message\":\"شهر پیدا نشد\"}}}");
		LashgarKeshiActivity screen = open();
		assertEquals(List.of("خطا", "شهر پیدا نشد", "بازگشت"), Screens.dialogTexts());
		pressDialogButton();
		assertTrue(!screen.isFinishing());

		// A 500 on the request for the next tab shows the connection error, and the press then
		// closes the screen.
		server.status("campaignList", 500);
		Screens.click(screen, "زمان‌بندی");
		Screens.settle(1500);
		assertEquals("schedule", server.last("campaignList").params.getString("campaign_type"));
		assertEquals("\u0650Error in server connection. 500", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Presses the positive button of the latest AlertDialog and idles the main looper so a posted
	 * finish takes effect.
	 */
	private static void pressDialogButton() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
