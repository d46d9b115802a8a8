/*
 * Shows one building's details in a retained fragment. onCreateView loads the KingsEra_SF settings
 * and the building name from the host activity, binds the widgets with the body typeface and shows
 * a loading dialog. It then starts parsers for cached responses when cache entries exist, and
 * always starts a fresh LoadBuildingDetailsTask and a CityDetailTask. The cache keys join
 * serverName, cityId and the building name, so each server, city and building has its own cached
 * data. The buttons get listeners that hold this fragment, so the tasks and listeners work through
 * its shared fields.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.i18n.I18nStrings;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class BuildingDetailFragment extends Fragment {

	// --- متغیرهای کلاس ---
	ListView operationsList, extrasList;
	/**
	 * Cleared in onDestroyView so that the retained fragment does not keep the old view tree.
	 */
	View rootView;
	LoadingDialog loadingDialog;
	CountDownTimer countDownTimer;
	ImageButton upgradeButton, distributeButton;
	LinearLayout slideContent, timePanel, upgradePanel, nextLevelPanel;
	TextView levelText, productText, nextProductText, cropConsumptionText,
			nextCropConsumption,detailText, stonePrice, woodPrice, ironPrice, cropPrice,timeText, timeToCreateText;
	ImageView buildingImage;
	LoadBuildingDetailsTask refreshTask;
	String serverUrl, tValue, sValue, cityId, buildingName, buildingCode,
			 serverTheme,serverName;
	String levelValue, productValue, nextProductValue, cropValue, nextCropValue,
			upgradeTime, detailValue, stoneValue, woodValue, ironValue;
	String cropConsumption, buildingTitle, buildingKey, description, productionValue, nextProductionText,
			buildingLevel, ironPriceValue, woodPriceValue, stonePriceValue, nextCropConsumptionValue;
	/**
	 * Unlike the other string fields, which start as null, this one starts empty.
	 */
	String cropPriceValue = "";
	SharedPreferences prefs, cachePrefs;
	int countdownSeconds;
	int distributeResources, nextTimeSeconds, refreshNeeded, retryCount, upgradeRetryCount, upgradeRetries;
	int levelNumber;
	int stoneAmount = 0, woodAmount = 0, cropAmount = 0, ironAmount = 0,
			populationAmount = 0, upgradeRemaining = 0;
	List operationItems, extraItems;
	List<BuildingData> extras, buildings;
	ArrayList priceItems;
	// --- پایان متغیرهای کلاس ---

	// --- بارگذاری تنظیمات ---
	private void loadPreferences() {
		
		// Two stores are used: KingsEra_SF for session settings and Cache_SF for saved server
		// responses.
		prefs = getActivity().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		cachePrefs = getActivity().getSharedPreferences("Cache_SF", Context.MODE_PRIVATE);
		cityId = prefs.getString("CityID", "");
		serverUrl = prefs.getString("ServerUrl", "");
		// tValue and sValue default to null, while the other keys default to an empty string.
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);

		serverTheme = prefs.getString("ServerTheme", "");

		serverName = prefs.getString("ServerName", "");
		// Read from the activity's static field, which readExtras fills from the intent extras.
		buildingName = BuildingsDetailesActivity.buildingName;
	}

	/**
	 * Builds a drawable name and resolves it to an id. For example, with theme "master" and
	 * building "farm" the name is "vosta_detail_farm_level3", because getLevelLimit returns "3".
	 * getIdentifier returns 0 when no such drawable exists.
	 */
	int getLevelImageId(String value, String buildingName) {
		
		String ResourceName = "";
		
		if (serverTheme.equals("master"))
			ResourceName = "vosta_detail_" + buildingName + "_level"
					+ getLevelLimit(value);
		else
			ResourceName = "detail_" + buildingName + "_level"
					+ getLevelLimit(value);

		return getResources().getIdentifier(ResourceName, "drawable",
				getActivity().getPackageName());
	}

	public String getLevelLimit(String level) {
		
		return "3";
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent, so the root layout params from the XML are not applied.
		rootView = inflater.inflate(R.layout.page1_detail, null);
		
		TextView titleLbl = (TextView)rootView.findViewById(R.id.txtNextLevelLable);
		titleLbl.setTypeface(StartupActivity.getBodyTypefaceStatic());
		
		// This must run before the cache keys below are built, because they use cachePrefs,
		// serverName and cityId.
		loadPreferences();
		
		distributeButton = (ImageButton)rootView.findViewById(R.id.btnDistribute);
		timeToCreateText = (TextView)rootView.findViewById(R.id.txtTimeToCreate);
		extrasList = (ListView)rootView.findViewById(R.id.ExtrasList);
		timePanel = (LinearLayout) rootView.findViewById(R.id.LinTimePanel);
		upgradePanel = (LinearLayout) rootView.findViewById(R.id.LinUpgradePanel);
		operationsList = (ListView)rootView.findViewById(R.id.OprationsList);
		
		try {
			
			I18nStrings farsiName = new I18nStrings(getActivity());
			// A JSONException is only logged, so the title keeps whatever it showed before.
			BuildingsDetailesActivity.titleView.setText(farsiName.getBuilding(buildingName));
		
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		detailText = (TextView)rootView.findViewById(R.id.txtBuildingDetailText);
		detailText.setTypeface(StartupActivity.getBodyTypefaceStatic());
		
		cropConsumptionText = (TextView)rootView.findViewById(R.id.txtCropconsumption);
		cropConsumptionText.setTypeface(StartupActivity.getBodyTypefaceStatic());
		nextCropConsumption = (TextView)rootView.findViewById(R.id.txtNextCropconsumption);
		nextCropConsumption.setTypeface(StartupActivity.getBodyTypefaceStatic());
		stonePrice = (TextView)rootView.findViewById(R.id.stone_price);	
		stonePrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
		woodPrice = (TextView)rootView.findViewById(R.id.wood_price);
		woodPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
		cropPrice = (TextView)rootView.findViewById(R.id.crop_price);
		cropPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
		ironPrice = (TextView)rootView.findViewById(R.id.iron_price);
		ironPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
		timeText = (TextView)rootView.findViewById(R.id.time);
		timeText.setTypeface(StartupActivity.getBodyTypefaceStatic());
		productText = (TextView)rootView.findViewById(R.id.txtProduct);
		productText.setTypeface(StartupActivity.getBodyTypefaceStatic());
		nextProductText = (TextView)rootView.findViewById(R.id.txtNextProduct);
		nextProductText.setTypeface(StartupActivity.getBodyTypefaceStatic());
		levelText = (TextView)rootView.findViewById(R.id.txtBuildingLevel);
		levelText.setTypeface(StartupActivity.getBodyTypefaceStatic());
		buildingImage = (ImageView)rootView.findViewById(R.id.imgBuilding);	
		slideContent = (LinearLayout) rootView.findViewById(R.id.SlideContent);
		nextLevelPanel = (LinearLayout) rootView.findViewById(R.id.nextLevel);
		
		loadingDialog = new LoadingDialog(getActivity(), R.string.txt_server_connection);
		loadingDialog.show();
		
		// cached responses are shown first while fresh data loads
		final String LastResponse_Key = serverName + cityId + BuildingsDetailesActivity.buildingName + "LastResponse";
		// For serverName "s1", cityId "42" and building "farm", the key is "s142farmLastResponse".
		if (cachePrefs.contains(LastResponse_Key))
		{
			// On API 11 and later, executeOnExecutor runs the cache parse on the thread pool
			// instead of the default serial executor, so it does not queue behind other tasks.
			if (Build.VERSION.SDK_INT >= 11) 	
				new ParseDetailsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
				new ParseDetailsTask(this).execute();
		}
		
		final String ExtraListLastResponse = serverName + cityId + BuildingsDetailesActivity.buildingName + "ExtraListLastResponse";
		if (cachePrefs.contains(ExtraListLastResponse))
		{
			if (Build.VERSION.SDK_INT >= 11) 	
				new ExtrasLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
				new ExtrasLoadTask(this).execute();
		}
		
		// The fresh fetch starts whether or not cached data exists, and it uses the default
		// executor.
		refreshTask = new LoadBuildingDetailsTask(this);
		refreshTask.execute();
		CityDetailTask cityDetailTask = new CityDetailTask(this);
		cityDetailTask.execute();
		upgradeButton = (ImageButton) rootView.findViewById(R.id.btnUpgradeBuilding);
		upgradeButton.setOnClickListener(new LoadBuildingOnClickListener(this));
		rootView.findViewById(R.id.btnEtmameAni).setOnClickListener(
				new RefreshClickListener(this));
		rootView.findViewById(R.id.btnDistribute).setOnClickListener(new OpenMarketClickListener(this));
		
		return rootView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment instance and its fields survive configuration changes, while the view is
		// rebuilt by onCreateView.
		setRetainInstance(true);

	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		rootView = null;
	}
}
