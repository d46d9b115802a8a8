/*
 * Robolectric tests of the academy research screen, run against a GameServer that records each
 * named request and can have its reply or status changed. Setup signs in and stores the server,
 * city 12 and a name map. Each test opens the screen and waits for the list or a dialog by
 * settling the main looper in rounds. It then clicks rows or buttons and checks dialog texts, sent
 * parameters, reload counts and whether the screen finishes.
 */
package elvaVex.KingsEraMobile.Academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcademyResearchTest {

	/**
	 * Started fresh before each test. last and count read the requests it received, and answer and
	 * status set its reply for one request name.
	 */
	GameServer server;

	@Before
	public void signedInInACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// Every request must echo CityID 12 as cityId. The i18n map turns the server names archer,
		// knight and swordsman into the labels the tests look for.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "سرور یک")
				.putString("CityID", "12")
				.putString("Json_i18n_Valus", "{\"result\":{\"code\":0,\"result\":{\"archer\":\"کماندار\",\"knight\":\"شوالیه\",\"swordsman\":\"شمشیرزن\"}}}")
				.commit();
	}

	@Test
	public void listsTheResearchesWithPricesTimeAndTheRunningCountdown() throws Exception {
		AcademyResearchActivity screen = open();
		List<String> texts = Screens.texts(screen.getWindow().getDecorView());
		assertEquals("12", server.last("research").params.getString("cityId"));
		assertTrue(texts.toString(), texts.containsAll(List.of("کماندار", "120", "90", "60", "40", "01:02:05", "شوالیه", "02:03:04", "شمشیرزن")));
		View running = row(screen, 2);
		assertEquals(View.VISIBLE, running.findViewById(R.id.btnDoEtmameAni).getVisibility());
		assertEquals(View.GONE, running.findViewById(R.id.btnDoResearch).getVisibility());
		// The regex accepts minute 05 or 06 because the countdown may cross a minute while the
		// list loads.
		assertTrue(timer(running).matches("01:0[56]:\\d\\d"));
		// The locked row's button is dimmed to half opacity, not hidden, so it can still be
		// clicked, as the next test does.
		assertEquals(0.5f, row(screen, 1).findViewById(R.id.btnDoResearch).getAlpha(), 0.01);
		Screens.shoot(screen, "academy-research");
	}

	@Test
	public void theRowOrResearchOfALockedResearchShowsItsPrerequisites() throws Exception {
		AcademyResearchActivity screen = open();
		row(screen, 1).performClick();
		// The dialog has a title, then one line per prerequisite, each ending in a newline, then
		// the back button.
		assertEquals(List.of("پیش‌نیازها", "سربازخانه سطح 3\nآهنگری سطح 2\n", "بازگشت"), Screens.dialogTexts());
		Screens.shoot(screen, "academy-prerequisites");
		Screens.ok();
		row(screen, 1).findViewById(R.id.btnDoResearch).performClick();
		assertEquals(List.of("پیش‌نیازها", "سربازخانه سطح 3\nآهنگری سطح 2\n", "بازگشت"), Screens.dialogTexts());
		Screens.settle(500);
		// No Research_army request even after settling proves the locked button only shows the
		// dialog.
		assertNull(server.last("Research_army"));
	}

	@Test
	public void startingAResearchSendsItsNameAndOkReloads() throws Exception {
		AcademyResearchActivity screen = open();
		row(screen, 0).findViewById(R.id.btnDoResearch).performClick();
		awaitDialog();
		GameServer.Request sent = server.last("Research_army");
		assertEquals("archer", sent.params.getString("army_name"));
		assertEquals("research", sent.params.getString("type"));
		assertEquals("12", sent.params.getString("cityId"));
		assertEquals(List.of("تحقیق آغاز شد", "بازگشت"), Screens.dialogTexts());
		Screens.shoot(screen, "academy-research-started");
		Screens.ok();
		// OK on the result dialog reloads the list, so the research request count must reach 2.
		awaitList(screen, 2);
	}

	@Test
	public void theTranslateFormShowsTheTimeAndARefusalItsMessage() throws Exception {
		AcademyResearchActivity screen = open();
		// The %s placeholder is filled with 3725 seconds as hours:minutes:seconds. Since 3725 =
		// 1·3600 + 2·60 + 5, it shows 01:02:05.
		server.answer("Research_army",
				"{\"result\":{\"code\":0,\"result\":{\"message\":{\"translate\":\"تا %s دیگر\",\"params\":{\"%s\":3725}}}}}");
		row(screen, 0).findViewById(R.id.btnDoResearch).performClick();
		awaitDialog();
		assertEquals(List.of("تا 01:02:05 دیگر", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		awaitList(screen, 2);
		// Code 1 is a refusal: its message appears under an error title, and OK neither reloads
		// nor finishes. So the count stays at 2 and the screen stays open.
		server.answer("Research_army", "{\"result\":{\"code\":1,\"result\":{\"message\":\"منابع کافی نیست\"}}}");
		row(screen, 0).findViewById(R.id.btnDoResearch).performClick();
		awaitDialog();
		assertEquals(List.of("خطا", "منابع کافی نیست", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		Screens.settle(500);
		assertEquals(2, Screens.count(server, "research"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void finishingTheRunningResearchNowAndOkReloads() throws Exception {
		AcademyResearchActivity screen = open();
		row(screen, 2).findViewById(R.id.btnDoEtmameAni).performClick();
		awaitDialog();
		// Finishing now sends completeArmyResearch with the city id, and its OK reloads the list
		// like starting does.
		assertEquals("12", server.last("completeArmyResearch").params.getString("cityId"));
		assertEquals(List.of("تحقیق تکمیل شد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		awaitList(screen, 2);
	}

	@Test
	public void theCountdownLosesOneSecondPerSecondAndGoesOnBelowZero() throws Exception {
		server.answer("research", "{\"result\":{\"code\":0,\"result\":[{\"name\":\"archer\",\"prerequire\":[],\"wood_price\":\"1\",\"iron_price\":\"1\","
				+ "\"stone_price\":\"1\",\"crop_price\":\"1\",\"crop_consumption\":\"1\",\"can_research\":0,\"time\":60,\"status\":\"in_progress\",\"queue_free_time\":3}]}}");
		AcademyResearchActivity screen = Robolectric.buildActivity(AcademyResearchActivity.class, intent()).setup().get();
		// The list arrives from a background request, so this polls up to 100 rounds of 100 ms,
		// idling the looper each time.
		for (int i = 0; i < 100 && screen.researchListView.getChildCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the ticker takes one second off at once when the list arrives
		assertEquals("00:00:02", timer(row(screen, 0)));
		// The timer is not clamped at zero. From 2, two ticks give 00:00:00 and five more give
		// 00:00:-5, with only the seconds field negative.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("00:00:00", timer(row(screen, 0)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("00:00:-5", timer(row(screen, 0)));
	}

	@Test
	public void aRefusedListShowsItsTextAndAnHttpErrorItsStatusBothClose() throws Exception {
		// With code 102 and an empty result, the dialog text must come from the app, not the
		// reply. OK then finishes the screen.
		server.answer("research", "{\"result\":{\"code\":102,\"result\":{}}}");
		AcademyResearchActivity screen = Robolectric.buildActivity(AcademyResearchActivity.class, intent()).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "دستگاه شما به داشبورد دسترسی ندارد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(screen.isFinishing());

		server.answer("research", "{\"result\":{\"code\":0,\"result\":[]}}");
		// A 500 status shows the connection error with the status number, even though the body is
		// valid, and OK again finishes.
		server.status("research", 500);
		screen = Robolectric.buildActivity(AcademyResearchActivity.class, intent()).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 500", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpAndMessagesOpenTheirScreensAndBackCloses() throws Exception {
		AcademyResearchActivity screen = open();
		Screens.click(screen, "راهنما");
		assertEquals("elvaVex.KingsEraMobile.Setting.HelpActivity", Screens.nextStarted().getComponent().getClassName());
		Screens.click(screen, "پیام‌ها");
		assertEquals("elvaVex.KingsEraMobile.Message.MessageActivity", Screens.nextStarted().getComponent().getClassName());
		// Whether the screen is finishing is checked only after back.
		Screens.click(screen, "بازگشت");
		assertTrue(screen.isFinishing());
	}

	/**
	 * Each screen opens with the same server name that setup stores under ServerName.
	 */
	private static Intent intent() {
		return new Intent().putExtra("ServerName", "سرور یک");
	}

	private AcademyResearchActivity open() throws Exception {
		AcademyResearchActivity screen = Robolectric.buildActivity(AcademyResearchActivity.class, intent()).setup().get();
		// Returns once the first list load is shown.
		awaitList(screen, 1);
		return screen;
	}

	/** Waits until the list was requested this many times and shows its rows. */
	private void awaitList(AcademyResearchActivity screen, int loads) throws Exception {
		// Up to 40 rounds of settle(200), until the count reaches loads, rows exist and the
		// progress dialog is hidden. After a timeout the asserts below report the shortfall.
		for (int i = 0; i < 40 && (Screens.count(server, "research") < loads || screen.researchListView.getChildCount() == 0
				|| screen.progressDialog.isShowing()); i++) {
			Screens.settle(200);
		}
		// Exact equality also catches an unexpected extra reload.
		assertEquals(loads, Screens.count(server, "research"));
		assertNotNull(row(screen, 0));
	}

	private static void awaitDialog() throws Exception {
		// Keeps waiting while there is no dialog, a LoadingDialog or a hidden one. It returns
		// silently after 40 rounds, leaving the caller's text assert to fail.
		for (int i = 0; i < 40 && (ShadowDialog.getLatestDialog() instanceof LoadingDialog || ShadowDialog.getLatestDialog() == null
				|| !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Screens.settle(200);
		}
	}

	private static View row(AcademyResearchActivity screen, int position) {
		ListView list = screen.researchListView;
		// Maps a list position to its child view by subtracting the first visible position. The
		// result is null if that row is scrolled out of view.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String timer(View row) {
		return ((TextView) row.findViewById(R.id.timer)).getText().toString();
	}
}
