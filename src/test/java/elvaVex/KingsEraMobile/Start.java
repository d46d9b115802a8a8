package elvaVex.KingsEraMobile;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elvaVex.KingsEraMobile.Splash.SplashActivity;
import standin.GameServer;

/**
 * The start: plays the host's part and no more. Starts the game-server stand-in
 * (stubs/server/standin/GameServer), tells the host what the app's sounds hold, launches the launcher activity, moves the clock
 * through the splash delay, follows each activity the app starts, and for each screen prints its
 * class and visible texts and saves a screenshot under target/screens/.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		GameServer.start();
		Screens.media();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int step = 1; screen != null && step <= 10; step++) {
			Screens.settle(500);
			show(step, screen);
			Intent next = null;
			for (int wait = 0; next == null && wait < 8; wait++) {
				Screens.settle(500);
				next = Screens.nextStarted();
			}
			screen = next == null ? null : Screens.open(next);
		}
	}

	private static void show(int step, Activity screen) throws Exception {
		String name = String.format("%02d-%s", step, screen.getClass().getSimpleName());
		System.out.println("== " + screen.getClass().getName());
		for (String text : Screens.texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
		for (String text : Screens.dialogTexts()) {
			System.out.println("   [dialog] " + text);
		}
		Screens.shoot(screen, name);
	}
}
