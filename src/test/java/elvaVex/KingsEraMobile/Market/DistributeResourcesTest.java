/*
 * Tests two resource-distribution screens against a fresh GameServer. TadilManabeActivity is
 * opened with a price to pay; TadilManabeMarketActivity moves resources between two of the user's
 * cities. Setup signs in, keeps the S_VALUE key and sets the server, server name and city 18. It
 * also stores the cities reply, encrypted with that key, in the Cache_SF preferences under the
 * server name followed by CityResponse. openToPay passes the session token, key, city, server URL
 * and one unit's prices as extras, while openMarket passes only the server name. Each test clicks
 * through the buttons, lets tasks run with Screens.settle and then checks request params, shown
 * values and dialogs.
 */
package elvaVex.KingsEraMobile.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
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
import elvaVex.KingsEraMobile.support.RequestCipher;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributeResourcesTest {

	GameServer server;
	/**
	 * The session key from signedIn: it encrypts the cached cities reply and goes to the pay
	 * screen as the SValue extra.
	 */
	String key;

	@Before
	public void inACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		key = Screens.prefs().getString("S_VALUE", null);
		// the city list kept the encrypted cities reply; the user is in the second city, کوهستان (18)
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("CityID", "18").commit();
		// The key has been read by now, so the cached reply is encrypted with the session's own
		// S_VALUE.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cache_SF", Context.MODE_PRIVATE).edit().putString("s1.gameCityResponse",
				RequestCipher.encrypt(new String(Files.readAllBytes(Paths.get("stubs/server/answers/cities.json")), "UTF-8"), key)).commit();
	}

	private static void answer(String text) {
		// Fails with the shown texts if the text is missing, then confirms the latest dialog and
		// drains the looper, so a finish it causes has already happened by the next assertion.
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains(text));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opened as the training screen's row does, with the prices of one unit. */
	private TadilManabeActivity openToPay() throws Exception {
		// Prices are passed as strings: 50 iron and 100 crop, with wood and stone 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TadilManabeActivity.class)
				.putExtra("tokenValue", Screens.prefs().getString("T_VALUE", null)).putExtra("SValue", key).putExtra("CityID", "18")
				.putExtra("ServerURL", "http://www.game-server.example/s1/").putExtra("iron_price", "50").putExtra("wood_price", "0")
				.putExtra("stone_price", "0").putExtra("crop_price", "100");
		TadilManabeActivity screen = Robolectric.buildActivity(TadilManabeActivity.class, intent).setup().get();
		// Gives prepareDistributeResources time to answer before the test reads any field.
		Screens.settle(1500);
		return screen;
	}

	private TadilManabeMarketActivity openMarket() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TadilManabeMarketActivity.class).putExtra("ServerName", "s1.game");
		TadilManabeMarketActivity screen = Robolectric.buildActivity(TadilManabeMarketActivity.class, intent).setup().get();
		Screens.settle(1500);
		return screen;
	}

	@Test
	public void distributesToPayAPriceAndClosesWhenDone() throws Exception {
		TadilManabeActivity screen = openToPay();
		GameServer.Request prepare = server.last("prepareDistributeResources");
		assertEquals("18", prepare.params.getString("cityId"));
		// The prices are sent unchanged as require_resources.
		assertEquals("{\"crop\":\"100\",\"stone\":\"0\",\"iron\":\"50\",\"wood\":\"0\"}", prepare.params.getJSONObject("require_resources").toString());
		// The four labels show the city's stock from the prepare reply, read in crop, iron, wood,
		// stone order.
		assertEquals(List.of("5200", "2800", "4100", "3400"), List.of(text(screen, R.id.tvCrop), text(screen, R.id.tvIrion), text(screen, R.id.tvWood), text(screen, R.id.tvStone)));
		// The crop and iron fields start at the required amounts, 100 and 50.
		assertEquals(List.of("100", "50"), List.of(text(screen, R.id.edCrop), text(screen, R.id.edIron)));
		((EditText) screen.findViewById(R.id.edWood)).setText("30");
		Screens.click(screen, "تعدیل");
		Screens.settle(1500);
		// Each resource maps city id 18 to its field's amount: crop 100, stone 0, iron 50 and the
		// typed wood 30.
		assertEquals("{\"crop\":{\"18\":\"100\"},\"stone\":{\"18\":\"0\"},\"iron\":{\"18\":\"50\"},\"wood\":{\"18\":\"30\"}}",
				server.last("distributeResources").params.getJSONObject("resources").toString());
		Screens.shoot(screen, "market-distribute-done");
		assertEquals(List.of("انجام شد", "تعدیل انجام شد", "بازگشت"), Screens.dialogTexts());
		// Tadil_Done becomes 1 on success; the refused distribution below leaves the default 0.
		assertEquals(1, Screens.prefs().getInt("Tadil_Done", 0));
		answer("بازگشت");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedOrFailedPreparationShowsItsMessageAndClosesTheScreen() throws Exception {
		// Code 5 with a message refuses the preparation; the screen shows the message and
		// finishes. An HTTP 500 afterwards has the same outcome with the connection-error text.
		server.answer("prepareDistributeResources", "{\"result\":{\"code\":5,\"result\":{\"message\":\"منابع کافی نیست\"}}}");
		TadilManabeActivity screen = openToPay();
		answer("منابع کافی نیست");
		assertTrue(screen.isFinishing());

		server.status("prepareDistributeResources", 500);
		screen = openToPay();
		answer("Error in server connection. 500");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedDistributionShowsTheMessageAndLeavesTadilDoneUnset() throws Exception {
		// The code arrives as the string "8" here; the refusal still shows its message, and the
		// screen closes without setting Tadil_Done.
		server.answer("distributeResources", "{\"result\":{\"code\":\"8\",\"result\":{\"message\":\"انبار پر است\"}}}");
		TadilManabeActivity screen = openToPay();
		Screens.click(screen, "تعدیل");
		Screens.settle(1500);
		answer("انبار پر است");
		assertEquals(0, Screens.prefs().getInt("Tadil_Done", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void movesResourcesToAnotherOwnCityWithTheSuggestedAmounts() throws Exception {
		TadilManabeMarketActivity screen = openMarket();
		assertEquals("18", server.last("allCityResources").params.getString("cityId"));
		// The origin is city 18, named from the cached city list.
		assertEquals("کوهستان", text(screen, R.id.tvOrginCityName));
		assertEquals(List.of("1100", "700", "1500", "900"), List.of(text(screen, R.id.tvWoodOrgin), text(screen, R.id.tvIrionOrgin),
				text(screen, R.id.tvStoneOrgin), text(screen, R.id.tvCropOrgin)));
		assertTrue(screen.findViewById(R.id.OtherCitySelector).isEnabled());
		// The toggle targets another of the user's cities; by default it picks the first one in
		// the list, not the origin.
		screen.findViewById(R.id.OtherCitySelector).performClick();
		// the own city is second in the list: the first one is the default target
		assertEquals("آفتاب", text(screen, R.id.tvDestinationCityName));
		// the picker opens on the first city, آفتاب; Select takes it without scrolling
		Screens.click(screen, "انتخاب");
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker lists every cached city, including the origin.
		net.simonvt.numberpicker.NumberPicker cities = picker.findViewById(R.id.CityItemsPicker);
		assertEquals(List.of("آفتاب", "کوهستان"), List.of(cities.getDisplayedValues()));
		picker.findViewById(R.id.btnSelectCity).performClick();
		assertFalse(picker.isShowing());
		assertEquals("آفتاب", text(screen, R.id.tvDestinationCityName));
		// Once a destination is chosen, its wood stock from the resources reply is shown.
		assertEquals("4100", text(screen, R.id.tvWoodDestination));
		Screens.click(screen, "پیشنهاد خودکار");
		Screens.settle(1500);
		GameServer.Request suggestion = server.last("resourceSuggestionInMarketplace");
		// cityId is the origin and cityId2 is the chosen destination, 17.
		assertEquals("18", suggestion.params.getString("cityId"));
		assertEquals("17", suggestion.params.getString("cityId2"));
		assertEquals(List.of("700", "1100"), List.of(text(screen, R.id.edWoodOrgin), text(screen, R.id.edCropOrgin)));
		assertEquals(List.of("1500", "2000"), List.of(text(screen, R.id.edWoodDestination), text(screen, R.id.edCropDestination)));
		((EditText) screen.findViewById(R.id.edWoodDestination)).setText("1600");
		Screens.click(screen, "تعدیل");
		Screens.settle(1500);
		// Each type maps origin 18 and destination 17 to the field values, so the suggested crop
		// amounts and the hand-edited wood 1600 are both sent.
		assertEquals("{\"crop\":{\"18\":\"1100\",\"17\":\"2000\"},\"stone\":{\"18\":\"600\",\"17\":\"1000\"},"
				+ "\"iron\":{\"18\":\"400\",\"17\":\"800\"},\"wood\":{\"18\":\"700\",\"17\":\"1600\"}}",
				server.last("distributeResources").params.getJSONObject("resources").toString());
		Screens.shoot(screen, "market-move-done");
		assertTrue(Screens.dialogTexts().contains("تعدیل با موفقیت انجام شد "));
	}

	@Test
	public void aRefusedSuggestionOrDistributionShowsTheServersMessage() throws Exception {
		// Both requests are refused, one with code 4 and one with "8"; each message is shown, the
		// progress dialog closes and the screen stays open.
		server.answer("resourceSuggestionInMarketplace", "{\"result\":{\"code\":4,\"result\":{\"message\":\"پیشنهادی نیست\"}}}");
		server.answer("distributeResources", "{\"result\":{\"code\":\"8\",\"result\":{\"message\":\"تاجر کافی نیست\"}}}");
		TadilManabeMarketActivity screen = openMarket();
		Screens.click(screen, "پیشنهاد خودکار");
		Screens.settle(1500);
		answer("پیشنهادی نیست");
		assertFalse(screen.progressDialog.isShowing());
		Screens.click(screen, "تعدیل");
		Screens.settle(1500);
		answer("تاجر کافی نیست");
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aMalformedSuggestionShowsAnError() throws Exception {
		// Code 0 with no result field makes the screen show the JSONException text instead of
		// filling values.
		server.answer("resourceSuggestionInMarketplace", "{\"result\":{\"code\":0}}");
		TadilManabeMarketActivity screen = openMarket();
		Screens.click(screen, "پیشنهاد خودکار");
		Screens.settle(1500);
		assertFalse(screen.progressDialog.isShowing());
		answer("org.json.JSONException: No value for result");
	}

	@Test
	public void aFailedResourceLoadClosesTheDialogAndTheOtherCityToggleStillWorks() throws Exception {
		// The resources request fails with 500: the loading dialog must still close, and the city
		// toggle works from the cached list.
		server.status("allCityResources", 500);
		TadilManabeMarketActivity screen = openMarket();
		assertFalse(screen.loadingDialog.isShowing());
		screen.findViewById(R.id.OtherCitySelector).performClick();
		assertEquals("آفتاب", text(screen, R.id.tvDestinationCityName));
	}
}
