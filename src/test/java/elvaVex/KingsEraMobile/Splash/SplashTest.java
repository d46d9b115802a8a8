/*
 * Robolectric tests for SplashActivity and SplashVideoActivity, reading the KingsEra_SF
 * preferences directly. The splash waits more than 2.5 seconds, creates its storage folders,
 * starts the intro and finishes. On an emulator fingerprint it instead shows a dialog whose button
 * closes the app. The intro sends a fresh install to EnterToGameActivity and a user with
 * FirstEnter set to ServerListActivity, setting UserOut to match. On a wide screen it waits for
 * the skip button.
 */
package elvaVex.KingsEraMobile.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
	}

	@Test
	public void launchPreparesStorageAndOpensTheIntroAfterTheDelay() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At 2500 ms nothing has started yet, so the splash delay is longer than that. The next
		// settle passes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(Screens.nextStarted());
		Screens.settle(1000);
		Intent next = Screens.nextStarted();
		assertEquals(SplashVideoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The splash creates the TSV and persian_images folders under the app's files directory.
		File cityView = new File(splash.getFilesDir(), "KingsEraMobile/CityView");
		assertTrue(new File(cityView, "TSV").isDirectory());
		assertTrue(new File(cityView, "persian_images").isDirectory());
	}

	@Test
	public void onAnEmulatorTheDialogsButtonClosesTheApp() throws Exception {
		String fingerprint = Build.FINGERPRINT;
		// The old fingerprint is saved and restored in finally, because Build fields are static
		// and would leak into later tests.
		ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk/generic:4.4/KK/1:eng/test-keys");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Screens.settle(2000);
			assertNull(Screens.nextStarted());
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(Screens.dialogTexts().contains("عدم امکان نصب بر روی شبیه ساز . "));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertTrue(splash.isFinishing());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", fingerprint);
		}
	}

	@Test
	public void aFreshInstallGoesOnToEnterTheGame() throws Exception {
		SplashVideoActivity intro = Robolectric.buildActivity(SplashVideoActivity.class).setup().get();
		Intent next = Screens.nextStarted();
		assertEquals(EnterToGameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// A fresh install leaves UserOut false. A returning user, by contrast, gets it set to
		// true.
		assertFalse(prefs().getBoolean("UserOut", true));
		List<String> texts = Screens.texts(Screens.open(next).getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("ورود به عنوان میهمان", "ورود با نام کاربری", "ثبت نام")));
	}

	@Test
	public void aReturningUserGoesOnToTheServerList() {
		// FirstEnter alone is what routes the intro to the server list.
		prefs().edit().putBoolean("FirstEnter", true).commit();
		Robolectric.buildActivity(SplashVideoActivity.class).setup();
		assertEquals(ServerListActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(prefs().getBoolean("UserOut", false));
	}

	@Test
	@Config(qualifiers = "w600dp-h960dp-mdpi")
	public void onAWideScreenTheIntroPlaysUntilSkipped() {
		SplashVideoActivity intro = Robolectric.buildActivity(SplashVideoActivity.class).setup().get();
		assertNull(Screens.nextStarted());
		Screens.click(intro, "رد کردن");
		assertEquals(EnterToGameActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}
}
