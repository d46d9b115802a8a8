/*
 * Robolectric tests of the market offer screen, MarketSendOfferOpratorActivity, each run against a
 * fresh GameServer. Setup signs in and stores a server URL, a server name and city 17 in the
 * shared preferences. The open helper builds the screen and waits so that its prepareCreateOffer
 * request can finish. Each test then fills the form, presses the submit button found by its label,
 * and checks the createOffer parameters the server received or the dialog that followed.
 */
package elvaVex.KingsEraMobile.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.support.RequestCipher;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendOfferTest {

	GameServer server;

	@Before
	public void inACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// City 17 set here is the cityId the tests expect in both the prepareCreateOffer and the
		// createOffer requests.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("CityID", "17").commit();
	}

	private MarketSendOfferOpratorActivity open() throws Exception {
		// setup() takes the activity through create, start and resume, and the settle that follows
		// gives its prepareCreateOffer request 1500 ms to be answered before any assertion.
		MarketSendOfferOpratorActivity screen = Robolectric.buildActivity(MarketSendOfferOpratorActivity.class).setup().get();
		Screens.settle(1500);
		return screen;
	}

	private static void answer(String text) {
		// The assertion message is the whole list of dialog texts, so a failure shows what
		// appeared instead; the match is on a whole entry, so any trailing space in the expected
		// text counts.
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains(text));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the button click before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(MarketSendOfferOpratorActivity screen, String offered, String requested) {
		((EditText) screen.findViewById(R.id.edoffered_amount)).setText(offered);
		((EditText) screen.findViewById(R.id.edrequested_amount)).setText(requested);
	}

	@Test
	public void createsAnAllianceOnlyOfferOfTheTypesAndAmountsPicked() throws Exception {
		// the user info the city list kept: a member of an alliance
		String key = Screens.prefs().getString("S_VALUE", null);
		// The cached user info is encrypted with the S_VALUE key read from the preferences, and
		// its alliance_id of 4 is what makes the alliance-only row visible further down.
		Screens.prefs().edit().putString("UserInfoCache",
				RequestCipher.encrypt("{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"alliance_id\":4}}}", key)).commit();
		MarketSendOfferOpratorActivity screen = open();
		assertEquals("17", server.last("prepareCreateOffer").params.getString("cityId"));
		// Both texts come from the prepareCreateOffer reply: 3 free merchants out of 5, each
		// carrying 500 units.
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("3 تاجر از 5 تاجر آزاد است"));
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("هر تاجر 500 واحد حمل می کند"));
		// These two resource buttons become offered_type wood and requested_type iron in the
		// request checked below.
		screen.findViewById(R.id.btnRes4).performClick();
		screen.findViewById(R.id.btnRes33).performClick();
		type(screen, "500", "400");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.row_suggest_selec).getVisibility());
		// This selector click is what makes my_alliance_only "true" in the request.
		screen.findViewById(R.id.imgSelector).performClick();
		Screens.shoot(screen, "market-create-offer");
		Screens.click(screen, "ثبت پیشنهاد");
		Screens.settle(1500);
		JSONObject params = server.last("createOffer").params;
		// The request is compared as a whole JSON string, so key order matters and every value is
		// a string; distance_limit is empty because no distance was entered.
		assertEquals("{\"cityId\":\"17\",\"offered_type\":\"wood\",\"offered_amount\":\"500\",\"requested_type\":\"iron\","
				+ "\"requested_amount\":\"400\",\"distance_limit\":\"\",\"my_alliance_only\":\"true\"}", params.toString());
		assertTrue(Screens.dialogTexts().contains("پیشنهاد شما در بازار ثبت شد"));
	}

	@Test
	public void emptyAmountsAskForThemAndSendNothing() throws Exception {
		MarketSendOfferOpratorActivity screen = open();
		// no alliance in the kept user info: no alliance-only toggle
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.row_suggest_selec).getVisibility());
		type(screen, "500", "");
		Screens.click(screen, "ثبت پیشنهاد");
		Screens.settle(500);
		answer("لطفا موارد مورد نیاز را وارد نمایید ");
		// A null here means no createOffer request reached the server at all.
		assertNull(server.last("createOffer"));
	}

	@Test
	public void aRefusedOfferShowsTheServersMessageAndAnHttpErrorClosesTheScreen() throws Exception {
		// A reply with code 9 and a message is shown to the user as that message.
		server.answer("createOffer", "{\"result\":{\"code\":9,\"result\":{\"message\":\"تاجر کافی ندارید\"}}}");
		MarketSendOfferOpratorActivity screen = open();
		type(screen, "500", "400");
		Screens.click(screen, "ثبت پیشنهاد");
		Screens.settle(1500);
		answer("تاجر کافی ندارید");
		// After a refusal the screen stays open, which lets the same screen submit again below.
		assertFalse(screen.isFinishing());

		// An HTTP 500 on the retry shows the connection error with the status code appended and
		// finishes the screen.
		server.status("createOffer", 500);
		Screens.click(screen, "ثبت پیشنهاد");
		Screens.settle(1500);
		answer("\u0650Error in server connection. 500");
		assertTrue(screen.isFinishing());
	}
}
