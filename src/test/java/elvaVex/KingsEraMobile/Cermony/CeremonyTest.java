/*
 * Robolectric tests drive CermonyActivity against a local GameServer. Each test signs in, stores
 * the server URL, server name and city ID in preferences, opens the activity, and waits on the
 * main looper until the ceremony list, its resources panel and the loading dialog have settled.
 * The tests then click row buttons, read the dialogs the activity shows, and check the parameters
 * of the last request the server logged under each method name. The countdown tests advance the
 * main looper's clock by hand, so the per-second ticks of a full ceremony can be watched, run out
 * and be stopped.
 */
package elvaVex.KingsEraMobile.Cermony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Market.TadilManabeActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CeremonyTest {

	/**
	 * The dialog text expected after each successful start: two city blocks, each ending in a
	 * blank line. Both starts expect exactly this string, so a second dialog that also carried the
	 * first start's results would fail.
	 */
	private static final String RESULTS = "شهر اول\nجشن آغاز شد\n\nشهر دوم\nمنابع کافی نیست\n\n";

	GameServer server;

	@Before
	public void signedInInACity() throws Exception {
		// awaitList asserts exact getCeremonyItems counts of 1, 2 and 3, which holds only if the
		// server's request log starts empty in each test.
		server = GameServer.start();
		Screens.signedIn(server);
		// The intent carries only the server name, so the cityId of 12 checked in the requests can
		// only have come from these preferences.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "سرور یک")
				.putString("CityID", "12").commit();
	}

	@Test
	public void listsTheCeremoniesWithPricesAndTheCountdownOfAFullOne() throws Exception {
		CermonyActivity screen = open();
		// open() has already waited for exactly one list load, so last() returns that first
		// request.
		assertEquals("12", server.last("getCeremonyItems").params.getString("cityId"));
		List<String> texts = Screens.texts(screen.cermonyList);
		// The collected texts are passed as the failure message, so a failing run shows what the
		// list actually rendered.
		assertTrue(texts.toString(), texts.containsAll(List.of("جشن کوچک", "امتیاز فرهنگی: 500", "6400", "7500", "5800", "4000", "جشن بزرگ", "29700")));
		assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.NextCeremonyRow).getVisibility());
		// The pattern fixes the hour and allows two minute values, so the check does not depend on
		// how many seconds have ticked since the list arrived.
		assertTrue(countdown(screen, 0).matches("01:0[12]:\\d\\d"));
		assertEquals(View.GONE, row(screen, 1).findViewById(R.id.NextCeremonyRow).getVisibility());
		// pullToRefreshList is the resources panel; it must show both the resource and the army
		// sections.
		assertTrue(Screens.texts(screen.pullToRefreshList).containsAll(List.of("منابع", "سنگ", "380", "نیروهای ارتش", "کماندار", "8")));
		Screens.shoot(screen, "ceremony-list");
	}

	@Test
	public void startingInThisCityThenInAllCitiesSendsTypeAndFlagAndShowsEachResultOnce() throws Exception {
		CermonyActivity screen = open();
		row(screen, 0).findViewById(R.id.btnStart).performClick();
		awaitDialog();
		GameServer.Request sent = server.last("startCeremony");
		assertEquals("small", sent.params.getString("type"));
		// get() is used instead of getBoolean so that only a real JSON boolean passes; a string
		// "false" would not equal Boolean.FALSE.
		assertEquals(false, sent.params.get("startInAllCity"));
		assertEquals("12", sent.params.getString("cityId"));
		assertEquals(List.of(RESULTS, "بازگشت"), Screens.dialogTexts());
		Screens.shoot(screen, "ceremony-started");
		Screens.ok();
		// After OK the activity reloads the list, so the load count must rise to 2.
		awaitList(screen, 2);

		// Clicking the row's selector before start is what makes this request carry startInAllCity
		// true.
		row(screen, 1).findViewById(R.id.btnSelector).performClick();
		row(screen, 1).findViewById(R.id.btnStart).performClick();
		awaitDialog();
		sent = server.last("startCeremony");
		assertEquals("big", sent.params.getString("type"));
		assertEquals(true, sent.params.get("startInAllCity"));
		// the second start shows only its own results
		assertEquals(List.of(RESULTS, "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		awaitList(screen, 3);
	}

	@Test
	public void exchangeOpensTheMarketExchangeWithTheCeremonysPrices() throws Exception {
		CermonyActivity screen = open();
		row(screen, 0).findViewById(R.id.btnTadil).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(TadilManabeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6400", next.getStringExtra("wood_price"));
		assertEquals("7500", next.getStringExtra("iron_price"));
		assertEquals("5800", next.getStringExtra("stone_price"));
		assertEquals("4000", next.getStringExtra("crop_price"));
		assertEquals("12", next.getStringExtra("CityID"));
		assertEquals("http://www.game-server.example/s1/", next.getStringExtra("ServerURL"));
		// The token and session values are compared with whatever Screens.signedIn stored, so the
		// exchange screen reuses the current session.
		assertEquals(Screens.prefs().getString("T_VALUE", null), next.getStringExtra("tokenValue"));
		assertEquals(Screens.prefs().getString("S_VALUE", null), next.getStringExtra("SValue"));
	}

	@Test
	public void helpAndMessagesOpenTheirScreensAndBackClosesThePanelThenTheScreen() throws Exception {
		CermonyActivity screen = open();
		// The first label must open HelpActivity and the second MessageActivity; each
		// nextStarted() returns the intent that click started.
		Screens.click(screen, "راهنما");
		assertEquals("elvaVex.KingsEraMobile.Setting.HelpActivity", Screens.nextStarted().getComponent().getClassName());
		Screens.click(screen, "پیام‌ها");
		assertEquals("elvaVex.KingsEraMobile.Message.MessageActivity", Screens.nextStarted().getComponent().getClassName());
		// The 800 ms settle lets the panel finish opening before the screenshot and the back
		// clicks.
		screen.findViewById(R.id.menuViewButton).performClick();
		Screens.settle(800);
		Screens.shoot(screen, "ceremony-resources-panel");
		// With the panel open, the first back click only closes it; the second, after the panel
		// has settled, finishes the activity.
		Screens.click(screen, "بازگشت");
		assertFalse(screen.isFinishing());
		Screens.settle(800);
		Screens.click(screen, "بازگشت");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theCountdownRowHidesWhenItReachesZero() throws Exception {
		// A single full ceremony whose next start is 3 seconds away; the prices do not matter to
		// this test.
		server.answer("getCeremonyItems", "{\"result\":{\"code\":0,\"result\":[{\"name\":\"small\",\"name_i18n\":\"جشن کوچک\",\"feature_text_i18n\":\"\","
				+ "\"civilization_text_i18n\":\"\",\"requirement_resources\":{\"wood_price\":\"1\",\"iron_price\":\"1\",\"stone_price\":\"1\",\"crop_price\":\"1\"},"
				+ "\"status\":\"full\",\"nextCeremonyStart\":3}]}}");
		// This test waits only for a row, with real sleeps so the background request can finish
		// and looper idles so its result is delivered, for up to 100 rounds.
		CermonyActivity screen = Robolectric.buildActivity(CermonyActivity.class, intent()).setup().get();
		for (int i = 0; i < 100 && screen.cermonyList.getChildCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// one second goes at once when the list arrives
		assertEquals("00:00:02", countdown(screen, 0));
		// Trace: 3 seconds on arrival, one tick at once gives 00:00:02, one more second gives
		// 00:00:01, and three further seconds pass zero, so the row must be hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:00:01", countdown(screen, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, row(screen, 0).findViewById(R.id.NextCeremonyRow).getVisibility());
	}

	@Test
	public void closingTheScreenStopsItsCountdown() throws Exception {
		ActivityController<CermonyActivity> controller = Robolectric.buildActivity(CermonyActivity.class, intent()).setup();
		CermonyActivity screen = controller.get();
		awaitList(screen, 1);
		// After destroy, three more seconds of looper time must leave the remaining seconds
		// unchanged; any change would mean the ticker outlived the screen.
		controller.pause().stop().destroy();
		long left = ((CeremonyItem) screen.ceremonyItems.get(0)).getRemainingSeconds();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(left, ((CeremonyItem) screen.ceremonyItems.get(0)).getRemainingSeconds());
	}

	@Test
	public void refusalsShowTheServersTextAndAnHttpErrorClosesTheScreen() throws Exception {
		CermonyActivity screen = open();
		// A result code of 1 carries the refusal text; the dialog must show it, the loading dialog
		// must be closed, and OK must leave the screen open.
		server.answer("startCeremony", "{\"result\":{\"code\":1,\"result\":{\"message\":\"جشن دیگری در حال برگزاری است\"}}}");
		row(screen, 0).findViewById(R.id.btnStart).performClick();
		awaitDialog();
		assertEquals(List.of("جشن دیگری در حال برگزاری است", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertFalse(screen.loadingDialog.isShowing());
		assertFalse(screen.isFinishing());

		// A refused list load is handled the same way: its message is shown and the screen stays.
		server.answer("getCeremonyItems", "{\"result\":{\"code\":1,\"result\":{\"message\":\"این ساختمان جشن ندارد\"}}}");
		screen = Robolectric.buildActivity(CermonyActivity.class, intent()).setup().get();
		awaitDialog();
		assertEquals(List.of("این ساختمان جشن ندارد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertFalse(screen.isFinishing());

		// Only an HTTP error status closes the screen; the message ends with the status code.
		server.status("getCeremonyItems", 500);
		screen = Robolectric.buildActivity(CermonyActivity.class, intent()).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 500", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(screen.isFinishing());
	}

	private static Intent intent() {
		return new Intent().putExtra("ServerName", "سرور یک");
	}

	/**
	 * Every test that needs a settled screen starts here, so each begins after exactly one list
	 * load.
	 */
	private CermonyActivity open() throws Exception {
		CermonyActivity screen = Robolectric.buildActivity(CermonyActivity.class, intent()).setup().get();
		awaitList(screen, 1);
		return screen;
	}

	/**
	 * Polls up to 40 rounds of 200 ms until the load count is reached, the list and the panel have
	 * rows, and the loading dialog is hidden. The exact count is then asserted, so an extra reload
	 * fails as well.
	 */
	private void awaitList(CermonyActivity screen, int loads) throws Exception {
		for (int i = 0; i < 40 && (Screens.count(server, "getCeremonyItems") < loads || screen.cermonyList.getChildCount() == 0
				|| screen.loadingDialog.isShowing() || screen.pullToRefreshList.getRefreshableView().getChildCount() == 0); i++) {
			Screens.settle(200);
		}
		assertEquals(loads, Screens.count(server, "getCeremonyItems"));
	}

	/**
	 * Waits past the LoadingDialog for any other dialog that is showing, for up to 40 rounds. It
	 * asserts nothing itself; callers fail on their dialogTexts check if no dialog came.
	 */
	private static void awaitDialog() throws Exception {
		for (int i = 0; i < 40 && (ShadowDialog.getLatestDialog() instanceof LoadingDialog || ShadowDialog.getLatestDialog() == null
				|| !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Screens.settle(200);
		}
	}

	/**
	 * ListView children exist only for the visible rows, so the child index is the position minus
	 * the first visible one; for example, position 1 with first visible 0 gives child 1.
	 */
	private static View row(CermonyActivity screen, int position) {
		ListView list = screen.cermonyList;
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String countdown(CermonyActivity screen, int position) {
		return ((TextView) row(screen, position).findViewById(R.id.NextCeremonyStart)).getText().toString();
	}
}
