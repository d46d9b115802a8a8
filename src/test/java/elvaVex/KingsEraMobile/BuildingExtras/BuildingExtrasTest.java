/*
 * Drives the building-extras screen under Robolectric against the GameServer helper. Before each
 * test, enteredACity signs in and stores the server and city choice in preferences. Each test then
 * opens the farm's detail screen, taps one of its extras, and checks the requests the server
 * received, the texts shown, the panel visibilities and the dialogs. The upgrade and finish-now
 * flows are each run twice: on success, OK triggers exactly one more extraDetail load, and on
 * refusal the screen stays and RefreshNeeded stays unset. The countdown tests rewrite the stub's
 * {{now…}} placeholders to a time a few seconds ahead, then advance the main looper past it.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.BuildingDetails.BuildingsDetailesActivity;
import elvaVex.KingsEraMobile.Market.TadilManabeActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class BuildingExtrasTest {

	/**
	 * A GameServer is started anew for every test in enteredACity; its last, count, answer and
	 * status calls let each test read and steer what the screens send and receive.
	 */
	GameServer server;

	/**
	 * Runs before every test; the CityID of 17 stored here is the cityId that the extraDetail
	 * assertions expect, and the i18n JSON is read from the stub answers as UTF-8 so the Persian
	 * texts survive.
	 */
	@Before
	public void enteredACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// what the server list and the city list leave (the texts as fetched there)
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("ServerTheme", "classic").putString("CityID", "17").putString("Json_i18n_Valus",
						new String(Files.readAllBytes(Paths.get("stubs/server/answers/getInternationalizationTexts.json")), "UTF-8"))
				.commit();
	}

	/** Opens the farm's detail and taps one of its extras there. */
	private Intent tapExtra(String title) throws Exception {
		// These extras are the same keys and values that BuildingsListTest asserts the buildings
		// list passes to the detail screen, so the detail screen starts as it would from the list.
		Intent building = new Intent(RuntimeEnvironment.getApplication(), BuildingsDetailesActivity.class).putExtra("BuildingName", "farm")
				.putExtra("BuildingNameFarsi", "مزرعه").putExtra("ServerName", "s1.game").putExtra("UpgradeStatus", false);
		View detail = Screens.open(building).getWindow().getDecorView();
		Screens.settle(1500);
		// Tapping by visible title means the title must be on screen after the settle above; the
		// following nextStarted returns null when the tap starts nothing, which
		// anExtraNotYetBuiltOpensNothing relies on.
		Screens.tap(detail, title);
		return Screens.nextStarted();
	}

	private BuildingsExtrasActivity open(String title) throws Exception {
		// The Intent captured from the tap is launched for real here, so the extras under test are
		// exactly the ones the detail screen produced.
		BuildingsExtrasActivity screen = (BuildingsExtrasActivity) Screens.open(tapExtra(title));
		Screens.settle(1500);
		return screen;
	}

	private static BuildingDetailFragment page(BuildingsExtrasActivity screen) {
		// The extras screen holds its content as page 0 of centerFragment; tests reach timePanel,
		// upgradePanel, timeToCreateView and loadingDialog directly through it.
		return (BuildingDetailFragment) screen.centerFragment.pages.get(0);
	}

	@Test
	public void anExtraOfTheDetailOpensAndShowsItsLevelAndNextLevel() throws Exception {
		// The extras are checked before launching: ExtraName is the server-side key ("store") that
		// later shows up as extra_name in the extraDetail request.
		Intent intent = tapExtra("انبار آذوقه");
		assertEquals(BuildingsExtrasActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("انبار آذوقه", intent.getStringExtra("ExtraNameFarsi"));
		assertEquals("store", intent.getStringExtra("ExtraName"));
		assertEquals("farm", intent.getStringExtra("BuildingName"));
		assertFalse(intent.getBooleanExtra("UpgradeStatus", true));
		BuildingsExtrasActivity screen = (BuildingsExtrasActivity) Screens.open(intent);
		Screens.settle(1500);

		GameServer.Request request = server.last("extraDetail");
		assertEquals("17", request.params.getString("cityId"));
		assertEquals("farm", request.params.getString("building_name"));
		assertEquals("store", request.params.getString("extra_name"));
		List<String> texts = Screens.texts(screen.getWindow().getDecorView());
		// The numbers 10, 12, 8 and 5 are the next-level prices;
		// distributingOpensTheMarketWithTheExtrasNextPrices expects the same four values to be
		// passed to the market as iron, wood, stone and crop.
		assertTrue(texts.toString(), texts.containsAll(List.of("انبار آذوقه", "انبار آذوقه غذای بیشتری نگه می‌دارد.", "1", "ظرفیت ۱۰۰۰",
				"10", "12", "8", "5", "2", "00:10:00", "ظرفیت ۱۵۰۰", "ارتقا", "تعدیل منابع")));
		// This extra is not under construction, so the countdown panel stays hidden and the
		// loading dialog must be closed once the data has arrived.
		assertEquals(View.GONE, page(screen).timePanel.getVisibility());
		assertFalse(page(screen).loadingDialog.isShowing());
		Screens.shoot(screen, "extra-detail");
	}

	@Test
	public void anExtraNotYetBuiltOpensNothing() throws Exception {
		assertNull(tapExtra("آسیاب"));
	}

	@Test
	public void upgradingTheExtraShowsTheTimePanelAndOkReloads() throws Exception {
		BuildingsExtrasActivity screen = open("انبار آذوقه");
		// Counting the loads first lets the test assert exactly one reload after OK, not an
		// absolute number.
		int loads = Screens.count(server, "extraDetail");
		Screens.click(screen, "ارتقا");
		Screens.settle(1000);
		GameServer.Request upgrade = server.last("buildingUpgrade");
		assertEquals("farm", upgrade.params.getString("building_name"));
		assertEquals("store", upgrade.params.getString("extra_name"));
		assertTrue(Screens.dialogTexts().contains("ارتقا آغاز شد"));
		assertEquals(View.VISIBLE, page(screen).timePanel.getVisibility());
		assertEquals(View.GONE, page(screen).upgradePanel.getVisibility());
		// A successful upgrade sets RefreshNeeded to 1; the refused finish-now test checks that it
		// stays 0.
		assertEquals(1, Screens.prefs().getInt("RefreshNeeded", 0));
		Screens.ok();
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "extraDetail"));
		assertFalse(page(screen).loadingDialog.isShowing());
	}

	@Test
	public void aRefusedUpgradeShowsTheTimeToWait() throws Exception {
		BuildingsExtrasActivity screen = open("انبار آذوقه");
		// When the refusal message is an object, its params value is read as seconds and
		// substituted for %s: 3725 s is 1 h, 2 min (120 s) and 5 s, so the dialog must read
		// 01:02:05.
		server.answer("buildingUpgrade", "{\"result\":{\"code\":1,\"result\":{\"message\":{\"translate\":\"%s صبر کنید\",\"params\":{\"%s\":3725}}}}}");
		Screens.click(screen, "ارتقا");
		Screens.settle(1000);
		assertEquals(List.of("خطا", "01:02:05 صبر کنید", "بازگشت"), Screens.dialogTexts());
		// On refusal the upgrade panel stays visible, so the player can try again.
		assertEquals(View.VISIBLE, page(screen).upgradePanel.getVisibility());
	}

	@Test
	public void anExtraInProgressCountsDownAndFinishingItNowReloads() throws Exception {
		BuildingsExtrasActivity screen = open("نانوایی");
		assertEquals("bakery", server.last("extraDetail").params.getString("extra_name"));
		assertEquals(View.VISIBLE, page(screen).timePanel.getVisibility());
		assertEquals(View.GONE, page(screen).upgradePanel.getVisibility());
		// The bakery stub is under construction, so the countdown is shown; the regex accepts two
		// minute values so that a second of elapsed time cannot fail the match.
		assertTrue(page(screen).timeToCreateView.getText().toString().matches("00:(59|60):\\d\\d"));
		Screens.shoot(screen, "extra-in-progress");
		int loads = Screens.count(server, "extraDetail");
		Screens.click(screen, "اتمام آنی");
		Screens.settle(1000);
		// The finish-now request carries only the city id, with no building or extra name.
		assertEquals("{\"cityId\":\"17\"}", server.last("completeExtraBuildingConstruction").params.toString());
		assertTrue(Screens.dialogTexts().contains("ساخت امکان تمام شد"));
		assertEquals(View.VISIBLE, page(screen).upgradePanel.getVisibility());
		assertEquals(View.GONE, page(screen).timePanel.getVisibility());
		assertEquals(1, Screens.prefs().getInt("RefreshNeeded", 0));
		Screens.ok();
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "extraDetail"));
	}

	@Test
	public void aRefusedFinishNowShowsTheMessageAndOkClosesTheLoadingDialog() throws Exception {
		BuildingsExtrasActivity screen = open("نانوایی");
		server.answer("completeExtraBuildingConstruction", "{\"result\":{\"code\":1,\"result\":{\"message\":\"سکه کافی نیست\"}}}");
		Screens.click(screen, "اتمام آنی");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().contains("سکه کافی نیست"));
		Screens.ok();
		// After a refusal, OK has to close the loading dialog too, without finishing the screen or
		// asking for a refresh.
		assertFalse(page(screen).loadingDialog.isShowing());
		assertFalse(screen.isFinishing());
		assertEquals(0, Screens.prefs().getInt("RefreshNeeded", 0));
	}

	@Test
	public void distributingOpensTheMarketWithTheExtrasNextPrices() throws Exception {
		BuildingsExtrasActivity screen = open("انبار آذوقه");
		Screens.click(screen, "تعدیل منابع");
		Intent market = Screens.nextStarted();
		assertEquals(TadilManabeActivity.class.getName(), market.getComponent().getClassName());
		// The market screen receives the session token, the S_VALUE preference, the city and the
		// server URL as extras, along with the prices.
		assertEquals("a1b2c3d4e5f60718", market.getStringExtra("tokenValue"));
		assertEquals(Screens.prefs().getString("S_VALUE", null), market.getStringExtra("SValue"));
		assertEquals("17", market.getStringExtra("CityID"));
		assertEquals("http://www.game-server.example/s1/", market.getStringExtra("ServerURL"));
		// The order is iron, wood, stone, crop, which matches the order of 10, 12, 8, 5 among the
		// detail texts.
		assertEquals(List.of("10", "12", "8", "5"), List.of(market.getStringExtra("iron_price"), market.getStringExtra("wood_price"),
				market.getStringExtra("stone_price"), market.getStringExtra("crop_price")));
	}

	@Test
	public void whenTheCountdownEndsTheExtraReloadsOnce() throws Exception {
		// This is epoch seconds ten seconds from now; the stub's times are given in seconds, hence
		// the division by 1000.
		String soon = String.valueOf(System.currentTimeMillis() / 1000 + 10);
		String bakery = new String(Files.readAllBytes(Paths.get("stubs/server/answers/extraDetail.bakery.json")), "UTF-8");
		// The pattern matches "{{now", then any characters other than "}", then "}}", so every
		// placeholder variant in the stub is replaced by the same instant.
		server.answer("extraDetail", bakery.replaceAll("\\{\\{now[^}]*\\}\\}", soon));
		BuildingsExtrasActivity screen = open("نانوایی");
		int loads = Screens.count(server, "extraDetail");
		// The answer for the reload says "built", so after the first reload there is nothing left
		// to count down; the second check below proves no further reload happens.
		server.answer("extraDetail", bakery.replace("in_progress", "built").replaceAll("\\{\\{now[^}]*\\}\\}", soon));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "extraDetail"));
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "extraDetail"));
	}

	@Test
	public void aConstructionStartedAfterTheCountdownEndedShowsItsTime() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		String bakery = new String(Files.readAllBytes(Paths.get("stubs/server/answers/extraDetail.bakery.json")), "UTF-8");
		server.answer("extraDetail", bakery.replaceAll("\\{\\{now[^}]*\\}\\}", String.valueOf(now + 10)));
		BuildingsExtrasActivity screen = open("نانوایی");
		// the reload after the end finds the next construction under way
		server.answer("extraDetail", bakery.replaceAll("\\{\\{now[^}]*\\}\\}", String.valueOf(now + 1500)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// This polls for at most 20 × 200 ms = 4 s until the reload has shown the new countdown.
		for (int i = 0; i < 20 && page(screen).timeToCreateView.getVisibility() != View.VISIBLE; i++) {
			Screens.settle(200);
		}
		assertEquals(View.VISIBLE, page(screen).timeToCreateView.getVisibility());
		assertTrue(page(screen).timeToCreateView.getText().toString().matches("00:2[45]:\\d\\d"));
	}

	@Test
	public void theMenuShowsTheResourcePanelAndBackCloses() throws Exception {
		BuildingsExtrasActivity screen = open("انبار آذوقه");
		View panel = screen.findViewById(R.id.right_frame);
		// The resource panel in right_frame starts hidden and only the menu button shows it.
		assertFalse(panel.isShown());
		screen.findViewById(R.id.menuViewButton).performClick();
		assertTrue(panel.isShown());
		screen.findViewById(R.id.btnBackBuildingDetail).performClick();
		assertTrue(screen.isFinishing());
		// Leaving through the back button records UserOut as false.
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
	}

	@Test
	public void aFailedExtraDetailShowsItsDialogAndLeaves() throws Exception {
		// With an HTTP 500 on extraDetail, the error dialog includes the status code, and OK
		// closes the screen instead of leaving it empty.
		server.status("extraDetail", 500);
		BuildingsExtrasActivity screen = open("انبار آذوقه");
		assertTrue(Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		Screens.ok();
		assertTrue(screen.isFinishing());
	}
}
