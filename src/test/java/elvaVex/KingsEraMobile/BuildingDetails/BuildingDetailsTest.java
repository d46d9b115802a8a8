/*
 * Tests the building detail screen and its first fragment page against a GameServer started per
 * test, with the i18n texts read from the answer files the server uses. A detail is opened either
 * through CityView's WebView link handling or directly with the extras the building list sends.
 * The tests then check the buildingDetail, buildingUpgrade, completeBuildingConstruction and
 * cityDetail requests, panel visibility, list heights, started intents and dialogs. Starting an
 * upgrade or finishing one now sets RefreshNeeded to 1 in prefs; the map reads it on return,
 * reloads cityView once and clears it. The countdown test puts a finish time ten seconds ahead in
 * the answers and idles the main looper past it.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Academy.AcademyResearchActivity;
import elvaVex.KingsEraMobile.Academy.AcademyResearchAttackEquipmentActivity;
import elvaVex.KingsEraMobile.Academy.AcademyResearchDefenseEquipmentActivity;
import elvaVex.KingsEraMobile.ArmyTrain.TrainingActivity;
import elvaVex.KingsEraMobile.Cermony.CermonyActivity;
import elvaVex.KingsEraMobile.CityView.CityView;
import elvaVex.KingsEraMobile.Market.MarketOffersListOpratorActivity;
import elvaVex.KingsEraMobile.Market.MarketSendOfferOpratorActivity;
import elvaVex.KingsEraMobile.Market.TadilManabeActivity;
import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;
import elvaVex.KingsEraMobile.SendTroops.CaptchaActivity;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiEzamNiroActivity;
import standin.GameServer;

/**
 * The tall screen lets the detail's lists lay out every row, so getChildAt finds the extras
 * clicked below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class BuildingDetailsTest {

	GameServer server;

	@Before
	public void enteredACity() throws Exception {
		server = GameServer.start();
		// The prefs below then add the server, theme, city 17 and the i18n JSON to the signed-in
		// state.
		Screens.signedIn(server);
		// what the server list and the city list leave (the texts as fetched there)
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("ServerTheme", "classic").putString("CityID", "17").putString("Json_i18n_Valus", answer("getInternationalizationTexts"))
				.commit();
	}

	private static String answer(String name) throws Exception {
		// The path is relative to the working directory and read as UTF-8; a missing file throws
		// an IOException.
		return new String(Files.readAllBytes(Paths.get("stubs/server/answers/" + name + ".json")), "UTF-8");
	}

	/** Opens a building's detail with the extras the building list sends. */
	private BuildingsDetailesActivity open(String name, boolean inProgress) throws Exception {
		// changeNeed 0, UpgradeStatus set to inProgress and SourceActivity BuildingList are the
		// extras the screen reads when opened from the building list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildingsDetailesActivity.class).putExtra("BuildingName", name)
				.putExtra("BuildingNameFarsi", name).putExtra("changeNeed", 0).putExtra("ServerName", "s1.game")
				.putExtra("UpgradeStatus", inProgress).putExtra("SourceActivity", "BuildingList");
		BuildingsDetailesActivity screen = (BuildingsDetailesActivity) Screens.open(intent);
		// 1.5 s covers the detail and city requests before the page is inspected.
		Screens.settle(1500);
		return screen;
	}

	private static BuildingDetailFragment page(BuildingsDetailesActivity screen) {
		// The first page of the center fragment holds the detail panels and lists checked here.
		return (BuildingDetailFragment) screen.centerFragment.pages.get(0);
	}

	private static int rows(int n) {
		// Row height is 60 dp in pixels, truncated once before multiplying by n; at density 2.0 a
		// row is 120 px, so rows(4) is 480.
		return n * (int) (60 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	@Test
	public void theMapOpensABuildingAndAfterItsUpgradeTheMapReloads() throws Exception {
		Screens.media();
		ActivityController<CityView> map = Robolectric.buildActivity(CityView.class,
				new Intent(RuntimeEnvironment.getApplication(), CityView.class).putExtra("CityName", "آفتاب").putExtra("ServerName", "s1.game"))
				.setup();
		Screens.settle(1500);
		WebView web = map.get().findViewById(R.id.CityView);
		// Handing the WebViewClient a building link starts the detail intent with BuildingName
		// farm and its translated name.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///data/city/b/farm");
		Intent intent = Screens.nextStarted();
		assertEquals("farm", intent.getStringExtra("BuildingName"));
		assertEquals("مزرعه", intent.getStringExtra("BuildingNameFarsi"));
		// Stopping the map as if the detail covered it, and remembering the cityView count, allows
		// one reload to be detected later.
		map.pause().stop();
		int maps = Screens.count(server, "cityView");

		BuildingsDetailesActivity screen = (BuildingsDetailesActivity) Screens.open(intent);
		Screens.settle(1500);
		int loads = Screens.count(server, "buildingDetail");
		screen.findViewById(R.id.btnUpgradeBuilding).performClick();
		Screens.settle(1000);
		GameServer.Request upgrade = server.last("buildingUpgrade");
		assertEquals("17", upgrade.params.getString("cityId"));
		assertEquals("farm", upgrade.params.getString("building_name"));
		// Upgrading the building itself sends an empty extra_name.
		assertEquals("", upgrade.params.getString("extra_name"));
		assertTrue(Screens.dialogTexts().contains("ارتقا آغاز شد"));
		assertEquals(View.VISIBLE, page(screen).timePanel.getVisibility());
		assertEquals(View.GONE, page(screen).upgradePanel.getVisibility());
		// A started upgrade shows the timer panel, hides the upgrade panel and sets RefreshNeeded;
		// the OK then reloads buildingDetail exactly once.
		assertEquals(1, Screens.prefs().getInt("RefreshNeeded", 0));
		Screens.ok();
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "buildingDetail"));
		assertFalse(page(screen).loadingDialog.isShowing());

		screen.findViewById(R.id.btnBackBuildingDetail).performClick();
		// Bringing the map back reloads cityView once and clears RefreshNeeded to 0.
		map.restart().start().resume();
		Screens.settle(1000);
		assertEquals(maps + 1, Screens.count(server, "cityView"));
		assertEquals(0, Screens.prefs().getInt("RefreshNeeded", 1));
	}

	@Test
	public void theDetailShowsTheBuildingItsNextLevelItsOperationsAndAllItsExtras() throws Exception {
		BuildingsDetailesActivity screen = open("farm", false);
		assertEquals("17", server.last("buildingDetail").params.getString("cityId"));
		assertEquals("farm", server.last("buildingDetail").params.getString("name"));
		List<String> texts = Screens.texts(screen.getWindow().getDecorView());
		// Texts come from the whole window: header, description, levels, next-level prices and
		// time, operations and all four extras.
		assertTrue(texts.toString(), texts.containsAll(List.of("مزرعه", "مزرعه غذای شهر را تولید می‌کند.", "2", "3", "۱۰۰ غذا در ساعت",
				"100", "120", "80", "40", "4", "01:02:05", "۱۲۰ غذا در ساعت", "تعدیل منابع", "پیشنهادهای بازار",
				"انبار آذوقه", "نانوایی", "آسیاب", "سیلو")));
		// The bakery's countdown may read minute 59 or 60, so the check does not depend on the
		// seconds spent loading.
		assertTrue(texts.toString(), String.join(" ", texts).matches(".* نانوایی 00:(59|60):\\d\\d .*"));
		assertEquals(View.VISIBLE, page(screen).upgradePanel.getVisibility());
		assertEquals(View.GONE, page(screen).timePanel.getVisibility());
		assertEquals(View.VISIBLE, page(screen).distributeButton.getVisibility());
		// every extra of the building has its row, the level 0 ones too
		assertEquals(rows(4), page(screen).extrasList.getLayoutParams().height);
		// The farm has two operations, resource exchange and market offers, so its list is two
		// rows high.
		assertEquals(rows(2), page(screen).operationsList.getLayoutParams().height);
		assertFalse(page(screen).loadingDialog.isShowing());
		Screens.shoot(screen, "building-detail");
	}

	@Test
	public void aBuildingInProgressCountsDownAndFinishingItNowClosesTheScreen() throws Exception {
		BuildingsDetailesActivity screen = open("barracks", true);
		assertEquals(View.VISIBLE, page(screen).timePanel.getVisibility());
		assertEquals(View.GONE, page(screen).upgradePanel.getVisibility());
		// The barracks timer shows 01:29 or 01:30, depending on the seconds spent loading.
		assertTrue(page(screen).timeToCreateText.getText().toString().matches("01:(29|30):\\d\\d"));
		Screens.shoot(screen, "building-in-progress");
		Screens.click(screen, "اتمام آنی");
		Screens.settle(1000);
		// Comparing through JSONObject.toString requires cityId to be the only parameter.
		assertEquals(new org.json.JSONObject("{\"cityId\":\"17\"}").toString(), server.last("completeBuildingConstruction").params.toString());
		assertTrue(Screens.dialogTexts().contains("ساخت تمام شد"));
		assertEquals(1, Screens.prefs().getInt("RefreshNeeded", 0));
		Screens.ok();
		// After a successful finish-now, OK closes the detail screen instead of reloading it.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedOrFailedFinishNowKeepsTheScreenAndClosesTheLoadingDialog() throws Exception {
		BuildingsDetailesActivity screen = open("barracks", true);
		// A code 1 refusal and then an HTTP 500 must both close the loading dialog, keep the
		// screen open and leave RefreshNeeded at 0.
		server.answer("completeBuildingConstruction", "{\"result\":{\"code\":1,\"result\":{\"message\":\"سکه کافی نیست\"}}}");
		Screens.click(screen, "اتمام آنی");
		Screens.settle(1000);
		assertEquals(List.of("خطا", "سکه کافی نیست", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertFalse(page(screen).loadingDialog.isShowing());

		server.status("completeBuildingConstruction", 500);
		Screens.click(screen, "اتمام آنی");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		Screens.ok();
		assertFalse(page(screen).loadingDialog.isShowing());
		assertFalse(screen.isFinishing());
		assertEquals(0, Screens.prefs().getInt("RefreshNeeded", 0));
	}

	@Test
	public void theExtrasListBuildsAndUpgradesAnExtraAndOkReloadsIt() throws Exception {
		BuildingsDetailesActivity screen = open("farm", false);
		int loads = Screens.count(server, "cityDetail");
		// Child 2 is mill, which has no level yet, so it offers a create button; the request names
		// both the building and the extra.
		page(screen).extrasList.getChildAt(2).findViewById(R.id.btnCreateExtra).performClick();
		Screens.settle(1000);
		assertEquals("farm", server.last("buildingUpgrade").params.getString("building_name"));
		assertEquals("mill", server.last("buildingUpgrade").params.getString("extra_name"));
		assertTrue(Screens.dialogTexts().contains("ارتقا آغاز شد"));
		Screens.ok();
		Screens.settle(1000);
		// The OK after an extra's upgrade reloads cityDetail exactly once.
		assertEquals(loads + 1, Screens.count(server, "cityDetail"));

		// Child 0 is store, upgraded through its image button rather than the create button.
		page(screen).extrasList.getChildAt(0).findViewById(R.id.imgUpgradeExtra).performClick();
		Screens.settle(1000);
		assertEquals("store", server.last("buildingUpgrade").params.getString("extra_name"));
		assertFalse(page(screen).loadingDialog.isShowing());
	}

	@Test
	public void aRefusedUpgradeShowsTheTimeToWait() throws Exception {
		BuildingsDetailesActivity screen = open("farm", false);
		// The refusal's message is a template whose %s is replaced by seconds formatted as a time:
		// 3725 s = 1 h 2 min 5 s, shown as 01:02:05.
		server.answer("buildingUpgrade", "{\"result\":{\"code\":1,\"result\":{\"message\":{\"translate\":\"%s صبر کنید\",\"params\":{\"%s\":3725}}}}}");
		screen.findViewById(R.id.btnUpgradeBuilding).performClick();
		Screens.settle(1000);
		assertEquals(List.of("خطا", "01:02:05 صبر کنید", "بازگشت"), Screens.dialogTexts());
		assertFalse(page(screen).loadingDialog.isShowing());
		Screens.ok();
		assertEquals(View.VISIBLE, page(screen).upgradePanel.getVisibility());
		assertEquals(0, Screens.prefs().getInt("RefreshNeeded", 0));
	}

	@Test
	public void eachOperationOpensItsScreenWithItsExtras() throws Exception {
		// Columns are building, button label, expected activity, extra key and expected extra
		// value; a null key skips the extra check.
		Object[][] cases = {
				{ "farm", "تعدیل منابع", TadilManabeMarketActivity.class, "ServerName", "s1.game" },
				{ "marketplace", "پیشنهادها", MarketOffersListOpratorActivity.class, null, null },
				{ "marketplace", "ثبت پیشنهاد", MarketSendOfferOpratorActivity.class, null, null },
				{ "main_building", "جشن", CermonyActivity.class, "ServerName", "s1.game" },
				{ "academy", "تحقیق نیرو", AcademyResearchActivity.class, "ServerName", "s1.game" },
				{ "academy", "تجهیزات حمله", AcademyResearchAttackEquipmentActivity.class, "ServerName", "s1.game" },
				{ "academy", "تجهیزات دفاع", AcademyResearchDefenseEquipmentActivity.class, "ServerName", "s1.game" },
				{ "barracks", "آموزش نیرو", TrainingActivity.class, "BuildingName", "barracks" },
				{ "workshop", "ساخت ادوات", TrainingActivity.class, "BuildingName", "workshop" },
				{ "army_camp", "اهداف", CaptchaActivity.class, "tokenValue", "a1b2c3d4e5f60718" },
				{ "army_camp", "اعزام نیرو", LashgarKeshiEzamNiroActivity.class, "CityID", "17" } };
		BuildingsDetailesActivity screen = null;
		for (Object[] c : cases) {
			// The detail is reopened only when the building changes, read from the static
			// buildingName the screen keeps for the one it last showed.
			if (screen == null || !c[0].equals(BuildingsDetailesActivity.buildingName))
				screen = open((String) c[0], false);
			// tap finds the view showing this label and clicks it.
			Screens.tap(screen.getWindow().getDecorView(), (String) c[1]);
			Intent next = Screens.nextStarted();
			assertEquals(c[1].toString(), ((Class<?>) c[2]).getName(), next.getComponent().getClassName());
			if (c[3] != null)
				assertEquals(c[1].toString(), c[4], next.getStringExtra((String) c[3]));
		}
	}

	@Test
	public void aBuildingAtItsLastLevelHidesTheNextLevel() throws Exception {
		BuildingsDetailesActivity screen = open("main_building", false);
		// main_building's answer has no next level, so both the next-level panel and the
		// distribute button are hidden.
		assertEquals(View.GONE, page(screen).nextLevelPanel.getVisibility());
		assertEquals(View.GONE, page(screen).distributeButton.getVisibility());
	}

	@Test
	public void distributingResourcesOpensTheMarketWithTheNextLevelPrices() throws Exception {
		BuildingsDetailesActivity screen = open("farm", false);
		screen.findViewById(R.id.btnDistribute).performClick();
		Intent market = Screens.nextStarted();
		assertEquals(TadilManabeActivity.class.getName(), market.getComponent().getClassName());
		// The market gets the token, S_VALUE from prefs, the city and the server URL, besides the
		// prices.
		assertEquals("a1b2c3d4e5f60718", market.getStringExtra("tokenValue"));
		assertEquals(Screens.prefs().getString("S_VALUE", null), market.getStringExtra("SValue"));
		assertEquals("17", market.getStringExtra("CityID"));
		assertEquals("http://www.game-server.example/s1/", market.getStringExtra("ServerURL"));
		// The next level's prices are passed as iron 100, wood 120, stone 80 and crop 40.
		assertEquals(List.of("100", "120", "80", "40"), List.of(market.getStringExtra("iron_price"), market.getStringExtra("wood_price"),
				market.getStringExtra("stone_price"), market.getStringExtra("crop_price")));
	}

	@Test
	public void whenACountdownEndsItsPartReloadsOnce() throws Exception {
		// Seconds since the epoch plus 10, the finish time used for both answers.
		String soon = String.valueOf(System.currentTimeMillis() / 1000 + 10);
		// Marks the farm as being built with built_time set to soon, and fills every {{now...}}
		// placeholder in the city answer with the same time.
		String detail = answer("buildingDetail").replace("\"status\":\"built\",\"crop", "\"status\":\"in_progress\",\"built_time\":" + soon + ",\"crop");
		String city = answer("cityDetail").replaceAll("\\{\\{now[^}]*\\}\\}", soon);
		server.answer("buildingDetail", detail);
		server.answer("cityDetail", city);
		BuildingsDetailesActivity screen = open("farm", true);
		assertEquals(View.VISIBLE, page(screen).timePanel.getVisibility());
		int details = Screens.count(server, "buildingDetail"), cities = Screens.count(server, "cityDetail");
		// The answers are changed to the finished state before the countdown ends, so the reloads
		// it triggers show the building as built.
		server.answer("buildingDetail", answer("buildingDetail"));
		server.answer("cityDetail", city.replace("in_progress", "built").replace("in_build", "built"));
		// Idling the looper ten seconds fires the countdown, which then runs its part's reload.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Screens.settle(1500);
		// Exactly one buildingDetail reload, and at least one more cityDetail.
		assertEquals(details + 1, Screens.count(server, "buildingDetail"));
		assertTrue(Screens.count(server, "cityDetail") > cities);
		assertEquals(View.GONE, page(screen).timePanel.getVisibility());
		assertEquals(View.VISIBLE, page(screen).upgradePanel.getVisibility());
		int after = Screens.count(server, "cityDetail");
		Screens.settle(1000);
		// A further second with no new cityDetail shows the reload does not repeat.
		assertEquals(after, Screens.count(server, "cityDetail"));
	}

	@Test
	public void theMenuShowsTheResourcePanelAndBackCloses() throws Exception {
		BuildingsDetailesActivity screen = open("farm", false);
		// The resource panel stays hidden until the menu button is pressed.
		View panel = screen.findViewById(R.id.right_frame);
		assertFalse(panel.isShown());
		screen.findViewById(R.id.menuViewButton).performClick();
		assertTrue(panel.isShown());
		screen.findViewById(R.id.btnBackBuildingDetail).performClick();
		assertTrue(screen.isFinishing());
		// Leaving through the back button sets UserOut to false, since the default passed here is
		// true.
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
	}

	@Test
	public void aRefusedOrFailedDetailShowsItsDialogAndLeaves() throws Exception {
		// Code 102 brings up the device-access message, and its OK finishes the screen.
		server.answer("buildingDetail", "{\"result\":{\"code\":102,\"result\":{}}}");
		BuildingsDetailesActivity screen = open("farm", false);
		assertTrue(Screens.dialogTexts().contains("دستگاه شما به داشبورد دسترسی ندارد"));
		Screens.ok();
		assertTrue(screen.isFinishing());

		// An HTTP 500 on the detail shows the connection error and also finishes the screen after
		// OK.
		server.status("buildingDetail", 500);
		screen = open("farm", false);
		assertTrue(Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		Screens.ok();
		assertTrue(screen.isFinishing());
	}
}
