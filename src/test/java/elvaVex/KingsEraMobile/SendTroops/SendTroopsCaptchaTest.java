/*
 * Drives CaptchaActivity under Robolectric against a GameServer that records every request it
 * receives. Each test starts the server, leaves the preferences of a signed-in user, opens the
 * screen with the token and key extras, and lets its background work settle. It then checks the
 * widgets and the parameters the server saw. The cases are: the image loads and refreshes; an
 * accepted code hands off to FavoriteDestinationActivity; a refused code fetches a new image; and
 * failed replies close the screen once the dialog button is pressed.
 */
package elvaVex.KingsEraMobile.SendTroops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendTroopsCaptchaTest {

	/**
	 * Set again in startServer before each test; server.last and Screens.count read the requests
	 * it has recorded.
	 */
	GameServer server;
	/**
	 * Read back from the preferences that signedIn wrote, so assertions compare against the exact
	 * token the app sends.
	 */
	String token;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		token = Screens.prefs().getString("T_VALUE", null);
		// The screen reads ServerUrl and CityID from these preferences, so they are committed
		// before open() runs.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("CityID", "17").commit();
	}

	private CaptchaActivity open() throws Exception {
		// a building's "targets" operation opens it with the token and the key
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptchaActivity.class)
				.putExtra("tokenValue", token).putExtra("SValue", Screens.prefs().getString("S_VALUE", null));
		// setup() takes the activity through create, start and resume, and settle(1000) lets the
		// background image request finish and post its result to the main looper.
		CaptchaActivity screen = Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
		Screens.settle(1000);
		return screen;
	}

	private String imageId() throws Exception {
		// The captcha_id of the most recent sec_img.php request; comparing two calls shows whether
		// a new image was asked for.
		return server.last("sec_img.php").params.getString("captcha_id");
	}

	/**
	 * Fails with a ClassCastException if the latest dialog is not an AlertDialog; idle() runs the
	 * work the click posts, such as finishing the screen.
	 */
	private static void pressDialogButton() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theImageLoadsRefreshesAndAnAcceptedCodeOpensTheTargets() throws Exception {
		CaptchaActivity screen = open();
		String first = imageId();
		// The id is built from the token; the failure message prints the id.
		assertTrue(first, first.startsWith(token));
		assertEquals("1", server.last("sec_img.php").params.getString("device"));
		ImageView image = screen.findViewById(R.id.bmImage);
		assertTrue(image.isShown());
		// A drawable 120 wide shows that the downloaded image was decoded and set, and the hidden
		// progress bar shows that loading ended.
		assertEquals(120, image.getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, screen.findViewById(R.id.capthaProgressBar).getVisibility());
		Screens.shoot(screen, "captcha");

		// The refresh button sends a second sec_img.php request, with a captcha_id that differs
		// from the first.
		Screens.click(screen, "تصویر جدید");
		Screens.settle(1000);
		assertEquals(2, Screens.count(server, "sec_img.php"));
		assertNotEquals(first, imageId());
		assertTrue(image.isShown());

		((EditText) screen.findViewById(R.id.Captcha)).setText("7K2Q");
		Screens.click(screen, "تایید");
		// Validation runs in the background, so awaitStarted polls in 200 ms steps for up to 5 s
		// before giving null.
		Intent next = Screens.awaitStarted(5000);
		assertNotNull(next);
		assertEquals(FavoriteDestinationActivity.class.getName(), next.getComponent().getClassName());
		GameServer.Request validate = server.last("validateCaptcha");
		// The key sent is the id of the latest image, not of the first one.
		assertEquals(imageId(), validate.params.getString("key"));
		assertEquals("7K2Q", validate.params.getString("code"));
		assertEquals(token, validate.token);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedCodeShowsTheMessageAndANewImage() throws Exception {
		// A reply with code 1 and a message is a refusal; the dialog lists its title, the message
		// and its single button.
		server.answer("validateCaptcha", "{\"result\":{\"code\":1,\"result\":{\"message\":\"کد امنیتی اشتباه است\"}}}");
		CaptchaActivity screen = open();
		String first = imageId();
		((EditText) screen.findViewById(R.id.Captcha)).setText("AAAA");
		Screens.click(screen, "تایید");
		Screens.settle(1000);
		assertEquals(List.of("خطا", "کد امنیتی اشتباه است", "بازگشت"), Screens.dialogTexts());
		// Pressing the button requests a new image, while the screen stays open and starts
		// nothing.
		pressDialogButton();
		Screens.settle(1000);
		assertEquals(2, Screens.count(server, "sec_img.php"));
		assertNotEquals(first, imageId());
		assertTrue(screen.findViewById(R.id.bmImage).isShown());
		assertTrue(!screen.isFinishing());
		assertEquals(null, Screens.nextStarted());
	}

	@Test
	public void anImageErrorARejectedDeviceOrAFailedCheckClosesTheScreen() throws Exception {
		server.status("sec_img.php", 404);
		CaptchaActivity screen = open();
		// Index 1 is the message, which follows the title.
		assertEquals("\u0650Error in server connection. 404", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());

		// Status and answers set on the server persist across the three opens in this test, so
		// each case resets or overrides the previous setting first.
		server.status("sec_img.php", 200);
		// Code 102 is shown as a device-access message and closes the screen after the press.
		server.answer("validateCaptcha", "{\"result\":{\"code\":102,\"result\":{}}}");
		screen = open();
		Screens.click(screen, "تایید");
		Screens.settle(1000);
		assertEquals("دستگاه شما به داشبورد دسترسی ندارد", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());

		server.status("validateCaptcha", 500);
		screen = open();
		Screens.click(screen, "تایید");
		Screens.settle(1000);
		assertEquals("\u0650Error in server connection. 500", Screens.dialogTexts().get(1));
		pressDialogButton();
		assertTrue(screen.isFinishing());
	}
}
