/*
 * Drives the username sign-in flow in Robolectric against a GameServer started before each test.
 * Its recorded requests (last) and scripted answers (answer, status) let each test check what the
 * screen sent and how it reacts. Each test reaches the sign-in screen through EnterToGameActivity,
 * fills the two fields with type, clicks the sign-in button and lets the looper run with
 * Screens.settle. Only then does it read dialogs, preferences and started intents. The success
 * path goes signin, then verification, then the server list, whose servers request must carry the
 * token that verification returned.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Replaced by startServer before every test, so each test reads only its own requests and
	 * scripted answers.
	 */
	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@Test
	public void aUserSignsInWithNameAndPasswordAndReachesTheServerList() throws Exception {
		Activity login = signInScreen();
		// Only the name is filled here, so the empty password must stop the flow with a local
		// dialog before any signin request, which the assertNull below checks.
		type(login, R.id.useraName, "kourosh");
		Screens.click(login, "ورود");
		Screens.settle(300);
		assertTrue(Screens.dialogTexts().contains("نام کاربری و رمز عبور باید به طور صحیح وارد شود "));
		assertNull(server.last("signin"));
		Screens.ok();

		// The password holds a double quote, so the test can check that it reaches the server's
		// JSON params exactly as typed.
		type(login, R.id.Pass, "se\"cret");
		Screens.click(login, "ورود");
		Intent next = Screens.awaitStarted(8000);
		assertNotNull(next);
		assertEquals(ServerListActivity.class.getName(), next.getComponent().getClassName());
		// The login screen replaces itself with the server list, so it must already be finishing
		// once the next intent has started.
		assertTrue(login.isFinishing());
		GameServer.Request signin = server.last("signin");
		assertEquals("kourosh", signin.params.getString("username"));
		assertEquals("se\"cret", signin.params.getString("password"));
		GameServer.Request verification = server.last("verification");
		SharedPreferences prefs = Screens.prefs();
		// The token saved as T_VALUE must be the one the verification request carried, and the
		// server list later sends that same token with its servers request.
		assertEquals(verification.token, prefs.getString("T_VALUE", null));
		assertTrue(prefs.getBoolean("FirstEnter", false));
		assertFalse(prefs.getBoolean("userGuest", true));
		// Robolectric records started intents without launching them, so the server list is opened
		// by hand to let it make its own request.
		ServerListActivity list = (ServerListActivity) Screens.open(next);
		Screens.settle(1500);
		assertEquals(verification.token, server.last("servers").token);
		Screens.shoot(list, "account-2-signin");
	}

	@Test
	public void aRefusedSignInShowsTheServersMessageAndAnErrorStatusClosesTheScreen() throws Exception {
		// A result code of 3 with a message is a refusal: the message is shown, the screen stays
		// open and no verification request follows.
		server.answer("signin", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":3,\"result\":{\"message\":\"نام کاربری یا رمز عبور اشتباه است\"}}}");
		Activity login = signInScreen();
		type(login, R.id.useraName, "kourosh");
		type(login, R.id.Pass, "wrong");
		Screens.click(login, "ورود");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().contains("نام کاربری یا رمز عبور اشتباه است"));
		Screens.shoot(login, "account-2-signin-refused");
		Screens.ok();
		assertFalse(login.isFinishing());
		assertNull(server.last("verification"));

		// From here signin answers HTTP 500; unlike the refusal above, confirming the
		// connection-error dialog closes the screen.
		server.status("signin", 500);
		Screens.click(login, "ورود");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().contains("ِ*Error in server connection. 500"));
		Screens.ok();
		assertTrue(login.isFinishing());
	}

	@Test
	public void aVerificationRefusedWithAPlainErrorClosesTheLoadingDialogAndSaysSo() throws Exception {
		// Signin succeeds here, but verification answers with a JSON-RPC error object instead of a
		// result.
		server.answer("verification", "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32003,\"message\":\"invalid token\"}}");
		VerificationActivity login = (VerificationActivity) signInScreen();
		type(login, R.id.useraName, "kourosh");
		type(login, R.id.Pass, "secret");
		Screens.click(login, "ورود");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("Error in server connection."));
		// The progress dialog opened for the request must be dismissed on this error path too, and
		// the screen stays open with no S_VALUE saved.
		assertFalse(login.progressDialog.isShowing());
		Screens.ok();
		assertFalse(login.isFinishing());
		assertFalse(Screens.prefs().contains("S_VALUE"));
	}

	/** The sign-in screen as EnterToGame opens it. */
	private static Activity signInScreen() throws Exception {
		// setup() runs create, start and resume, so the entry screen's buttons exist before the
		// click.
		EnterToGameActivity enter = Robolectric.buildActivity(EnterToGameActivity.class).setup().get();
		Screens.click(enter, "ورود با نام کاربری");
		// The intent the click started is checked to target VerificationActivity before
		// Screens.open launches it.
		Intent next = Screens.nextStarted();
		assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
		return Screens.open(next);
	}

	/**
	 * Sets the text directly rather than through key events; the id must name an EditText in the
	 * screen's layout or the cast fails.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

}
