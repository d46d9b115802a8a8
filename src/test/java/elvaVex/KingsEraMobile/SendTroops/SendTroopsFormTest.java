/*
 * Exercises the troop-sending form, LashgarKeshiEzamNiroActivity, under Robolectric against a
 * recording GameServer. startServer leaves what earlier screens would: the building names in the
 * preferences, an encrypted cached list of cities, and a static resource panel with unit counts.
 * The form then requests cityDetail and fills its two target spinners from the buildings. It
 * offers the cached cities in a wheel dialog, fills the army dialog from the panel, and loads
 * heroes through getCityHeroes. The tests check the filled widgets, that the catapult targets
 * appear only when catapults are chosen, and that a refused city or a failed hero request closes
 * the form.
 */
package elvaVex.KingsEraMobile.SendTroops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.city.ResourceFragment;
import elvaVex.KingsEraMobile.support.RequestCipher;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTroopsFormTest {

	/**
	 * Set before each test by startServer; each test sets its own answers or statuses on it.
	 */
	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// The session key is needed to encrypt the cached cities the same way the app decrypts
		// them.
		String key = Screens.prefs().getString("S_VALUE", null);
		// what the city list and the city screen leave: texts, the cached cities, the resource panel
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("CityID", "17")
				.putString("Json_i18n_Valus", "{\"result\":{\"code\":0,\"result\":{\"buildings\":{\"barracks\":\"سربازخانه\",\"wall\":\"دیوار\"}}}}").commit();
		// Two cached cities; the second, id 18 at "-3,8", is the one the wheel test selects.
		String cities = "{\"result\":{\"code\":0,\"result\":[{\"id\":\"17\",\"name\":\"آفتاب\",\"population\":\"320\",\"position\":\"12,-5\"},"
				+ "{\"id\":\"18\",\"name\":\"کوهستان\",\"population\":\"145\",\"position\":\"-3,8\"}]}}";
		// The cache entry is named by the ServerName extra followed by "CityResponse" and holds
		// the encrypted JSON, so a different extra would find no cities.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cache_SF", Context.MODE_PRIVATE).edit()
				.putString("سرور یک" + "CityResponse", RequestCipher.encrypt(cities, key)).commit();
		// Builds 17 panel entries from unitNames: the first seven get "100", and from index 7 on
		// each takes counts in order (index 7 gets "10", index 16 gets the last "1").
		List<ResourceItem> panel = new ArrayList<>();
		String[] counts = { "10", "5", "8", "2", "1", "0", "2", "3", "1", "1" };
		for (int i = 0; i < 7 + counts.length; i++) {
			ResourceItem item = new ResourceItem();
			item.setKey(RequestTemplates.unitNames[i]);
			item.setCount(i < 7 ? "100" : counts[i - 7]);
			// Entries 0 and 6 are left null, giving the form a panel with gaps.
			panel.add(i == 0 || i == 6 ? null : item);
		}
		// A static field, so it is shared across tests and reset by each startServer.
		ResourceFragment.resourceItems = panel;
		// The building names barracks and wall are translated through the Json_i18n_Valus map into
		// the spinner items that follow the first, random choice.
		server.answer("cityDetail", "{\"result\":{\"code\":0,\"result\":{\"buildingInfo\":[{\"name\":\"barracks\"},{\"name\":\"wall\"}]}}}");
	}

	/**
	 * Opens the form with the server name that keys the city cache and the city id; 1500 ms covers
	 * the cityDetail request.
	 */
	private LashgarKeshiEzamNiroActivity open() throws Exception {
		// a building's "send_troops" operation opens it with the server's name and the city
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LashgarKeshiEzamNiroActivity.class)
				.putExtra("ServerName", "سرور یک").putExtra("CityID", "17");
		LashgarKeshiEzamNiroActivity screen = Robolectric.buildActivity(LashgarKeshiEzamNiroActivity.class, intent).setup().get();
		// Gives the background cityDetail request time to return before the test reads the
		// spinners.
		Screens.settle(1500);
		return screen;
	}

	/**
	 * Returns the string form of each adapter item, or an empty list when the spinner has no
	 * adapter.
	 */
	private static List<String> items(Spinner spinner) {
		List<String> out = new ArrayList<>();
		Adapter adapter = spinner.getAdapter();
		// The null check in the loop condition stops at once when no adapter is set.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(String.valueOf(adapter.getItem(i)));
		}
		return out;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theFormFillsTargetsCitiesArmyAndHeroes() throws Exception {
		LashgarKeshiEzamNiroActivity screen = open();
		// The form asks cityDetail for the city given in the CityID extra.
		assertEquals("17", server.last("cityDetail").params.getString("cityId"));
		assertEquals(List.of("تصادفی", "سربازخانه", "دیوار"), items(screen.findViewById(R.id.firstTargetSpinner)));
		assertEquals(List.of("تصادفی", "سربازخانه", "دیوار"), items(screen.findViewById(R.id.SecondTargetSpinner)));

		// my cities: the wheel lists them; Select takes the one in the middle
		Screens.click(screen, "شهرهای من");
		Screens.settle(200);
		Dialog wheelDialog = ShadowDialog.getLatestDialog();
		WheelView wheel = wheelDialog.findViewById(R.id.Picker);
		// The wheel's first child holds the city rows, in the cache's order.
		ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
		assertEquals("کوهستان", ((TextView) rows.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		// Scrolling by one row's height centres the second city, which is what Select takes; its
		// position "-3,8" is split into the X and Y fields.
		wheel.scrollTo(0, rows.getChildAt(1).getHeight());
		wheelDialog.findViewById(R.id.btnSelect).performClick();
		assertEquals("کوهستان", ((EditText) screen.findViewById(R.id.edCityName)).getText().toString());
		assertEquals("-3", ((EditText) screen.findViewById(R.id.edXCityposition)).getText().toString());
		assertEquals("8", ((EditText) screen.findViewById(R.id.edYCityposition)).getText().toString());

		// the army: counts from the resource panel, heroes from the server
		Screens.click(screen, "انتخاب لشکر");
		Dialog army = ShadowDialog.getLatestDialog();
		View armyView = army.getWindow().getDecorView();
		// The available counts come from the static panel, not from the server.
		assertEquals("10", text(armyView, R.id.availableValueInfantry));
		assertEquals("5", text(armyView, R.id.availableValueSwordsman));
		assertEquals("8", text(armyView, R.id.availableValueArcher));
		assertEquals("2", text(armyView, R.id.availableValueKnight));
		assertEquals("2", text(armyView, R.id.availableValueHeavy_catapult));
		assertEquals("1", text(armyView, R.id.availableValueCounsellor));
		// The hero button requests getCityHeroes for the same city and shows the result in a list
		// dialog.
		armyView.findViewById(R.id.getHeroList).performClick();
		Screens.settle(1500);
		assertEquals("17", server.last("getCityHeroes").params.getString("cityId"));
		Dialog heroes = ShadowDialog.getLatestDialog();
		ListView heroList = heroes.findViewById(R.id.heroList);
		assertEquals(2, heroList.getAdapter().getCount());
		View rostam = heroList.getChildAt(0);
		assertEquals("رستم", text(rostam, R.id.heroName));
		assertEquals("شوالیه", text(rostam, R.id.heroType));
		assertEquals(List.of("5", "3", "7"), List.of(text(rostam, R.id.attacLevel), text(rostam, R.id.defencLevel), text(rostam, R.id.healthLevel)));
		// Select-all followed by confirm writes the number of chosen heroes into the army dialog's
		// label, here 2.
		heroes.findViewById(R.id.selectAllHero).performClick();
		heroes.findViewById(R.id.selectHeroList).performClick();
		assertEquals("قهرمان(2)", text(armyView, R.id.availableValueHearo));

		// no catapults chosen: no catapult targets
		armyView.findViewById(R.id.btnSelectArmy).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.MangenighAItemsLayout).getVisibility());
		Screens.click(screen, "انتخاب لشکر");
		army = ShadowDialog.getLatestDialog();
		((EditText) army.findViewById(R.id.edSelectNumberHeavy_catapult)).setText("2");
		army.findViewById(R.id.btnSelectArmy).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.MangenighAItemsLayout).getVisibility());
		Screens.shoot(screen, "sendtroops-form");
		// the form only prepares: nothing is sent
		assertNull(server.last("sendTroops"));
	}

	@Test
	public void aCityWithoutHeroesSelectsAllAndConfirmsNoHero() throws Exception {
		// An empty heroes array still lets select-all and confirm run, giving a count of 0.
		server.answer("getCityHeroes", "{\"result\":{\"code\":0,\"result\":{\"heroes\":[]}}}");
		LashgarKeshiEzamNiroActivity screen = open();
		Screens.click(screen, "انتخاب لشکر");
		View armyView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		armyView.findViewById(R.id.getHeroList).performClick();
		Screens.settle(1500);
		Dialog heroes = ShadowDialog.getLatestDialog();
		heroes.findViewById(R.id.selectAllHero).performClick();
		heroes.findViewById(R.id.selectHeroList).performClick();
		assertEquals("قهرمان(0)", text(armyView, R.id.availableValueHearo));
	}

	@Test
	public void aRefusedCityOrAServerErrorOnHeroesClosesTheForm() throws Exception {
		// cityDetail code 103 shows a suspension message, and pressing the button closes the form.
		server.answer("cityDetail", "{\"result\":{\"code\":103,\"result\":{}}}");
		LashgarKeshiEzamNiroActivity screen = open();
		assertEquals("اکانت شما به حالت تعلیق در \u0627\u0653مده است", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());

		// An empty buildingInfo lets the form open; the 502 on getCityHeroes then surfaces from
		// the army dialog and closes the form.
		server.answer("cityDetail", "{\"result\":{\"code\":0,\"result\":{\"buildingInfo\":[]}}}");
		server.status("getCityHeroes", 502);
		screen = open();
		Screens.click(screen, "انتخاب لشکر");
		ShadowDialog.getLatestDialog().findViewById(R.id.getHeroList).performClick();
		Screens.settle(1500);
		assertEquals("\u0650Error in server connection. 502", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Presses the positive button of the latest AlertDialog and idles the main looper so the
	 * click's posted work runs.
	 */
	private static void pressDialogButton() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
