/*
 * Checks the special-features screen: the list it loads for the saved city, the buttons each row
 * shows by feature state, what using or buying a feature sends, the coin-store hand-off and how
 * HTTP errors close the screen. Before each test a fresh GameServer is started and
 * Screens.signedIn sets up a session. The preferences then get a server URL and CityID 17, and
 * every request's params must carry that id. The screen's work shows a LoadingDialog, so settle
 * polls the dialogs until that dialog is gone or another one appears. press confirms the latest
 * AlertDialog and drains the main looper.
 */
package elvaVex.KingsEraMobile.Features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.List;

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
import elvaVex.KingsEraMobile.Setting.AcountMarkaziActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class FeaturesTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("CityID", "17").commit();
	}

	/** The resource panel opens this screen with no extras. */
	private FeaturesActivity features() throws Exception {
		FeaturesActivity screen = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
		// Waits for the featureList load to finish before any test reads rows.
		settle();
		return screen;
	}

	private static View row(FeaturesActivity screen, int i) {
		// Rows are the ListView's child views, so i counts laid-out rows from the top; with the
		// tall screen these are the first rows of the list.
		return screen.featuresList.getChildAt(i);
	}

	/** Lets the tasks run until the last loading dialog is gone, or a message shows (at most 15 s). */
	private static void settle() throws InterruptedException {
		// At most 150 rounds of 100 ms, the 15 s cap; the final settle after the loop lets the
		// dialog that ended the wait finish drawing.
		for (int i = 0; i < 150 && busy(); i++) {
			Screens.settle(100);
		}
		Screens.settle(100);
	}

	private static boolean busy() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// A showing dialog that is not a LoadingDialog, such as a message, ends the wait at once,
		// since nothing more happens until the test answers it.
		if (latest != null && latest.isShowing() && !(latest instanceof LoadingDialog)) {
			return false;
		}
		Dialog loading = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Keeps the last LoadingDialog in shown order, so with dialogs [L1, alert, L2] the
			// wait depends only on L2, the one for the latest task.
			loading = shown instanceof LoadingDialog ? shown : loading;
		}
		return loading != null && loading.isShowing();
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Drains the main looper so whatever the click starts, such as a reload or finish, is
		// under way before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shown(View row, int id) {
		// isShown is false when the view or any ancestor is hidden, so a button inside a gone
		// panel counts as not shown.
		return row.findViewById(id).isShown();
	}

	@Test
	public void theFeaturesAndTheGoldBalanceAreListed() throws Exception {
		FeaturesActivity screen = features();
		// The list request carries only the city id from preferences.
		assertEquals("{\"cityId\":\"17\"}", server.last("featureList").params.toString());
		assertFalse(screen.loadingDialog.isShowing());
		// The window's first six texts are the header, including the gold balance of 120, and they
		// come before any row.
		assertEquals(List.of("بازگشت", "امکانات ویژه", "موجودی سکه:", "120", "سکه", "خرید سکه"),
				Screens.texts(screen.getWindow().getDecorView()).subList(0, 6));
		assertEquals(List.of("نام:", "ساخت همزمان دو ساختمان", "کد:", "A1", "سکه:", "20"), Screens.texts(row(screen, 0)));
		// Row 0 is an inactive feature, so it shows activate and not re-activate.
		assertTrue(shown(row(screen, 0), R.id.btnActive) && !shown(row(screen, 0), R.id.btnReactive));
		// an active period feature: re-activate, and its comment without &rlm;
		assertTrue(Screens.texts(row(screen, 1)).contains("فعال تا ۲ روز دیگر"));
		assertTrue(shown(row(screen, 1), R.id.btnReactive) && !shown(row(screen, 1), R.id.btnActive));
		// active_error: the warning, no buttons but the info button
		for (int i : new int[] { 2, 4 }) {
			assertTrue(shown(row(screen, i), R.id.btnStatusInfo) && !shown(row(screen, i), R.id.btnActive)
					&& !shown(row(screen, i), R.id.btnReactive) && !shown(row(screen, i), R.id.btnBuy));
		}
		assertTrue(Screens.texts(row(screen, 2)).contains("برای این امکان، ساختمان اصلی باید سطح ۵ باشد"));
		assertTrue(Screens.texts(row(screen, 4)).contains("سکه کافی ندارید"));
		assertTrue(shown(row(screen, 3), R.id.btnBuy));
		Screens.shoot(screen, "features");

		// The info button shows the feature's description locally; after it is confirmed, the only
		// request is still the first featureList, so the total stays 1.
		row(screen, 3).findViewById(R.id.btnStatusInfo).performClick();
		assertEquals(List.of("یک صف ساخت دائمی اضافه می‌شود.", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, Screens.count(server, "featureList") + Screens.count(server, "useFeature"));
	}

	@Test
	public void activatingReactivatingOrBuyingSendsTheFeaturesNameAndReloads() throws Exception {
		FeaturesActivity screen = features();
		// Each pair is a row index and a button: activate on row 0, re-activate on row 1, buy on
		// row 3; names holds the feature_name each click must send.
		int[][] clicks = { { 0, R.id.btnActive }, { 1, R.id.btnReactive }, { 3, R.id.btnBuy } };
		String[] names = { "double_build", "fast_research", "extra_queue" };
		for (int i = 0; i < clicks.length; i++) {
			row(screen, clicks[i][0]).findViewById(clicks[i][1]).performClick();
			settle();
			assertEquals("{\"cityId\":\"17\",\"feature_name\":\"" + names[i] + "\"}", server.last("useFeature").params.toString());
			assertEquals(List.of("امکان با موفقیت فعال شد", "بازگشت"), Screens.dialogTexts());
			if (i == 0) {
				Screens.shoot(screen, "features-used");
			}
			press(AlertDialog.BUTTON_POSITIVE);
			settle();
			// Each confirmed success reloads the list once, so after the use with index i
			// featureList has been asked i + 2 times: once on open and i + 1 after uses. For i = 0
			// that gives 2.
			assertEquals(i + 2, Screens.count(server, "featureList"));
			assertFalse(screen.loadingDialog.isShowing());
		}
	}

	@Test
	public void buyingCoinsOpensThePortalsStorePage() throws Exception {
		// Code 0 means success; the returned token must come back as the stoken parameter of the
		// store URL.
		server.answer("centralAccountLoginToken", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"token\":\"st0re7ok\"}}}");
		FeaturesActivity screen = features();
		Screens.click(screen, "خرید سکه");
		Intent store = Screens.awaitStarted(10000);
		assertNotNull(store);
		GameServer.Request asked = server.last("centralAccountLoginToken");
		// The token request goes to the devices web service path, not to the s1 game path saved in
		// setup.
		assertEquals("/devices_webservice.php", asked.path);
		assertEquals("a1b2c3d4e5f60718", asked.token);
		assertEquals(AcountMarkaziActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("http://www.game-portal.example/router.php?controller=store&stoken=st0re7ok", store.getStringExtra("URL"));
		assertEquals("خرید سکه", store.getStringExtra("TITLE"));
		settle();
		// The purchase dialog must be closed once the store intent has started.
		assertFalse(screen.purchaseDialog.isShowing());
		AcountMarkaziActivity page = (AcountMarkaziActivity) Screens.open(store);
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("خرید سکه"));
		Screens.shoot(page, "features-coin-store");
	}

	@Test
	public void aRefusedCoinLoginIsToldAndTheScreenCloses() throws Exception {
		// Code 102 comes with an empty result; the screen shows its own text for it and finishes
		// when the dialog is confirmed.
		server.answer("centralAccountLoginToken", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":102,\"result\":{}}}");
		FeaturesActivity screen = features();
		Screens.click(screen, "خرید سکه");
		settle();
		assertEquals(List.of("خطا", "دستگاه شما به داشبورد دسترسی ندارد", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anHttpErrorOnTheListOrOnUsingAFeatureClosesTheScreen() throws Exception {
		// The first screen fails on the list itself. The second loads the list and then fails on
		// useFeature with 502. Both close once the error is confirmed.
		server.status("featureList", 500);
		FeaturesActivity failed = features();
		assertEquals(List.of("خطا", "Error in server connection. 500", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(failed.isFinishing());

		// Restores the list answer so only useFeature fails for the second screen.
		server.status("featureList", 200);
		server.status("useFeature", 502);
		FeaturesActivity screen = features();
		row(screen, 0).findViewById(R.id.btnActive).performClick();
		settle();
		assertEquals(List.of("خطا", "Error in server connection. 502", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
