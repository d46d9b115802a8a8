/*
 * Loads the stored token and server key, and loads two fonts into static fields. On each resume it
 * checks connectivity, asks guest users to register once per day and starts AnnouncementTask.
 * onStart and onStop share RefCounter with other activities and keep a UserOut flag, so a return
 * after no counted activity is running can open PinActivity. The preferences file KingsEra_SF is
 * the state that this package's listeners and tasks read and write through prefs.
 */
package elvaVex.KingsEraMobile.startup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.util.Calendar;

import elvaVex.KingsEraMobile.Pin.PinActivity;
import elvaVex.KingsEraMobile.support.RefCounter;

public class StartupActivity extends FragmentActivity {
	
	
	/**
	 * Static, so other code can reach the fonts through getBodyTypefaceStatic; they are reloaded
	 * on every onCreate.
	 */
	static Typeface koodakTypeface;
	static Typeface bYekanTypeface;
	
	public static boolean networkChecked = false;
	public static boolean checkSkipped = false;
	
	/**
	 * Set in loadPreferences, which must run before any other method reads it.
	 */
	SharedPreferences prefs;
	
	/**
	 * Null when T_VALUE was never stored; AnnouncementTask and DeleteDeviceTask append it to the
	 * request URL as is.
	 */
	String token;
	String serverKey;
	
	boolean isGuest;	
	public static boolean passModeActive = false;
	
	Boolean enabled = true;
		
	public static boolean announcementShown = false;
	
	/**
	 * Reads the token (T_VALUE) and server key (S_VALUE) from KingsEra_SF; each is null when its
	 * key is absent.
	 */
	private void loadPreferences(){
		
		prefs = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
		
		/*Token*/
		token = prefs.getString("T_VALUE", null);
		
		/*ServerKey*/
		serverKey = prefs.getString("S_VALUE", null);
		
	}
	
	public static Typeface getBodyTypefaceStatic(){
		return bYekanTypeface;
	}
	/**
	 * Starts a view intent for kingsera.apk at the top of external storage with the
	 * package-archive MIME type, so the system installer handles the file.
	 */
	public void installApk(String Url, Context cnt) {
	   File file2=Environment.getExternalStorageDirectory();
	  File file=new File(file2, "kingsera.apk");
	  Intent intent = new Intent(Intent.ACTION_VIEW);
	  intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	  startActivity(intent);
	} 
	public Typeface getBodyTypeface(){
		return bYekanTypeface;
	}
	
	/**
	 * Checks if there is a network connection or not.
	 *
	 */
	public void checkConnection(){
	    // Counts as connected only when an active network exists and reports both connected and
	    // available.
	    boolean connected = false;
	    ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNet = conManager.getActiveNetworkInfo();
	    if (activeNet != null && activeNet.isConnected() && activeNet.isAvailable()) {
	        connected = true;
	    }

	    // No return follows the dialog, so onResume still goes on to the guest prompt and
	    // AnnouncementTask. The dialog's button finishes the activity through ExitDialogListener.
	    if(!connected){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
   		builder.setTitle("قطع ارتباط");
   		builder.setMessage("هم اکنون برقراری ارتباط مقدور نیست . لطفا بعدا امتحان نمایید ")
   				   .setCancelable(false)
   				   .setPositiveButton("باشه", new ExitDialogListener(this));
   		AlertDialog alert = builder.create();
   		alert.show();
	    }
	}
	
	/**
	 * Empties KingsEra_SF, removing the token, the server key, GuestCheckDay, the stored
	 * Annoncment_ ids and the flags. commit writes synchronously.
	 */
	public void clearPreferences(){
		
		SharedPreferences sf = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
		
		prefs.edit().clear().commit();
		sf.edit().clear().commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come first, because the next lines read prefs.
		loadPreferences();	
		
		koodakTypeface = Typeface.createFromAsset(getAssets(), "fonts/koodak.ttf");
		bYekanTypeface = Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf");
		// isGuest is read once here, so a change to userGuest takes effect only on the next
		// onCreate.
		isGuest = prefs.getBoolean("userGuest", false);
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onRestart() {	
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			
			checkConnection();
			
			/*Prompt Guest User To Register Every day*/
			Calendar dataObject = Calendar.getInstance();
			dataObject.setTimeInMillis(System.currentTimeMillis());
			
			// Example: declining on the 5th stores 5. A later resume that day gives dayDate 5,
			// equal to checkTurn, so there is no prompt. On the 6th the values differ and the
			// prompt appears again.
			int dayDate = dataObject.get(Calendar.DAY_OF_MONTH);
			
			// A day of month is never -1, so a guest with no stored GuestCheckDay is always
			// prompted.
			int checkTurn = -1;
			
			
			if(isGuest) {
				if(prefs.contains("GuestCheckDay")){
					checkTurn = prefs.getInt("GuestCheckDay", 0);
				}
				
				if(checkTurn != dayDate){
					AlertDialog.Builder builder= new AlertDialog.Builder(this);
					builder.setTitle("کاربر میهمان");
					builder.setMessage("شما کاربر مهمان هستید ، قصد ثبت نام ندارید ؟")
					           .setCancelable(false)
					           .setPositiveButton("تکمیل ثبت نام ", new GuestRegisterListener(this,dayDate));
					builder.setNegativeButton("فعلا قصد ندارم ", new GuestDeclineListener(this,dayDate));
					
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			
			/*Prompt the user about announcements*/
			
			/*CheckingAnnouncement thread*/
			AnnouncementTask checkTask = new AnnouncementTask(this);
			// A new task starts on every resume. An announcement is still shown once per id,
			// because of its stored preference key.
			checkTask.execute();
			
		}catch(Exception err){
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		try {
		
			// The count is read before increment, so only an onStart that finds no other counted
			// activity started can open the PIN screen.
			if((RefCounter.count==0)){
				//All Activities are stopped
				boolean genuineOut = false;
				if(prefs.contains("UserOut")){
					genuineOut = prefs.getBoolean("UserOut",false);
				}
				
				// PinActivity opens only when UserOut is true and PassModeFlag is 1. A missing
				// PassModeFlag skips the check.
				if((genuineOut)&&(prefs.contains("PassModeFlag"))){
					if(prefs.getInt("PassModeFlag",0)==1){
						//Activate passMode
						Intent passIntent = new Intent(this,PinActivity.class);
						startActivity(passIntent);
					}
				}
			
			}
			
			RefCounter.increment();
		}catch(Exception err){
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Example: sending this screen to the background takes the count from 1 to 0 and writes
		// UserOut true. On return, onStart sees 0 and UserOut true, and with PassModeFlag 1 it
		// opens PinActivity.
		RefCounter.decrement();
		
		if(RefCounter.count == 0){
			boolean userOut = true;
			prefs.edit().putBoolean("UserOut",userOut).commit();
		}
		
	}
	
}
