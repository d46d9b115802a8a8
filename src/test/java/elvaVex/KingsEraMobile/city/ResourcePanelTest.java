/*
 * Drives CityView under Robolectric with native graphics against a local GameServer whose reply to
 * each RPC method a test scripts (answer, status) before opening the screen. The @Before signs in,
 * loads the media, makes the CityView files folder and writes the server, city and sign-out
 * preferences the screen reads. open then builds the activity with the city and server names and
 * settles long enough for the first loads to finish. The helpers reach the panel through
 * right_frame and its rows through the static ResourceFragment.resourceItems, so row checks see
 * whatever panel loaded last.
 */
package elvaVex.KingsEraMobile.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.CityView.CityView;
import elvaVex.KingsEraMobile.Features.FeaturesActivity;
import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.AcountMarkaziActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import standin.GameServer;

/** The resource panel on the city screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcePanelTest {

	/** 2024-03-20 00:00:00 in Tehran (UTC+3:30), the first day of 1403. */
	static final long NOWRUZ_1403 = 1710880200L;

	/**
	 * A fresh server for each test; answer and status must be called on it before open so the
	 * first request already gets the scripted reply.
	 */
	GameServer server;

	@Before
	public void choseACityInTheList() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.media();
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "KingsEraMobile/CityView").mkdirs();
		// CityID 17 is what the panel must send as cityId, and ServerName must match the extra it
		// passes on to the exchange; commit writes at once, before the activity reads it.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("CityID", "17").putBoolean("UserOut", false).commit();
	}

	private CityView open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityView.class).putExtra("CityName", "آفتاب")
				.putExtra("ServerName", "s1.game");
		// setup runs the lifecycle up to resume, and the settle lets the network callbacks run
		// before any assertion.
		CityView city = Robolectric.buildActivity(CityView.class, intent).setup().get();
		Screens.settle(1500);
		return city;
	}

	private static ResourceFragment panel(CityView city) {
		// The cast fails with ClassCastException if another fragment sits in right_frame.
		return (ResourceFragment) city.getSupportFragmentManager().findFragmentById(R.id.right_frame);
	}

	private static String count(int row) {
		// Reads the static list, not a fragment, so it reflects the most recent load.
		return ((ResourceItem) ResourceFragment.resourceItems.get(row)).getCount();
	}

	/**
	 * Counts recorded calls of one method: after the pull below it must be 2, the first load plus
	 * the refresh.
	 */
	private static int requests(GameServer server, String method) {
		int n = 0;
		for (GameServer.Request request : server.requests())
			if (request.method.equals(method))
				n++;
		return n;
	}

	@Test
	public void theMenuButtonSlidesInResourcesGrowingToCapacityArmiesAndTheServerClock() throws Exception {
		// server_time drives the clock checked below; only cityDetail is scripted here, so the
		// resource and army figures come from the server's default reply.
		server.answer("cityDetail", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{\"server_time\":" + NOWRUZ_1403
				+ ",\"campaignDetail\":{\"attacks\":\"0\",\"protect\":\"0\",\"return\":\"0\",\"attacks_to_this_city\":\"0\",\"protects_to_this_city\":\"0\"}}}}");
		CityView city = open();
		View frame = city.findViewById(R.id.right_frame);
		assertFalse(frame.isShown());
		city.findViewById(R.id.menuViewButton).performClick();
		Screens.settle(300);
		assertTrue(frame.isShown());
		ResourceFragment panel = panel(city);
		assertEquals("17", server.last("resourcesAndArmies").params.getString("cityId"));
		List<String> texts = Screens.texts(frame);
		assertTrue(texts.toString(), texts.containsAll(List.of("منابع", "چوب", "آهن", "سنگ", "غذا", "مصرف غذا", "12", "نیروهای ارتش", "پیاده نظام", "10")));
		// Only the prefix up to the minutes is checked because the seconds keep ticking while the
		// clock runs.
		assertTrue(panel.clockView.getText().toString(), panel.clockView.getText().toString().startsWith("1403/1/1  00:00:"));
		// the troop screen reads the armies by position: infantry at 7 ... counsellor at 15
		assertEquals("infantry", ((ResourceItem) ResourceFragment.resourceItems.get(7)).getKey());
		assertEquals("counsellor", ((ResourceItem) ResourceFragment.resourceItems.get(15)).getKey());
		// 3600 wood an hour adds 1 a second; crop (7200 an hour) stops at its capacity of 1000
		Screens.settle(3000);
		assertTrue(count(1), Integer.parseInt(count(1)) > 500);
		// Checked twice, 2 s apart, so the test shows the count stays at the capacity and does not
		// just pass through it.
		assertEquals("1000", count(4));
		Screens.settle(2000);
		assertEquals("1000", count(4));
		assertTrue(Screens.texts(frame).contains("1000"));
		Screens.shoot(city, "resource-panel");

		// The pull ends in onRefresh, which must send a second resourcesAndArmies.
		Screens.pull(panel.resourceList);
		Screens.settle(1000);
		assertEquals(2, requests(server, "resourcesAndArmies"));
	}

	@Test
	public void theShortcutsOpenHelpMessagesFeaturesAndTheExchange() throws Exception {
		CityView city = open();
		city.findViewById(R.id.menuViewButton).performClick();
		Screens.settle(300);
		// Clears any intent started so far, so each later nextStarted returns only the one from
		// the click just made.
		Screens.nextStarted();
		Object[][] shortcuts = { { R.id.btnHelpActivity, HelpActivity.class }, { R.id.btnMessageActivity, MessageActivity.class },
				{ R.id.btnFeaturesActivity, FeaturesActivity.class } };
		for (Object[] shortcut : shortcuts) {
			city.findViewById((Integer) shortcut[0]).performClick();
			assertEquals(((Class<?>) shortcut[1]).getName(), Screens.nextStarted().getComponent().getClassName());
		}
		ListView rows = panel(city).resourceList.getRefreshableView();
		// Row 0 must already be laid out, else getChildAt returns null.
		rows.getChildAt(0).findViewById(R.id.btnTadil).performClick();
		Intent exchange = Screens.nextStarted();
		assertEquals(TadilManabeMarketActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals("s1.game", exchange.getStringExtra("ServerName"));
	}

	@Test
	public void buyingCoinsOpensTheStorePageWithAStoreToken() throws Exception {
		CityView city = open();
		city.findViewById(R.id.menuViewButton).performClick();
		Screens.settle(300);
		Screens.nextStarted();
		city.findViewById(R.id.btnBuyCoinActivity).performClick();
		// Waits up to 3000 ms because the store page is started only after the
		// centralAccountLoginToken request returns, unlike the shortcuts above.
		Intent store = Screens.awaitStarted(3000);
		assertTrue(server.last("centralAccountLoginToken").path.endsWith("/devices_webservice.php"));
		assertEquals(AcountMarkaziActivity.class.getName(), store.getComponent().getClassName());
		assertTrue(store.getStringExtra("URL"), store.getStringExtra("URL").matches("http://www\\.gameserver\\.example/router\\.php\\?controller=store&stoken=[0-9a-f]+"));
		// The loading dialog must be gone once the store page is started.
		assertFalse(panel(city).loadingDialog.isShowing());
		AcountMarkaziActivity page = (AcountMarkaziActivity) Screens.open(store);
		assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("خرید سکه"));
	}

	@Test
	public void aRefusedOrFailedLoadShowsItsDialogAndItsButtonLeaves() throws Exception {
		// A non-zero code with an empty result; the dialog's OK must finish the screen.
		server.answer("resourcesAndArmies", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":102,\"result\":{}}}");
		CityView city = open();
		assertTrue(Screens.dialogTexts().contains("دستگاه شما به داشبورد دسترسی ندارد"));
		Screens.ok();
		assertTrue(city.isFinishing());

		server.status("resourcesAndArmies", 500);
		city = open();
		assertTrue(Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		Screens.ok();
		assertTrue(city.isFinishing());
	}

	@Test
	public void theLastAnswerIsShownAgainWhileTheServerFails() throws Exception {
		// The first open, with the default reply, gives the answer the failing second open must
		// still show: 17 rows, infantry at position 7.
		open();
		server.status("resourcesAndArmies", 500);
		CityView city = open();
		assertTrue(Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		assertEquals(17, panel(city).resourceList.getRefreshableView().getAdapter().getCount());
		assertEquals("پیاده نظام", ((ResourceItem) ResourceFragment.resourceItems.get(7)).getName());
	}

	@Test
	public void theServerClockIsTheJalaliDateInTehran() {
		// A bare, unattached fragment is enough, so formatServerTime needs no activity.
		ResourceFragment panel = new ResourceFragment();
		assertEquals("1403/1/1  00:00:00", panel.formatServerTime(NOWRUZ_1403));
		// One second earlier rolls back to the last second of the year before; month and day are
		// not zero-padded, the time is, and two spaces separate them.
		assertEquals("1402/12/29  23:59:59", panel.formatServerTime(NOWRUZ_1403 - 1));
		// 1403 is a leap year: 20 March 2025 is its 30 Esfand, 21 March the new year
		assertEquals("1403/12/30  12:00:00", panel.formatServerTime(1742459400L));
		// 1742502600 - 1742459400 = 43200 s, so 12 hours after noon on 30 Esfand is midnight of
		// the new year.
		assertEquals("1404/1/1  00:00:00", panel.formatServerTime(1742502600L));
		// 23 September 2023, 09:15 in Tehran
		assertEquals("1402/7/1  09:15:00", panel.formatServerTime(1695447900L));
	}
}
