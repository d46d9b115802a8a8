/*
 * Robolectric tests for SettingActivity and the screens it opens: the portal web page, the terms
 * pages, help, and the mail, share, SMS and rating Intents. openSettings reaches the settings as a
 * user would. It opens ServerListActivity, clicks its settings button, checks the started Intent
 * and the UserOut flag, then opens the activity from that Intent. Tests that need a starting state
 * write prefs before calling openSettings, because the screen reads them when it opens. Portal
 * tests answer the token method on GameServer with set JSON or an HTTP status to reach each error
 * path.
 */
package elvaVex.KingsEraMobile.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.Calendar;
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
import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.EnterToGame.SabteNameActivity;
import elvaVex.KingsEraMobile.Pin.PinEnterActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {

	GameServer server;
	/**
	 * Kept from the last openSettings so the logout test can check that the list also finished. A
	 * second openSettings in one test replaces it.
	 */
	ServerListActivity list;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
		Screens.signedIn(server);
	}

	/** The settings as the server list's button opens them. */
	private SettingActivity openSettings() throws Exception {
		list = Robolectric.buildActivity(ServerListActivity.class).setup().get();
		Screens.settle(1000);
		Screens.click(list, "تنظیمات");
		Intent next = Screens.nextStarted();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		// Leaving the list for the settings marks the user as out before the settings screen
		// exists.
		assertTrue(Screens.prefs().getBoolean("UserOut", false));
		SettingActivity settings = (SettingActivity) Screens.open(next);
		Screens.settle(500);
		return settings;
	}

	private static List<String> texts(android.app.Activity screen) {
		return Screens.texts(screen.getWindow().getDecorView());
	}

	/**
	 * The on/off state of a toggle is known only from its background, so it is compared by the
	 * drawable's source resource id.
	 */
	private static int picture(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/**
	 * Sends a full press, down then up, and then runs the posted work so the screen's response is
	 * visible to the next assertion.
	 */
	private static void backKey(android.app.Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theFourTogglesFlipTheirPicturesAndStoreTheirFlags() throws Exception {
		SettingActivity settings = openSettings();
		// Without the guest flag, the complete-registration row is not shown.
		assertFalse(texts(settings).contains("تکمیل ثبت نام"));
		int[] buttons = { R.id.imgSelectorBuildingName, R.id.imgSelectorBuildingLevel, R.id.imgSelectorSoundMode, R.id.imgSelectorNightMode };
		String[] flags = { "BuildingNameFlag", "BuildingLevelFlag", "SoundModeFlag", "NightModeFlag" };
		// The state each toggle starts in. A click stores 1 - before and shows the off picture
		// when it was on. Sound starts at 0, so its click stores 1 and shows selecton, and the
		// later second click brings it back to 0 and off.
		int[] before = { 1, 1, 0, 1 };
		for (int i = 0; i < buttons.length; i++) {
			View button = settings.findViewById(buttons[i]);
			button.performClick();
			assertEquals(flags[i], 1 - before[i], Screens.prefs().getInt(flags[i], -1));
			assertEquals(flags[i], before[i] == 1 ? R.drawable.market_suggest_selectoff : R.drawable.market_suggest_selecton, picture(button));
		}
		Screens.shoot(settings, "job9-settings");
		settings.findViewById(R.id.imgSelectorSoundMode).performClick();
		assertEquals(0, Screens.prefs().getInt("SoundModeFlag", -1));
		assertEquals(R.drawable.market_suggest_selectoff, picture(settings.findViewById(R.id.imgSelectorSoundMode)));
	}

	@Test
	public void aGuestSeesCompleteRegistrationWhichOpensTheRegisterScreen() throws Exception {
		// The guest flag alone is not what the test relies on. GuestCheckDay is also set to
		// today's day of month before the settings open.
		Screens.prefs().edit().putBoolean("userGuest", true)
				.putInt("GuestCheckDay", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).commit();
		SettingActivity settings = openSettings();
		assertTrue(texts(settings).contains("تکمیل ثبت نام"));
		settings.findViewById(R.id.LinCompleteSabtename).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(SabteNameActivity.class.getName(), next.getComponent().getClassName());
		// The register screen learns it is completing a guest account from the CompleteUserGuest
		// extra being 1.
		assertEquals(1, next.getIntExtra("CompleteUserGuest", 0));
	}

	@Test
	public void passModeOnOpensTheChoosePinScreenAndChangePinOpensItAgain() throws Exception {
		SettingActivity settings = openSettings();
		assertFalse(texts(settings).contains("تغییر رمز ورود"));
		// Turning PIN mode on opens the PIN screen tagged with "Setting" as its source. The
		// picture and the change-PIN row update at once.
		settings.findViewById(R.id.imgSelectorPassMode).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Setting", next.getStringExtra("SourceActivity"));
		assertEquals(R.drawable.market_suggest_selecton, picture(settings.findViewById(R.id.imgSelectorPassMode)));
		assertTrue(texts(settings).contains("تغییر رمز ورود"));
		// stored once the PIN is chosen there
		assertFalse(Screens.prefs().contains("PassModeFlag"));
		// Stands in for the PIN screen's result, so the change-PIN row then leads back to the PIN
		// screen.
		Screens.prefs().edit().putInt("PassModeFlag", 1).commit();
		settings.findViewById(R.id.ChangePicCodeLay).performClick();
		next = Screens.nextStarted();
		assertEquals(PinEnterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Setting", next.getStringExtra("SourceActivity"));
	}

	@Test
	public void passModeOffStoresZeroAndChangePinThenOnlyExplains() throws Exception {
		// Starts with PIN mode on and a stored PIN, so the change-PIN row is visible at first.
		Screens.prefs().edit().putInt("PassModeFlag", 1).putString("UserPin", "1234").putBoolean("UserOut", false).commit();
		SettingActivity settings = openSettings();
		assertTrue(texts(settings).contains("تغییر رمز ورود"));
		settings.findViewById(R.id.imgSelectorPassMode).performClick();
		assertEquals(0, Screens.prefs().getInt("PassModeFlag", -1));
		assertEquals(R.drawable.market_suggest_selectoff, picture(settings.findViewById(R.id.imgSelectorPassMode)));
		assertFalse(texts(settings).contains("تغییر رمز ورود"));
		// The row is hidden once PIN mode is off, so the handler is called directly. It shows an
		// explanation dialog and starts nothing.
		settings.ChangePicCode(settings.findViewById(R.id.ChangePicCodeLay));
		assertTrue(Screens.dialogTexts().contains("حالت رمز ورود فعال نیست . "));
		Screens.press("باشه");
		assertNull(Screens.nextStarted());
	}

	@Test
	public void logOutAsksThenTellsTheServerClearsThePrefsAndOpensEnterToGame() throws Exception {
		Screens.prefs().edit().putInt("PassModeFlag", 1).putString("UserPin", "1234").putBoolean("UserOut", false).commit();
		SettingActivity settings = openSettings();
		// cancelled: the PIN stays on
		settings.findViewById(R.id.LinExit).performClick();
		// Cancelling the logout leaves every pref, including the PIN flag, unchanged.
		Screens.press("انصراف");
		assertEquals(1, Screens.prefs().getInt("PassModeFlag", -1));
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.LinExit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.dialogTexts().contains("آیا برای خروج مطمئن هستید ؟"));
		Screens.shoot(settings, "job11-logout");
		// Confirming sends deleteDevice with the session token, clears FirstEnter and T_VALUE,
		// finishes both the settings and the list, and opens the enter-to-game screen.
		Screens.press("تایید");
		Screens.settle(1000);
		Intent next = Screens.nextStarted();
		assertEquals(EnterToGameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertTrue(list.isFinishing());
		assertFalse(Screens.prefs().getBoolean("FirstEnter", false));
		assertFalse(Screens.prefs().contains("T_VALUE"));
		assertEquals("a1b2c3d4e5f60718", server.last("deleteDevice").token);
	}

	@Test
	public void centralAccountSiteAndSupportOpenThePortalWithAFreshToken() throws Exception {
		SettingActivity settings = openSettings();
		String[][] rows = {
				{ "اکانت مرکزی", "http://www.game-server.example/router.php?controller=store&stoken=" },
				{ "سایت مرکزی", "http://game-server.example/service.php?action=device_signin&stoken=" },
				{ "پشتیبانی", "http://www.game-server.example/router.php?controller=support&stoken=" } };
		for (String[] row : rows) {
			// The request count is recorded before the click, so the first request after it can be
			// checked to be the portal token request.
			int before = server.requests().size();
			Screens.click(settings, row[0]);
			// The URL depends on the token answer, so the portal screen starts only after that
			// round trip, which is why the wait allows up to 3 seconds.
			Intent next = Screens.awaitStarted(3000);
			assertEquals(AcountMarkaziActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("centralAccountLoginToken", server.requests().get(before).method);
			String url = next.getStringExtra("URL");
			// Pattern.quote makes the "?" and "." in each prefix match literally. The URL must
			// then end with one or more lowercase hex digits of the token.
			assertTrue(url, url.matches(java.util.regex.Pattern.quote(row[1]) + "[0-9a-f]+"));
			AcountMarkaziActivity portal = (AcountMarkaziActivity) Screens.open(next);
			Screens.settle(1500);
			assertTrue(texts(portal).contains(row[0]));
			// The portal both shows the row's title and loads exactly the URL it received in its
			// extra.
			assertEquals(url, shadowOf((WebView) portal.findViewById(R.id.wvAcountMarkazi)).getLastLoadedUrl());
			if (row[0].equals("پشتیبانی")) {
				Screens.shoot(portal, "job12-support");
			}
		}
	}

	@Test
	public void aRefusedPortalTokenShowsTheMessageAndClosesTheSettings() throws Exception {
		// Code 102 gives the device message and closes the settings without opening the portal.
		server.answer("centralAccountLoginToken", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":102,\"result\":{}}}");
		SettingActivity settings = openSettings();
		Screens.click(settings, "اکانت مرکزی");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().contains("دستگاه شما به داشبورد دسترسی ندارد"));
		Screens.press("بازگشت");
		assertTrue(settings.isFinishing());
		assertNull(Screens.nextStarted());

		// For other codes, the text shown comes from the message field of the answer's result.
		server.answer("centralAccountLoginToken", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":7,\"result\":{\"message\":\"سرویس در دسترس نیست\"}}}");
		settings = openSettings();
		Screens.click(settings, "اکانت مرکزی");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("سرویس در دسترس نیست"));
		assertNull(Screens.nextStarted());
	}

	@Test
	public void aMalformedPortalTokenShowsItsErrorAndClosesTheSettings() throws Exception {
		// Code 0 with no token field makes the JSON lookup fail. The exception's text is shown as
		// is, and closing it finishes the settings.
		server.answer("centralAccountLoginToken", "{\"jsonrpc\":\"2.0\",\"result\":{\"code\":0,\"result\":{}}}");
		SettingActivity settings = openSettings();
		Screens.click(settings, "پشتیبانی");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("org.json.JSONException: No value for token"));
		Screens.press("بازگشت");
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aPortalTokenWithAnHttpErrorShowsItAndClosesTheSettings() throws Exception {
		server.status("centralAccountLoginToken", 500);
		SettingActivity settings = openSettings();
		Screens.click(settings, "سایت مرکزی");
		Screens.settle(1000);
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("\u0650Error in server connection. 500"));
		Screens.press("بازگشت");
		assertTrue(settings.isFinishing());
	}

	@Test
	public void termsAndPrivacyLoadTheirPages() throws Exception {
		SettingActivity settings = openSettings();
		String[][] rows = { { "قوانین و مقررات", "terms_and_conditions" }, { "حریم خصوصی", "privacy_policy" } };
		for (String[] row : rows) {
			Screens.click(settings, row[0]);
			LawActivity law = (LawActivity) Screens.open(Screens.nextStarted());
			assertTrue(texts(law).contains(row[0]));
			// Each page differs only in the t query value appended to a shared docs address.
			assertEquals("http://www.game-portal.example/docs/index.php?t=" + row[1],
					shadowOf((WebView) law.findViewById(R.id.webviewGhavanin)).getLastLoadedUrl());
			Screens.click(law, "بازگشت");
			assertTrue(law.isFinishing());
		}
	}

	@Test
	public void helpOpensLinksInPlaceAndBackWalksItsHistoryThenCloses() throws Exception {
		// Help is built directly, not through the settings, since only its own web navigation and
		// back handling are tested.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView page = (WebView) help.findViewById(R.id.HelpView);
		assertEquals("http://help.game-portal.example", shadowOf(page).getLastLoadedUrl());
		// Entries are pushed onto the shadow WebView's history by hand so that back has pages to
		// walk.
		shadowOf(page).pushEntryToHistory("http://help.game-portal.example");
		// a link of the page
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://help.game-portal.example/army.html"));
		assertEquals("http://help.game-portal.example/army.html", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory("http://help.game-portal.example/army.html");
		// The first back goes back one page instead of closing. The second finds no more history
		// and finishes the screen.
		backKey(help);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(help.isFinishing());
		backKey(help);
		assertTrue(help.isFinishing());
	}

	@Test
	public void contactAndShareStartTheirIntents() throws Exception {
		SettingActivity settings = openSettings();
		Screens.click(settings, "تماس با پشتیبانی از طریق ایمیل");
		// The mail and share rows start a chooser, so the real Intent is read from its
		// EXTRA_INTENT.
		Intent mail = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("تماس از داشبورد موبایل عصر پادشاهان نسخه اندروید", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// (?s) lets .+ span line breaks. The report text starts with its label, then line breaks,
		// then "Android version", one non-space token, and the app version 1.2.2.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).matches("(?s) : متن گزارش  \n+Android version \\S+ 1\\.2\\.2 .+"));

		Screens.click(settings, "معرفی بازی با ایمیل");
		Intent share = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("داشبورد موبایل عصر پادشاهان ", share.getStringExtra(Intent.EXTRA_SUBJECT));
		String invitation = "سلام پیشنهاد می کنم نسخه موبایل بازی عصر پادشاهان را از مارکت زیر دانلود نمایید \n\nwww.appdana.com";
		assertEquals(invitation, share.getStringExtra(Intent.EXTRA_TEXT));

		// SMS uses a plain VIEW Intent on "sms:" with the invitation text in sms_body, not a
		// chooser.
		Screens.click(settings, "معرفی بازی با پیامک");
		Intent sms = Screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		assertEquals(invitation, sms.getStringExtra("sms_body"));

		// rating needs the market app: without it nothing starts
		Screens.click(settings, "امتیاز به بازی");
		assertNull(Screens.nextStarted());
		ComponentName market = new ComponentName("com.ts.appdana.androidmarket", "com.ts.appdana.androidmarket.Main");
		// Registering the market package's main activity with a MAIN/LAUNCHER filter lets the
		// package manager resolve it, so the second click starts that component.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(market);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(market, launcher);
		Screens.click(settings, "امتیاز به بازی");
		assertEquals(market, Screens.nextStarted().getComponent());
	}
}
