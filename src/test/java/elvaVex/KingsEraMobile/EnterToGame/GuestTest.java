package elvaVex.KingsEraMobile.EnterToGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		EnterToGameActivity screen = Robolectric.buildActivity(EnterToGameActivity.class).setup().get();
		Screens.click(screen, "ورود به عنوان میهمان");
		Intent next = null;
		for (int i = 0; i < 40 && next == null; i++) {
			Screens.settle(200);
			next = Screens.nextStarted();
		}
		assertNotNull("server list not opened; requests " + server.requests().size(), next);
		assertEquals(ServerListActivity.class.getName(), next.getComponent().getClassName());
		GameServer.Request verification = server.last("verification");
		assertNotNull(server.last("signupAsGuest"));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		assertEquals(verification.token, prefs.getString("T_VALUE", null));
		assertTrue(prefs.getBoolean("FirstEnter", false));
		assertTrue(prefs.getBoolean("userGuest", false));
		// the agreed key is the stand-in's session key: a request under it is understood
		assertEquals(prefs.getString("S_VALUE", null).length(), 64);
	}
}
