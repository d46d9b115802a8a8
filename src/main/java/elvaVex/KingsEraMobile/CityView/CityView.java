/*
 * Activity for one city screen. It reads the city name and building details from the launching
 * intent into static fields and shows the name as the title. It builds a sliding menu with a
 * ResourceFragment in its right frame and a CityPagerFragment in its center frame. The back button
 * and the system back key both finish the activity and store false under "UserOut" in the
 * KingsEra_SF preferences. The static fields are read by other classes such as CityDetailFragment,
 * and each onCreate overwrites them.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Slidingmenu.SlidingMenu;
import elvaVex.KingsEraMobile.city.ResourceFragment;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class CityView extends StartupActivity {

	ImageButton menuButton;

	CityPagerFragment centerFragment;
	ResourceFragment rightFragment;
	/**
	 * Static so that CityDetailFragment can read it when it opens LashgarKeshiActivity.
	 */
	static String cityName;
	static String buildingName;
	static String buildingNameFarsi;
	static String serverName;
	/**
	 * Set only when the intent carries the key, so otherwise it keeps the value from an earlier
	 * launch or stays null; serverName works the same way.
	 */
	static Boolean upgradeStatus;
	static TextView titleView;

	SlidingMenu slidingMenu;
	SharedPreferences preferences;

	private void readIntentExtras() 
	{
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();

		buildingName=extras.getString("BuildingName");
		buildingNameFarsi=extras.getString("BuildingNameFarsi");
		if (extras.containsKey("UpgradeStatus")==true)
			upgradeStatus=extras.getBoolean("UpgradeStatus");
		if (extras.containsKey("ServerName")==true)
			serverName=extras.getString("ServerName");
		// Runs after the setSlidingEnabled(false, true) call in onCreate, so this call with both
		// false is the last one made.
		slidingMenu.setSlidingEnabled(false, false);

	}

	private void initCenterFragment() {
		// Attaches a listener that ignores page changes; centerFragment must already exist, so
		// this runs after the transaction in onCreate.
		centerFragment.setPageListener(new NoOpPageListener(this));

	}

	//Forward the menu button click to the sliding menu
	public void loadPreferences(){

		// Toggles the sliding menu; MenuButtonListener calls this on each click of the menu
		// button.
		slidingMenu.toggleMenu();

	}

	
	@Override 
	public void onBackPressed()
	{
		// Does the same as BackButtonListener before the default back handling runs.
		CityView.this.finish() ;
		preferences.edit().putBoolean("UserOut", false).commit() ;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		// requestWindowFeature must come before this call, because window features cannot be
		// requested once content is set.
		setContentView(R.layout.activity_cityview_activity);
		preferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("UserOut", false).commit() ;

		//getting city name from Extra intent
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras(); 
		// getExtras is null for an intent without extras, so the launching code must pass
		// CityName.
		cityName=extras.getString("CityName");

		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(cityName);
		titleView.setTypeface(getBodyTypefaceStatic());
		menuButton = ( ImageButton)findViewById(R.id.menuViewButton);
		menuButton.setOnClickListener(new MenuButtonListener(this));
		
		//Finish current Activity and return to previous when Back button pressed
		ImageButton btnBack = (ImageButton) this.findViewById(R.id.btnBackCityView);
		OnClickListener returnButtonListener = new BackButtonListener(this);
		btnBack.setOnClickListener(returnButtonListener);
		

		
		slidingMenu = (SlidingMenu)findViewById(R.id.slidingMenu);
		slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		rightFragment = new ResourceFragment();
		ft.add(R.id.right_frame, rightFragment);
		centerFragment = new CityPagerFragment();
		ft.add(R.id.center_frame, centerFragment);

		// commit runs the transaction later, on the main thread, so the fragments have no views
		// yet when initCenterFragment runs; it only stores a listener.
		ft.commit();
		slidingMenu.setSlidingEnabled(false, true);
		initCenterFragment();
		readIntentExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
