/*
 * Drives the academy's attack and defense equipment research screens under Robolectric against a
 * GameServer started for each test, checking the requests they send and the rows, panels, dialogs
 * and screens they open. Setup signs in, stores the server URL, server name and city 12 in prefs,
 * then builds the city list so the i18n texts reach prefs before any academy screen opens. Both
 * list tests share runsTheEquipmentJobs, which goes through the first load, a click that sends
 * nothing, an accepted upgrade and a finish-now. Each successful dialog's OK adds one more
 * researchEquipment load. Because the screens load through background tasks, the await helpers
 * poll request counts and the latest dialog in 200 ms steps.
 */
package elvaVex.KingsEraMobile.Academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.City.CityListActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
// tall enough to show all four rows
@Config(qualifiers = "h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquipmentResearchTest {

	/**
	 * Created again for every test; it records each request by method name, which last() and
	 * Screens.count read.
	 */
	GameServer server;

	@Before
	public void signedInInACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "سرور یک")
				.putString("CityID", "12").commit();
		// the city list on the way here fetches the texts from the stand-in
		Robolectric.buildActivity(CityListActivity.class, new Intent().putExtra("ServerName", "سرور یک")).setup();
		// Waits at most 40 × 100 ms = 4 s and stops as soon as the key exists; nothing fails here
		// on timeout.
		for (int i = 0; i < 40 && !Screens.prefs().contains("Json_i18n_Valus"); i++) {
			Screens.settle(100);
		}
	}

	@Test
	public void attackEquipmentListsLevelsUpgradesTheClickedRowAndFinishesNow() throws Exception {
		// setup() runs create, start and resume, so the first researchEquipment request is already
		// under way when this returns.
		AcademyResearchAttackEquipmentActivity screen = Robolectric.buildActivity(AcademyResearchAttackEquipmentActivity.class, intent()).setup().get();
		// Every string in the array must appear somewhere in the list (name, level, two prices,
		// time, max-level label); "sword" is the army_name expected when row 0 is clicked.
		runsTheEquipmentJobs(() -> screen.researchListView, "attack", new String[] { "شمشیر", "سطح 1", "150", "200", "00:10:00", "حداکثر سطح" },
				"sword");
		Screens.shoot(screen, "academy-attack-equipment");
	}

	@Test
	public void defenseEquipmentListsLevelsUpgradesTheClickedRowAndFinishesNow() throws Exception {
		AcademyResearchDefenseEquipmentActivity screen = Robolectric.buildActivity(AcademyResearchDefenseEquipmentActivity.class, intent()).setup().get();
		runsTheEquipmentJobs(() -> screen.researchListView, "defense", new String[] { "سپر", "سطح 1", "180", "220", "00:15:00", "حداکثر سطح" },
				"shield");
		// its side panel is filled too
		assertTrue(Screens.texts(screen.refreshListView).containsAll(List.of("منابع", "چوب", "500", "نیروهای ارتش", "قهرمان")));
		Screens.shoot(screen, "academy-defense-equipment");
	}

	@Test
	public void theMenuSlidesInTheResourcesAPullReloadsThemAndBackClosesThePanelFirst() throws Exception {
		AcademyResearchAttackEquipmentActivity screen = Robolectric.buildActivity(AcademyResearchAttackEquipmentActivity.class, intent()).setup().get();
		// Waiting for the first load ensures rows exist before the menu is opened.
		awaitList(() -> screen.researchListView, 1);
		screen.findViewById(R.id.menuViewButton).performClick();
		// 800 ms lets the panel's slide finish before its layout gravity and texts are read.
		Screens.settle(800);
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) screen.slidingPanel.getLayoutParams()).gravity);
		List<String> panel = Screens.texts(screen.refreshListView);
		assertTrue(panel.toString(), panel.containsAll(List.of("منابع", "990", "غذا", "12", "مصرف غذا", "نیروهای ارتش", "10", "پیاده نظام")));
		// The panel's figures come from resourcesAndArmies, sent with the city id stored in setup.
		assertEquals("12", server.last("resourcesAndArmies").params.getString("cityId"));
		Screens.shoot(screen, "academy-resources-panel");

		Screens.pull(screen.refreshListView);
		// A pull sends a second resourcesAndArmies; this polls for it for up to 8 s before the
		// exact count is asserted.
		for (int i = 0; i < 40 && Screens.count(server, "resourcesAndArmies") < 2; i++) {
			Screens.settle(200);
		}
		assertEquals(2, Screens.count(server, "resourcesAndArmies"));

		// The first back only closes the panel. The settle lets it finish closing, so the second
		// back reaches the activity and finishes it.
		Screens.click(screen, "بازگشت");
		assertFalse(screen.isFinishing());
		Screens.settle(800);
		Screens.click(screen, "بازگشت");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpAndMessagesOpenTheirScreens() throws Exception {
		AcademyResearchDefenseEquipmentActivity screen = Robolectric.buildActivity(AcademyResearchDefenseEquipmentActivity.class, intent()).setup().get();
		awaitList(() -> screen.researchListView, 1);
		Screens.click(screen, "راهنما");
		// Compared by class name string, from the next intent the screen started.
		assertEquals("elvaVex.KingsEraMobile.Setting.HelpActivity", Screens.nextStarted().getComponent().getClassName());
		Screens.click(screen, "پیام‌ها");
		assertEquals("elvaVex.KingsEraMobile.Message.MessageActivity", Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aRefusedUpgradeShowsItsMessageAndAnHttpErrorOfThePanelClosesTheScreen() throws Exception {
		AcademyResearchAttackEquipmentActivity screen = Robolectric.buildActivity(AcademyResearchAttackEquipmentActivity.class, intent()).setup().get();
		awaitList(() -> screen.researchListView, 1);
		// Code 1 with a message is a refusal: the dialog shows the error title, the message and a
		// back button, and OK leaves the screen open.
		server.answer("Research_army", "{\"result\":{\"code\":1,\"result\":{\"message\":\"منابع کافی نیست\"}}}");
		row(screen.researchListView, 0).findViewById(R.id.btnDoResearch).performClick();
		awaitDialog();
		assertEquals(List.of("خطا", "منابع کافی نیست", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertFalse(screen.isFinishing());

		// The 503 applies to the new defense screen's panel request; its error dialog's OK
		// finishes that screen.
		server.status("resourcesAndArmies", 503);
		AcademyResearchDefenseEquipmentActivity defense = Robolectric.buildActivity(AcademyResearchDefenseEquipmentActivity.class, intent()).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 503", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(defense.isFinishing());
	}

	/**
	 * Assumes a freshly opened screen; the researchEquipment count must go 1, 2, 3: first load,
	 * reload after the upgrade's OK, reload after the finish-now's OK.
	 */
	private void runsTheEquipmentJobs(Supplier<ListView> list, String type, String[] shown, String researchable)
			throws Exception {
		awaitList(list, 1);
		assertEquals(type, server.last("researchEquipment").params.getString("type"));
		assertEquals("12", server.last("researchEquipment").params.getString("cityId"));
		List<String> texts = Screens.texts(list.get());
		assertTrue(texts.toString(), texts.containsAll(List.of(shown)));
		// Row 3 has its ResItemRow1 part hidden, and row 2 offers the finish-now label checked
		// next.
		assertEquals(View.GONE, row(list.get(), 3).findViewById(R.id.ResItemRow1).getVisibility());
		assertTrue(Screens.texts(row(list.get(), 2)).toString(), Screens.texts(row(list.get(), 2)).contains("تکمیل فوری"));

		// a row that cannot be upgraded sends nothing; the clicked researchable row is sent
		row(list.get(), 1).findViewById(R.id.btnDoResearch).performClick();
		// 400 ms gives a request time to reach the server; a null last() then shows that none was
		// sent.
		Screens.settle(400);
		assertNull(server.last("Research_army"));
		row(list.get(), 0).findViewById(R.id.btnDoResearch).performClick();
		// awaitDialog skips past the LoadingDialog, so dialogTexts reads the result dialog.
		awaitDialog();
		GameServer.Request sent = server.last("Research_army");
		assertEquals(researchable, sent.params.getString("army_name"));
		// The sent type is "upgrade_" plus the screen's type, e.g. "upgrade_attack".
		assertEquals("upgrade_" + type, sent.params.getString("type"));
		assertEquals("12", sent.params.getString("cityId"));
		assertEquals(List.of("تحقیق آغاز شد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		// The OK triggers a list reload, so the count must now be exactly 2.
		awaitList(list, 2);

		// Row 2's finish-now button sends completeUpgradeAccessoriesResearch; only its cityId is
		// checked.
		row(list.get(), 2).findViewById(R.id.btnDoEtmameAni).performClick();
		awaitDialog();
		assertEquals("12", server.last("completeUpgradeAccessoriesResearch").params.getString("cityId"));
		assertEquals(List.of("ارتقا تکمیل شد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		awaitList(list, 3);
	}

	private static Intent intent() {
		return new Intent().putExtra("ServerName", "سرور یک");
	}

	private void awaitList(Supplier<ListView> list, int loads) throws Exception {
		// Waits up to 40 × 200 ms until at least `loads` requests were made and the list has
		// laid-out children, because a counted request alone does not mean its rows are drawn.
		for (int i = 0; i < 40 && (Screens.count(server, "researchEquipment") < loads || list.get().getChildCount() == 0); i++) {
			Screens.settle(200);
		}
		Screens.settle(200);
		// The exact equality also fails the test when an extra, unexpected reload happened.
		assertEquals(loads, Screens.count(server, "researchEquipment"));
	}

	private static void awaitDialog() throws Exception {
		// Waits while there is no dialog, it is hidden, or it is a LoadingDialog; on timeout
		// nothing fails here, and the following dialogTexts assertion catches it.
		for (int i = 0; i < 40 && (ShadowDialog.getLatestDialog() instanceof LoadingDialog || ShadowDialog.getLatestDialog() == null
				|| !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Screens.settle(200);
		}
	}

	private static View row(ListView list, int position) {
		// Turns an adapter position into a child index; getChildAt returns null for rows not laid
		// out, which is why the screen height is raised for row 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
