/*
 * Robolectric tests for the city map screen CityView. Opening the screen requests cityView, saves
 * the returned HTML as <cityId>.html in a folder under the app's files directory, loads that file
 * into the WebView of the first page fragment, and polls cityDetail for troop counters every five
 * seconds. The setup writes the preferences that earlier screens leave, including translation JSON
 * read from the server's answers folder, and creates the folder the page is saved to. The tests
 * check the saved file, the loaded URL, the counters, link handling and the failure dialogs.
 */
package elvaVex.KingsEraMobile.CityView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.BuildingDetails.BuildingsDetailesActivity;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityViewTest {

	GameServer server;
	File pages;

	@Before
	public void choseACityInTheList() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.media();
		// what Splash (the page folder), the server list and the city list leave behind
		pages = new File(RuntimeEnvironment.getApplication().getFilesDir(), "KingsEraMobile/CityView");
		pages.mkdirs();
		// The same translation file the server answers with; the Farsi building name expected for
		// an army_camp link is looked up in it.
		String texts = new String(Files.readAllBytes(Paths.get("stubs/server/answers/getInternationalizationTexts.json")), StandardCharsets.UTF_8);
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("CityID", "17").putString("Json_i18n_Valus", texts).putBoolean("UserOut", false).commit();
	}

	private CityView open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityView.class).putExtra("CityName", "آفتاب")
				.putExtra("ServerName", "s1.game");
		CityView city = Robolectric.buildActivity(CityView.class, intent).setup().get();
		Screens.settle(1500);
		return city;
	}

	private static CityDetailFragment page(CityView city) {
		// The map page is the first of centerFragment's pages.
		return (CityDetailFragment) city.centerFragment.pages.get(0);
	}

	@Test
	public void theMapIsFetchedSavedAndShownWithCountersRefreshedEveryFiveSeconds() throws Exception {
		CityView city = open();
		CityDetailFragment page = page(city);
		assertEquals("آفتاب", ((android.widget.TextView) city.findViewById(R.id.txtTitle)).getText().toString());
		// The map request must name city 17, report the OS as Android, and ask for building names
		// with "1".
		JSONObject params = server.last("cityView").params;
		assertEquals("17", params.getString("city_id"));
		assertEquals("Android", params.getJSONObject("device_info").getString("os"));
		assertEquals("1", params.getString("enable_building_name"));
		File saved = new File(pages, "17.html");
		String html = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<h1>نقشه شهر</h1><a class=\"b\" href=\"b/main_building\">ساختمان اصلی</a>"));
		// The WebView must be given the saved file, not the response body, so the cached copy is
		// what is shown.
		assertEquals("file:///" + saved.getAbsolutePath(), shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(page.webView.isShown());
		assertFalse(page.loadingDialog.isShowing());
		List<String> texts = Screens.texts(city.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("آفتاب", "2", "1", "3", "0")));
		assertEquals("2", page.attackCountView.getText().toString());
		assertEquals("3", page.returnCountView.getText().toString());
		assertEquals("17", server.last("cityDetail").params.getString("cityId"));
		Screens.shoot(city, "city-view");

		// A new answer is set before the next poll fires, so the counters can only change through
		// that poll.
		server.answer("cityDetail", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"server_time\":1710880200,"
				+ "\"campaignDetail\":{\"attacks\":\"7\",\"protect\":\"1\",\"return\":\"0\",\"attacks_to_this_city\":\"4\",\"protects_to_this_city\":\"2\"}}}}");
		int polled = Screens.count(server, "cityDetail");
		// idleFor runs the poll scheduled on the main looper, and the settle lets its response
		// arrive. Exactly one more request and the new values 7, 4 and 2 must follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Screens.settle(400);
		assertEquals(polled + 1, Screens.count(server, "cityDetail"));
		assertEquals("7", page.attackCountView.getText().toString());
		assertEquals("4", page.attackToCityCountView.getText().toString());
		assertEquals("2", page.protectToCityCountView.getText().toString());
	}

	@Test
	public void aLinkOnTheMapOpensThatBuildingWithItsTranslatedName() throws Exception {
		CityView city = open();
		WebView map = page(city).webView;
		// A link like the page's b/army_camp href resolved against the page folder. Returning true
		// means the WebView does not navigate, and the screen opens the building instead.
		String link = "file:///" + new File(pages, "b/army_camp").getAbsolutePath();
		assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, link));
		Intent building = Screens.nextStarted();
		assertEquals(BuildingsDetailesActivity.class.getName(), building.getComponent().getClassName());
		assertEquals("army_camp", building.getStringExtra("BuildingName"));
		// The Farsi name comes from the translations stored under the key army_camp.
		assertEquals("اردوگاه", building.getStringExtra("BuildingNameFarsi"));
		assertEquals("CityView", building.getStringExtra("SourceActivity"));
		assertEquals("s1.game", building.getStringExtra("ServerName"));
		// The detail screen is started from that intent so that it shows the translated name and
		// can be captured.
		android.app.Activity detail = Screens.open(building);
		Screens.settle(1000);
		List<String> shown = Screens.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("اردوگاه"));
		Screens.shoot(detail, "city-view-building");
	}

	@Test
	public void theCountersRowOpensTheTroopMovementsAndBackLeaves() throws Exception {
		CityView city = open();
		// The counters row opens the troop movements screen with the city's name.
		city.findViewById(R.id.rowWarItems).performClick();
		Intent troops = Screens.nextStarted();
		assertEquals(LashgarKeshiActivity.class.getName(), troops.getComponent().getClassName());
		assertEquals("آفتاب", troops.getStringExtra("CityName"));

		city.findViewById(R.id.btnBackCityView).performClick();
		assertTrue(city.isFinishing());
		// Leaving the map does not mark the user as out.
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
		city = open();
		city.onBackPressed();
		assertTrue(city.isFinishing());
	}

	@Test
	public void aRefusedOrFailedMapShowsItsDialogAndItsButtonLeaves() throws Exception {
		// Code 102 shows a fixed access message, and its OK button finishes the screen.
		server.answer("cityView", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":102,\"result\":{}}}");
		CityView city = open();
		assertTrue(Screens.dialogTexts().contains("دستگاه شما به داشبورد دسترسی ندارد"));
		Screens.ok();
		assertTrue(city.isFinishing());

		server.status("cityView", 503);
		city = open();
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("\u0650Error in server connection. 503"));
		Screens.ok();
		assertTrue(city.isFinishing());
	}

	@Test
	public void aSavedMapShowsAtOnceThoughTheFreshLoadFails() throws Exception {
		// A page saved earlier must be loaded at once, with the loading dialog hidden, even though
		// the fresh request fails with 500 and its error dialog still appears.
		File saved = new File(pages, "17.html");
		Files.write(saved.toPath(), "<html><body>old</body></html>".getBytes(StandardCharsets.UTF_8));
		server.status("cityView", 500);
		CityView city = open();
		assertEquals("file:///" + saved.getAbsolutePath(), shadowOf(page(city).webView).getLastLoadedUrl());
		assertTrue(page(city).webView.isShown());
		assertFalse(page(city).loadingDialog.isShowing());
		assertTrue(Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
	}
}
