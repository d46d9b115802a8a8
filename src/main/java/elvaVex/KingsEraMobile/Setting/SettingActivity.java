/*
 * Drives the settings screen. onCreate binds and styles the views, then restores each toggle from
 * the KingsEra_SF preferences and attaches its click listener, which writes the new value back
 * under the same key. onResume refreshes pass mode again, after PinEnterActivity may have changed
 * it. Most other public methods take a View, as click handlers do. They open mail, SMS, law, help
 * or registration screens, start AccountTokenTask behind a loading dialog, or confirm exit.
 * UserOut is committed true when the user leaves the app and false on back or dofinish.
 */
package elvaVex.KingsEraMobile.Setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import elvaVex.KingsEraMobile.EnterToGame.SabteNameActivity;
import elvaVex.KingsEraMobile.Pin.PinEnterActivity;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class SettingActivity extends StartupActivity {

	/**
	 * Points at the most recently created instance. It is cleared when that instance is destroyed.
	 */
	public static SettingActivity instance; 
	/**
	 * Every one of these labels gets getBodyTypefaceStatic and the text colour rgb(90, 68, 44) in
	 * loadPreferences.
	 */
	TextView menuItem1,menuItem2,menuItem3,menuItem33,menuItem4,menuItem5,menuItem6,menuItem7,menuItem8,menuItem9,menuItem10,menuItem11,menuItem12,accountMarkaziText,siteMarkaziText,supportText,activePassText;
	/**
	 * Rows whose visibility follows stored state. completeSabteNameLayout and exitLayout follow
	 * userGuest in onCreate, and changePicCodeLayout follows pass mode.
	 */
	LinearLayout completeSabteNameLayout,changePicCodeLayout,exitLayout;
	/**
	 * buildingNameFlag, buildingLevelFlag and soundModeFlag hold the value a click listener last
	 * committed, while the saved* fields hold what onCreate or onResume read. lockOnLeave starts
	 * at 1, and most handlers set it to 0 before opening another screen or finishing.
	 */
	int	savedPassModeFlag=0,buildingNameFlag=0,buildingLevelFlag=0,unusedFlagU=0,soundModeFlag=0
			,unusedFlagW=0,lockOnLeave=1;
	/**
	 * Set only when the userGuest key exists. Otherwise it stays null and the two layouts keep
	 * their inflated visibility.
	 */
	Boolean userGuest;
	
	/**
	 * These defaults apply when a key is missing. With no BuildingNameFlag stored, buildingNameOn
	 * stays true, and the first click turns it off and commits 0. In that case onCreate sets no
	 * drawable, so the button shows the layout's own background until it is clicked.
	 */
	Boolean buildingNameOn=true,passModeOn=false,buildingLevelOn=true,nightModeOn=true,soundModeOn=false;
	ImageButton buildingNameButton,buildingLevelButton,soundModeButton,nightModeButton
	           ,passModeButton;
	int  savedBuildingNameFlag =0,  savedBuildingLevelFlag=0
			,savedNightModeFlag=0,savedSoundModeFlag=0;
	/**
	 * Assigned in onCreate after loadPreferences and again in onUserLeaveHint, both times to the
	 * private store KingsEra_SF that the click listeners write through.
	 */
	SharedPreferences preferences;
	/**
	 * lastTarget holds the string set by the last go* network handler before AccountTokenTask
	 * starts. sValue and tValue are the stored S_VALUE and T_VALUE strings, and are null when
	 * absent.
	 */
	String lastTarget="",sValue,tValue;
	/**
	 * Replaced by each go* network handler, so only the latest dialog stays referenced here.
	 */
	LoadingDialog loadingDialog;
	
	// Detaches background drawables and removes all children so the views can be released
	private void clearViewTree(View view)
	{
		// Clearing the drawable's callback drops its reference back to this view.
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup)
		{
			// Children are visited before removeAllViews so each one is still reachable through
			// getChildAt.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				clearViewTree(((ViewGroup) view).getChildAt(i));
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews.
			// Their children have already been visited, so the exception is ignored.
			try
			{
				((ViewGroup) view).removeAllViews();
			}
			catch(UnsupportedOperationException ignored)
			{ }
		}
	}
	/**
	 * Only binds the layout's views to fields and styles them; it reads no preferences. onCreate
	 * assigns preferences after this call.
	 */
	private void loadPreferences() {


		completeSabteNameLayout = (LinearLayout) findViewById(R.id.LinCompleteSabtename);
		changePicCodeLayout = (LinearLayout) findViewById(R.id.ChangePicCodeLay);
		exitLayout = (LinearLayout) findViewById(R.id.LinExit);

		menuItem1=(TextView) findViewById(R.id.txtMenuItem1);
		menuItem2=(TextView) findViewById(R.id.txtMenuItem2);
		menuItem3=(TextView) findViewById(R.id.txtMenuItem3);
		menuItem33=(TextView) findViewById(R.id.txtMenuItem33);
		menuItem4=(TextView) findViewById(R.id.txtMenuItem4);
		menuItem5=(TextView) findViewById(R.id.txtMenuItem5);
		menuItem6=(TextView) findViewById(R.id.txtMenuItem6);
		menuItem7=(TextView) findViewById(R.id.txtMenuItem7);
		menuItem8=(TextView) findViewById(R.id.txtMenuItem8);
		menuItem9=(TextView) findViewById(R.id.txtMenuItem9);
		menuItem10=(TextView) findViewById(R.id.txtMenuItem10);
		menuItem11=(TextView) findViewById(R.id.txtMenuItem11);
		menuItem12=(TextView) findViewById(R.id.txtMenuItem12);
		accountMarkaziText=(TextView) findViewById(R.id.txtAccountMarkazi);
		siteMarkaziText=(TextView) findViewById(R.id.txtSiteMarkazi);
		supportText=(TextView) findViewById(R.id.txtSupport);
		activePassText=(TextView) findViewById(R.id.txtMenuActivePass);

		menuItem1.setTypeface(getBodyTypefaceStatic());

		menuItem2.setTypeface(getBodyTypefaceStatic());
		menuItem3.setTypeface(getBodyTypefaceStatic());
		menuItem33.setTypeface(getBodyTypefaceStatic());

		menuItem4.setTypeface(getBodyTypefaceStatic());
		menuItem5.setTypeface(getBodyTypefaceStatic());
		menuItem6.setTypeface(getBodyTypefaceStatic());
		menuItem7.setTypeface(getBodyTypefaceStatic());
		menuItem8.setTypeface(getBodyTypefaceStatic());
		menuItem9.setTypeface(getBodyTypefaceStatic());
		menuItem10.setTypeface(getBodyTypefaceStatic());
		menuItem11.setTypeface(getBodyTypefaceStatic());
		menuItem12.setTypeface(getBodyTypefaceStatic());
		activePassText.setTypeface(getBodyTypefaceStatic());
		accountMarkaziText.setTypeface(getBodyTypefaceStatic());
		accountMarkaziText.setTextColor(Color.rgb(90, 68, 44));
		activePassText.setTextColor(Color.rgb(90,68,44));
		siteMarkaziText.setTypeface(getBodyTypefaceStatic());
		siteMarkaziText.setTextColor(Color.rgb(90,68,44));
		supportText.setTypeface(getBodyTypefaceStatic());
		supportText.setTextColor(Color.rgb(90, 68, 44));
		menuItem1.setTextColor(Color.rgb(90,68,44));

		menuItem2.setTextColor(Color.rgb(90,68,44));
		menuItem3.setTextColor(Color.rgb(90,68,44));
		menuItem33.setTextColor(Color.rgb(90,68,44));
		menuItem4.setTextColor(Color.rgb(90,68,44));
		menuItem5.setTextColor(Color.rgb(90,68,44));
		menuItem6.setTextColor(Color.rgb(90,68,44));
		menuItem7.setTextColor(Color.rgb(90,68,44));
		menuItem8.setTextColor(Color.rgb(90,68,44));
		menuItem9.setTextColor(Color.rgb(90,68,44));
		menuItem10.setTextColor(Color.rgb(90,68,44));
		menuItem11.setTextColor(Color.rgb(90,68,44));
		menuItem12.setTextColor(Color.rgb(90,68,44));

		buildingNameButton = (ImageButton) findViewById(R.id.imgSelectorBuildingName);
		buildingLevelButton = (ImageButton) findViewById(R.id.imgSelectorBuildingLevel);
		soundModeButton = (ImageButton) findViewById(R.id.imgSelectorSoundMode);
		nightModeButton = (ImageButton) findViewById(R.id.imgSelectorNightMode);
		passModeButton = (ImageButton) findViewById(R.id.imgSelectorPassMode);
		// The title and the two section labels use getBodyTypeface rather than the static variant,
		// and are kept only as locals.
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setTypeface(getBodyTypeface());
		TextView tvCityViewSetLable = (TextView)findViewById(R.id.CityViewSettingLable);
		tvCityViewSetLable.setTypeface(getBodyTypeface());
		TextView tvOtherSetLable = (TextView)findViewById(R.id.OtherSettingLable);
		tvOtherSetLable.setTypeface(getBodyTypeface());

	}
	
	/**
	 * Opens a mail chooser addressed to support. The body ends, after blank lines left for the
	 * user's text, with the Android release, app version, manufacturer and model.
	 */
	public void CallWithSupport(View v) {
		lockOnLeave=0;
		DeviceInfo info = new DeviceInfo(getApplicationContext());

		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@studio.example"});
		i.putExtra(Intent.EXTRA_SUBJECT,"تماس از داشبورد موبایل عصر پادشاهان نسخه اندروید");
		// If getAppVersion throws NameNotFoundException, EXTRA_TEXT is never set and the mail
		// opens with only the address and subject.
		try {
			i.putExtra(Intent.EXTRA_TEXT," : متن گزارش  " + "\n\n\n\n\n\n\n\n\n\n\n\n" + "Android version " + DeviceInfo.getReleaseVersion() + " " + info.getAppVersion() + " " + DeviceInfo.getManufacturer() + " " + DeviceInfo.getModel());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// message/rfc822 limits the chooser to apps that handle email-style messages.
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i,"Choose an Email client :"));
		
	}

	/**
	 * کلیک بروی تغییر رمز
	 */
	public void ChangePicCode(View v) {

		// A missing key counts as 0. So without a stored 1, the PIN screen is not opened and a
		// non-cancelable alert is shown instead.
		int	isPassOn=preferences.getInt("PassModeFlag", 0);

		if(isPassOn==1){
			lockOnLeave=0;
			Intent intent = new Intent(SettingActivity.this,PinEnterActivity.class);
			intent.putExtra("SourceActivity", "Setting");
			startActivity(intent);
		}else{
			// Because setCancelable is false, back presses and outside taps do not close this
			// alert; only its single button does.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("هشدار");

			builder.setMessage("حالت رمز ورود فعال نیست . ")
					.setCancelable(false)
					.setPositiveButton("باشه",new CancelDialogListener(this));
			android.app.AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Shows a non-cancelable confirm dialog. Confirming runs LogoutDialogListener and cancelling
	 * runs DismissDialogListener.
	 */
	public void ExitFromDashboardApp(View v) {

		lockOnLeave=0;
		// Pass mode is stored as 0 only when the user confirms the exit (LogoutDialogListener).

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("خروج");

		builder.setMessage("آیا برای خروج مطمئن هستید ؟")
				.setCancelable(false)
				.setPositiveButton("تایید", new LogoutDialogListener(this));
		builder.setNegativeButton("انصراف",new DismissDialogListener(this));
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}	
	
	/**
	 * Opens a mail chooser with a fixed subject and recommendation text and no recipient.
	 */
	public void IntroWithMail(View v) {
		lockOnLeave=0;

		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT,"داشبورد موبایل عصر پادشاهان ");
		i.putExtra(Intent.EXTRA_TEXT,"سلام پیشنهاد می کنم نسخه موبایل بازی عصر پادشاهان را از مارکت زیر دانلود نمایید \n\n"+"www.appdana.com");
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i,"Choose an Email client :"));
		
	}
	
	/**
	 * The bare sms: URI leaves the recipient empty, and the message text goes in the sms_body
	 * extra.
	 */
	public void IntroWithSMS(View v) {
		lockOnLeave=0;
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", "سلام پیشنهاد می کنم نسخه موبایل بازی عصر پادشاهان را از مارکت زیر دانلود نمایید \n" + "\n"+"www.appdana.com");
        startActivity(sendIntent);
		
	}
	
	/**
	 * getLaunchIntentForPackage returns null when that package is not installed, and the click
	 * then does nothing. lockOnLeave is left unchanged here.
	 */
	public void RateToApp(View v) {
		  Intent LaunchIntent = getPackageManager()
	                .getLaunchIntentForPackage("com.ts.appdana.androidmarket");
	        if(LaunchIntent != null){
	        	startActivity(LaunchIntent);
	        }}
	
	/**
	 * finish only schedules the close, so the UserOut false commit after it still runs.
	 */
	public void dofinish(View v) {
		this.lockOnLeave=0;
		finish();
		preferences.edit()
		.putBoolean("UserOut", false).commit();
	}

	/**
	 * GhavaninOrHarim tells LawActivity which content to show: 2 here and 1 from goGhavanin.
	 */
	public void goHarim(View v){
		this.lockOnLeave=0;
		Intent intent = new Intent(SettingActivity.this, LawActivity.class);
		intent.putExtra("GhavaninOrHarim", 2);

		startActivity(intent);
	}

	/**
	 * Same as goHarim except that GhavaninOrHarim is 1.
	 */
	public void goGhavanin(View v){
		this.lockOnLeave=0;
		Intent intent = new Intent(SettingActivity.this, LawActivity.class);
		intent.putExtra("GhavaninOrHarim", 1);

		startActivity(intent);
	}

	/**
	 * Takes no View, so it cannot be bound as a layout click handler. It clears lockOnLeave and
	 * opens HelpActivity.
	 */
	public void goHelp(){
		this.lockOnLeave=0;
		startActivity(new Intent(SettingActivity.this, HelpActivity.class));
	}

	/**
	 * Records the target, shows a connection LoadingDialog, and starts AccountTokenTask with this
	 * activity. goSupportService and goAcountMarkazi differ only in the lastTarget string.
	 * lockOnLeave is not cleared on these paths.
	 */
	public void goSiteMarkazi(View v){
		lastTarget="MainSite";
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		new AccountTokenTask(this).execute();
	}

	public void goSupportService(View v){
		lastTarget="SupportService";
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		new AccountTokenTask(this).execute();
	}

	/**
	 * Uses the string SiteMarkazi, following the same pattern as goSiteMarkazi.
	 */
	public void goAcountMarkazi(View v){
		lastTarget="SiteMarkazi";
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		new AccountTokenTask(this).execute();
	}

	/**
	 * Passes CompleteUserGuest 1 to SabteNameActivity. This row is shown only when userGuest is
	 * stored as true.
	 */
	public void goCompleteSabteName(View v) {
		this.lockOnLeave=0;
		
		Intent intent = new Intent(SettingActivity.this, SabteNameActivity.class);
		intent.putExtra("CompleteUserGuest", 1);
		
		startActivity(intent);
	}

	/**
	 * Empties the KingsEra_SF store through both handles: sPref, fetched fresh, and preferences
	 * from onCreate. Both commits are synchronous.
	 */
	@Override
	public void clearPreferences() {



        final SharedPreferences sPref = this.getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);

        preferences.edit().clear()
                .commit();

        sPref.edit().clear()
                .commit();

    }

	/**
	 * UserOut is committed as false before the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		preferences.edit().putBoolean("UserOut", false).commit();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		// Published before the rest of setup, so other code can reach this screen through instance
		// even if setup below fails.
		instance = this;

		// Any exception inside this block is swallowed. One failing step stops the remaining
		// restores and listener attachments without notice.
		try{

		// Must come before the listener and drawable calls below, which use the buttons it binds.
		loadPreferences();


		preferences = this.getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
			sValue = preferences.getString("S_VALUE",null);
			tValue = preferences.getString("T_VALUE",null);
		// When userGuest is stored, exitLayout is always shown and completeSabteNameLayout only
		// for guests.
		if(preferences.contains("userGuest")){

			userGuest =preferences.getBoolean("userGuest", false);

			if(userGuest == false){
				
				exitLayout.setVisibility(View.VISIBLE);
				completeSabteNameLayout.setVisibility(View.GONE);

			}else if(userGuest == true){
				
				completeSabteNameLayout.setVisibility(View.VISIBLE);
				exitLayout.setVisibility(View.VISIBLE);
			}

		}
		// Each toggle block below follows one pattern. It attaches the listener and, only if the
		// key exists, maps a stored 1 to on and any other value to off, then sets the matching
		// drawable. The default argument 1 is never used because contains was checked first.
		passModeButton.setOnClickListener(new PassModeClickListener(this));
		if(preferences.contains("PassModeFlag")){

			// Pass mode also drives changePicCodeLayout, which is shown only while pass mode is
			// on.
			savedPassModeFlag = preferences.getInt("PassModeFlag", 1);
			if(savedPassModeFlag==1){

				passModeOn = true;
			}
			else
				passModeOn = false;
			if(passModeOn){
				passModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);
				changePicCodeLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				passModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
				changePicCodeLayout.setVisibility(View.GONE);
			}
		}
		buildingNameButton.setOnClickListener(new BuildingNameClickListener(this));
		if(preferences.contains("BuildingNameFlag")){

			savedBuildingNameFlag = preferences.getInt("BuildingNameFlag", 1);

			if(savedBuildingNameFlag==1)
			{
				buildingNameOn = true;
			}
			else
			{
				buildingNameOn = false;
			}
			if(buildingNameOn){
				buildingNameButton.setBackgroundResource(R.drawable.market_suggest_selecton);
			}
			else
				buildingNameButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
		}
		buildingLevelButton.setOnClickListener(new BuildingLevelClickListener(this));
		if(preferences.contains("BuildingLevelFlag"))
		{
			savedBuildingLevelFlag = preferences.getInt("BuildingLevelFlag", 1);

			if(savedBuildingLevelFlag==1)
			{
				buildingLevelOn = true;
			}
			else
			{
				buildingLevelOn = false;
			}
			if(buildingLevelOn)
			{
				buildingLevelButton.setBackgroundResource(R.drawable.market_suggest_selecton);
			}
			else
			{
				buildingLevelButton.setBackgroundResource(R.drawable.market_suggest_selectoff);

			}
		}
		soundModeButton.setOnClickListener(new SoundModeClickListener(this));
		if(preferences.contains("SoundModeFlag"))
		{
			savedSoundModeFlag = preferences.getInt("SoundModeFlag", 1);

			if(savedSoundModeFlag==1)
			{
				soundModeOn = true;
			}
			else
			{
				soundModeOn = false;
			}
			if(soundModeOn)
			{
				soundModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);
			}
			else
			{
				soundModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
			}
		}
		// Night mode follows the same pattern, with NightModeToggleListener as its click listener.
		nightModeButton.setOnClickListener(new NightModeToggleListener(this));
		if(preferences.contains("NightModeFlag"))
		{
			savedNightModeFlag = preferences.getInt("NightModeFlag", 1);

			if(savedNightModeFlag==1)
			{
				nightModeOn = true;
			}
			else
			{
				nightModeOn = false;
			}
			if(nightModeOn)
			{
				nightModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);
			}
			else
				nightModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
		}
		} catch (Exception _E) {
		}


	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears instance only if no newer SettingActivity has replaced it, so a recreated screen
		// keeps its reference.
		if (instance == this)
			instance = null;
		System.gc();
		// Runs after super.onDestroy and System.gc and unlinks the whole RootView tree through
		// clearViewTree.
		clearViewTree(findViewById(R.id.RootView));
	}
	
	/**
	 * Re-reads PassModeFlag on every resume, which picks up any value stored while
	 * PinEnterActivity was on top. With no key, only the drawable is reset to off and passModeOn
	 * keeps its value. changePicCodeLayout is not updated here.
	 */
	@Override
	protected void onResume() {
		
		if(preferences.contains("PassModeFlag")){

			// The default 0 is never used because contains was checked first.
			savedPassModeFlag = preferences.getInt("PassModeFlag", 0);
			
			if(savedPassModeFlag==1)
			{
				passModeOn = true;

				passModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);
			}
			else
			{
				passModeOn = false;
				passModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
			}
		}else
			passModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
		super.onResume();
		
		
		
	}
	
	/**
	 * Android calls this when the user sends the activity to the background by choice, such as by
	 * pressing Home. UserOut is committed true here, while the back and dofinish paths set it to
	 * false.
	 */
	@Override
	public void onUserLeaveHint()
	{
		// preferences is fetched again here, so this write works even if onCreate's try block
		// stopped before assigning it.
		preferences = this.getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
				preferences.edit()
				.putBoolean("UserOut", true).commit();
		super.onUserLeaveHint();
		
	}
}
