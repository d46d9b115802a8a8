/*
 * Shows the detail page for one building extra. onCreateView binds and styles the views, picks the
 * upgrade or timer panel, shows a loading dialog and starts an ExtraDetailTask. The task fills
 * this fragment's String fields on a background thread and posts runnables that copy those fields
 * into the views on the UI thread. Dialogs and retries reach back here through the task's fragment
 * reference, and getDetailImageId builds the building picture's drawable id from the server theme.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public  class BuildingDetailFragment extends Fragment  {

    /**
     * View and String fields are package-visible so the task and its UI runnables in this package
     * can read and write them directly; the Strings hold the last server reply.
     */
    TextView detailTextView;
    TextView levelView;
    TextView cropConsumptionView ,nextCropConsumptionView;
    TextView ironPriceView;
    TextView woodPriceView;
    TextView stonePriceView;
	TextView cropPriceView;
	TextView timeView;
	TextView buildingNameView;
	TextView productView,nextProductView;
	TextView timeToCreateView;
	LinearLayout  timePanel,upgradePanel;
	/**
	 * productionText starts as an empty string, so the product line stays blank when the reply has
	 * no production text.
	 */
	String productionText = "",nextProductionText,buildingLevel;
	String cropConsumption;
	String nextIronPrice;
	String nextWoodPrice;
	String nextStonePrice;
	String nextCropPrice;
	String nextCropConsumption;
    ImageView buildingImageView;
    LinearLayout nextLevelPanel;
    /**
     * Opened by loadPreferences with the same file name the activity uses, so both read and write
     * the same UserOut flag.
     */
    SharedPreferences preferences;
	/**
	 * cityId, serverUrl and serverTheme default to an empty string when missing, and tValue and
	 * sValue default to null; ExtraDetailTask puts these into the request, its URL token and the
	 * cipher key.
	 */
	String sValue, tValue,cityId, serverUrl,serverTheme;
    LoadingDialog loadingDialog;
    /**
     * Counts the silent reconnects that RetryConnectionRunnable has made after network failures;
     * only that runnable changes it.
     */
    int retryCount = 0;
    String extraDescription;
    String extraName;
    int counter,counter1;
    LinearLayout slideContent;
    
    /**
     * Must run before the first ExtraDetailTask and before getDetailImageId, since both read the
     * fields it fills.
     */
    private void loadPreferences()
    {
    	preferences = this.getActivity().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
    	cityId  = this.preferences.getString("CityID", "");
    	serverUrl = this.preferences.getString("ServerUrl", "");
    	tValue = this.preferences.getString("T_VALUE", null);
    	sValue = this.preferences.getString("S_VALUE", null);
    	serverTheme = this.preferences.getString("ServerTheme", "");
    	
     }
    
    /**
     * Builds a drawable name from the theme, the building name and the level suffix, then looks it
     * up by name. For example, theme "master" and building "farm" give "vosta_detail_farm_level3";
     * any other theme gives "detail_farm_level3". getIdentifier returns 0 when no drawable has
     * that name.
     */
    int getDetailImageId(String buildingLevel,String buildingName)
	{
		String imageName = "";
		if(serverTheme.equals("master"))
		{
			imageName = "vosta_detail_" + buildingName + "_level"
				+ getLevelSuffix(buildingLevel);
		}
		else
		{
			imageName = "detail_" + buildingName + "_level"
					+ getLevelSuffix(buildingLevel);
		}

		int resID = this.getResources().getIdentifier(imageName, "drawable",
				this.getActivity().getPackageName());
		return resID;
	}
    
	// Every level uses the same artwork index.
	public String getLevelSuffix(String level) 
	{
		String levelIndx = "3";
		return levelIndx;
	}
	    
	    
	    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	
         
        // The layout is inflated with a null parent, so its root layout params are not resolved
        // against the container.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.page1_extra, null);
        
        loadPreferences();
        // Uses commit, which writes synchronously, so the flag is stored before the network task
        // starts.
        preferences.edit().putBoolean("UserOut", false).commit();
   	      	   
    	timePanel = (LinearLayout)v.findViewById(R.id.LinTimePanel);
    	upgradePanel = (LinearLayout)v.findViewById(R.id.LinUpgradePanel);
    	
    	buildingNameView = (TextView)v.findViewById(R.id.txtDetaiBuildingName);
    	
    	detailTextView = (TextView)v.findViewById(R.id.txtBuildingDetailText);
    	
    	// Each text view gets the shared body typeface from StartupActivity. nextLevelPanel and
    	// slideContent get none, because they are layouts.
    	detailTextView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
    	cropConsumptionView = (TextView)v.findViewById(R.id.txtCropconsumption);
    	cropConsumptionView.setTypeface(StartupActivity.getBodyTypefaceStatic());
    	
    	
    	nextCropConsumptionView = (TextView)v.findViewById(R.id.txtNextCropconsumption);
    	nextCropConsumptionView.setTypeface(StartupActivity.getBodyTypefaceStatic());

        stonePriceView = (TextView)v.findViewById(R.id.stone_price);
        stonePriceView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
        woodPriceView = (TextView)v.findViewById(R.id.wood_price);
        woodPriceView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
        cropPriceView = (TextView)v.findViewById(R.id.crop_price);
        cropPriceView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
        ironPriceView = (TextView)v.findViewById(R.id.iron_price);
        ironPriceView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
        timeView = (TextView)v.findViewById(R.id.time);
		timeView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		
		productView = (TextView)v.findViewById(R.id.txtProduct);
		productView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		
		nextProductView = (TextView)v.findViewById(R.id.txtNextProduct);
		
		nextProductView.setTypeface(StartupActivity.getBodyTypefaceStatic());
    	
		levelView = (TextView)v.findViewById(R.id.txtBuildingLevel);
        levelView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
		timeToCreateView = (TextView)v.findViewById(R.id.txtTimeToCreate);
		timeToCreateView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        
		buildingImageView  = (ImageView)v.findViewById(R.id.imgBuilding);
        buildingImageView  = (ImageView)v.findViewById(R.id.imgBuilding);
        
        nextLevelPanel = (LinearLayout)v.findViewById(R.id.nextLevel);
        
        slideContent = (LinearLayout)v.findViewById(R.id.SlideContent);
      
        // The static flag comes from the activity's UpgradeStatus intent extra. When it is true,
        // the countdown panel shows in place of the upgrade panel.
        if(BuildingsExtrasActivity.upgradeStatus)
        {
        	timePanel.setVisibility(View.VISIBLE);
        	upgradePanel.setVisibility(View.GONE);	
        }
        else
        {
        	timePanel.setVisibility(View.GONE);
        	upgradePanel.setVisibility(View.VISIBLE);	
        }
          
              
        // The dialog stays up until ContentRevealer dismisses it after a successful load. Error
        // and retry dialogs are shown on top of it.
        loadingDialog = new LoadingDialog(this.getActivity(),R.string.txt_server_connection);
		loadingDialog.show();
		new ExtraDetailTask(this).execute();
		
		// Each button listener gets this fragment, so its click handler can use the loaded state
		// and the preferences.
		View btnDistribute = v.findViewById(R.id.btnDistribute);
        btnDistribute.setOnClickListener(new TadilManabeClickListener(this));
        
	    View btnUpgradeBuilding = v.findViewById(R.id.btnUpgradeBuilding);
        btnUpgradeBuilding.setOnClickListener(new BuildingUpgradeClickListener(this));
        
        View btnBuyConstruction = v.findViewById(R.id.btnEtmameAni);
        btnBuyConstruction.setOnClickListener(new CompleteExtraClickListener(this));
		
		return v;
	  
    }
	
   
}
