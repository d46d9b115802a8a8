/*
 * Robolectric tests for SabteNameActivity in two modes. As a new registration opened from
 * EnterToGameActivity, it checks the email locally, calls signup and then verification, wipes the
 * earlier account's preferences, and moves to PinEnterActivity. As a guest completing registration
 * (the CompleteUserGuest extra set to 1), it calls completeSignup under the stored T_VALUE token
 * and returns to ServerListActivity. The helpers fill the three fields by view ID. A refusal
 * finishes the new-registration form but keeps the completion form; an HTTP error status finishes
 * both.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Pin.PinEnterActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@Test
	public void aNewUserRegistersAgreesAKeyAndIsAskedForAPin() throws Exception {
		// A PIN and a pass mode left by an earlier account, so the test can check that registering
		// removes them.
		Screens.prefs().edit().putString("UserPin", "4321").putInt("PassModeFlag", 1).commit();
		Activity form = registerScreen();
		// An email without an at sign is rejected locally: a dialog appears and no signup request
		// is sent. The quote in the password checks that it reaches the server unchanged.
		fill(form, "kourosh", "se\"cret", "kourosh.example.com");
		Screens.click(form, "ثبت نام");
		Screens.settle(300);
		assertTrue(Screens.dialogTexts().contains("ایمیل وارد شده صحیح نمی باشد "));
		assertNull(server.last("signup"));
		Screens.ok();

		type(form, R.id.Email, "kourosh@example.com");
		Screens.click(form, "ثبت نام");
		// Waits up to 8 seconds for the signup, the key exchange and the start of the PIN screen.
		Intent next = Screens.awaitStarted(8000);
		assertNotNull(next);
		assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SNA", next.getStringExtra("SourceActivity"));
		assertTrue(form.isFinishing());
		GameServer.Request signup = server.last("signup");
		assertEquals("kourosh", signup.params.getString("username"));
		assertEquals("se\"cret", signup.params.getString("password"));
		assertEquals("kourosh@example.com", signup.params.getString("email"));
		assertEquals(server.last("verification").token, Screens.prefs().getString("T_VALUE", null));
		// The session value is checked only by its length.
		assertEquals(64, Screens.prefs().getString("S_VALUE", "").length());
		assertFalse(Screens.prefs().getBoolean("userGuest", true));
		// the old account's PIN went with the wiped preferences
		assertFalse(Screens.prefs().contains("UserPin"));
		Screens.shoot(Screens.open(next), "account-3-register");
	}

	@Test
	public void theCaptchaButtonLoadsTheImageFromTheServer() throws Exception {
		SabteNameActivity form = (SabteNameActivity) registerScreen();
		ImageView image = form.findViewById(R.id.bmImage);
		Screens.click(form, "کد جدید");
		// The image is hidden as soon as the button is clicked, and shown again once the load
		// finishes; the loop polls for up to 40 rounds of 100 ms.
		assertEquals(View.GONE, image.getVisibility());
		for (int i = 0; i < 40 && image.getVisibility() != View.VISIBLE; i++) {
			Screens.settle(100);
		}
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.capthaProgressBar).getVisibility());
		// the stand-in's 120x40 captcha.png
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		Screens.shoot(form, "account-4-captcha");
	}

	@Test
	public void aRefusedRegistrationShowsTheServersMessageAndItsButtonClosesTheForm() throws Exception {
		// Code 2 refuses the user name; no key exchange follows, and OK finishes this form.
		server.answer("signup", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":2,\"result\":{\"message\":\"این نام کاربری قبلا ثبت شده است\"}}}");
		Activity form = registerScreen();
		fill(form, "kourosh", "secret", "kourosh@example.com");
		Screens.click(form, "ثبت نام");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().contains("این نام کاربری قبلا ثبت شده است"));
		assertNull(server.last("verification"));
		Screens.ok();
		assertTrue(form.isFinishing());
	}

	@Test
	public void aGuestCompletesRegistrationUnderTheSessionKeyAndReturnsToTheServerList() throws Exception {
		SabteNameActivity form = guestCompletingScreen();
		// The user name field is prefilled from the stored guest name.
		assertEquals("guest_4821", ((EditText) form.findViewById(R.id.useraName)).getText().toString());
		fill(form, "guest_4821", "se\"cret", "guest@example.com");
		Screens.click(form, "ثبت نام");
		Screens.settle(1500);
		GameServer.Request complete = server.last("completeSignup");
		// Completion reuses the stored session token instead of agreeing a new key.
		assertEquals(Screens.prefs().getString("T_VALUE", null), complete.token);
		assertEquals("guest_4821", complete.params.getString("username"));
		assertEquals("se\"cret", complete.params.getString("password"));
		assertEquals("guest@example.com", complete.params.getString("email"));
		assertTrue(Screens.dialogTexts().contains("ثبت نام شما کامل شد"));
		Screens.shoot(form, "account-5-complete");
		Screens.ok();
		// Only after OK is the guest flag cleared and the server list started.
		assertFalse(Screens.prefs().getBoolean("userGuest", true));
		assertEquals(ServerListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void aRefusedCompletionKeepsTheFormAndAnErrorStatusClosesIt() throws Exception {
		// Code 4 refuses the email; OK keeps the form and the guest flag, so the user can try
		// again.
		server.answer("completeSignup", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":4,\"result\":{\"message\":\"این ایمیل قبلا ثبت شده است\"}}}");
		SabteNameActivity form = guestCompletingScreen();
		fill(form, "guest_4821", "secret", "guest@example.com");
		Screens.click(form, "ثبت نام");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().contains("این ایمیل قبلا ثبت شده است"));
		Screens.ok();
		assertFalse(form.isFinishing());
		assertTrue(Screens.prefs().getBoolean("userGuest", false));

		// An HTTP error status on the retry finishes the form.
		server.status("completeSignup", 502);
		Screens.click(form, "ثبت نام");
		Screens.settle(1500);
		assertTrue(Screens.dialogTexts().contains("ِError in server connection. 502"));
		Screens.ok();
		assertTrue(form.isFinishing());
	}

	/** The register screen as EnterToGame opens it. */
	private static Activity registerScreen() throws Exception {
		EnterToGameActivity enter = Robolectric.buildActivity(EnterToGameActivity.class).setup().get();
		Screens.click(enter, "ثبت نام");
		Intent next = Screens.nextStarted();
		assertEquals(SabteNameActivity.class.getName(), next.getComponent().getClassName());
		return Screens.open(next);
	}

	/**
	 * The register screen as the daily reminder opens it for a signed-in guest who started the app
	 * as a returning user (no EnterToGame screen was made).
	 */
	private SabteNameActivity guestCompletingScreen() throws Exception {
		// Cleared so that no EnterToGame screen left from an earlier test is present on this path.
		EnterToGameActivity.instance = null;
		Screens.signedIn(server);
		// The guest check day is set to today's day of the month, and the announcement request is
		// answered with an empty result.
		Screens.prefs().edit().putBoolean("userGuest", true).putString("userGuestUserName", "guest_4821")
				.putInt("GuestCheckDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).commit();
		server.answer("announcement", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{}}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SabteNameActivity.class).putExtra("CompleteUserGuest", 1);
		return Robolectric.buildActivity(SabteNameActivity.class, intent).setup().get();
	}

	/**
	 * Sets the three fields by view ID, in the order user name, password, email.
	 */
	private static void fill(Activity form, String user, String password, String email) {
		type(form, R.id.useraName, user);
		type(form, R.id.Pass, password);
		type(form, R.id.Email, email);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

}
