/*
 * Tests the market offers screen against a fresh GameServer. It covers the tab of other players'
 * offers and the tab of own offers, accepting and cancelling an offer, paging, and how refusals
 * and HTTP errors are handled. Setup signs in and saves the server URL and name, city 17 and the
 * internationalization texts read from the server's answer file. open builds the screen and waits
 * for the first offers request, after which tests read the texts or list children. offersParams
 * collects one param from every offers request in order, so tests can count reloads and pages.
 */
package elvaVex.KingsEraMobile.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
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
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketOffersTest {

	GameServer server;

	@Before
	public void inACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// what the server and city lists leave: the server, the city and the fetched texts
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("CityID", "17").putString("Json_i18n_Valus",
						new String(Files.readAllBytes(Paths.get("stubs/server/answers/getInternationalizationTexts.json")), "UTF-8"))
				.commit();
	}

	private MarketOffersListOpratorActivity open() throws Exception {
		// setup() followed by 1.5 s of settling lets the first offers request answer before any
		// row is read.
		MarketOffersListOpratorActivity market = Robolectric.buildActivity(MarketOffersListOpratorActivity.class).setup().get();
		Screens.settle(1500);
		return market;
	}

	private List<String> offersParams(String key) {
		List<String> out = new ArrayList<>();
		// Walks all recorded requests in order, not just the last; optString yields an empty
		// string where a request lacks the key.
		for (GameServer.Request request : server.requests())
			if (request.method.equals("offers"))
				out.add(request.params.optString(key));
		return out;
	}

	private static List<String> texts(MarketOffersListOpratorActivity market) {
		return Screens.texts(market.getWindow().getDecorView());
	}

	private static void answer(String button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails with the shown texts if the button or message is missing, then confirms the latest
		// dialog and drains the looper.
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains(button));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsOtherPlayersOffersWithAmountsNamesIconsDistanceTradersAndOwner() throws Exception {
		MarketOffersListOpratorActivity market = open();
		Screens.shoot(market, "market-offers");
		GameServer.Request offers = server.last("offers");
		// The first load asks for page 1 of other players' offers in the saved city.
		assertEquals("17", offers.params.getString("cityId"));
		assertEquals("allOther", offers.params.getString("type"));
		assertEquals("1", offers.params.getString("page"));
		List<String> texts = texts(market);
		// row 2: 1200 crop offered for 900 stone, 7 away, 2 traders, by سارا
		int row = texts.indexOf("2");
		assertEquals(texts.toString(), List.of("2", "1200", "غذا", "900", "سنگ", "7", "2", "سارا"), texts.subList(row, row + 8));
		assertTrue(texts.containsAll(List.of("1", "3", "داریوش", "بابک", "کشاورز")));
		// The first row's icons are checked by the drawable each background was made from: wood
		// offered and iron requested.
		View first = market.offersList.getChildAt(0);
		assertEquals(R.drawable.offer_wood, shadowOf(first.findViewById(R.id.imgOffer).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.offer_iron, shadowOf(first.findViewById(R.id.imgRequest).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theSecondTabListsTheOwnOffers() throws Exception {
		MarketOffersListOpratorActivity market = open();
		Screens.click(market, "پیشنهادهای من");
		Screens.settle(1500);
		Screens.shoot(market, "market-own-offers");
		assertEquals("onlyMyOffers", server.last("offers").params.getString("type"));
		assertEquals("1", server.last("offers").params.getString("page"));
		List<String> texts = texts(market);
		assertTrue(texts.toString(), texts.containsAll(List.of("300", "سنگ", "250", "غذا", "1500", "آهن", "بنا", "kourosh")));
		assertFalse(texts.contains("داریوش"));
	}

	@Test
	public void acceptingAnOfferSendsItsIdShowsTheMessageAndReloadsTheListOnce() throws Exception {
		MarketOffersListOpratorActivity market = open();
		// The second row is offer 42; clicking it asks for confirmation before anything is sent.
		market.offersList.getChildAt(1).performClick();
		assertTrue(Screens.dialogTexts().contains("قبول پیشنهاد"));
		answer("بله");
		Screens.settle(1500);
		assertEquals("42", server.last("acceptOffer").params.getString("offer_id"));
		assertEquals("17", server.last("acceptOffer").params.getString("cityId"));
		Screens.shoot(market, "market-accept");
		answer("پیشنهاد پذیرفته شد و تاجران به راه افتادند");
		Screens.settle(1500);
		// Only one reload follows the accept, so the pages are the first load plus one.
		assertEquals(List.of("1", "1"), offersParams("page"));
		// سارا appears once, so the reload replaced the rows instead of appending them, leaving 3.
		assertEquals(1, Collections.frequency(texts(market), "سارا"));
		assertEquals(3, market.offersList.getCount());
	}

	@Test
	public void cancellingAnOwnOfferSendsItsIdAndReloadsTheOwnListOnce() throws Exception {
		MarketOffersListOpratorActivity market = open();
		Screens.click(market, "پیشنهادهای من");
		Screens.settle(1500);
		market.myOffersList.getChildAt(0).performClick();
		assertTrue(Screens.dialogTexts().contains("لغو پیشنهاد"));
		answer("بله");
		Screens.settle(1500);
		assertEquals("51", server.last("cancelOffer").params.getString("offer_id"));
		Screens.shoot(market, "market-cancel");
		answer("پیشنهاد لغو شد");
		Screens.settle(1500);
		// In order: the first load, the switch to own offers, then a single reload of own offers
		// after the cancel.
		assertEquals(List.of("allOther", "onlyMyOffers", "onlyMyOffers"), offersParams("type"));
		assertEquals(1, Collections.frequency(texts(market), "1500"));
		// The reload replaces the own rows: 1500 appears once and 2 rows remain.
		assertEquals(2, market.myOffersList.getCount());
	}

	@Test
	public void theNextPageLoadsOnlyWhileTheServerHasMoreRows() throws Exception {
		// With all_rows at 3, the first open fetches page 1 only.
		open();
		assertEquals(List.of("1"), offersParams("page"));
		// the same three rows, but the server counts four: the next page is fetched and appended
		server.answer("offers", new String(Files.readAllBytes(Paths.get("stubs/server/answers/offers.allOther.json")), "UTF-8")
				.replace("\"all_rows\":3", "\"all_rows\":4"));
		MarketOffersListOpratorActivity market = open();
		// The server counts 4 rows while 3 are shown, so page 2 is fetched and appended, giving 6
		// rows; the list 1, 1, 2 shows no third page was asked.
		assertEquals(List.of("1", "1", "2"), offersParams("page"));
		ListView list = market.offersList;
		assertEquals(6, list.getCount());
		assertTrue(texts(market).contains("6"));
	}

	@Test
	public void aRefusedListStaysWhileAServerTextOrAnHttpErrorClosesTheScreen() throws Exception {
		// Three outcomes in turn: code 7 shows its message and keeps the screen open; code 102,
		// with no message, shows the screen's own text and closes it; HTTP 500 also closes it.
		server.answer("offers", "{\"result\":{\"code\":7,\"result\":{\"message\":\"بازار ساخته نشده است\"}}}");
		MarketOffersListOpratorActivity market = open();
		answer("بازار ساخته نشده است");
		assertFalse(market.isFinishing());

		server.answer("offers", "{\"result\":{\"code\":102,\"result\":{}}}");
		market = open();
		answer("دستگاه شما به داشبورد دسترسی ندارد");
		assertTrue(market.isFinishing());

		server.status("offers", 500);
		market = open();
		answer("ِError in server connection. 500");
		assertTrue(market.isFinishing());
	}

	@Test
	public void aRefusedAcceptShowsTheServersMessageAndAnHttpErrorOnCancelClosesTheScreen() throws Exception {
		server.answer("acceptOffer", "{\"result\":{\"code\":3,\"result\":{\"message\":\"تاجر کافی ندارید\"}}}");
		MarketOffersListOpratorActivity market = open();
		market.offersList.getChildAt(0).performClick();
		answer("بله");
		Screens.settle(1500);
		answer("تاجر کافی ندارید");
		assertFalse(market.isFinishing());
		// A refused accept does not reload the list, so the first load stays the only offers
		// request.
		assertEquals(1, offersParams("page").size());

		// cancelOffer now answers 503; confirming the error dialog closes the screen.
		server.status("cancelOffer", 503);
		Screens.click(market, "پیشنهادهای من");
		Screens.settle(1500);
		market.myOffersList.getChildAt(0).performClick();
		answer("بله");
		Screens.settle(1500);
		answer("\u0650Error in server connection. 503");
		assertTrue(market.isFinishing());
	}
}
