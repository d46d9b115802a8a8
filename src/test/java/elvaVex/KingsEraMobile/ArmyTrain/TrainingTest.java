/*
 * Tests TrainingActivity, which lists the units a building can train or build, each row with speed
 * buttons, a number field, a train button and an exchange button. training() opens it with a
 * BuildingName extra against a GameServer started per test and returns the controller, so
 * lifecycle steps can be replayed. Speed buttons change a row's prices, time and maximum on screen
 * without a request, and train_army carries the speed only for the row it was picked on. Result
 * dialogs decide what follows: code 1 and code 2 messages leave the screen open, while code 103
 * and HTTP errors close it after OK. A failed connection offers a retry, and returning from the
 * market reloads only when prefs hold Tadil_Done = 1.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import elvaVex.KingsEraMobile.Market.TadilManabeActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		// Signs in against this test's server before the prefs below are added.
		Screens.signedIn(server);
		// as the server list, the city and its i18n load leave them
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "s1.game")
				.putString("CityID", "17").putString("Json_i18n_Valus", "{\"result\":{\"code\":0,\"result\":{\"infantry\":\"پیاده نظام\","
						+ "\"archer\":\"کماندار\",\"knight\":\"شوالیه\",\"battering_ram\":\"دژکوب\",\"heavy_catapult\":\"منجنیق سنگین\"}}}")
				.commit();
	}

	/** The building's "training" operation opens this screen with BuildingName. */
	private ActivityController<TrainingActivity> training(String building) throws Exception {
		// setup() runs create, start and resume; the settle then waits for the trainingList load
		// and its loading dialog.
		ActivityController<TrainingActivity> screen = Robolectric.buildActivity(TrainingActivity.class,
				new Intent().putExtra("BuildingName", building)).setup();
		settle();
		return screen;
	}

	private static View row(TrainingActivity screen, int i) {
		// listView wraps the real ListView; i is a child index of the laid-out rows.
		return ((ListView) screen.listView.getRefreshableView()).getChildAt(i);
	}

	private static List<String> texts(View view) {
		return Screens.texts(view);
	}

	/** Lets the tasks run until the last loading dialog is gone, or a message shows (at most 15 s). */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 150 && busy(); i++) {
			Screens.settle(100);
		}
		Screens.settle(100);
	}

	private static boolean busy() {
		// A non-loading dialog on top counts as done, so an error or result dialog ends the wait.
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest != null && latest.isShowing() && !(latest instanceof LoadingDialog)) {
			return false;
		}
		Dialog loading = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Only the most recently shown LoadingDialog decides whether work is still running.
			loading = shown instanceof LoadingDialog ? shown : loading;
		}
		return loading != null && loading.isShowing();
	}

	private void waitFor(String method, int times) throws InterruptedException {
		// Polls up to 15 s for `times` calls of `method`, then settles; a shortfall is caught by
		// the caller's count assertion.
		for (int i = 0; i < 150 && Screens.count(server, method) < times; i++) {
			Screens.settle(100);
		}
		settle();
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Drains the main looper so the button's listener, and any finish or reload it starts, run
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theBuildingsUnitsAreListedWithPricesTimeAndMaximum() throws Exception {
		TrainingActivity screen = training("barracks").get();
		// The list request carries the city from prefs and the building from the intent extra.
		JSONObject params = server.last("trainingList").params;
		assertEquals("17", params.getString("cityId"));
		assertEquals("barracks", params.getString("building_name"));
		assertFalse(screen.loadingDialog.isShowing());
		assertEquals("آموزش نیرو", screen.titleView.getText().toString());
		// The exact order of row 0's texts; the last three are the labels of the three speed
		// buttons.
		assertEquals(List.of("پیاده نظام", "آموزش دیده: 4", "حداکثر: 25", "چوب:", "50", "آهن:", "20", "سنگ:", "10", "غذا:", "30", "مصرف:", "1",
				"زمان:", "00:01:00", "۱", "۲", "۳"), texts(row(screen, 0)));
		assertTrue(texts(row(screen, 2)).containsAll(List.of("شوالیه", "حداکثر: 3", "00:10:00")));
		// Barracks rows show their speed buttons; the workshop test below expects them invisible.
		assertTrue(row(screen, 0).findViewById(R.id.btnSpeed2).isShown());
		Screens.shoot(screen, "army-training");
	}

	@Test
	public void theWorkshopBuildsAndHasNoSpeeds() throws Exception {
		TrainingActivity screen = training("workshop").get();
		assertEquals("workshop", server.last("trainingList").params.getString("building_name"));
		assertEquals("ساخت", screen.titleView.getText().toString());
		assertTrue(texts(row(screen, 0)).containsAll(List.of("دژکوب", "ساخته شده: 2", "حداکثر: 4", "00:15:00")));
		assertEquals(View.INVISIBLE, row(screen, 1).findViewById(R.id.btnSpeed1).getVisibility());
		// The workshop's train button is drawn from btn_creat, which shadowOf reports as the
		// drawable's resource id.
		assertEquals(R.drawable.btn_creat, shadowOf(row(screen, 0).findViewById(R.id.btnTrain).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aSpeedShowsItsPricesTimeAndMaximumWithoutARequest() throws Exception {
		TrainingActivity screen = training("barracks").get();
		View row = row(screen, 0);
		// Speeds are shown per row: speed 2 turns maximum 25, wood 50 and time 00:01:00 into 12,
		// 100 and 00:00:30, and speed 3 into 8, 150 and 00:00:15.
		row.findViewById(R.id.btnSpeed2).performClick();
		assertTrue(texts(row).containsAll(List.of("حداکثر: 12", "100", "40", "20", "60", "00:00:30")));
		// The chosen speed's text turns #D9AC64, and the others turn back to #2C1408, as the
		// btnSpeed2 check after speed 3 shows.
		assertEquals(Color.parseColor("#D9AC64"), ((Button) row.findViewById(R.id.btnSpeed2)).getCurrentTextColor());
		Screens.settle(100);
		Screens.shoot(screen, "army-training-speed-2");
		row.findViewById(R.id.btnSpeed3).performClick();
		assertTrue(texts(row).containsAll(List.of("حداکثر: 8", "150", "60", "30", "90", "00:00:15")));
		assertEquals(Color.parseColor("#2C1408"), ((Button) row.findViewById(R.id.btnSpeed2)).getCurrentTextColor());
		row.findViewById(R.id.btnSpeed1).performClick();
		assertTrue(texts(row).containsAll(List.of("حداکثر: 25", "50", "00:01:00")));
		assertEquals(Color.parseColor("#D9AC64"), ((Button) row.findViewById(R.id.btnSpeed1)).getCurrentTextColor());
		// Going back to speed 1 leaves screen.speed at "1", and the server saw no train_army and
		// no second trainingList.
		assertEquals("1", screen.speed);
		assertEquals(1, Screens.count(server, "trainingList"));
		assertEquals(0, Screens.count(server, "train_army"));
	}

	@Test
	public void trainingSendsTheNumberUnitAndSpeedThenReloads() throws Exception {
		TrainingActivity screen = training("barracks").get();
		// Row 1 is archer; number 5 and speed 3 are set on it before training.
		View row = row(screen, 1);
		((EditText) row.findViewById(R.id.edArmyNumber)).setText("5");
		row.findViewById(R.id.btnSpeed3).performClick();
		row.findViewById(R.id.btnTrain).performClick();
		// A successful train reloads the list, so waiting for the second trainingList also ensures
		// train_army was sent.
		waitFor("trainingList", 2);
		JSONObject params = server.last("train_army").params;
		// toString keeps insertion order, so the parameters must arrive in exactly this order.
		assertEquals("{\"cityId\":\"17\",\"building_name\":\"barracks\",\"army_name\":\"archer\",\"number\":\"5\",\"speed\":\"3\"}",
				params.toString());
		assertEquals(List.of("آموزش نیروها آغاز شد", "بازگشت"), Screens.dialogTexts());
		assertEquals(2, Screens.count(server, "trainingList"));
		Screens.shoot(screen, "army-train-sent");
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(screen.loadingDialog.isShowing());
	}

	@Test
	public void aSpeedPickedOnOneRowIsNotSentForAnother() throws Exception {
		TrainingActivity screen = training("barracks").get();
		// Speed 3 is chosen on row 0 only, so row 1's train must fall back to speed 1.
		row(screen, 0).findViewById(R.id.btnSpeed3).performClick();
		((EditText) row(screen, 1).findViewById(R.id.edArmyNumber)).setText("5");
		row(screen, 1).findViewById(R.id.btnTrain).performClick();
		waitFor("trainingList", 2);
		assertEquals("1", server.last("train_army").params.getString("speed"));
	}

	@Test
	public void aLostConnectionWhileTrainingOffersARetry() throws Exception {
		TrainingActivity screen = training("barracks").get();
		// Pointing serverUrl at port 1 makes the request fail to connect, which this test relies
		// on to bring up the retry dialog.
		screen.serverUrl = "http://www.game-server.example:1/s1/";
		row(screen, 0).findViewById(R.id.btnTrain).performClick();
		settle();
		assertEquals(List.of("خطا", "ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟", "خیر", "بله"), Screens.dialogTexts());
		// Answering no finishes the screen.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedTrainingShowsItsMessageAndStays() throws Exception {
		server.answer("train_army", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":1,\"result\":{\"message\":\"منابع کافی نیست\"}}}");
		TrainingActivity screen = training("barracks").get();
		((EditText) row(screen, 0).findViewById(R.id.edArmyNumber)).setText("500");
		// The server's code 1 refusal brings up a message with no error title, and the list is not
		// reloaded.
		row(screen, 0).findViewById(R.id.btnTrain).performClick();
		settle();
		assertEquals(List.of("منابع کافی نیست", "بازگشت"), Screens.dialogTexts());
		assertEquals(1, Screens.count(server, "trainingList"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(screen.loadingDialog.isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void exchangeOpensTheMarketWithTheUnitsPricesAndReloadsAfterAnExchange() throws Exception {
		ActivityController<TrainingActivity> controller = training("barracks");
		// Row 2's exchange button starts the market with that unit's prices, the city and the
		// server URL as extras.
		row(controller.get(), 2).findViewById(R.id.btnTadil).performClick();
		Intent exchange = Screens.nextStarted();
		assertEquals(TadilManabeActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals("200", exchange.getStringExtra("wood_price"));
		assertEquals("300", exchange.getStringExtra("iron_price"));
		assertEquals("50", exchange.getStringExtra("stone_price"));
		assertEquals("120", exchange.getStringExtra("crop_price"));
		assertEquals("17", exchange.getStringExtra("CityID"));
		assertEquals("http://www.game-server.example/s1/", exchange.getStringExtra("ServerURL"));
		// back without an exchange: no reload
		controller.pause().resume();
		// Pausing and resuming without the flag set sends no new trainingList.
		Screens.settle(800);
		assertEquals(1, Screens.count(server, "trainingList"));
		// the market's exchange leaves Tadil_Done = 1: one reload on return, and the flag is cleared
		Screens.prefs().edit().putInt("Tadil_Done", 1).commit();
		// With Tadil_Done at 1, resume sends exactly one reload and writes the flag back to 0.
		controller.pause().resume();
		waitFor("trainingList", 2);
		assertEquals(2, Screens.count(server, "trainingList"));
		assertEquals(0, Screens.prefs().getInt("Tadil_Done", -1));
	}

	@Test
	public void aRefusedListShowsItsMessageAndAnHttpErrorClosesTheScreen() throws Exception {
		// A code 2 refusal shows the server's message and leaves the screen open after OK.
		server.answer("trainingList", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":2,\"result\":{\"message\":\"این ساختمان نیرو آموزش نمی‌دهد\"}}}");
		TrainingActivity refused = training("barracks").get();
		assertEquals(List.of("این ساختمان نیرو آموزش نمی‌دهد", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(refused.loadingDialog.isShowing());
		assertFalse(refused.isFinishing());

		// An HTTP 500 on the list shows the connection error; its OK finishes that second screen.
		server.status("trainingList", 500);
		TrainingActivity failed = training("barracks").get();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 500", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(failed.isFinishing());
	}

	@Test
	public void aSuspendedAccountIsToldAndTheScreenCloses() throws Exception {
		// Code 103 carries no message; the screen shows its own suspension text, then finishes,
		// and no row was ever laid out.
		server.answer("trainingList", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":103,\"result\":{}}}");
		TrainingActivity screen = training("barracks").get();
		assertEquals(List.of("خطا", "اکانت شما به حالت تعلیق در \u0627\u0653مده است", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertNull(row(screen, 0));
	}
}
