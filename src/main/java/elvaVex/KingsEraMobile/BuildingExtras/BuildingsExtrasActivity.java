/*
 * Hosts the building-extras screen inside a SlidingMenu: a resource fragment sits on the right and
 * the extras pager in the centre. onCreate builds the menu, attaches or recovers the fragments,
 * registers the page listener and then copies the intent extras into static fields. Fragments and
 * runnables in this package read those statics, and titleTextView, directly. The activity also
 * keeps the UserOut preference: it is written as false when the user goes back and as true in
 * onStop.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Slidingmenu.SlidingMenu;
import elvaVex.KingsEraMobile.city.ResourceFragment;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class BuildingsExtrasActivity extends StartupActivity
{
   
	SlidingMenu  slidingMenu;
    ResourceFragment  rightFragment;
    /**
     * Static, so detail fragments and tasks can read the current building and extra names without
     * holding a reference to this activity.
     */
    static String buildingName,extraNameFarsi; 
    /**
     * A Boolean object rather than a primitive, and it is set only when the intent carries
     * UpgradeStatus.
     */
    static Boolean upgradeStatus;
    static String extraName;
    static String serverName;
    SharedPreferences preferences;
    /**
     * Static so that TitleUpdater can set the title from a posted runnable.
     */
    static TextView titleTextView;
    ImageButton menu_button;
    BuildingExtrasFragment  centerFragment ;
    

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buildings_extras);
        preferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);

        titleTextView = (TextView)findViewById(R.id.txtTitle);
        titleTextView.setTypeface(getBodyTypefaceStatic());
        
        menu_button = (ImageButton)findViewById(R.id.menuViewButton);
        menu_button.setOnClickListener(new MenuButtonListener(this));
        
        ImageButton btnDetailBack = (ImageButton) findViewById(R.id.btnBackBuildingDetail);
        btnDetailBack.setOnClickListener(new BackButtonListener(this));
        
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        LayoutInflater inflater = this.getLayoutInflater();
        
        slidingMenu.setLeftView(inflater.inflate(R.layout.left_frame,null));
        slidingMenu.setRightView(inflater.inflate(R.layout.right_frame,null));
        slidingMenu.setCenterView(inflater.inflate(R.layout.center_frame,null));
        
        // On first creation the fragments are added in one transaction. After a restore the
        // fragment manager already holds them, so they are looked up by container id so that none
        // are added twice.
        if (savedInstanceState == null) {
            android.support.v4.app.FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();

            rightFragment = new ResourceFragment();
            tr.add(R.id.right_frame, rightFragment);

            centerFragment = new BuildingExtrasFragment();

            tr.add(R.id.center_frame,centerFragment);
            tr.commit();
        } else {
            rightFragment = (ResourceFragment) this.getSupportFragmentManager().findFragmentById(R.id.right_frame);
            centerFragment = (BuildingExtrasFragment) this.getSupportFragmentManager().findFragmentById(R.id.center_frame);
        }
        // Starts with the same setting that SlidingMenuStateHandler uses for pages that are not
        // first; a page change then recomputes it.
        slidingMenu.setSlidingEnabled(false, true);
       
        // Has to come after the fragment branch, because it dereferences centerFragment.
        registerMenuListener();
        readIntentExtras();
    }
    
    private void registerMenuListener()
    {
	   centerFragment.setPageListener(new SlidingMenuStateHandler(this));
    }
    
    
    /**
     * Keys that are missing leave their static fields unchanged, so a value from an earlier
     * instance in the same process can remain. BuildingName and ExtraNameFarsi are read without a
     * check and become null when absent.
     */
    private void readIntentExtras()
    {
    	Bundle extras = getIntent().getExtras();
    	buildingName = extras.getString("BuildingName");
    	extraNameFarsi = extras.getString("ExtraNameFarsi");
		if (extras.containsKey("UpgradeStatus")){
			upgradeStatus = extras.getBoolean("UpgradeStatus");
		}
    	if (extras.containsKey("ExtraName")){
    		extraName  = extras.getString("ExtraName");
		}
    	
    	if (extras.containsKey("ServerName")){
    		serverName  = extras.getString("ServerName");
		}
		
     }
    
   
  @Override
  public void onBackPressed()
  {
    	// finish only requests the close. The preference write after it still runs, and the
    	// lifecycle callbacks, including onStop, come later.
    	finish();
    	preferences.edit().putBoolean("UserOut", false).commit();
    	super.onBackPressed();
  }
    
  /**
   * Despite its name, this only toggles the sliding menu; MenuButtonListener calls it.
   */
  public void loadPreferences()
  {
	  this.slidingMenu.toggleMenu();
  }

    @Override
    protected void onResume() {
    
        super.onResume();
    }
    
    @Override
    protected void onStop(){
		
		// Marks the user as out whenever the activity stops being visible, before the superclass
		// handles the stop.
		preferences.edit().putBoolean("UserOut", true).commit();
		super.onStop();
	}

}
