/*
 * Exercises the checks shared by StartupActivity subclasses, using ServerListActivity and
 * SettingActivity. Each test starts a server and signs in, scripts the announcement reply (a code,
 * a JSON-RPC error or an HTTP status) or sets preferences or connectivity, then opens the screen.
 * open runs the full lifecycle and settles so the announcement answer arrives. The test then
 * checks the dialog's text, what its button does (finishing the screen or starting another) and
 * the preferences and requests left behind. comeBack repeats pause through resume to run the
 * on-resume checks a second time.
 */
package elvaVex.KingsEraMobile.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.EnterToGame.SabteNameActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.Setting.SettingActivity;
import standin.GameServer;

/** The checks StartupActivity makes on every game screen, seen on the server list and the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {

	/**
	 * A new server and signed-in session for each test.
	 */
	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
	}

	/**
	 * The bound limits it to StartupActivity screens; the controller is returned so comeBack can
	 * drive its lifecycle later.
	 */
	private static <T extends StartupActivity> ActivityController<T> open(Class<T> screen) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		Screens.settle(1500);
		return controller;
	}

	/** The user leaves the screen and comes back to it. */
	private static void comeBack(ActivityController<?> controller) throws Exception {
		// The steps follow the order Android uses after a screen is left, since restart is only
		// legal after stop.
		controller.pause().stop().restart().start().resume();
		Screens.settle(1000);
	}

	private static String announce(int code, String result) {
		// For example announce(103, "{}") gives
		// {"jsonrpc":"2.0","result":{"code":103,"result":{}}}.
		return "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":" + code + ",\"result\":" + result + "}}";
	}

	@Test
	public void aNewAnnouncementShowsOnceOnResume() throws Exception {
		server.answer("announcement", announce(0, "{\"id\":\"7\",\"title\":\"جشن نوروز\",\"content\":\"نوروز مبارک! هدیه ها را از شهر بگیرید.\"}"));
		ActivityController<ServerListActivity> list = open(ServerListActivity.class);
		assertEquals("Android", server.last("announcement").params.getString("os"));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("نوروز مبارک! هدیه ها را از شهر بگیرید."));
		// The key is Annoncment_ plus the id and the value is title, " / ", content; this stored
		// entry is what keeps the dialog from showing again.
		assertEquals("جشن نوروز / نوروز مبارک! هدیه ها را از شهر بگیرید.", Screens.prefs().getString("Annoncment_7", null));
		Screens.shoot(list.get(), "job6-announcement");
		Screens.press("بازگشت");
		comeBack(list);
		// Resuming asks for the announcement again, yet no dialog appears because id 7 is already
		// stored.
		assertEquals(2, Screens.count(server, "announcement"));
		assertTrue(Screens.dialogTexts().isEmpty());
	}

	@Test
	public void aRefusedTokenSignsTheUserOut() throws Exception {
		// A JSON-RPC error object instead of a result, which the screen treats as a refused token.
		server.answer("announcement", "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32003,\"message\":\"invalid token\"}}");
		ActivityController<SettingActivity> settings = open(SettingActivity.class);
		Intent next = Screens.nextStarted();
		assertEquals(EnterToGameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.get().isFinishing());
		// Signing out clears FirstEnter and removes both stored values.
		assertFalse(Screens.prefs().getBoolean("FirstEnter", false));
		assertFalse(Screens.prefs().contains("T_VALUE"));
		assertFalse(Screens.prefs().contains("S_VALUE"));
		// deleteDevice still carries the token the session held.
		assertEquals("a1b2c3d4e5f60718", server.last("deleteDevice").token);
	}

	@Test
	public void anAnnouncementRefusedWithAKnownCodeShowsItsMessageAndClosesTheScreen() throws Exception {
		// Code 103 is one the app knows: its own message shows and the button closes the screen.
		server.answer("announcement", announce(103, "{}"));
		ActivityController<ServerListActivity> list = open(ServerListActivity.class);
		assertTrue(Screens.dialogTexts().contains("اکانت شما به حالت تعلیق در \u0627\u0653مده است"));
		Screens.press("بازگشت");
		assertTrue(list.get().isFinishing());
	}

	@Test
	public void anAnnouncementWithAnotherCodeShowsTheServersMessageAndKeepsTheScreen() throws Exception {
		// An unknown code shows the server's message and the screen stays open.
		server.answer("announcement", announce(5, "{\"message\":\"سرور در حال به روز رسانی است\"}"));
		ActivityController<ServerListActivity> list = open(ServerListActivity.class);
		assertTrue(Screens.dialogTexts().contains("سرور در حال به روز رسانی است"));
		Screens.press("بازگشت");
		assertFalse(list.get().isFinishing());
	}

	@Test
	public void anAnnouncementWithAnHttpErrorShowsItAndClosesTheScreen() throws Exception {
		// An HTTP failure shows the status in the message and closes the screen.
		server.status("announcement", 502);
		ActivityController<ServerListActivity> list = open(ServerListActivity.class);
		assertTrue(Screens.dialogTexts().contains("Error in server connection. 502"));
		Screens.press("بازگشت");
		assertTrue(list.get().isFinishing());
	}

	@Test
	public void aGuestIsAskedToRegisterOnceADay() throws Exception {
		Screens.prefs().edit().putBoolean("userGuest", true).commit();
		// The app stores the day of the month in GuestCheckDay, so the test compares against the
		// same field.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		ActivityController<ServerListActivity> list = open(ServerListActivity.class);
		assertTrue(Screens.texts(list.get().getWindow().getDecorView()).contains("خوش آمدید کاربر میهمان "));
		assertTrue(Screens.dialogTexts().contains("شما کاربر مهمان هستید ، قصد ثبت نام ندارید ؟"));
		Screens.shoot(list.get(), "job7-guest-reminder");
		// Declining stores today, so coming back the same day shows no dialog and starts nothing.
		Screens.press("فعلا قصد ندارم ");
		assertEquals(today, Screens.prefs().getInt("GuestCheckDay", 0));
		comeBack(list);
		assertTrue(Screens.dialogTexts().isEmpty());
		assertNull(Screens.nextStarted());

		// the next day
		Screens.prefs().edit().putInt("GuestCheckDay", today % 28 + 1).commit();
		comeBack(list);
		Screens.press("تکمیل ثبت نام ");
		Intent next = Screens.nextStarted();
		assertEquals(SabteNameActivity.class.getName(), next.getComponent().getClassName());
		// Registering passes CompleteUserGuest = 1 and also records today.
		assertEquals(1, next.getIntExtra("CompleteUserGuest", 0));
		assertEquals(today, Screens.prefs().getInt("GuestCheckDay", 0));
	}

	@Test
	public void withoutANetworkTheDialogsButtonClosesTheScreen() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen must report a lost connection instead of calling the
		// server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<ServerListActivity> list = open(ServerListActivity.class);
		assertTrue(Screens.dialogTexts().contains("قطع ارتباط"));
		assertTrue(Screens.dialogTexts().contains("هم اکنون برقراری ارتباط مقدور نیست . لطفا بعدا امتحان نمایید "));
		Screens.shoot(list.get(), "job8-offline");
		Screens.press("باشه");
		assertTrue(list.get().isFinishing());
	}
}
