/*
 * Drives the training screen for one building. onCreate binds views, reads session and server
 * values from the KingsEra_SF preferences, reads the building name from the intent and wires the
 * pull-to-refresh list. It then starts LoadTrainingListTask behind a loading dialog. Fields are
 * package-private so helper classes can read and update them, and onResume reloads the list when
 * the Tadil_Done preference is 1.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class TrainingActivity extends elvaVex.KingsEraMobile.startup.StartupActivity {

	Context context;
	PullToRefreshListView listView;
	int selectedId=0;
	LinearLayout.LayoutParams listParams;
	TextView titleView;
	

	/**
	 * Starts at 0 for each new instance, so automatic retries are counted per screen and not
	 * across launches.
	 */
	int retryCount = 0;
	String speed="1";
	String buildingName, armyNumber,armyName;
	String sessionValue;
	String tValue;
	String serverUrl;
	LoadingDialog loadingDialog;
	SharedPreferences prefs;
	String cityId;
	
	/**
	 * Builds a drawable name from the icon key, so "archer" looks up army_train_archer;
	 * getIdentifier returns 0 when no such drawable exists.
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
	 * getExtras() returns null when the intent has no extras, and the NullPointerException that
	 * follows is swallowed by onCreate's try.
	 */
	private void readIntentExtras() 
	{
		buildingName = getIntent().getExtras().getString("BuildingName");		
	}

	/**
	 * Session and T values default to null, and the server URL and city id default to "", when the
	 * keys are missing.
	 */
	private void loadPreferences(){
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		sessionValue = prefs.getString("S_VALUE", null);
		serverUrl = prefs.getString("ServerUrl", "");
		tValue = prefs.getString("T_VALUE", null);
		cityId = prefs.getString("CityID", "");		
	}
	/**
	 * Looks up the list view again, wires the refresh, last-item and scroll listeners, and
	 * registers the inner ListView for context menus.
	 */
	private void setupListView()
	{

		listView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listView.setLayoutParams(listParams);
        listView.setScrollContainer(false);
        
        listView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);      
        listView.setOnRefreshListener(new TrainingRefreshListener(this));
	    // Add Event Listener 
		listView.setOnLastItemVisibleListener(new TrainingPullListener(this));
		

       this.registerForContextMenu(listView.getRefreshableView());

        listView.setOnScrollListener(new TrainingScrollListener(this));	
	
		
        
	}
	
	
		 public void finishTrainingActivity(View v){
				finish();
			}
		 /**
		  * Passes the building name through, so the list screen can apply the same workshop title
		  * rule.
		  */
		 public void goTrainingListActivity(View v){
			    Intent TrainingListActivity = new Intent(this, TrainingListActivity.class);
			    TrainingListActivity.putExtra("BuildingName", buildingName);
				startActivity(TrainingListActivity);
			}
	 	
		
		 
		 /**
		  * Splits seconds into h:m:s, so 3725 gives 1 hour, 125 remaining, 2 minutes and 5
		  * seconds, which formats as "01:02:05"; 100 hours or more prints three digits.
		  */
		 String formatTime(int time)
		 {
			int hour = time/3600;
			int remind=time%3600;
			int minute = remind/60;
			int second=remind%60;
			
			return String.format("%1$02d", hour) +":"+String.format("%1$02d", minute) +":"+String.format("%1$02d", second);
			 
		 }
		 

	 	
		
		 
		/**
		 * Before API 11 a View has no setAlpha, so a zero-duration AlphaAnimation with fillAfter
		 * holds the view at the given alpha.
		 */
		@SuppressLint("NewApi")
		public static void setViewAlpha(View v, float alpha) {
		     if (Build.VERSION.SDK_INT < 11) {
		             final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
		             animation.setDuration(0);
		             animation.setFillAfter(true);
		             v.startAnimation(animation);
		     } else
		              v.setAlpha(alpha);
		}
		
		 
		@Override
	    protected void onCreate(Bundle savedInstanceState) 
	{
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or Android throws when the
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_training);
			// Every step below sits in one try, so a failure such as a missing BuildingName skips
			// the loading dialog and the list download without any message.
			try{
				context = this;
				// load configuration variable
				bindViews();
				loadPreferences();
				readIntentExtras();
				setupListView();
		
				// A null buildingName throws here, and the catch block ends setup quietly.
				if(buildingName.equals("workshop"))
				{
					titleView.setText("ساخت");
						
				}
				
		    	loadingDialog= new LoadingDialog(this,R.string.txt_server_connection);
				loadingDialog.show();
				
				// loading training list from remote server
				(new LoadTrainingListTask(this)).execute();				
			}catch (Exception e) {
			}


	}
		 

		 
		 /**
		  * onCreate has already set prefs by this point, because onResume always follows onCreate.
		  */
		 @Override
		 protected void onResume() {
			 super.onResume();
			 if(prefs.getInt("Tadil_Done", 0)==1){
			      new LoadTrainingListTask(this).execute();
			 	}
			 // The flag is cleared on every resume, so each set flag triggers one reload at most.
			 prefs.edit().putInt("Tadil_Done", 0).commit();

		 }

}
