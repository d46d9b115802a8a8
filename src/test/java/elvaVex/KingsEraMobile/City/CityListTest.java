/*
 * Robolectric tests open CityListActivity as if a server had just been entered. They check the
 * city rows, the stored translations and the encrypted user info, renaming by long press, the row
 * buttons, and the failure dialogs. open() builds the activity with only the ServerName extra and
 * settles for 1500 ms. Tests then compare preferences and the GameServer's logged requests.
 * Several tests open the screen twice to check what carries over between instances: translations
 * are fetched only once, and a cached list is still shown when the reload fails.
 */
package elvaVex.KingsEraMobile.City;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.BuildingsList.BuildingsListActivity;
import elvaVex.KingsEraMobile.CityView.CityView;
import elvaVex.KingsEraMobile.support.RequestCipher;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityListTest {

	GameServer server;

	@Before
	public void enteredAServer() throws Exception {
		// The cities counts of 1, 2 and 3 asserted below assume a fresh request log per test.
		server = GameServer.start();
		Screens.signedIn(server);
		// what the server list leaves when a server is entered
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putBoolean("UserOut", false).commit();
	}

	private CityListActivity open() throws Exception {
		// The server URL comes from the preferences set in the setup; the intent names only the
		// server.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class).putExtra("ServerName", "s1.game");
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
		Screens.settle(1500);
		return list;
	}

	/**
	 * Indexes the list's children directly, which matches the data position only while the rows
	 * from the top are on screen.
	 */
	private static View row(CityListActivity list, int position) {
		return list.cityListView.getRefreshableView().getChildAt(position);
	}

	@Test
	public void listsTheCitiesKeepsTheTextsAndTheUserInfoAndAPullReloads() throws Exception {
		CityListActivity list = open();
		List<String> texts = Screens.texts(list.getWindow().getDecorView());
		// Each city row shows its name, a number and its coordinates.
		assertTrue(texts.toString(), texts.containsAll(List.of("s1.game", "آفتاب", "320", "[12,-5]", "کوهستان", "145", "[-3,8]")));
		assertFalse(list.progressDialog.isShowing());
		Screens.shoot(list, "city-list");
		// The request goes to devices_webservice.php under the stored server URL's path.
		assertTrue(server.last("cities").path.endsWith("/s1/devices_webservice.php"));
		assertEquals("s1.game", Screens.prefs().getString("ServerName", null));
		// the translations are stored whole, the user info as the encrypted body
		String key = Screens.prefs().getString("S_VALUE", null);
		assertTrue(Screens.prefs().getString("Json_i18n_Valus", "").contains("\"army_camp\":\"اردوگاه\""));
		// Decrypting with the S_VALUE key shows the cache was written encrypted under the current
		// session key.
		assertTrue(RequestCipher.decrypt(Screens.prefs().getString("UserInfoCache", null), key).contains("alliance_id"));
		assertNotNull(server.last("getUserInfo"));

		// A pull reloads the cities, and a fresh open loads them again. Translations are requested
		// only once across both instances, because they are already stored.
		Screens.pull(list.cityListView);
		Screens.settle(1000);
		assertEquals(2, Screens.count(server, "cities"));

		open();
		assertEquals(3, Screens.count(server, "cities"));
		assertEquals(1, Screens.count(server, "getInternationalizationTexts"));
	}

	@Test
	public void aLongPressRenamesTheCityAndReloadsTheList() throws Exception {
		CityListActivity list = open();
		// The long press opens the rename dialog, prefilled with that row's current name.
		row(list, 0).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.dialogTexts().contains("تغییر نام شهر"));
		EditText input = findEdit(dialog.getWindow().getDecorView());
		assertEquals("آفتاب", input.getText().toString());
		// The request must carry the name without the surrounding spaces, so the screen trims
		// before sending.
		input.setText("  نور ");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(1500);
		GameServer.Request rename = server.last("changeCityName");
		// Row 0 maps to city 17 and row 1 to city 18.
		assertEquals("17", rename.params.getString("cityId"));
		assertEquals("نور", rename.params.getString("city_name"));
		List<String> shown = Screens.dialogTexts();
		assertTrue(shown.toString(), shown.containsAll(List.of("انجام شد", "نام شهر تغییر کرد")));
		Screens.shoot(list, "city-rename-done");
		// A successful rename reloads the list, so this is the second cities request.
		assertEquals(2, Screens.count(server, "cities"));
		assertFalse(list.progressDialog.isShowing());
	}

	@Test
	public void aRefusedRenameShowsTheServersMessageAndClosesTheLoadingDialog() throws Exception {
		server.answer("changeCityName", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":5,\"result\":{\"message\":\"این نام تکراری است\"}}}");
		CityListActivity list = open();
		row(list, 1).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming without editing still sends the request for row 1's city.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(1500);
		assertEquals("18", server.last("changeCityName").params.getString("cityId"));
		assertTrue(Screens.dialogTexts().contains("این نام تکراری است"));
		assertFalse(list.progressDialog.isShowing());
		Screens.ok();
		assertFalse(list.isFinishing());
		// A refused rename does not reload the list.
		assertEquals(1, Screens.count(server, "cities"));
	}

	@Test
	public void theRowButtonsOpenTheCityMapAndTheBuildingList() throws Exception {
		CityListActivity list = open();
		// Takes any start left from opening, so the next nextStarted() belongs to the button
		// click.
		Screens.nextStarted();
		row(list, 1).findViewById(R.id.btnCityView).performClick();
		Intent map = Screens.nextStarted();
		assertEquals(CityView.class.getName(), map.getComponent().getClassName());
		assertEquals("کوهستان", map.getStringExtra("CityName"));
		assertEquals("s1.game", map.getStringExtra("ServerName"));
		// Besides starting the screen, each button stores its row's city ID in preferences; the
		// later click overwrites it with 17.
		assertEquals("18", Screens.prefs().getString("CityID", null));

		row(list, 0).findViewById(R.id.btnBuildingList).performClick();
		Intent buildings = Screens.nextStarted();
		assertEquals(BuildingsListActivity.class.getName(), buildings.getComponent().getClassName());
		assertEquals("آفتاب", buildings.getStringExtra("CityName"));
		assertEquals("s1.game", buildings.getStringExtra("ServerName"));
		assertEquals("17", Screens.prefs().getString("CityID", null));
	}

	@Test
	public void aRefusedOrFailedListShowsItsDialogAndItsButtonLeaves() throws Exception {
		// Code 103 with an empty result shows a fixed account message, and its OK button finishes
		// the screen.
		server.answer("cities", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":103,\"result\":[]}}");
		CityListActivity list = open();
		assertTrue(Screens.dialogTexts().contains("اکانت شما به حالت تعلیق در \u0627\u0653مده است"));
		Screens.ok();
		assertTrue(list.isFinishing());

		server.status("cities", 500);
		list = open();
		assertTrue(Screens.dialogTexts().contains("Error in server connection. 500"));
		Screens.ok();
		assertTrue(list.isFinishing());
	}

	@Test
	public void theCachedListIsShownThoughTheReloadFails() throws Exception {
		// The first open fills the cache. The second open must still show a cached city together
		// with the error dialog for the failed reload.
		open();
		server.status("cities", 500);
		CityListActivity list = open();
		List<String> texts = Screens.texts(list.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("کوهستان"));
		assertTrue(Screens.dialogTexts().contains("Error in server connection. 500"));
	}

	@Test
	public void backAndTheBackButtonLeaveTheList() throws Exception {
		CityListActivity list = open();
		list.findViewById(R.id.btnBackCityList).performClick();
		assertTrue(list.isFinishing());
		list = open();
		list.onBackPressed();
		assertTrue(list.isFinishing());
		// Leaving the list does not mark the user as out.
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
	}

	/**
	 * A depth-first search that returns the first EditText in the view tree, or null if there is
	 * none.
	 */
	private static EditText findEdit(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
