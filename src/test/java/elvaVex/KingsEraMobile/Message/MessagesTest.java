/*
 * Robolectric tests of the message screens: the inbox and sent lists in MessageActivity, and
 * ReadMessageActivity, ReplyMessageActivity and SendMessageActivity. Each test runs against a
 * fresh GameServer whose default answers give three inbox rows and two sent rows. The open helpers
 * wait for those rows to appear. A test swaps in a different reply with server.answer or an HTTP
 * status with server.status, and then reads the parameters of the last request by method name.
 * Waiting is done by polling: await retries a condition for up to 8 s, and awaitDialog waits until
 * a dialog other than the LoadingDialog is showing. Row styles are checked by sampling one pixel
 * of a background bitmap.
 */
package elvaVex.KingsEraMobile.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Screens;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import kankan.wheel.widget.WheelView;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	// the placeholder colours of the row backgrounds and type icons
	private static final int UNREAD_ROW = 0xFFF3E9D2, READ_ROW = 0xFFE6D6B0;
	private static final int SINGULAR_UNREAD = 0xFFB2781F, SINGULAR_READ = 0xFFA6A08D, ALLIANCE_UNREAD = 0xFF1F6FB2;

	GameServer server;

	@Before
	public void signedInInACity() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
		Screens.prefs().edit().putString("ServerUrl", "http://www.game-server.example/s1/").putString("ServerName", "سرور یک")
				.putString("CityID", "12").commit();
	}

	@Test
	public void theInboxListsEachMessageWithItsStyleAndIconAndTheCountAndAPullReloadsIt() throws Exception {
		MessageActivity screen = open();
		// The first load of the inbox asks for page 1.
		assertEquals("1", server.last("inbox").params.getString("page"));
		assertEquals(List.of("درخواست کمک", "1393/05/01 10:00", "داریوش"), Screens.texts(row(screen.inboxList, 0)));
		assertEquals(List.of("حمله فردا شب", "1393/04/28 21:15", "اتحاد پارس"), Screens.texts(row(screen.inboxList, 1)));
		assertEquals(List.of("خوش آمدید", "1393/04/20 08:30", "سارا"), Screens.texts(row(screen.inboxList, 2)));
		// Rows 0 and 1 are unread, so they get the unread background and a bold title. Row 1 is an
		// alliance message and takes the alliance icon colour instead of the singular one.
		assertStyle(row(screen.inboxList, 0), UNREAD_ROW, Typeface.BOLD, SINGULAR_UNREAD);
		assertStyle(row(screen.inboxList, 1), UNREAD_ROW, Typeface.BOLD, ALLIANCE_UNREAD);
		assertStyle(row(screen.inboxList, 2), READ_ROW, Typeface.NORMAL, SINGULAR_READ);
		// The count of 2 matches the two unread rows out of three.
		assertEquals("2", screen.inboxCountView.getText().toString());
		assertEquals("پیام های دریافتی (2) ", screen.inboxButton.getText().toString());
		Screens.shoot(screen, "messages-1-inbox");

		// The new reply is set before the pull, so the reload returns one message with a public
		// count of 1.
		server.answer("inbox", "{\"result\":{\"code\":0,\"result\":{\"message_counts\":{\"public\":\"1\"},\"data\":["
				+ "{\"id\":\"14\",\"title\":\"پیام تازه\",\"send_time\":\"1393/05/02 09:00\",\"sender_name\":\"آرش\",\"viewed_time\":\"0\",\"type\":\"singular\"}]}}}");
		Screens.pull(screen.inboxList);
		// Waiting for a second inbox request together with the new row count makes sure the list
		// shows the reloaded data and not the first page.
		await(() -> Screens.count(server, "inbox") == 2 && screen.inboxList.getRefreshableView().getCount() == 1);
		assertEquals(List.of("پیام تازه", "1393/05/02 09:00", "آرش"), Screens.texts(row(screen.inboxList, 0)));
		// The button label follows message_counts.public, here "1".
		assertEquals("پیام های دریافتی (1) ", screen.inboxButton.getText().toString());
	}

	@Test
	public void theSentTabListsSentMessagesWithTheReceiverInTheNameColumnAndTheTimeInTheTimeColumn() throws Exception {
		MessageActivity screen = openSentBox();
		assertEquals("1", server.last("sentbox").params.getString("page"));
		// Child 1 of the flipper is the sent list, so the tab switch took effect.
		assertEquals(1, screen.listFlipper.getDisplayedChild());
		View first = row(screen.sendBoxList, 0);
		assertEquals("پاسخ به درخواست", text(first, R.id.txtMessageTitle));
		// In a sent row the receiver's name sits in the txtSenderName view, and the send time in
		// txtSendTime.
		assertEquals("رضا", text(first, R.id.txtSenderName));
		assertEquals("1393/05/01 11:00", text(first, R.id.txtSendTime));
		assertEquals("اتحاد پارس", text(row(screen.sendBoxList, 1), R.id.txtSenderName));
		assertEquals("1393/04/29 18:40", text(row(screen.sendBoxList, 1), R.id.txtSendTime));
		Screens.shoot(screen, "messages-2-sentbox");
	}

	@Test
	public void anInboxRowOpensItsMessageAndTurnsReadAndASentRowOpensWithoutReply() throws Exception {
		MessageActivity screen = open();
		// Clicking an unread row starts the read screen and restyles the row as read at once,
		// dropping the unread count from 2 to 1 before the message is even loaded.
		row(screen.inboxList, 0).performClick();
		Intent read = Screens.nextStarted();
		assertEquals(ReadMessageActivity.class.getName(), read.getComponent().getClassName());
		Screens.settle(200);
		assertStyle(row(screen.inboxList, 0), READ_ROW, Typeface.NORMAL, SINGULAR_READ);
		assertEquals("پیام های دریافتی (1) ", screen.inboxButton.getText().toString());

		ReadMessageActivity message = (ReadMessageActivity) Screens.open(read);
		await(() -> message.contentWebView.getVisibility() == View.VISIBLE);
		// Message 11 is the first inbox row, and the read request names its box as "inbox".
		assertEquals("11", server.last("readMessage").params.getString("message_id"));
		assertEquals("inbox", server.last("readMessage").params.getString("type"));
		assertTrue(shadowOf(message.contentWebView).getLastLoadDataWithBaseURL().data.contains("لطفا نیرو بفرستید"));
		// The reply button shows for inbox messages, while a sent message opened below leaves it
		// INVISIBLE.
		assertEquals(View.VISIBLE, message.replyButton.getVisibility());
		// The extra settle gives the loading dialog time to close after the content appears.
		Screens.settle(1200);
		assertFalse(message.loadingDialog.isShowing());
		Screens.shoot(message, "messages-3-read");

		Screens.click(screen, "پیام های ارسالی");
		// The sent list is only clickable once both of its rows are laid out.
		await(() -> screen.sendBoxList.getRefreshableView().getChildCount() == 2);
		row(screen.sendBoxList, 1).performClick();
		ReadMessageActivity sent = (ReadMessageActivity) Screens.open(Screens.nextStarted());
		await(() -> sent.contentWebView.getVisibility() == View.VISIBLE);
		assertEquals("22", server.last("readMessage").params.getString("message_id"));
		assertEquals("sentbox", server.last("readMessage").params.getString("type"));
		assertEquals(View.INVISIBLE, sent.replyButton.getVisibility());
	}

	@Test
	public void theReplyButtonOpensTheReplyWhoseTextGoesWithTheMessageIdAndDoneClosesIt() throws Exception {
		MessageActivity screen = open();
		row(screen.inboxList, 0).performClick();
		ReadMessageActivity message = (ReadMessageActivity) Screens.open(Screens.nextStarted());
		await(() -> message.contentWebView.getVisibility() == View.VISIBLE);
		message.replyButton.performClick();
		Intent next = Screens.nextStarted();
		assertEquals(ReplyMessageActivity.class.getName(), next.getComponent().getClassName());
		ReplyMessageActivity reply = (ReplyMessageActivity) Screens.open(next);
		// The quotes in the typed text must reach the server unchanged, as the message assertion
		// below checks.
		reply.replyEditText.setText("تا فردا \"صبر\" کن");
		Screens.click(reply, "ارسال");
		awaitDialog();
		// The reply carries the id of the message it answers, 11, passed along from the read
		// screen.
		assertEquals("11", server.last("replyMessage").params.getString("id"));
		assertEquals("تا فردا \"صبر\" کن", server.last("replyMessage").params.getString("message"));
		assertEquals(List.of("انجام شد", "پاسخ شما ارسال شد", "بازگشت"), Screens.dialogTexts());
		Screens.shoot(reply, "messages-4-reply");
		// Confirming the success dialog finishes the reply screen.
		Screens.ok();
		assertTrue(reply.isFinishing());
	}

	@Test
	public void aLongPressShowsDeleteWhichAfterConfirmingDeletesFromItsBoxAndReloadsIt() throws Exception {
		MessageActivity screen = open();
		View second = row(screen.inboxList, 1);
		// The delete button stays GONE until the row is long-pressed.
		assertEquals(View.GONE, second.findViewById(R.id.btnDeleteMessage).getVisibility());
		second.performLongClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.btnDeleteMessage).getVisibility());
		second.findViewById(R.id.btnDeleteMessage).performClick();
		// The dialog texts come in order: title, question, then the negative and the positive
		// button.
		assertEquals(List.of(" حذف پیام ", "آیا از حذف این پیام اطمینان دارید؟", "خیر", "بله"), Screens.dialogTexts());
		Screens.settle(200);
		Screens.shoot(screen, "messages-5-delete");
		// This reply is swapped in before confirming, so the reload after the delete returns only
		// message 11, leaving one row.
		server.answer("inbox", "{\"result\":{\"code\":0,\"result\":{\"message_counts\":{\"public\":\"1\"},\"data\":["
				+ "{\"id\":\"11\",\"title\":\"درخواست کمک\",\"send_time\":\"1393/05/01 10:00\",\"sender_name\":\"داریوش\",\"viewed_time\":\"0\",\"type\":\"singular\"}]}}}");
		Screens.ok();
		await(() -> Screens.count(server, "inbox") == 2 && screen.inboxList.getRefreshableView().getCount() == 1);
		// Row 1 of the inbox is message 12, and its delete names the "inbox" box.
		assertEquals("12", server.last("deleteMessage").params.getString("message_id"));
		assertEquals("inbox", server.last("deleteMessage").params.getString("type"));
		assertEquals("درخواست کمک", text(row(screen.inboxList, 0), R.id.txtMessageTitle));
		assertEquals("1", screen.inboxCountView.getText().toString());

		Screens.click(screen, "پیام های ارسالی");
		await(() -> screen.sendBoxList.getRefreshableView().getChildCount() == 2);
		View sent = row(screen.sendBoxList, 0);
		sent.performLongClick();
		sent.findViewById(R.id.btnDeleteMessage).performClick();
		Screens.ok();
		// Deleting from the sent list triggers a second sentbox request, that is, a reload.
		await(() -> Screens.count(server, "sentbox") == 2);
		assertEquals("21", server.last("deleteMessage").params.getString("message_id"));
		// The delete request names the sent box "sent", while the read request above used
		// "sentbox".
		assertEquals("sent", server.last("deleteMessage").params.getString("type"));
	}

	@Test
	public void theComposeScreenLoadsTheRecipientsAndShowsTheBulkChoices() throws Exception {
		SendMessageActivity compose = openCompose();
		// The compose screen's preparation request carries no parameters.
		assertEquals(0, server.last("prepareSendMessage").params.length());
		assertEquals(View.VISIBLE, compose.selectionBoard.getVisibility());
		assertEquals(View.VISIBLE, compose.allianceButton.getVisibility());
		assertEquals(View.VISIBLE, compose.mokhatabinButton.getVisibility());
		Screens.shoot(compose, "messages-6-compose");
	}

	@Test
	public void thePickersFillTheNameAndTheBulkTogglesPickAllMembersOrAllManagers() throws Exception {
		SendMessageActivity compose = openCompose();
		compose.mokhatabinButton.performClick();
		Screens.settle(300);
		assertTrue(Screens.dialogTexts().containsAll(List.of("داریوش", "سارا", "انتخاب", "بازگشت")));
		// Select takes the item under the wheel, which starts at the first entry, so the name
		// field gets that first name.
		pickerButton(R.id.btnSelect);
		assertEquals("داریوش", compose.mokhatabNameEdit.getText().toString());

		compose.allianceButton.performClick();
		Screens.settle(300);
		assertTrue(Screens.dialogTexts().containsAll(List.of("کوروش", "آرش", "مهسا")));
		WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.Picker);
		// Dragging up by 40 pixels moves the wheel one item, from index 0 to index 1.
		drag(wheel, 100, 60);
		Screens.settle(500);
		assertEquals(1, wheel.getCurrentItem());
		Screens.shoot(compose, "messages-7-picker");
		pickerButton(R.id.btnSelect);
		assertEquals("آرش", compose.mokhatabNameEdit.getText().toString());
		send(compose);
		// When an alliance is picked from the list, "data" is the value 8 rather than the name
		// shown in the field, and data_type is "alliance".
		assertEquals("8", server.last("sendMessage").params.getString("data"));
		assertEquals("alliance", server.last("sendMessage").params.getString("data_type"));
		Screens.ok();
		// ok cleared the alliance's name: a name typed now goes to that user
		compose.mokhatabNameEdit.setText("رضا");
		send(compose);
		assertEquals("رضا", server.last("sendMessage").params.getString("data"));
		assertEquals("user", server.last("sendMessage").params.getString("data_type"));
		Screens.ok();

		// Turning on the alliance toggle empties the name field and disables the alliance picker
		// button, and the send goes out as all_alliance_member.
		compose.allianceToggle.performClick();
		assertEquals("", compose.mokhatabNameEdit.getText().toString());
		assertFalse(compose.allianceButton.isClickable());
		send(compose);
		assertEquals("all_alliance_member", server.last("sendMessage").params.getString("data_type"));
		Screens.ok();
		// Turning alliance off and manager on changes data_type to all_alliance_manager.
		compose.allianceToggle.performClick();
		compose.managerToggle.performClick();
		send(compose);
		assertEquals("all_alliance_manager", server.last("sendMessage").params.getString("data_type"));
		Screens.ok();
		// Toggling alliance on and off again leaves the manager choice in force, and the picker
		// button stays disabled.
		compose.allianceToggle.performClick();
		compose.allianceToggle.performClick();
		assertFalse(compose.allianceButton.isClickable());
		send(compose);
		assertEquals("all_alliance_manager", server.last("sendMessage").params.getString("data_type"));
	}

	@Test
	public void sendingGoesWithTitleTextAndRecipientOkClearsTheFormAndARefusalKeepsIt() throws Exception {
		SendMessageActivity compose = openCompose();
		compose.mokhatabNameEdit.setText("رضا");
		compose.titleEdit.setText("سلام");
		compose.contentEdit.setText("فردا حمله می کنیم");
		send(compose);
		GameServer.Request sent = server.last("sendMessage");
		assertEquals("رضا", sent.params.getString("data"));
		assertEquals("user", sent.params.getString("data_type"));
		assertEquals("سلام", sent.params.getString("title"));
		assertEquals("فردا حمله می کنیم", sent.params.getString("message"));
		assertEquals(List.of("پیام شما ارسال شد", "بازگشت"), Screens.dialogTexts());
		Screens.shoot(compose, "messages-8-sent");
		// Confirming the success dialog clears the title, the content and the recipient.
		Screens.ok();
		assertEquals("", compose.titleEdit.getText().toString());
		assertEquals("", compose.contentEdit.getText().toString());
		assertEquals("", compose.mokhatabNameEdit.getText().toString());

		// A refusal with code 4 shows the server's message. The screen stays open and the form
		// keeps what was typed.
		server.answer("sendMessage", "{\"result\":{\"code\":4,\"result\":{\"message\":\"گیرنده پیدا نشد\"}}}");
		compose.mokhatabNameEdit.setText("ناشناس");
		compose.titleEdit.setText("سلام");
		send(compose);
		assertEquals(List.of("خطا", "گیرنده پیدا نشد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertFalse(compose.isFinishing());
		assertEquals("ناشناس", compose.mokhatabNameEdit.getText().toString());
		assertEquals("سلام", compose.titleEdit.getText().toString());
	}

	@Test
	public void aRefusedOrFailedInboxShowsItsMessageAndClosesTheScreen() throws Exception {
		// Code 102 with an empty result shows a fixed error text rather than a server message, and
		// confirming it closes the screen.
		server.answer("inbox", "{\"result\":{\"code\":102,\"result\":{}}}");
		// The screen is built directly because open() would wait for inbox rows that never arrive
		// here.
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "دستگاه شما به داشبورد دسترسی ندارد", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(screen.isFinishing());

		server.status("inbox", 500);
		screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 500", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRefusedReadShowsTheServersMessageAndFailedSentBoxReplyAndComposeCloseTheirScreens() throws Exception {
		server.answer("readMessage", "{\"result\":{\"code\":3,\"result\":{\"message\":\"این پیام حذف شده است\"}}}");
		// The read screen takes the message id and its box from the extras "messageID" and
		// "messageType".
		ReadMessageActivity read = Robolectric.buildActivity(ReadMessageActivity.class,
				new Intent().putExtra("messageID", "11").putExtra("messageType", "inbox")).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "این پیام حذف شده است", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(read.isFinishing());

		server.status("sentbox", 502);
		MessageActivity screen = open();
		Screens.click(screen, "پیام های ارسالی");
		awaitDialog();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 502", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(screen.isFinishing());

		server.status("sentbox", 200);
		server.answer("sentbox", "{\"result\":{\"code\":4,\"result\":{}}}");
		MessageActivity refused = open();
		Screens.click(refused, "پیام های ارسالی");
		awaitDialog();
		// A sentbox reply with code 4 and no message is shown as the connection error with 4
		// appended, the same way as an HTTP status.
		assertEquals(List.of("خطا", "\u0650Error in server connection. 4", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(refused.isFinishing());

		server.status("replyMessage", 503);
		// The reply screen takes its message id from the extra "MessageID".
		ReplyMessageActivity reply = Robolectric.buildActivity(ReplyMessageActivity.class, new Intent().putExtra("MessageID", "11")).setup().get();
		Screens.click(reply, "ارسال");
		awaitDialog();
		assertEquals(List.of("خطا", "\u0650Error in server connection. 503", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(reply.isFinishing());

		server.status("replyMessage", 200);
		server.answer("replyMessage", "{\"result\":{\"code\":6,\"result\":{\"message\":\"پاسخ خالی است\"}}}");
		ReplyMessageActivity refusedReply = Robolectric.buildActivity(ReplyMessageActivity.class, new Intent().putExtra("MessageID", "11")).setup().get();
		Screens.click(refusedReply, "ارسال");
		awaitDialog();
		assertEquals(List.of("خطا", "پاسخ خالی است", "بازگشت"), Screens.dialogTexts());
		// A refused reply closes the loading dialog and shows the server's message, and the screen
		// is not checked for closing.
		assertFalse(refusedReply.loadingDialog.isShowing());

		server.answer("prepareSendMessage", "{\"result\":{\"code\":5,\"result\":{\"message\":\"ارسال پیام بسته است\"}}}");
		Robolectric.buildActivity(SendMessageActivity.class).setup();
		awaitDialog();
		assertEquals(List.of("خطا", "ارسال پیام بسته است", "بازگشت"), Screens.dialogTexts());

		server.answer("prepareSendMessage", "{\"result\":{\"code\":0,\"result\":{}}}");
		SendMessageActivity malformed = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
		awaitDialog();
		// A code 0 reply missing alliance_member shows the JSONException text as the error.
		assertEquals(List.of("خطا", "org.json.JSONException: No value for alliance_member", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(malformed.isFinishing());

		server.status("prepareSendMessage", 500);
		SendMessageActivity compose = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
		awaitDialog();
		assertEquals(List.of("خطا", "Error in server connection. 500", "بازگشت"), Screens.dialogTexts());
		Screens.ok();
		assertTrue(compose.isFinishing());
	}

	private MessageActivity open() throws Exception {
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// The screen is ready once all three default inbox rows are laid out and the loading
		// dialog is gone.
		await(() -> screen.inboxList.getRefreshableView().getChildCount() == 3 && !screen.loadingDialog.isShowing());
		return screen;
	}

	private MessageActivity openSentBox() throws Exception {
		MessageActivity screen = open();
		Screens.click(screen, "پیام های ارسالی");
		await(() -> screen.sendBoxList.getRefreshableView().getChildCount() == 2);
		return screen;
	}

	/** Opens the compose screen from the messages screen's new-message button, with its lists loaded. */
	private SendMessageActivity openCompose() throws Exception {
		MessageActivity screen = open();
		Screens.click(screen, "پیام جدید");
		Intent next = Screens.nextStarted();
		assertEquals(SendMessageActivity.class.getName(), next.getComponent().getClassName());
		SendMessageActivity compose = (SendMessageActivity) Screens.open(next);
		// The visible selection board shows that the recipient lists arrived.
		await(() -> !compose.loadingDialog.isShowing() && compose.selectionBoard.getVisibility() == View.VISIBLE);
		return compose;
	}

	private void send(SendMessageActivity compose) throws Exception {
		// Counting the requests before the click lets the wait detect this send even when earlier
		// sends have already been recorded.
		int before = Screens.count(server, "sendMessage");
		Screens.click(compose, "ارسال");
		await(() -> Screens.count(server, "sendMessage") > before);
		awaitDialog();
	}

	/**
	 * getChildAt reaches only rows that are laid out on screen, so index i counts from the first
	 * visible row.
	 */
	private static View row(com.handmark.pulltorefresh.library.PullToRefreshListView list, int i) {
		ListView inner = list.getRefreshableView();
		View row = inner.getChildAt(i);
		assertNotNull("no row " + i, row);
		return row;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertStyle(View row, int rowColour, int style, int iconColour) {
		// Colours are compared as hex strings so that a failure prints a readable value. The cast
		// in colour() needs the background to be a BitmapDrawable.
		assertEquals(Integer.toHexString(rowColour), Integer.toHexString(colour(row)));
		assertEquals(style, ((TextView) row.findViewById(R.id.txtMessageTitle)).getTypeface().getStyle());
		assertEquals(Integer.toHexString(iconColour), Integer.toHexString(colour(row.findViewById(R.id.imgMessageIcon))));
	}

	private static int colour(View view) {
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1);
	}

	/** Drags a view slowly from y to y, holding still before letting go (no fling). */
	private static void drag(View view, float from, float to) {
		// The finger moves from 100 to 80 to 60 within 100 ms, then holds at 60 until 1000 ms and
		// lifts at 1100 ms. The still stretch brings the tracked speed to zero, so the wheel
		// settles one item on without a fling.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, to, 0));
	}

	private static void pickerButton(int id) {
		// Idling the main looper lets the picker's click handler fill the field before the test
		// reads it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(BooleanSupplier done) throws Exception {
		// 40 tries of 200 ms each allow 8 s in total, which is the figure in the failure message.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			Screens.settle(200);
		}
		assertTrue("not reached in 8 s", done.getAsBoolean());
	}

	private static void awaitDialog() throws Exception {
		// A LoadingDialog, no dialog yet, or a dialog that is not showing all count as still
		// waiting. After 40 tries the loop just stops without failing, and callers then assert on
		// the dialog texts.
		for (int i = 0; i < 40 && (ShadowDialog.getLatestDialog() instanceof LoadingDialog || ShadowDialog.getLatestDialog() == null
				|| !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Screens.settle(200);
		}
	}

}
