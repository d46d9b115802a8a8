package elvaVex.KingsEraMobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.GameServer;

/** What the start and the tests do as the host: follow started activities, read and shoot screens. */
public final class Screens {

	private Screens() {
	}

	/** Tells the host what the app's sounds hold: Robolectric plays no media, so every source is a playable clip. */
	public static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Lets the background tasks run for ms while the main looper's clock moves twice as fast. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to ms (letting tasks run) for the app to start an activity; null if it did not. */
	public static Intent awaitStarted(long ms) throws InterruptedException {
		Intent next = nextStarted();
		for (long waited = 0; next == null && waited < ms; waited += 200) {
			settle(200);
			next = nextStarted();
		}
		return next;
	}

	/** The app's preferences file. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
	}

	/**
	 * Leaves the preferences as a finished sign-in does (a returning user) and makes the token
	 * known to the stand-in with its session key.
	 */
	public static void signedIn(GameServer server) {
		String token = "a1b2c3d4e5f60718";
		String key = "5d41402abc4b2a76b9719d911017c592aaaabbbbccccddddeeeeffff00001111";
		server.session(token, key);
		prefs().edit().putBoolean("FirstEnter", true).putString("T_VALUE", token).putString("S_VALUE", key)
				.putBoolean("userGuest", false).commit();
	}

	/** The activity the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks the visible view that shows this text, as a user would. */
	public static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no visible \"" + text + "\" in " + texts(activity.getWindow().getDecorView()));
		}
		view.performClick();
	}

	/** Taps the row or button that holds this text, as a finger on the text would. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Presses the positive button of the dialog shown last. */
	public static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the button of the dialog shown last that carries this text. */
	public static void press(String text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (dialog.getButton(which) != null && text.contentEquals(dialog.getButton(which).getText())) {
				dialog.getButton(which).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button \"" + text + "\" in " + dialogTexts());
	}

	/** Drags a list down by 300 px from its top and lets go, as a user pulls to refresh. */
	public static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 310; y += 30)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 310, 0));
	}

	/** How many requests of a method the stand-in received since it was started. */
	public static int count(GameServer server, String method) {
		int n = 0;
		for (GameServer.Request request : server.requests()) {
			n += request.method.equals(method) ? 1 : 0;
		}
		return n;
	}

	/** The visible TextView that shows this text, or null. */
	public static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the visible TextViews of a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The texts of the dialog shown last, or an empty list. */
	public static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return new ArrayList<>();
		}
		return texts(dialog.getWindow().getDecorView());
	}

	/** Saves a PNG of the activity's window (and of the dialog on top, if one shows) under target/screens/. */
	public static void shoot(Activity activity, String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		save(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
		}
	}

	private static void save(View view, File file) throws Exception {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
