/*
 * Hosts the building-detail screen inside a SlidingMenu, with a ResourceFragment on the right and
 * a PagerFragment in the centre. The fragments are created only on a fresh start and are looked up
 * again after a restore. Static fields pass the building name, server name, upgrade flag and title
 * view to the fragments without a reference to this activity. The UserOut preference is set to
 * true in onStop and to false on back press.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Slidingmenu.SlidingMenu;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.city.ResourceFragment;

public class BuildingsDetailesActivity extends StartupActivity {

	/**
	 * These fields are static, so they hold the most recently launched building's values for every
	 * instance.
	 */
	static String buildingName, buildingNameFarsi, serverName;
	static Boolean upgradeStatus;
	static TextView titleView;
	SharedPreferences prefs;
	ResourceFragment rightFragment;
	PagerFragment centerFragment;
	SlidingMenu slidingMenu;
	ImageButton menuButton;

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		
		// The intent must carry extras, because getExtras is dereferenced without a check.
		buildingName = extras.getString("BuildingName");
		buildingNameFarsi = extras.getString("BuildingNameFarsi");

		
		// When this key is absent, upgradeStatus keeps the value from an earlier launch.
		if (extras.containsKey("UpgradeStatus")) 
			upgradeStatus = extras.getBoolean("UpgradeStatus");
		
		if (extras.containsKey("ServerName"))
			serverName = extras.getString("ServerName");
	}

	private void setupCenterCallback() {
		centerFragment.setPageListener(new PagerNavigationListener(this));
	}

	public void loadPreferences() {

		// Opens or closes the side menu; nothing is read from preferences here.
		slidingMenu.toggleMenu();
	}

	@Override
	public void onBackPressed() {
		
		finish();
		// commit() writes synchronously before the activity finishes; onStop still runs afterwards
		// as the activity leaves the screen.
		prefs.edit().putBoolean("UserOut", false).commit(); 
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_buildings_detail);

		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setTypeface(getBodyTypefaceStatic());
		menuButton = (ImageButton) findViewById(R.id.menuViewButton);
		menuButton.setOnClickListener(new ReloadClickListener(this));

		ImageButton backButton = (ImageButton) findViewById(R.id.btnBackBuildingDetail);
		backButton.setOnClickListener(new LogoutClickListener(this));

		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));

		// --- ایجاد Fragmentها ---
		if (savedInstanceState == null) {
			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
			rightFragment = new ResourceFragment();
			transaction.add(R.id.right_frame, rightFragment);
			
			centerFragment = new PagerFragment();
			transaction.add(R.id.center_frame, centerFragment);
			transaction.commit();
		} else {
			rightFragment = (ResourceFragment) getSupportFragmentManager().findFragmentById(R.id.right_frame);
			centerFragment = (PagerFragment) getSupportFragmentManager().findFragmentById(R.id.center_frame);
		}

		slidingMenu.setSlidingEnabled(false, true);

		// This has to run after centerFragment is assigned in either branch above.
		setupCenterCallback();

		readExtras();

	}

	@Override
	protected void onResume() {
		super.onResume();


	}
	
	@Override
	protected void onStop() {

		// Marks the user as away whenever the activity is no longer visible.
		prefs.edit().putBoolean("UserOut", true).commit(); 
		super.onStop();
	}

}
