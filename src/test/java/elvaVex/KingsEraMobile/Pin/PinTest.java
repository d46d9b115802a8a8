/*
 * Robolectric tests of choosing a PIN in PinEnterActivity and of unlocking with it in PinActivity,
 * each test with its own GameServer. The tests read the outcome from the preferences UserPin,
 * PassModeFlag and UserOut and from the screen's status text and digit boxes. comeBack leaves and
 * returns to ServerListActivity by stopping and restarting it, then searches the started intents
 * for a PinActivity. Digits are entered by clicking the buttons whose labels are the digits.
 */
package elvaVex.KingsEraMobile.Pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.Setting.SettingActivity;
import elvaVex.KingsEraMobile.support.RefCounter;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@Test
	public void aPinTypedTwiceAlikeIsStoredAndAMismatchStartsOver() throws Exception {
		// The "SNA" source extra leads, once a PIN is stored, to ServerListActivity being started.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinEnterActivity.class).putExtra("SourceActivity", "SNA");
		PinEnterActivity choose = Robolectric.buildActivity(PinEnterActivity.class, intent).setup().get();
		press(choose, "1234");
		Screens.settle(200);
		// After the first four digits the screen asks for the PIN again.
		assertEquals("رمز انتخابی خود را مجددا وارد نمایید ", status(choose));
		// A second entry that differs shows the mismatch message and stores nothing; 1000 ms later
		// the screen resets to the first prompt with all four boxes empty.
		press(choose, "1235");
		assertEquals("رمزها با هم همخوانی ندارند", status(choose));
		assertFalse(Screens.prefs().contains("UserPin"));
		Screens.settle(1000);
		assertEquals("رمز انتخابی خود را وارد نمایید", status(choose));
		assertEquals(Arrays.asList("", "", "", ""), boxes(choose));

		press(choose, "1234");
		Screens.settle(200);
		press(choose, "1234");
		assertEquals("رمز ذخیره گردید", status(choose));
		// A matching second entry stores the PIN and sets PassModeFlag to 1, which enables the
		// lock.
		assertEquals("1234", Screens.prefs().getString("UserPin", null));
		assertEquals(1, Screens.prefs().getInt("PassModeFlag", 0));
		assertTrue(choose.isFinishing());
		assertEquals(ServerListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		Screens.shoot(choose, "account-6-pin-chosen");
	}

	@Test
	public void comingBackToTheGameAsksForThePinWhichUnlocksIt() throws Exception {
		PinActivity lock = lockAfterComingBack();
		// A wrong PIN shows an error and clears the boxes after 1000 ms, but the lock stays open.
		press(lock, "9999");
		assertEquals("رمز اشتباه می باشد", status(lock));
		Screens.shoot(lock, "account-7-pin-wrong");
		Screens.settle(1000);
		assertEquals(Arrays.asList("", "", "", ""), boxes(lock));
		assertFalse(lock.isFinishing());

		press(lock, "2469");
		assertEquals("رمز صحیح می باشد", status(lock));
		assertTrue(lock.isFinishing());
		// The correct PIN closes the lock and sets UserOut to false.
		assertFalse(Screens.prefs().getBoolean("UserOut", true));
	}

	@Test
	public void theLocksExitButtonLeavesWithoutUnlocking() throws Exception {
		PinActivity lock = lockAfterComingBack();
		// Exit closes the lock, leaves UserOut true and starts no other screen.
		Screens.click(lock, "خروج");
		assertTrue(lock.isFinishing());
		assertTrue(Screens.prefs().getBoolean("UserOut", false));
		assertNull(Screens.nextStarted());
	}

	@Test
	public void leavingTheChoosePinScreenOfTheSettingsLocksNothing() throws Exception {
		Screens.signedIn(server);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.imgSelectorPassMode).performClick();
		PinEnterActivity choose = (PinEnterActivity) Screens.open(Screens.nextStarted());
		// Backing out of the choose screen stores no PIN, so coming back afterwards starts no
		// lock.
		choose.onBackPressed();
		assertTrue(choose.isFinishing());
		assertNull(comeBack());
	}

	/** A signed-in user with a PIN comes back to the game: the lock screen the app opens then. */
	private PinActivity lockAfterComingBack() throws Exception {
		Screens.signedIn(server);
		// PIN 2469 with PassModeFlag 1 and UserOut false is the state that makes coming back ask
		// for the PIN.
		Screens.prefs().edit().putInt("PassModeFlag", 1).putString("UserPin", "2469").putBoolean("UserOut", false).commit();
		Intent lock = comeBack();
		assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
		return (PinActivity) Screens.open(lock);
	}

	/**
	 * The user leaves the server list (the app's last screen stops) and comes back to it: the lock
	 * screen the app opens then, or null.
	 */
	private Intent comeBack() throws Exception {
		// RefCounter.count is a static field that lives on across activities in the same JVM, so
		// it is set to 0 before the list screen is built.
		RefCounter.count = 0;
		ActivityController<ServerListActivity> list = Robolectric.buildActivity(ServerListActivity.class).setup();
		Screens.settle(500);
		// This drains the intents started during setup and checks that none of them is a lock.
		assertNull(started(PinActivity.class));
		// Pausing and stopping the only screen must set UserOut to true, and restarting it is what
		// may start the lock.
		list.pause().stop();
		assertTrue(Screens.prefs().getBoolean("UserOut", false));
		list.restart();
		return started(PinActivity.class);
	}

	/** The first started activity of this class, skipping others; null if none. */
	private static Intent started(Class<?> cls) {
		// Intents are taken one at a time until nextStarted returns null, and those of other
		// classes are discarded.
		for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
			if (next.getComponent().getClassName().equals(cls.getName())) {
				return next;
			}
		}
		return null;
	}

	private static void press(Activity screen, String digits) {
		for (char digit : digits.toCharArray()) {
			Screens.click(screen, String.valueOf(digit));
		}
	}

	private static String status(Activity screen) {
		return ((TextView) screen.findViewById(R.id.statusMessage)).getText().toString();
	}

	private static List<String> boxes(Activity screen) {
		// The PIN has four digit boxes, read in order 0 to 3.
		return Arrays.asList(box(screen, R.id.pinBox0), box(screen, R.id.pinBox1), box(screen, R.id.pinBox2), box(screen, R.id.pinBox3));
	}

	private static String box(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
