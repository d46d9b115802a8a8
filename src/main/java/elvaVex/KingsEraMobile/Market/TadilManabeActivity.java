/*
 * Screen with four edit fields, one each for iron, wood, crop and stone. It runs a
 * DistributeResourcesTask when opened and a DistributeResourcesTask2 when its execute action is
 * used. onCreate binds and styles the views, copies the server URL, city id, token, S value and
 * four price strings from the launching intent, and opens the KingsEra_SF preferences. It then
 * shows a loading dialog and runs the first task with this activity. Back presses dismiss any
 * loading dialog before finishing.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class TadilManabeActivity extends StartupActivity{

	SharedPreferences prefs;
	String cityId, serverUrl, sValue, tokenValue ;
	String ironPrice , woodPrice ,  stonePrice , cropPrice ;
	String tempTextA="";	String tempTextB="";	int tempCountA=0;	int tempCountB=0;

	
	TextView titleText , ironLabel	,woodLabel	,cropLabel	,stoneLabel ;
	EditText ironEdit , woodEdit , cropEdit , stoneEdit ; 
	

	LoadingDialog progressDialog;

	
	private void loadPreferences() {
		prefs   = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
	}
	
	/**
	 * The launching intent must carry extras: getExtras returns null otherwise, and the first
	 * getString call would throw. An individual missing key just yields a null string.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras(); 
		serverUrl     = extras.getString("ServerURL");
		cityId        = extras.getString("CityID");
		tokenValue	  = extras.getString("tokenValue");
		sValue		  = extras.getString("SValue");
		
		ironPrice      = extras.getString("iron_price");		
		woodPrice      = extras.getString("wood_price");	
		stonePrice     = extras.getString("stone_price");			
		cropPrice      = extras.getString("crop_price");			

	}
	
	private void bindViews() {
		
		titleText = (TextView) findViewById(R.id.tvTadilTitle);
		
		ironLabel = (TextView) findViewById(R.id.tvIrion);
		woodLabel = (TextView) findViewById(R.id.tvWood);
		cropLabel = (TextView) findViewById(R.id.tvCrop);
		stoneLabel = (TextView) findViewById(R.id.tvStone);
		
		ironEdit = (EditText) findViewById(R.id.edIron);
		woodEdit = (EditText) findViewById(R.id.edWood);
		cropEdit = (EditText) findViewById(R.id.edCrop);
		stoneEdit = (EditText) findViewById(R.id.edStone);
		
		// Set fonts 
		titleText.setTypeface(getBodyTypeface());
		ironLabel.setTypeface(getBodyTypeface());
		woodLabel.setTypeface(getBodyTypeface());
		cropLabel.setTypeface(getBodyTypeface());
		stoneLabel.setTypeface(getBodyTypeface());
		ironEdit.setTypeface(getBodyTypeface());
		woodEdit.setTypeface(getBodyTypeface());
		cropEdit.setTypeface(getBodyTypeface());
		stoneEdit.setTypeface(getBodyTypeface());
		

	}

	
		
		/**
		 * Closes the screen directly, without the progressDialog dismissal that onBackPressed
		 * performs.
		 */
		public void FinishTadilManeActivity(View v){
		finish();
		}
		
		/**
		 * Each tap builds and shows a new loading dialog and starts a new
		 * DistributeResourcesTask2; the field then refers only to the newest dialog.
		 */
		public void TadilManabeExecute(View v){
			
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();				
			DistributeResourcesTask2 TadilTask = new DistributeResourcesTask2(this);		
			TadilTask.execute();

		}

		
		
	    @Override
	    public void onBackPressed() {
			// Make Sure The Progress Dialog Is Dismissed
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
	        finish();
	    }

	   
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_tadil_manabe);

	    	// Views are bound first, which needs the layout set just above. Extras and preferences
	    	// follow, so every field is set before the task is started.
	    	try {
	        // Bind Views
			bindViews();
						
			// Read Intent Extras
			readIntentExtras();

			// Load Preferences
			loadPreferences();
			
			// Star Progress Dialog
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();				
			DistributeResourcesTask TadilTask = new DistributeResourcesTask(this);		
			TadilTask.execute();

	    	} catch(Exception exc) {
	    		
	    	}
	    }
	    
	   
	    
	}
