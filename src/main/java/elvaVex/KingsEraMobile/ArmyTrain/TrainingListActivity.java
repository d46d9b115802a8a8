/*
 * Lists the trainings under way in one building. onCreate binds views, loads session values from
 * KingsEra_SF, reads the building name and wires pull-to-refresh, then starts TrainingListLoadTask
 * behind a loading dialog. TrainingListAdapter renders the rows, and a tap on a row leads through
 * RowClickListener to a cancel request. Fields are package-private so the task, adapter and
 * listeners can share them.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class TrainingListActivity extends elvaVex.KingsEraMobile.startup.StartupActivity {

	PullToRefreshListView listView;
	/**
	 * Set by RowClickListener to the tapped row's training id before the cancel confirmation is
	 * shown.
	 */
	String selectedId;
	LinearLayout.LayoutParams listParams;
	TextView titleView;
	

	int retryCount = 0;
	int cancelRetryCount=0;
	String buildingName;
	String sessionValue;
	String tValue;
	String serverUrl;
	LoadingDialog loadingDialog;
	SharedPreferences prefs;
	String cityId;
	
	/**
	 * Prefixes the key with army_train_, so "archer" resolves the drawable army_train_archer, or 0
	 * when it does not exist; the adapter passes the army name.
	 */
	final int getArmyImageId(String armyIcon)
	{
		String strImageName="army_train_"+armyIcon;
		int imageId =this.getResources().getIdentifier(strImageName, "drawable", this.getPackageName());
		return imageId;
	}
	
	// binds title and list views
	private void bindViews()
	{

		listView		= (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		titleView		= (TextView) findViewById(R.id.tvTitle);
		
		titleView.setTypeface(getBodyTypeface());
	}
	
	/**
	 * Missing keys give null for the session and T values, and "" for the server URL and city id.
	 */
	private void loadPreferences(){
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		sessionValue = prefs.getString("S_VALUE", null);
		serverUrl = prefs.getString("ServerUrl", "");
		tValue = prefs.getString("T_VALUE", null);
		cityId = prefs.getString("CityID", "");		
	}
	
	/**
	 * A missing extras bundle throws a NullPointerException, which onCreate's try catches.
	 */
	private void readIntentExtras() 
	{
		buildingName = getIntent().getExtras().getString("BuildingName");		
	}

	// handle list view resource
	private void setupListView()
	{

		// The layout params are read and set back unchanged, and scrolling as a container is
		// turned off.
		listView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listView.setLayoutParams(listParams);
        listView.setScrollContainer(false);
        
        listView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);      
        // A pull-down starts TrainingListLoadTask through RefreshListener; LastItemListener does
        // nothing when the end of the list is reached.
        listView.setOnRefreshListener(new RefreshListener(this));
// Add Event Listener 
		listView.setOnLastItemVisibleListener(new LastItemListener(this));
		

       this.registerForContextMenu(listView.getRefreshableView());
	
		
        
	}
	
	
		 /**
		  * The public signature with a View argument matches what a layout android:onClick handler
		  * needs.
		  */
		 public void finishInTrainingActivity(View v){
				finish();
			}
		 
	 	

		@Override
	    protected void onCreate(Bundle savedInstanceState) 
	{
			super.onCreate(savedInstanceState);
			// Must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_training_list);
			// Any exception in the steps below is swallowed, so the screen stays blank with no
			// loading dialog and no download.
			try{
				// load configuration variable
				bindViews();
				loadPreferences();
				readIntentExtras();
				setupListView();
		
				// buildingName must be non-null here; otherwise equals throws and the catch ends
				// setup.
				if(buildingName.equals("workshop"))
				{
					titleView.setText("در حال ساخت");
						
				}
				
		    	loadingDialog= new LoadingDialog(this,R.string.txt_server_connection);
				loadingDialog.show();
				
				// loading training list from remote server
				(new TrainingListLoadTask(this)).execute();				
			}catch (Exception e) {
			}


	}
		 


}
