/*
 * Robolectric tests for the guest path of EnterToGameActivity. Clicking the guest label calls
 * signupAsGuest and then verification; on success the screen stores the agreed token as T_VALUE,
 * sets the guest flags, drops the earlier account's PIN settings, and starts ServerListActivity.
 * The first test then opens the server list to check that its request travels under the same
 * token. The second test covers a refused sign-up, which keeps the screen, and an HTTP error
 * status, which finishes it without starting anything.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GuestTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@Test
	public void aGuestSignsUpAgreesAKeyAndReachesTheServerList() throws Exception {
		// left by an earlier account on this device: a new login must not keep them
		Screens.prefs().edit().putString("UserPin", "4321").putInt("PassModeFlag", 1).commit();
		EnterToGameActivity screen = Robolectric.buildActivity(EnterToGameActivity.class).setup().get();
		Screens.click(screen, "ورود به عنوان میهمان");
		// Waits up to 8 seconds for the sign-up and key exchange to finish and start the next
		// screen.
		Intent next = Screens.awaitStarted(8000);
		// The number of logged requests in the message shows how far the exchange got when the
		// server list never opened.
		assertNotNull("server list not opened; requests " + server.requests().size(), next);
		assertEquals(ServerListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(server.last("signupAsGuest").params.has("t"));
		GameServer.Request verification = server.last("verification");
		assertEquals("Android", verification.params.getJSONObject("options").getString("osType"));
		SharedPreferences prefs = Screens.prefs();
		// The token stored as T_VALUE must be the one the verification request carried.
		assertEquals(verification.token, prefs.getString("T_VALUE", null));
		assertTrue(prefs.getBoolean("FirstEnter", false));
		assertTrue(prefs.getBoolean("userGuest", false));
		// The guest user name comes from the server's sign-up answer.
		assertEquals("guest_4821", prefs.getString("userGuestUserName", null));
		assertFalse(prefs.contains("UserPin"));
		assertFalse(prefs.contains("PassModeFlag"));
		// the agreed key is the stand-in's: the server list's request under it is understood
		ServerListActivity list = (ServerListActivity) Screens.open(next);
		Screens.settle(1500);
		// The server list's request must use the verification token, so the key stored during
		// sign-up is the one later requests use.
		assertEquals(verification.token, server.last("servers").token);
		Screens.shoot(list, "account-1-guest");
	}

	@Test
	public void aRefusedGuestSignUpShowsTheServersMessageAndAnErrorStatusClosesTheScreen() throws Exception {
		server.answer("signupAsGuest", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":5,\"result\":{\"message\":\"ثبت نام میهمان ممکن نیست\"}}}");
		EnterToGameActivity screen = Robolectric.buildActivity(EnterToGameActivity.class).setup().get();
		Screens.click(screen, "ورود به عنوان میهمان");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().contains("ثبت نام میهمان ممکن نیست"));
		// A refused sign-up stops before the key exchange.
		assertNull(server.last("verification"));
		Screens.ok();
		assertFalse(screen.isFinishing());

		// The same screen is reused; this time the HTTP status makes OK finish it, and no next
		// screen is started.
		server.status("signupAsGuest", 503);
		Screens.click(screen, "ورود به عنوان میهمان");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("ِError in server connection. 503"));
		Screens.ok();
		assertTrue(screen.isFinishing());
		assertNull(Screens.nextStarted());
	}

}
