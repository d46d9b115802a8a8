/*
 * Hosts a city's building screen inside a three-pane sliding menu, with a resource fragment in the
 * right pane, a buildings pager in the center, and the city name from the launching intent as the
 * title. onCreate must run its steps in order: layout and views first, then the fragments (created
 * on first launch, looked up after recreation), then the pager listener, which needs the center
 * fragment. A "UserOut" flag in the "KingsEra_SF" preferences is written true in onStop and false
 * on back press.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Slidingmenu.SlidingMenu;
import elvaVex.KingsEraMobile.city.ResourceFragment;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class BuildingsListActivity extends StartupActivity{
	
	SlidingMenu slidingMenu;
	ResourceFragment rightFragment;
	BuildingsPagerFragment centerFragment;
	ImageButton menuButton;
	
	// Session preferences
	SharedPreferences prefs;
	
	// City and server names passed with the intent
	String cityName;
	String serverName;

	/**
	 * Requires the launching intent to carry extras; with none, getExtras returns null and the
	 * first read throws. A missing key just yields null.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		cityName = extras.getString("CityName");
		serverName = extras.getString("ServerName");
	}
	
	/**
	 * Needs centerFragment already assigned, so onCreate calls it only after the fragment
	 * transaction or lookup.
	 */
	private void setupCenterFragment() {
		centerFragment.setPageListener(new PagerSwitchListener(BuildingsListActivity.this));
	}

	/**
	 * Only toggles the sliding menu; nothing is read from preferences.
	 */
	public void loadPreferences() {
		slidingMenu.toggleMenu();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// commit writes synchronously, so the flag is stored before the superclass handles the
		// back press.
		prefs.edit().putBoolean("UserOut", false).commit();
        super.onBackPressed();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The app has no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Loading page content from xml resources
		setContentView(R.layout.activity_buildings_list);
		
		// Get a handle to session preferences
		prefs = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		
		// Apply font to TextView custom title
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(getBodyTypefaceStatic());
		
		menuButton = (ImageButton) findViewById(R.id.menuViewButton);
		menuButton.setOnClickListener(new RefreshClickListener(this));

		// Mapping back button with it's custom OnClickListener
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBackBuildingList);
		btnBack.setOnClickListener(new LogoutClickListener(this));
		
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));
		
		// On recreation the fragment manager restores the fragments into their containers, so they
		// are found by id instead of being added again as duplicates.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			rightFragment = new ResourceFragment();	
			transaction.add(R.id.right_frame, rightFragment);
			centerFragment = new BuildingsPagerFragment();
			transaction.add(R.id.center_frame, centerFragment);
			transaction.commit();
		} else {
			rightFragment = (ResourceFragment) getSupportFragmentManager().findFragmentById(R.id.right_frame);
			centerFragment = (BuildingsPagerFragment) getSupportFragmentManager().findFragmentById(R.id.center_frame);
		}
		
		slidingMenu.setSlidingEnabled(false, true);
		
		setupCenterFragment();
		
		readIntentExtras();
		txtTitle.setText(cityName);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Mark the user as having left the screen
		prefs.edit().putBoolean("UserOut", true).commit();
	    super.onStop();
	}
	
}
