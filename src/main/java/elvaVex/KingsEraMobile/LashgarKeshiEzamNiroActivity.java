/*
 * Screen for setting up an army dispatch from one city: the user picks a send type, building
 * targets, resource, send time, destination city and troops, including heroes. onCreate reads the
 * server name and city id from the intent and the token, key and server URL from preferences,
 * starts AsyncCityListShowCache to fill cityList from a cached encrypted response, then fills the
 * spinners, whose listeners show or hide the matching option layouts. The troop dialog reads
 * available counts from BuildingDetailesActivity.resourceObjectList, and its hero sub-dialog runs
 * SendRequestGetHeros, which loads heroes into herosList and binds them through HeroCustomAdapter.
 * The picker opens only after the cache task sets cityListLoaded, and the hero task reads the
 * heroDialog field, so that dialog must be assigned before the task starts.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LashgarKeshiEzamNiroActivity extends Activity {
	/**
	 * Built on the background thread of AsyncCityListShowCache; read only when cityListLoaded is
	 * 1, in ShowMyCityList and CityAdapter.
	 */
	ArrayList<CityObject> cityList;
	
	/**
	 * Hero list adapter; it stays null until SendRequestGetHeros binds a loaded list, which is why
	 * the select-all checkbox tests it before calling notifyDataSetChanged.
	 */
	BaseAdapter adapter;
	/**
	 * Key passed to CryptHandler to decrypt the cached city response and to encrypt and decrypt
	 * the hero request.
	 */
	String SValue;
	Spinner SendArmyTypeSpinner;
	Spinner ResourceSpinner,SpyDestinationSpinner,firstTargetSpinner,SecondTargetSpinner;
	Spinner TimeToSendSpinner;
	LinearLayout ResourceSpinnerLayout,SpySpinnerLayout,timeLayout,MangenighAItemsLayout;
	EditText edCityName,edYCityposition,edXCityposition;
	String ServerName,tokenValue,CityID;
	SharedPreferences sharedPreferences,CachesharedPreferences;
	private static List<ObjectMyCity> MyCityObjectList = null;
	String ServerURL;
	/**
	 * 0 until the cache task has parsed every city entry, then 1; any parse failure leaves it at
	 * 0, so the city picker never opens.
	 */
	int cityListLoaded = 0;
	boolean MangenighSelected = false;
	/**
	 * Counts automatic retries after a connection timeout in SendRequestGetHeros; nothing shown
	 * resets it, so once it reaches 2, later timeouts in this activity go straight to the retry
	 * prompt.
	 */
	int RetrySendRequestGetHerosCount = 0;
	/**
	 * Holds the selection state of each hero on its ObjectHero; SendRequestGetHeros swaps in a new
	 * list, and the checkboxes, select-all and the count button all read this field.
	 */
	List<ObjectHero> herosList = new ArrayList<ObjectHero>();
    /**
     * Kept as a field and not a local because SendRequestGetHeros finds the hero ListView inside
     * it once the response arrives.
     */
    Dialog heroDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lashgar_keshi_ezam_niro);
		
		// getExtras() must not be null; the activity has to be started with ServerName and CityID
		// extras.
		ServerName = getIntent().getExtras().getString("ServerName");
		CityID = getIntent().getExtras().getString("CityID");
		sharedPreferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		CachesharedPreferences = getSharedPreferences("Cache_SF", Context.MODE_PRIVATE);
		
		/// Fetch Shared preferance values //////////
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		/////////////////////////////////////////////////////////////////
		new AsyncCityListShowCache().execute();
		initViews();
		
		/// firstTargetSpinner
		String[] strfirstTarget = new String[BuildingListActivity.Buildings.length+1];
		// Index 0 is a fixed first option and building i goes to index i+1; with 3 buildings the
		// array has 4 entries. Both target spinners share this array.
		strfirstTarget[0] = "تصادفی";
		try{
		for (int i=0;i<BuildingListActivity.Buildings.length;i++){
			// Each building name is looked up through i18n; a JSONException from that lookup ends
			// the loop and is only logged.
			i18n i18n1 = new i18n(LashgarKeshiEzamNiroActivity.this);
			strfirstTarget[i+1] = i18n1.getBuilding_i18n(BuildingListActivity.Buildings[i]);
		}}catch (JSONException e) {
			e.printStackTrace();}
		
		ArrayAdapter<String> firstTargetAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,strfirstTarget);
		firstTargetAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		firstTargetSpinner.setAdapter(firstTargetAdapter);
		
		/// SecondTargetSpinner
		ArrayAdapter<String> SecondTargetAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				strfirstTarget);
		// Same choices as the first target spinner, but with its own adapter instance.
		SecondTargetAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		SecondTargetSpinner.setAdapter(SecondTargetAdapter);
		
		///////////////////////////////////////////////////////////////
		/// SendArmyTypeSpinner
		String[] strSendArmyType = new String[] { "نبرد", "غارت", "جاسوسی","محاصره","محافظت" };
		ArrayAdapter<String> SendArmyTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				strSendArmyType);
		SendArmyTypeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		SendArmyTypeSpinner.setAdapter(SendArmyTypeAdapter);
		
		// Positions follow strSendArmyType: 0, 1 and 3 show the resource layout, 2 shows the spy
		// destination layout instead, and 4 hides both.
		SendArmyTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position){
				case 0:
					ResourceSpinnerLayout.setVisibility(View.VISIBLE);
					SpySpinnerLayout.setVisibility(View.GONE);
					break;
				case 1:
					ResourceSpinnerLayout.setVisibility(View.VISIBLE);
					SpySpinnerLayout.setVisibility(View.GONE);
					break;
				case 2:
					ResourceSpinnerLayout.setVisibility(View.GONE);
					SpySpinnerLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					ResourceSpinnerLayout.setVisibility(View.VISIBLE);
					SpySpinnerLayout.setVisibility(View.GONE);
					break;
				case 4:
					ResourceSpinnerLayout.setVisibility(View.GONE);
					SpySpinnerLayout.setVisibility(View.GONE);
					break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		//////////////////////////////////////////////////////////////////
		
		String[] strResource = new String[] { "گندم ", "سنگ", "آهن", "چوب" };
		// Four resource choices for ResourceSpinner, whose layout is visible for send types 0, 1
		// and 3.
		ArrayAdapter<String> spinResourceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				strResource);
		spinResourceAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		ResourceSpinner.setAdapter(spinResourceAdapter);
		
		/////////////////
		String[] strTimeToSend = new String[] { "اکنون ", "انتخاب زمان" };
		ArrayAdapter<String> spinTimeToSendAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				strTimeToSend);
		spinTimeToSendAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		TimeToSendSpinner.setAdapter(spinTimeToSendAdapter);
		
		// Position 0 sends now and hides the time layout; position 1 shows timeLayout so a send
		// time can be chosen.
		TimeToSendSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position){
				case 0:
					timeLayout.setVisibility(View.GONE);
					break;
				case 1:
					timeLayout.setVisibility(View.VISIBLE);
					break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		///////////////////
		
		/////////////////
		String[] strSpyDestination = new String[] { "سربازان", "ساختمان ها" };
		ArrayAdapter<String> SpyDestinationAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				strSpyDestination);
		SpyDestinationAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		SpyDestinationSpinner.setAdapter(SpyDestinationAdapter);
		
		// Both cases are empty, so picking a spy destination changes nothing on screen.
		SpyDestinationSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position){
				case 0:

					break;
				case 1:
					break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		///////////////////
	}
	
	/**
	 * Must run before the spinner setup in onCreate, because every adapter and listener there is
	 * attached to a field assigned here.
	 */
	private void initViews(){
		SendArmyTypeSpinner = (Spinner) findViewById(R.id.SendArmyTypeSpinner);
		ResourceSpinner = (Spinner)findViewById(R.id.ResourceSpinner);
		TimeToSendSpinner = (Spinner)findViewById(R.id.TimeToSendSpinner);
		ResourceSpinnerLayout = (LinearLayout)findViewById(R.id.ResourceSpinnerLayout);
		SpySpinnerLayout = (LinearLayout)findViewById(R.id.SpySpinnerLayout);
		timeLayout = (LinearLayout)findViewById(R.id.timeLayout);
		SpyDestinationSpinner = (Spinner)findViewById(R.id.SpyDestinationSpinner);
		firstTargetSpinner = (Spinner)findViewById(R.id.firstTargetSpinner);
		SecondTargetSpinner = (Spinner)findViewById(R.id.SecondTargetSpinner);
		edCityName = (EditText)findViewById(R.id.edCityName);
		edYCityposition = (EditText)findViewById(R.id.edYCityposition);
		edXCityposition = (EditText)findViewById(R.id.edXCityposition);
		MangenighAItemsLayout = (LinearLayout)findViewById(R.id.MangenighAItemsLayout);
	}
	
	public void finishLashgarKeshActivity(View V){
		finish();
	}
	
	/**
	 * Opens the troop selection dialog. The available count of each unit type is read from fixed
	 * indices 7 to 15 of BuildingDetailesActivity.resourceObjectList, so that list must hold at
	 * least 16 entries; the hero count starts at 0 and is updated by the hero dialog.
	 */
	public void showLashgarKeshiListDialog(View V){

		final Dialog dialog = new Dialog(LashgarKeshiEzamNiroActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select_army);
		dialog.setCancelable(false);
		// The dialog is not cancelable, so this listener is the only way Back closes it: only a
		// key-up of Back that was not canceled closes it.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP
						&& !event.isCanceled())
					dialog.cancel();
				// Returns false so the key event still reaches default handling.
				return false;
			}
		});
		
		((TextView)dialog.findViewById(R.id.availableValueCounsellor)).setText(BuildingDetailesActivity.resourceObjectList.get(15).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueArcher)).setText(BuildingDetailesActivity.resourceObjectList.get(9).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueSpy)).setText(BuildingDetailesActivity.resourceObjectList.get(11).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueSwordsman)).setText(BuildingDetailesActivity.resourceObjectList.get(8).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueInfantry)).setText(BuildingDetailesActivity.resourceObjectList.get(7).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueKnight)).setText(BuildingDetailesActivity.resourceObjectList.get(10).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueHeavy_catapult)).setText(BuildingDetailesActivity.resourceObjectList.get(13).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueBattering)).setText(BuildingDetailesActivity.resourceObjectList.get(12).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueSeller)).setText(BuildingDetailesActivity.resourceObjectList.get(14).getResourceValue());
		((TextView)dialog.findViewById(R.id.availableValueHearo)).setText("قهرمان"+"("+"0"+")");
		
		((ImageButton)dialog.findViewById(R.id.getHeroList)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// A new hero dialog is built on each click and stored in heroDialog, replacing the
				// one a running SendRequestGetHeros would fill.
				heroDialog = new Dialog(LashgarKeshiEzamNiroActivity.this);
	    		heroDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		heroDialog.setContentView(R.layout.dialog_hero_list_selector);
	    		heroDialog.setCancelable(false);
	    		heroDialog.setOnKeyListener(new Dialog.OnKeyListener() {

	    			@Override
	    			public boolean onKey(DialogInterface arg0, int keyCode,
	    					KeyEvent event) {
	    				if (keyCode == android.view.KeyEvent.KEYCODE_BACK
	    						&& event.getAction() == KeyEvent.ACTION_UP
	    						&& !event.isCanceled())
	    					heroDialog.cancel();
	    				return false;
	    			}
	    		});
	    		
	    		((ImageButton)heroDialog.findViewById(R.id.selectHeroList)).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						int heroNumber = 0;
						// Counts heroes whose selection flag is set; with 3 heroes and 2 checked
						// the troop dialog label ends with "(2)".
						for (int i=0;i<herosList.size();i++){
							if (herosList.get(i).getSelectedCheckbox())
								heroNumber++;
						}
						((TextView)dialog.findViewById(R.id.availableValueHearo)).setText("قهرمان"+"("+heroNumber+")");
						heroDialog.dismiss();
					}});
	    		
	    		((CheckBox)heroDialog.findViewById(R.id.selectAllHero)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					  @Override
					  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						  // Sets every hero's flag to the checkbox state, then redraws the rows so
						  // each row's checkbox shows the new flag.
						  if (!isChecked){
								if (herosList.size()>0){
									for (int i=0;i<herosList.size();i++){
										herosList.get(i).setSelectedCheckbox(false);
									}
								}
							}else if (isChecked){
								if (herosList.size()>0){
									for (int i=0;i<herosList.size();i++){
										herosList.get(i).setSelectedCheckbox(true);
									}
								}
							}
							if (adapter != null)
								adapter.notifyDataSetChanged();
					  }
					});
	    		
	    		// The dialog is shown first and then the request runs; its result is bound into
	    		// this dialog's ListView on the UI thread.
	    		heroDialog.show();
	    		new SendRequestGetHeros().execute();
			}});
		
		((ImageButton)dialog.findViewById(R.id.btnSelectArmy)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// The extra layout is shown only when the heavy_catapult count is above zero. The
				// number is parsed with Integer.valueOf; an emptied field keeps the dialog open.
				if (((EditText)dialog.findViewById(R.id.edSelectNumberHeavy_catapult)).getText().length() == 0)
					return;
				if (Integer.valueOf(((EditText)dialog.findViewById(R.id.edSelectNumberHeavy_catapult)).getText().toString())>0){
					MangenighAItemsLayout.setVisibility(View.VISIBLE);
				}else{
					MangenighAItemsLayout.setVisibility(View.GONE);
				}
				// Closes only after the layout was updated; an empty field leaves the dialog open.
				dialog.dismiss();
			}});
		dialog.show();
	}
	
	public void ShowMyCityList(View V) {

		// Without a loaded city list the click does nothing, which also covers a cache that failed
		// to decrypt or parse.
		if (cityListLoaded == 1){
			final Dialog dialog = new Dialog(LashgarKeshiEzamNiroActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.picker_dialog);
			dialog.setCancelable(false);
			
			final WheelView cityPicker = (WheelView) dialog.findViewById(R.id.Picker);
			// The wheel shows three cities at a time, taken from cityList in order.
			cityPicker.setVisibleItems(3);
			cityPicker.setViewAdapter(new CityAdapter(cityList));
			
			// The window is pinned to the bottom and stretched to full width by editing its
			// attributes before show.
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			wmlp.width = LayoutParams.MATCH_PARENT;
			dialog.show();
			Button btnSelect = (Button)dialog.findViewById(R.id.btnSelect);
			Button btnBazgasht = (Button) dialog.findViewById(R.id.btnBazgasht);
			btnBazgasht.setOnClickListener(new  View.OnClickListener(){
	    		 
	    		 @Override
	    		 public void onClick(View v) {
	    			 dialog.dismiss();
	    		 }
	    	 }); 
			    	 
			btnSelect.setOnClickListener(new  View.OnClickListener(){
	    		 
	    		 @Override
	    		 public void onClick(View v) {
	    			 // position is stored as "x,y"
	    			 edCityName.setText(cityList.get(cityPicker.getCurrentItem()).getCityName());
	    			 // The part before the first comma becomes X: for "12,34" X is "12".
	    			 edXCityposition.setText(cityList.get(cityPicker.getCurrentItem()).getCity_X_Y().subSequence(0, cityList.get(cityPicker.getCurrentItem()).getCity_X_Y().indexOf(',')));
	    			 // Everything after the first comma becomes Y: for "12,34" Y is "34".
	    			 edYCityposition.setText(cityList.get(cityPicker.getCurrentItem()).getCity_X_Y().subSequence(cityList.get(cityPicker.getCurrentItem()).getCity_X_Y().indexOf(',')+1,cityList.get(cityPicker.getCurrentItem()).getCity_X_Y().length()));
	    			 dialog.dismiss();
	    		 }
	    	 });
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the extra items layout on return to the screen only while MangenighSelected is
		// true, and hides it otherwise.
		if (MangenighSelected){
			MangenighAItemsLayout.setVisibility(View.VISIBLE);
		}else if (!MangenighSelected){
			MangenighAItemsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills cityList from the cached city response stored under ServerName + "CityResponse",
	 * without a network call.
	 */
	class AsyncCityListShowCache extends AsyncTask<Void, Void, Void> {
		
		
		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(String response) {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The cache holds the response encrypted; an empty or missing entry is passed in
				// as "" and any failure is caught below.
				final String result = CryptHandler
						.AESDecryptEntity(CachesharedPreferences.getString(ServerName + "CityResponse", ""),
								SValue);
				JSONObject cityResponse = new JSONObject(result);
				// The city array sits under result.result; each entry needs name, population,
				// position and id, or the whole load fails.
				JSONArray resultArray = cityResponse.getJSONObject("result").getJSONArray("result");
				cityList = new ArrayList<CityObject>();
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject jsonObj = resultArray.getJSONObject(i);
					CityObject Cobject = new CityObject();
					String cityName = jsonObj.getString("name");
					String cityJamiat = jsonObj.getString("population");
					String cityPosition = jsonObj.getString("position");
					String cityID = jsonObj.getString("id");

					Cobject.setCityName(cityName);
					Cobject.setCityJamiat(cityJamiat);
					Cobject.setCity_X_Y(cityPosition);
					Cobject.setCityID(cityID);

					cityList.add(Cobject);
				}
				// Set only after every entry was added, so the picker never sees a half-built list
				// from this task.
				cityListLoaded = 1;
			} catch (Exception e) {
				// On any failure the flag stays 0 and the city picker stays closed.
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Feeds cityList to the wheel picker, showing each city's name in the tvName view of the row
	 * layout.
	 */
	private class CityAdapter extends AbstractWheelTextAdapter {
		  List<CityObject> MyCityList = new ArrayList<CityObject>();
		  // Constructors
		  protected CityAdapter(List<CityObject> myCiteisObjects) {
		    super(LashgarKeshiEzamNiroActivity.this, R.layout.row_mokhatabin_message, 0);
		    MyCityList = myCiteisObjects;
		    setItemTextResource(R.id.tvName);
		  }

		  @Override
		  public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
		    return view;
		  }

		  @Override
		  public int getItemsCount() {
		    // The wheel's item count follows the list passed in, which is cityList when built in
		    // ShowMyCityList.
		    return MyCityList.size();
		  }

		  @Override
		  protected CharSequence getItemText(int index) {
				return MyCityList.get(index).getCityName();
		  }
		}
	
	/**
	 * Builds a drawable name from the type: "knight" gives "res_knight"; getIdentifier returns 0
	 * when no such drawable exists.
	 */
	private int SelectImageForResource(String ResourceName){

		String ResourceImageName = "res_" + ResourceName;
		int ResImageID = getResources().getIdentifier(ResourceImageName, "drawable", this.getPackageName());
		return ResImageID;
	}
	
	/**
	 * Maps the server's English unit key to its display label; any key not listed gives an empty
	 * string.
	 */
	public String returnArmyName(String ENname){
		return ENname.equals("infantry")        			?    "نیزه دار"         	   :
			   ENname.equals("swordsman")        			?    "شمشیر زن"          	   :
			   ENname.equals("archer")             			?    "کماندار"           	   :
			   ENname.equals("knight")             			?    "شوالیه"           	   :
			   ENname.equals("spy")                			?    "جاسوس"             	   :
			   ENname.equals("battering_ram")      			?    "دژکوب"             	   :
			   ENname.equals("heavy_catapult")     			?    "منجنیق"        	   	   :
			   ENname.equals("settler")            			?    "مهاجر"             	   :
			   ENname.equals("counsellor")         			?    "مشاور"             	   :
			   ENname.equals("hero")                  		?    "قهرمان"                    :
				                                          					     			"";	   
	}
	
	/**
	 * Shows a help dialog for the send type selected in SendArmyTypeSpinner, with one fixed text
	 * per position 0 to 4.
	 */
	public void showSelectedTypeInfo(View view){
		String Message = "";
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				LashgarKeshiEzamNiroActivity.this);
		alertDialogBuilder.setTitle(R.string.txt_Error);
		
		if (SendArmyTypeSpinner.getSelectedItemPosition() == 0){
			Message = "در این حالت لشکریان با تمام قوا می جنگند و هدف نابودی کل ارتش دشمن است. در حالت نبرد می توانید از منجیق و دژکوب استفاده نمایید. به دلیل سختی نبرد، سربازان شما تنها 50% از کل توان خود را می توانند غارت کنند و سرعت بازگشت آنها نیز کمتر خواهد بود. در ضمن هر نبرد باعث کاهش سطح تمدن مهاجم می شود.";
		}else if (SendArmyTypeSpinner.getSelectedItemPosition() == 1){
			Message = "در این حالت سربازان شما سعی می کنند، با کمترین تلفات بیشترین غارت را انجام دهند. در وضعیت غارت شما نمی توانید از جنگ افزارهای سنگین (منجنیق و دژکوب) استفاده نمایید.";
		}else if (SendArmyTypeSpinner.getSelectedItemPosition() == 2){
			Message = "شما می توانید با اعزام جاسوس های خود به شهرهای دشمن از جزئیات لشکریان، ساختمان ها و منابع آنها اطلاع کسب نمایید. در وضعیت جاسوسی لشکریان بدون سلاح حرکت می کنند و در نتیجه قدرت هجومی آنها صفر می باشد.";
		}else if (SendArmyTypeSpinner.getSelectedItemPosition() == 3){
			Message = "برای اینکه بتوانید شهری را تسخیر نمایید و یا از رسیدن منابع و گندم به انبارهایش جلوگیری نمایید، باید آن شهر را محاصره نمایید. محاصره مشابه نبرد است و در آن جنگ سختی شکل می گیرد و قبل از محاصره شدن شهر باید کل نیروهای نظامی مدافع در آن شهر کشته شوند.";
		}else if (SendArmyTypeSpinner.getSelectedItemPosition() == 4){
			Message = "این حالت برای اعزام نیروی پشتیبانی به یک شهر دیگر کاربرد دارد. نیروهای شما با رسیدن به آن شهر در آنجا ساکن می شوند.";
		}
		
		// This setTitle replaces the earlier error title with the selected spinner label, and the
		// only button just closes the dialog.
		alertDialogBuilder
		.setTitle(SendArmyTypeSpinner.getSelectedItem().toString())
		.setMessage(Message)
		.setCancelable(false)
		.setPositiveButton(R.string.txt_bazgasht,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Binds heroes to rows of row_hero_item with a name, type label, levels, type image and a
	 * selection checkbox.
	 */
	class HeroCustomAdapter extends BaseAdapter {

		List<ObjectHero> HeroList;

		/**
		 * The row count comes from this list, while getView reads the activity's herosList; both
		 * are the same list when the adapter is built in SendRequestGetHeros.
		 */
		HeroCustomAdapter(List<ObjectHero> _HeroList) {
			HeroList = _HeroList;
		}

		@Override
		public int getCount() {
			return HeroList.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: a new view is inflated only when convertView is null, and its
		 * ViewHolder is kept in the view tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.row_hero_item, parent, false);
				holder = new ViewHolder();
				holder.txtHeroName = (TextView) view.findViewById(R.id.heroName);
				holder.txtHeroType = (TextView) view.findViewById(R.id.heroType);
				holder.txtAttackLevel = (TextView) view.findViewById(R.id.attacLevel);
				holder.txtDefancLevel = (TextView) view.findViewById(R.id.defencLevel);
				holder.txtHealthLevel = (TextView) view.findViewById(R.id.healthLevel);
				holder.imgHero = (ImageView) view.findViewById(R.id.heroImage);
				holder.selectedHero = (CheckBox)view.findViewById(R.id.selectedHero);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// The listener of the row's earlier position must not see this change.
			holder.selectedHero.setOnCheckedChangeListener(null);
			// The checkbox shows the stored flag for this position, not whatever the recycled row
			// showed before.
			holder.selectedHero.setChecked(herosList.get(position).getSelectedCheckbox());
			
			holder.txtHeroName.setText(herosList.get(position).getHeroName());
			holder.txtHeroType.setText(returnArmyName(herosList.get(position).getHeroType()));
			holder.txtAttackLevel.setText(herosList.get(position).getAttacLevel());
			holder.txtDefancLevel.setText(herosList.get(position).getDefancLevel());
			holder.txtHealthLevel.setText(herosList.get(position).getHealthLevel());
			
			// The row image follows the hero type through SelectImageForResource.
			int ResID = SelectImageForResource(herosList.get(position).getHeroType());
			holder.imgHero.setBackgroundResource(ResID);
			
			
			// Attached after setChecked, so only user taps write the flag back, to the hero at the
			// captured position.
			holder.selectedHero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				  @Override
				  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					  herosList.get(position).setSelectedCheckbox(isChecked);
				  }
				});
			return view;
		}

		private class ViewHolder {
			public TextView txtHeroName;
			public TextView txtHeroType;
			public TextView txtAttackLevel;
			public TextView txtDefancLevel;
			public TextView txtHealthLevel;
			public ImageView imgHero;
			public CheckBox selectedHero;
		}
	}
	
	/**
	 * Fetches the heroes of CityID from the server on a background thread and pushes every UI
	 * change back through runOnUiThread.
	 */
	class SendRequestGetHeros extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {
			try {
				// JSON-RPC 2.0 call to getCityHeroes with the city id as a string parameter.
				String dataEntity = String
						.format("{\"jsonrpc\":\"2.0\",\"method\":\"getCityHeroes\",\"params\":{\"cityId\":\"%s\"}}",
								CityID);
				// The request body is encrypted with SValue, and the token goes in the query
				// string.
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				HttpResponse ResponseValue = Response.getResponse(ServerURL
						+ "devices_webservice.php?token=" + tokenValue,
						AESEncryptedEntity);
				final int statusCode = ResponseValue.getStatusLine()
						.getStatusCode();
				// Only status 200 is parsed; any other status shows an error with the code and
				// closes the activity.
				if (statusCode == 200) {
					final String result = CryptHandler.AESDecryptEntity(
							EntityUtils.toString(ResponseValue.getEntity()),
							SValue);
					// JsonErrorHandel gives "No" when the reply holds no error, otherwise a
					// message that is shown before the activity closes.
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// A result code other than 0 is dropped without any message.
						int errorC = jsonObject.getJSONObject("result").getInt(
								"code");
						if (errorC == 0) {
							new i18n(LashgarKeshiEzamNiroActivity.this);
							JSONArray Heros = jsonObject
									.getJSONObject("result")
									.getJSONObject("result")
									.getJSONArray("heroes");
							// The list is replaced only when the server returns at least one hero,
							// so an empty reply keeps the earlier list and no adapter is bound.
							if (Heros.length() > 0) {
								herosList = new ArrayList<ObjectHero>();
								for (int i = 0; i < Heros.length(); i++) {
									ObjectHero hero = new ObjectHero();
									hero.setHeroName(Heros.getJSONObject(i).getString("heroname"));
									hero.setHeroType(Heros.getJSONObject(i).getString("type"));
									hero.setHealthLevel(Heros.getJSONObject(i).getString("health_level"));
									hero.setAttacLevel(Heros.getJSONObject(i).getString("attack_level"));
									hero.setDefancLevel(Heros.getJSONObject(i).getString("defense_level"));
									hero.setSelectedCheckbox(false);
									herosList.add(hero);
								}
								
								// The adapter is created on the UI thread because it is bound to a
								// ListView inside heroDialog.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										adapter = new HeroCustomAdapter(herosList);
										((ListView)heroDialog.findViewById(R.id.heroList)).setAdapter(adapter);
										if (herosList.size()<=0){
											((TextView)heroDialog.findViewById(R.id.noneHero)).setVisibility(View.VISIBLE);
											((LinearLayout)heroDialog.findViewById(R.id.checkBoxRow)).setVisibility(View.GONE);
										}
									}
								});
							} 
						} 
					} else {
						// Shows the server's error text; its button closes the dialog and ends the
						// activity.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										LashgarKeshiEzamNiroActivity.this);
								alertDialogBuilder
										.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(
												R.string.txt_bazgasht,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
														finish();
													}
												});
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							}
						});
					}
				} else {
					// Non-200 reply: the message carries the status code, and closing the dialog
					// ends the activity.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									LashgarKeshiEzamNiroActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage("ِError in server connection. "
											+ statusCode)
									.setCancelable(false)
									.setPositiveButton(
											R.string.txt_bazgasht,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
													finish();
												}
											});
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						}
					});
				}
			}catch (ConnectTimeoutException e1) {
				// On a timeout the counter goes 0 to 1 and 1 to 2, with a new task each time, so
				// three attempts run before the user is asked.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (RetrySendRequestGetHerosCount < 2) {
							RetrySendRequestGetHerosCount++;
							new SendRequestGetHeros().execute();
						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										LashgarKeshiEzamNiroActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								// set dialog message
								alertDialogBuilder
										.setMessage(
												R.string.txt_server_connection_fail)
										.setCancelable(false)
										.setPositiveButton(
												R.string.txt_bale,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
														// Yes starts another attempt; the counter is not
														// reset, so a further timeout prompts again at once.
														new SendRequestGetHeros().execute();
													}
												});
								alertDialogBuilder.setNegativeButton(
										R.string.txt_kheir,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
												// No closes the dialog and ends the activity.
												finish();
											}
										});
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							} catch (Exception e2) {
							}
						}
					}
				});
			} catch (ClientProtocolException e) {} 
			  catch (IOException e) {	} 
			  catch (Exception e) {e.printStackTrace();}
			return null;
		}

		protected void onPostExecute(String response) {
		}
	}
}
