/*
 * Tests the city's buildings list under Robolectric against the GameServer helper, with
 * preferences preset as the server and city lists leave them. Most tests build
 * BuildingsListActivity directly; the first reaches it from the city list. Rows are found by
 * adapter position through the pull-to-refresh ListView of page 0. Tests check, per row, the
 * upgrade, create and in-progress views, and where clicks lead: to the detail screen, the troops
 * screen, a prerequisites dialog or a toast. Upgrade replies are checked for success, where OK
 * reloads cityDetail once, for refusal as plain text or as a wait time, and for an HTTP error,
 * where OK closes the list.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.BuildingDetails.BuildingsDetailesActivity;
import elvaVex.KingsEraMobile.City.CityListActivity;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class BuildingsListTest {

	// rows: 0 army, 1 main_building, 2 farm, 3 barracks, 4 army_camp, 5 academy, 6 marketplace, 7 warehouse, 8 granary, 9 wall
	static final int FARM = 2, BARRACKS = 3, WAREHOUSE = 7, GRANARY = 8, WALL = 9;

	/**
	 * A GameServer is started anew before each test, so request counts and canned answers don't
	 * carry over between tests.
	 */
	GameServer server;

	@Before
	public void enteredAServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// what the server list and the city list leave
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("ServerTheme", "classic").putString("CityID", "17").commit();
	}

	/**
	 * The activity is built with only CityName and ServerName; the city id comes from the CityID
	 * preference set in enteredAServer.
	 */
	private BuildingsListActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildingsListActivity.class)
				.putExtra("CityName", "آفتاب").putExtra("ServerName", "s1.game");
		BuildingsListActivity list = Robolectric.buildActivity(BuildingsListActivity.class, intent).setup().get();
		Screens.settle(1500);
		return list;
	}

	private static View row(BuildingsListActivity list, int position) {
		ListView rows = ((BuildingsListFragment) list.centerFragment.pages.get(0)).listView.getRefreshableView();
		// ListView children hold only the visible rows, so the adapter position is shifted by the
		// first visible position; a row scrolled out of view gives null.
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	@Test
	public void theCityListOpensTheArmyRowAndEachBuildingAndAPullReloads() throws Exception {
		// CityID is removed so that the "17" later sent with cityDetail has to come from the city
		// list flow, not from the preset.
		Screens.prefs().edit().remove("CityID").commit();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class).putExtra("ServerName", "s1.game")).setup().get();
		Screens.settle(1500);
		cities.findViewById(R.id.btnBuildingList).performClick();
		BuildingsListActivity list = (BuildingsListActivity) Screens.open(Screens.nextStarted());
		Screens.settle(1500);

		assertEquals("17", server.last("cityDetail").params.getString("cityId"));
		List<String> texts = Screens.texts(list.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("آفتاب", "حمله", "2", "بازگشت", "3", "ساختمان اصلی", "5", "مزرعه",
				"سربازخانه", "اردوگاه", "آکادمی", "بازار", "انبار", "انبار غله", "دیوار")));
		// Joining the texts puts the barracks' countdown right after its name; 90 minutes in the
		// stub can read 01:30 or 01:29 once a second has passed.
		assertTrue(texts.toString(), String.join(" ", texts).matches(".*سربازخانه 01:(29|30):\\d\\d .*"));
		// Row 1 has no upgrade button, the farm has one, the barracks under construction does not,
		// the warehouse shows its in-progress time, the unbuilt granary offers create without a
		// level, and the wall offers no create.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnUpgradeBuilding).getVisibility());
		assertEquals(View.VISIBLE, row(list, FARM).findViewById(R.id.btnUpgradeBuilding).getVisibility());
		assertEquals(View.GONE, row(list, BARRACKS).findViewById(R.id.btnUpgradeBuilding).getVisibility());
		assertEquals(View.VISIBLE, row(list, WAREHOUSE).findViewById(R.id.tvBuildingInprogressTime).getVisibility());
		assertEquals(View.VISIBLE, row(list, GRANARY).findViewById(R.id.btnCreateBuilding).getVisibility());
		assertEquals(View.GONE, row(list, GRANARY).findViewById(R.id.LevelBuilding).getVisibility());
		assertEquals(View.GONE, row(list, WALL).findViewById(R.id.btnCreateBuilding).getVisibility());
		Screens.shoot(list, "buildings-list");

		int loads = Screens.count(server, "cityDetail");
		// Pulling the list must trigger exactly one more cityDetail request and still show the
		// rows afterwards.
		Screens.pull(((BuildingsListFragment) list.centerFragment.pages.get(0)).listView);
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "cityDetail"));
		assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("مزرعه"));
	}

	@Test
	public void theCachedListShowsFirstOnTheNextVisitAndARefusalLeaves() throws Exception {
		// The first visit leaves the list cached; the second one gets code 103 yet must still show
		// the cached rows first, then the refusal dialog, and OK finishes the list.
		open();
		server.answer("cityDetail", "{\"result\":{\"code\":103,\"result\":{}}}");
		BuildingsListActivity list = open();
		assertTrue(Screens.texts(list.getWindow().getDecorView()).containsAll(List.of("مزرعه", "دیوار", "سطح ")));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("اکانت شما به حالت تعلیق در \u0627\u0653مده است"));
		Screens.ok();
		assertTrue(list.isFinishing());
	}

	@Test
	public void upgradingABuildingShowsTheMessageAndOkReloads() throws Exception {
		BuildingsListActivity list = open();
		int loads = Screens.count(server, "cityDetail");
		row(list, FARM).findViewById(R.id.btnUpgradeBuilding).performClick();
		Screens.settle(1000);
		GameServer.Request upgrade = server.last("buildingUpgrade");
		assertEquals("17", upgrade.params.getString("cityId"));
		assertEquals("farm", upgrade.params.getString("building_name"));
		// For a plain building, extra_name is sent as an empty string, unlike the extras screen,
		// which sends the extra's key.
		assertEquals("", upgrade.params.getString("extra_name"));
		assertTrue(Screens.dialogTexts().contains("ارتقا آغاز شد"));
		Screens.shoot(list, "buildings-upgrade");
		Screens.ok();
		Screens.settle(1000);
		assertEquals(loads + 1, Screens.count(server, "cityDetail"));
		assertFalse(((BuildingsListFragment) list.centerFragment.pages.get(0)).loadingDialog.isShowing());
	}

	@Test
	public void buildingAnUnbuiltOneSendsItsName() throws Exception {
		BuildingsListActivity list = open();
		row(list, GRANARY).findViewById(R.id.btnCreateBuilding).performClick();
		Screens.settle(1000);
		assertEquals("granary", server.last("buildingUpgrade").params.getString("building_name"));
		assertEquals("", server.last("buildingUpgrade").params.getString("extra_name"));
		assertTrue(Screens.dialogTexts().contains("ارتقا آغاز شد"));
	}

	@Test
	public void aRefusedUpgradeShowsItsMessageOrTheTimeToWait() throws Exception {
		BuildingsListActivity list = open();
		int loads = Screens.count(server, "cityDetail");
		server.answer("buildingUpgrade", "{\"result\":{\"code\":1,\"result\":{\"message\":\"منابع کافی نیست\"}}}");
		row(list, FARM).findViewById(R.id.btnUpgradeBuilding).performClick();
		Screens.settle(1000);
		// The dialog's texts are exactly the title, the server's message and the button, and the
		// loading dialog is already closed when it appears.
		assertEquals(List.of("خطا", "منابع کافی نیست", "بازگشت"), Screens.dialogTexts());
		assertFalse(((BuildingsListFragment) list.centerFragment.pages.get(0)).loadingDialog.isShowing());
		Screens.ok();

		// A message object puts its seconds value in place of %s: 3725 s shows as 01:02:05.
		server.answer("buildingUpgrade", "{\"result\":{\"code\":1,\"result\":{\"message\":{\"translate\":\"%s صبر کنید\",\"params\":{\"%s\":3725}}}}}");
		row(list, FARM).findViewById(R.id.btnUpgradeBuilding).performClick();
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().contains("01:02:05 صبر کنید"));
		Screens.shoot(list, "buildings-wait");
		Screens.ok();
		Screens.settle(500);
		// Neither refusal reloads cityDetail and neither closes the list.
		assertEquals(loads, Screens.count(server, "cityDetail"));
		assertFalse(list.isFinishing());
	}

	@Test
	public void anUpgradeAnsweredWithAnHttpErrorShowsItAndLeaves() throws Exception {
		BuildingsListActivity list = open();
		// With an HTTP 500 on the upgrade itself, the connection error dialog appears and OK
		// finishes the list.
		server.status("buildingUpgrade", 500);
		row(list, FARM).findViewById(R.id.btnUpgradeBuilding).performClick();
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		Screens.ok();
		assertTrue(list.isFinishing());
	}

	@Test
	public void anUnbuiltBuildingShowsItsPrerequisites() throws Exception {
		BuildingsListActivity list = open();
		int requests = server.requests().size();
		// A click on an unbuilt row lists its prerequisites from data already loaded; the request
		// count check at the end proves that no request is made.
		row(list, WALL).performClick();
		assertEquals(List.of("پیش‌نیازها", "\n\nساختمان اصلی سطح ۳\n\nسربازخانه سطح ۲", "بازگشت"), Screens.dialogTexts());
		Screens.shoot(list, "buildings-prerequisites");
		Screens.ok();
		row(list, GRANARY).performClick();
		assertTrue(Screens.dialogTexts().contains("\n\nساختمان اصلی سطح ۱\n\nمزرعه سطح ۱"));
		assertEquals(requests, server.requests().size());
	}

	@Test
	public void aBuiltBuildingOpensItsDetailAndOneInConstructionShowsTheNotice() throws Exception {
		BuildingsListActivity list = open();
		row(list, FARM).performClick();
		Intent detail = Screens.nextStarted();
		assertEquals(BuildingsDetailesActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("farm", detail.getStringExtra("BuildingName"));
		assertEquals("مزرعه", detail.getStringExtra("BuildingNameFarsi"));
		assertEquals("s1.game", detail.getStringExtra("ServerName"));
		// The farm is built and idle, so UpgradeStatus is false; the barracks under construction
		// opens with true.
		assertFalse(detail.getBooleanExtra("UpgradeStatus", true));
		row(list, BARRACKS).performClick();
		assertTrue(Screens.nextStarted().getBooleanExtra("UpgradeStatus", false));

		// The warehouse row opens nothing and shows a toast instead.
		row(list, WAREHOUSE).performClick();
		assertNull(Screens.nextStarted());
		assertEquals("ساختمان در حال ساخت", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theArmyRowOpensTheTroopsScreenWithTheCityName() throws Exception {
		BuildingsListActivity list = open();
		// Only the rowWarItems view inside row 0 starts the troops screen, and it passes the city
		// name from the list's own extras.
		row(list, 0).findViewById(R.id.rowWarItems).performClick();
		Intent troops = Screens.nextStarted();
		assertEquals(LashgarKeshiActivity.class.getName(), troops.getComponent().getClassName());
		assertEquals("آفتاب", troops.getStringExtra("CityName"));
	}

	@Test
	public void aRowCountdownThatEndsReloadsTheList() throws Exception {
		// Placeholders are set ten seconds ahead, so every countdown in the stub ends during the
		// ten-second idle below.
		String reply = new String(Files.readAllBytes(Paths.get("stubs/server/answers/cityDetail.json")), "UTF-8")
				.replaceAll("\\{\\{now[^}]*\\}\\}", String.valueOf(System.currentTimeMillis() / 1000 + 10));
		server.answer("cityDetail", reply);
		BuildingsListActivity list = open();
		int loads = Screens.count(server, "cityDetail");
		// The next answers mark everything built, so the countdowns that end cause reloads, and
		// the reloaded rows have nothing left to count.
		server.answer("cityDetail", reply.replace("in_progress", "built").replace("in_build", "built"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Screens.settle(1000);
		// At least one reload is required; after that the barracks' time is hidden and a further
		// second must bring no more requests.
		assertTrue(Screens.count(server, "cityDetail") > loads);
		assertEquals(View.GONE, row(list, BARRACKS).findViewById(R.id.tvBuildingInprogressTime).getVisibility());
		int after = Screens.count(server, "cityDetail");
		Screens.settle(1000);
		assertEquals(after, Screens.count(server, "cityDetail"));
	}

	@Test
	public void aRecycledRowCountsDownOnlyForTheBuildingItNowShows() throws Exception {
		BuildingsListActivity list = open();
		BuildingsListFragment page = (BuildingsListFragment) list.centerFragment.pages.get(0);
		View view = row(list, BARRACKS);
		// Binding the barracks first starts its roughly 90-minute countdown on this view before
		// the view is reused.
		page.adapter.getView(BARRACKS, view, page.listView.getRefreshableView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// scrolled: the barracks row's view now shows the warehouse, which is ready in 15 minutes, not 90
		page.adapter.getView(WAREHOUSE, view, page.listView.getRefreshableView());
		// After 700 ms the text must come from the warehouse's 15-minute timer, 00:14:xx; a
		// leftover barracks timer writing to the reused view would show 01:29:xx.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		String shown = ((TextView) view.findViewById(R.id.tvBuildingInprogressTime)).getText().toString();
		assertTrue(shown, shown.startsWith("00:14:"));
	}

	@Test
	public void theMenuShowsTheResourcePanelAndBackCloses() throws Exception {
		BuildingsListActivity list = open();
		View panel = list.findViewById(R.id.right_frame);
		assertFalse(panel.isShown());
		list.findViewById(R.id.menuViewButton).performClick();
		assertTrue(panel.isShown());
		Screens.shoot(list, "buildings-menu");
		list.findViewById(R.id.btnBackBuildingList).performClick();
		assertTrue(list.isFinishing());
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
		// A second instance shows that the system back press also finishes the list, not only the
		// back button.
		list = open();
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}
}
