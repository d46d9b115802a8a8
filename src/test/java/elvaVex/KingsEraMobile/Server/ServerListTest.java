package elvaVex.KingsEraMobile.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import elvaVex.KingsEraMobile.Screens;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerListTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
	}

	private ServerListActivity openList() throws Exception {
		ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class).setup().get();
		Screens.settle(1500);
		return list;
	}

	@Test
	public void theListShowsThePlayingAndTheNewServers() throws Exception {
		ServerListActivity list = openList();
		List<String> texts = Screens.texts(list.getWindow().getDecorView());
		System.out.println(texts + " " + Screens.dialogTexts());
		for (GameServer.Request r : server.requests()) System.out.println(r.method + " " + r.params + " " + r.path);
		Screens.shoot(list, "server-list");
	}
}
