/*
 * Tests the in-training list screen, reached the way a user does through TrainingActivity's
 * in-training button, against a GameServer started per test with city 17 and a fixed i18n JSON in
 * prefs. Each test opens the list with inTraining, then checks the inTrainList request, the row
 * texts, the cancel confirmation and the refusal and HTTP error dialogs. settle and busy decide
 * when background work is done by watching dialogs: waiting stops once no LoadingDialog is showing
 * or once a different dialog is on top. press clicks a dialog button and then drains the main
 * looper so its handler runs before the next check.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingListTest {

	GameServer server;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		// The i18n JSON maps unit keys such as archer to the names the rows show.
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("CityID", "17")
				.putString("Json_i18n_Valus", "{\"result\":{\"code\":0,\"result\":{\"infantry\":\"پیاده نظام\",\"archer\":\"کماندار\",\"knight\":\"شوالیه\","
						+ "\"battering_ram\":\"دژکوب\",\"heavy_catapult\":\"منجنیق سنگین\"}}}")
				.commit();
	}

	/** From the training screen's "in training" button, as a user goes there. */
	private TrainingListActivity inTraining(String building) throws Exception {
		// Settling after each screen opens lets its loading dialog close before anything is
		// clicked.
		TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class, new Intent().putExtra("BuildingName", building))
				.setup().get();
		settle();
		Screens.click(training, "در حال آموزش");
		Intent next = Screens.nextStarted();
		assertEquals(TrainingListActivity.class.getName(), next.getComponent().getClassName());
		// Built from the exact intent TrainingActivity started, so the list gets the same extras a
		// real navigation would pass.
		TrainingListActivity list = Robolectric.buildActivity(TrainingListActivity.class, next).setup().get();
		settle();
		return list;
	}

	private static View row(TrainingListActivity screen, int i) {
		// listView wraps the real ListView; i is a child index, not an adapter position, so it
		// only works for rows that are laid out.
		return ((ListView) screen.listView.getRefreshableView()).getChildAt(i);
	}

	/** Lets the tasks run until the last loading dialog is gone, or a message shows (at most 15 s). */
	private static void settle() throws InterruptedException {
		// Capped at 150 × 100 ms = 15 s; the extra 100 ms afterwards lets work posted by the last
		// task run.
		for (int i = 0; i < 150 && busy(); i++) {
			Screens.settle(100);
		}
		Screens.settle(100);
	}

	private static boolean busy() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// A non-loading dialog on top ends the wait even if a LoadingDialog is still open beneath
		// it.
		if (latest != null && latest.isShowing() && !(latest instanceof LoadingDialog)) {
			return false;
		}
		Dialog loading = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Keeps the last LoadingDialog in shown order, so only the most recent one decides;
			// earlier ones left open are ignored.
			loading = shown instanceof LoadingDialog ? shown : loading;
		}
		return loading != null && loading.isShowing();
	}

	private void waitFor(String method, int times) throws InterruptedException {
		// Waits until `method` has been requested `times` times, then settles; it does not fail on
		// timeout.
		for (int i = 0; i < 150 && Screens.count(server, method) < times; i++) {
			Screens.settle(100);
		}
		settle();
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs the click's handlers before the caller checks dialogs or
		// requests.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theUnitsInTrainingShowStartEndNumberAndFinished() throws Exception {
		TrainingListActivity screen = inTraining("barracks");
		// toString compares key order too: cityId before building_name.
		assertEquals("{\"cityId\":\"17\",\"building_name\":\"barracks\"}", server.last("inTrainList").params.toString());
		assertFalse(screen.loadingDialog.isShowing());
		List<String> first = Screens.texts(row(screen, 0));
		// Row 0's texts by index: 0 name, 1 and 2 start label and time, 3 and 4 end label and
		// time, 5 and 6 count, 7 and 8 ready.
		assertEquals(List.of("پیاده نظام", "شروع:", "پایان:", "تعداد:", "10", "آماده:", "3"),
				List.of(first.get(0), first.get(1), first.get(3), first.get(5), first.get(6), first.get(7), first.get(8)));
		// start and end are shown without their year
		assertTrue(first.get(2) + " " + first.get(4), (first.get(2) + " " + first.get(4)).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(Screens.texts(row(screen, 1)).containsAll(List.of("کماندار", "4", "0")));
		Screens.shoot(screen, "army-in-training");
	}

	@Test
	public void theWorkshopsItemsAreMarkedBuilt() throws Exception {
		TrainingListActivity screen = inTraining("workshop");
		assertEquals("در حال ساخت", screen.titleView.getText().toString());
		assertTrue(Screens.texts(row(screen, 0)).containsAll(List.of("دژکوب", "ساخته شده است")));
	}

	@Test
	public void cancellingATrainingSendsItsIdAndReloadsTheList() throws Exception {
		TrainingListActivity screen = inTraining("barracks");
		// Clicking row 1's TrainRow opens the confirm dialog; the cancel request then carries that
		// row's trainingId, 18.
		row(screen, 1).findViewById(R.id.TrainRow).performClick();
		assertEquals(List.of("انصراف از ساخت/آموزش", "بازگشت", "بله مطمئن هستم"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		settle();
		assertEquals("{\"cityId\":\"17\",\"building_name\":\"barracks\",\"trainingId\":\"18\"}", server.last("cancelTraining").params.toString());
		assertEquals(List.of("آموزش لغو شد و منابع بازگشت داده شد", "بازگشت"), Screens.dialogTexts());
		Screens.shoot(screen, "army-cancel-training");
		press(AlertDialog.BUTTON_POSITIVE);
		// The OK on the result dialog reloads the list, so a second inTrainList must arrive.
		waitFor("inTrainList", 2);
		assertEquals(2, Screens.count(server, "inTrainList"));
		assertFalse(screen.loadingDialog.isShowing());
	}

	@Test
	public void aRefusedCancelShowsItsMessageAndAnHttpErrorClosesTheScreen() throws Exception {
		server.answer("cancelTraining", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":1,\"result\":{\"message\":\"این آموزش تمام شده است\"}}}");
		TrainingListActivity screen = inTraining("barracks");
		// Here the row view itself is clicked, and the confirm dialog still opens, as the
		// following press relies on.
		row(screen, 0).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		settle();
		assertEquals(List.of("این آموزش تمام شده است", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(screen.loadingDialog.isShowing());
		// A refused cancel does not reload: only the first inTrainList was sent.
		assertEquals(1, Screens.count(server, "inTrainList"));
		assertFalse(screen.isFinishing());

		server.status("cancelTraining", 503);
		row(screen, 0).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		settle();
		// An HTTP error gets the error title, unlike the refusal above, and its OK finishes the
		// screen.
		assertEquals(List.of("خطا", "\u0650Error in server connection. 503", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedListShowsItsMessage() throws Exception {
		server.answer("inTrainList", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":1,\"result\":{\"message\":\"آموزشی در جریان نیست\"}}}");
		TrainingListActivity screen = inTraining("barracks");
		// The refusal dialog shows at once because inTraining already settled until it appeared.
		assertEquals(List.of("آموزشی در جریان نیست", "بازگشت"), Screens.dialogTexts());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(screen.loadingDialog.isShowing());
	}
}
