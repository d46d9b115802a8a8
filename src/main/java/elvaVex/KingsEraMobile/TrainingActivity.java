/*
 * Shows the units a city building can train or build, fetched from a game server, in a
 * pull-to-refresh list, and sends a train order for one row. onCreate reads the session values
 * from shared preferences and the building name from the launching intent; both AsyncTasks read
 * these activity fields, so they must be set before any request starts. SendRequestTrainingList
 * posts an AES-encrypted JSON-RPC trainingList call, parses the reply into Army4TrainObject models
 * and installs a fresh ArmyTrainingListCustomAdapter on the UI thread. A row's train button copies
 * its count, unit name and chosen speed into the activity fields number, army_name and speed,
 * which SendRequestToDoTrain sends as a train_army call before reloading the list on success.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class-level NewApi suppression covers calls such as View.setAlpha in the adapter, which need
 * API 11.
 */
@SuppressLint("NewApi")
public class TrainingActivity extends BaseActivity{

	/**
	 * SValue is the key handed to CryptHandler to encrypt each request and decrypt each reply;
	 * tokenValue goes in the request URL's query string, ServerURL is the base URL, and CityID is
	 * sent as cityId. All four are loaded in initSharePrefValues.
	 */
	String SValue, tokenValue, ServerURL, CityID;
	/**
	 * speed is set by the train button to the speed its row shows: "1" after each bind, then the
	 * speed button tapped in that row.
	 */
	String speed = "1", number, army_name, BuildingName;
	private PullToRefreshListView mPullRefreshResourceListView;
	LinearLayout.LayoutParams mPullRefreshResourceListViewParameters;
	SharedPreferences sharedPreferences;
	/**
	 * Shared by onCreate, the row train button and both tasks: each new spinner replaces this
	 * reference, and later success paths or dialog buttons dismiss whichever dialog it holds at
	 * that moment.
	 */
	ProgressDialog progressDialog;
	TextView ActivityTitle;
	/**
	 * The activity itself, kept so the row click listener can build a progress dialog from inside
	 * the anonymous listener.
	 */
	Context ctx;
	/**
	 * One counter per task type for automatic retries after an IOException; each task's
	 * IOException handler reads and raises its own.
	 */
	int RetrySendRequestTraininListCount=0,RetrySendRequestToDoTrainCount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_training);
		// Any exception in setup, such as a missing intent extra or BuildingName, is caught and
		// dropped here, and the list request below is then never started.
		try{
			ctx=this;
			 initViews();
			 // Order matters: the preference values and BuildingName must be loaded before
			 // SendRequestTrainingList starts, since its request string reads them.
			 initSharePrefValues();
			 //Init Intent
			 initIntent();
			 
			 initPullToRefresh();
			 
			 // Only the workshop building gets a different title; every other building keeps the
			 // layout's title text.
			 if(BuildingName.equals("workshop"))
				 ActivityTitle.setText("ساخت");
			 	// Despite the indentation these two lines are outside the if, so the spinner shows
			 	// for every building until a task or one of its dialogs closes it.
			 	progressDialog=Response.initProgressDialog(TrainingActivity.this);
			 	progressDialog.show();
			 new SendRequestTrainingList().execute();
		 }catch(Exception er){				 }
	}

	private void initViews(){	
		mPullRefreshResourceListView=(PullToRefreshListView)findViewById(R.id.mPullRefreshResourceListView);
		ActivityTitle=(TextView)findViewById(R.id.tvTitle);
		ActivityTitle.setTypeface(getYekanTypeface());

	}
	
	private void initIntent(){
		Intent intent=getIntent();
		// getExtras returns null when the intent has no extras, so this line throws; a bundle
		// without the key gives null, and the equals call in onCreate throws instead.
		BuildingName=intent.getExtras().getString("BuildingName");
	}
	 
	 private void initSharePrefValues(){
		 // The URL and city id default to an empty string when absent, the token and key to null.
		 sharedPreferences=getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		 SValue=sharedPreferences.getString("S_VALUE", null);
		 ServerURL=sharedPreferences.getString("ServerUrl", "");
		 tokenValue=sharedPreferences.getString("T_VALUE", null);
		 CityID=sharedPreferences.getString("CityID", "");
	 }
	 

	 private void  initPullToRefresh(){
		 mPullRefreshResourceListView=(PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		 // Reads the list's layout params and sets them straight back; the cast only succeeds when
		 // the list sits inside a LinearLayout.
		 mPullRefreshResourceListViewParameters=(LinearLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
		 mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
		 mPullRefreshResourceListView.setScrollContainer(false);
		 mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		 mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			 @Override
			 public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 // Stamps the pull header's last-updated label with the current local date and
				 // time in abbreviated form, then reloads the whole list. This path shows no
				 // progress dialog, only the pull indicator, which the list task ends with
				 // onRefreshComplete.
				 String label = DateUtils.formatDateTime(TrainingActivity.this.getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				 refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 new SendRequestTrainingList().execute();
			 }
		 });
		 
		 // Reaching the bottom does nothing: the whole list arrives in one trainingList request
		 // with no paging parameters.
		 mPullRefreshResourceListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){
			 @Override
			 public void onLastItemVisible() {

			 }
		 });    

		 ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
		 // The context menu is registered on the inner ListView, since the pull-to-refresh wrapper
		 // itself is not a ListView.
		 registerForContextMenu(actualListView);	

		 mPullRefreshResourceListView.setOnScrollListener(new OnScrollListener() {
			 @Override
			 public void onScrollStateChanged(AbsListView view, int scrollState) {
				 // Rows contain an EditText for the count, so any scroll state change hides the
				 // soft keyboard when some view has focus; the null check stops getWindowToken
				 // being called on null.
				 InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				 if(getWindow().getCurrentFocus()!=null)
				 	inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0); 
			 }
			 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
		 });
	 }
	 
	 /**
	  * Formats a duration in seconds as hours:minutes:seconds, each part zero-padded to at least
	  * two digits and hours not wrapped at 24. Example: 3725 gives 1 hour with 125 left, then 2
	  * minutes and 5 seconds, so "01:02:05"; 90000 gives "25:00:00".
	  */
	 private String CalCulateTime(int timeValue){
		 int hours =timeValue/3600;
		 int remind=timeValue%3600;
		 int min=remind/60;
		 int sec=remind%60;
		 String f = "%1$02d";
		 String timeStr=new StringBuilder().append(String.format(f, hours)).append(":").append(String.format(f,min)).append(":").append(String.format(f,sec)).toString();
		 return timeStr;
	 }
	 
	 /**
	  * Finds the drawable named army_train_ plus the unit name at run time, so a unit named x
	  * needs a drawable army_train_x. getIdentifier returns 0 when no such drawable exists, and
	  * setBackgroundResource(0) then clears the background rather than failing.
	  */
	 private int SelectImageForReserchers(String armyName){
	 	int drawable;
	    String ResourceImageName="army_train_"+armyName; 
	    drawable=getResources().getIdentifier(ResourceImageName, "drawable", getPackageName()); 	
	     return drawable;  
	 }
	 
	 /**
	  * Takes a View so it can be bound as an onClick handler, and forwards the BuildingName extra
	  * to TrainingListActivity.
	  */
	 public void goTrainingListActivity(View view){
		 Intent intent=new Intent(this,TrainingListActivity.class);
		 intent.putExtra("BuildingName", BuildingName);
		 startActivity(intent);
	 }
	 /**
	  * Has the click-handler signature; it just finishes this activity.
	  */
	 public void finishTrainingActivity(View view){
	 	finish();

	 }
	 /**
	  * onResume also runs right after onCreate. A 1 under Tadil_Done starts one list reload, and
	  * the flag is reset to 0 on every resume, so each time it is set it causes at most one
	  * reload.
	  */
	 @Override
	protected void onResume() {
		super.onResume();
		if(sharedPreferences.getInt("Tadil_Done", 0)==1){
			new SendRequestTrainingList().execute();
		}
		sharedPreferences.edit().putInt("Tadil_Done", 0).commit();
	}

	/**
	 * Builds one row per model, each with a count field, three speed buttons, a train or create
	 * button and a button that opens TadilManabeActivity.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class ArmyTrainingListCustomAdapter extends BaseAdapter{
		 
		/**
		 * The models from one trainingList reply; the adapter never changes this list, and a
		 * reload installs a whole new adapter instead.
		 */
		List<Army4TrainObject> Army4TrainObjectList;
		 
		ArmyTrainingListCustomAdapter(List<Army4TrainObject> ArmyTrainingList){
		  
			 this.Army4TrainObjectList =ArmyTrainingList;
		} 
			/**
			 * Cached in the row's tag so a recycled row skips findViewById and typeface setup; it
			 * also carries the row's selected speed, which the train button reads.
			 */
			private class ViewHolder{
			public  EditText edNumber;
			public  Button btnSpeed1;
			public  Button btnSpeed2;
			public  Button btnSpeed3;
			public  ImageButton btnTrain;
			public  ImageButton btnTadil;
			public  ImageView imgArmyPic;
			public  TextView tvArmyName;
			public  TextView tvWood_price;
			public  TextView tvIron_price;
			public  TextView tvStone_price;
			public  TextView tvCrop_price;
			public  TextView tvCrop_consumption;
			public  TextView tvTime;
			public  TextView tvTrained_text_i18n;
			public  TextView max_text_i18n;
			// The speed whose prices the row shows.
			public  String speed;

		}
		  
		 @Override
		 public int getCount() {
			  
		  return Army4TrainObjectList.size();
		 }

		 @Override
		 public String getItem(int position) {

		  return null;
		 }

		 @Override
		 public long getItemId(int position) {
		  // The position doubles as the id, since the models carry none.
		  return position;
		 }
		 /**
		  * Binds one row: inflates or reuses a view, fills it from the model at position, resets
		  * it to speed 1 and attaches new listeners. Listeners are created again on each bind, so
		  * a recycled row's buttons act on the current position and holder.
		  */
		 @Override
		 @SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		 public View getView( int position, View convertView, ViewGroup parent) {
			 View view=convertView;
			 final ViewHolder holder;

			 // A null convertView means a new row must be inflated; otherwise its tag already
			 // holds the ViewHolder set below.
			 if(view==null){
				 view=getLayoutInflater().inflate(R.layout.row_for_training_list, parent, false);
				 holder=new ViewHolder();
		 
				 holder.edNumber=(EditText)view.findViewById(R.id.edArmyNumber);
				 holder.btnSpeed1=(Button)view.findViewById(R.id.btnSpeed1);
				 holder.btnSpeed2=(Button)view.findViewById(R.id.btnSpeed2);
				 holder.btnSpeed3=(Button)view.findViewById(R.id.btnSpeed3);
				 holder.btnTrain=(ImageButton)view.findViewById(R.id.btnTrain);
				 holder.btnTadil=(ImageButton)view.findViewById(R.id.btnTadil);
				 holder.imgArmyPic=(ImageView)view.findViewById(R.id.imgArmyPic);
				 holder.tvWood_price=(TextView)view.findViewById(R.id.wood_price);
				 holder.tvWood_price.setTypeface(getYekanTypeface());
				 holder.tvIron_price=(TextView)view.findViewById(R.id.iron_price);
				 holder.tvIron_price.setTypeface(getYekanTypeface());
				 holder.tvStone_price=(TextView)view.findViewById(R.id.stone_price);
				 holder.tvStone_price.setTypeface(getYekanTypeface());
				 holder.tvCrop_price=(TextView)view.findViewById(R.id.crop_price);
				 holder.tvCrop_price.setTypeface(getYekanTypeface());
				 holder.tvCrop_consumption=(TextView)view.findViewById(R.id.crop_consumption);
				 holder.tvCrop_consumption.setTypeface(getYekanTypeface());
				 holder.tvTime=(TextView)view.findViewById(R.id.time);
				 holder.tvTime.setTypeface(getYekanTypeface());
				 holder.tvArmyName=(TextView)view.findViewById(R.id.txtArmyName);
				 holder.tvArmyName.setTypeface(getYekanTypeface());
				 holder.tvTrained_text_i18n=(TextView)view.findViewById(R.id.tvTrained_text_i18n);
				 holder.tvTrained_text_i18n.setTypeface(getYekanTypeface());
				 holder.max_text_i18n=(TextView)view.findViewById(R.id.max_text_i18n);
				 holder.max_text_i18n.setTypeface(getYekanTypeface());
				 view.setTag(holder);
			 }else{
				 holder=(ViewHolder) view.getTag();			
			 }
		 
			 //Model Class Values

			 holder.tvWood_price.setText(Army4TrainObjectList.get(position).getWood_price());			 
			 holder.tvIron_price.setText(Army4TrainObjectList.get(position).getIron_price());   
			 holder.tvStone_price.setText(Army4TrainObjectList.get(position).getStone_price());   
			 holder.tvCrop_price.setText(Army4TrainObjectList.get(position).getCrop_price());
			 holder.tvCrop_consumption.setText(Army4TrainObjectList.get(position).getCrop_consumption());	
			 holder.tvTrained_text_i18n.setText(Army4TrainObjectList.get(position).getTrained_text_i18n());
			 // The max line is the label and the base-speed max joined by a space; the speed 2 and
			 // 3 handlers swap in their own max value.
			 holder.max_text_i18n.setText(Army4TrainObjectList.get(position).getMax_text_i18n()+" "+Army4TrainObjectList.get(position).getMax());
			 // The text shown is the server's unit name passed through i18n.getOther_i18n, while
			 // the raw name still picks the image and is sent in train requests.
			 i18n Text_i18n=new i18n(getApplicationContext());
			 holder.tvArmyName.setText(Text_i18n.getOther_i18n(Army4TrainObjectList.get(position).getArmyName()));			 
			 holder.imgArmyPic.setBackgroundResource(SelectImageForReserchers(Army4TrainObjectList.get(position).getArmyName()));
					 
			 int timeValue=Army4TrainObjectList.get(position).getTime();		 
			 holder.tvTime.setText(CalCulateTime(timeValue));		 
			 // Every bind resets the row to speed 1 and base prices, so a train tap after the row
			 // scrolls back into view sends speed 1 until a speed button is tapped again.
			 holder.speed="1";
			 // Half-transparent speed buttons mark a list where speed changes are off, and their
			 // click handlers check the same flag and do nothing then. The flag is the same for
			 // every row, because it comes from one field of the reply.
			 if(Army4TrainObjectList.get(position).getChangeSpeedAvaiable()==0){
				 holder.btnSpeed1.setAlpha(0.5f);
				 holder.btnSpeed2.setAlpha(0.5f);	
				 holder.btnSpeed3.setAlpha(0.5f);
			 }else{
				 holder.btnSpeed1.setAlpha(1.0f);
				 holder.btnSpeed2.setAlpha(1.0f);	
				 holder.btnSpeed3.setAlpha(1.0f);
			 }
			 // Workshops get a create button image instead of the train image; the request sent is
			 // the same train_army call either way.
			 if(BuildingName.equals("workshop")){
				 holder.btnTrain.setBackgroundResource(R.drawable.btn_creat); 
			 }else{
				 holder.btnTrain.setBackgroundResource(R.drawable.army_train_btntrian); 
			 }
			 
			//Click Functions 
			 holder.btnTrain.setOnClickListener(new OnClickListener() {	
				 public void onClick(View v) {
					 // This replaces the dialog held in progressDialog; SendRequestToDoTrain's
					 // success path or dialog buttons dismiss it.
					 progressDialog=Response.initProgressDialog(ctx);
					 progressDialog.show();
					 // These three activity fields serve as SendRequestToDoTrain's parameters and
					 // are read when the task runs; number is sent as the typed text without
					 // parsing here.
					 number=holder.edNumber.getText().toString();
					 army_name=Army4TrainObjectList.get(position).getArmyName();
					 // The speed sent is the one this row shows.
					 speed=holder.speed;
					 new SendRequestToDoTrain().execute();

			     }
			 });

			// Restores the model's base-speed prices and time and highlights button 1; it does not
			// rewrite the max line.
			holder.btnSpeed1.setOnClickListener(new OnClickListener() {
					 
				    public void onClick(View arg0) {	
				    	if(Army4TrainObjectList.get(position).getChangeSpeedAvaiable()==1){
				 				holder.speed="1";
				 				holder.tvWood_price.setText(Army4TrainObjectList.get(position).getWood_price());			 
				 				holder.tvIron_price.setText(Army4TrainObjectList.get(position).getIron_price());   
				 				holder.tvStone_price.setText(Army4TrainObjectList.get(position).getStone_price());   
				 				holder.tvCrop_price.setText(Army4TrainObjectList.get(position).getCrop_price());
				 				holder.tvTime.setText(CalCulateTime(Army4TrainObjectList.get(position).getTime()));	
				 				
								holder.btnSpeed1.setBackgroundResource(R.drawable.btn_speed_selected);
								holder.btnSpeed2.setBackgroundResource(R.drawable.btn_speed_not_selected);
								holder.btnSpeed3.setBackgroundResource(R.drawable.btn_speed_not_selected);
								holder.btnSpeed1.setTextColor(Color.parseColor("#D9AC64"));
								holder.btnSpeed2.setTextColor(Color.parseColor("#2C1408"));
								holder.btnSpeed3.setTextColor(Color.parseColor("#2C1408"));
				 			}
				    }
				 });
		 
		         holder.btnSpeed2.setOnClickListener(new OnClickListener() {
					 
					   public void onClick(View arg0) {	
					 			if(Army4TrainObjectList.get(position).getChangeSpeedAvaiable()==1){
					 				holder.speed="2";
					 				String[] _2xValue;
					 				// Indexes follow the order SendRequestTrainingList builds: 0
					 				// crop, 1 stone, 2 iron, 3 wood, 4 time in seconds as text, 5
					 				// max. The array only exists when speed change was on, which
					 				// the check above ensures.
					 				_2xValue=Army4TrainObjectList.get(position).getRequirement2X();
					 				holder.tvCrop_price.setText(_2xValue[0]);
					 				holder.tvStone_price.setText(_2xValue[1]);
					 				holder.tvIron_price.setText(_2xValue[2]);
					 				holder.tvWood_price.setText(_2xValue[3]);
					 				// The time comes as text, so it is parsed to an int for
					 				// CalCulateTime; for example "7200" shows as "02:00:00".
					 				holder.tvTime.setText(CalCulateTime(Integer.parseInt(_2xValue[4])));
					 				holder.max_text_i18n.setText(Army4TrainObjectList.get(position).getMax_text_i18n()+" "+_2xValue[5]);			 				
					 				
									holder.btnSpeed1.setBackgroundResource(R.drawable.btn_speed_not_selected);
									holder.btnSpeed2.setBackgroundResource(R.drawable.btn_speed_selected);
									holder.btnSpeed3.setBackgroundResource(R.drawable.btn_speed_not_selected);
									holder.btnSpeed1.setTextColor(Color.parseColor("#2C1408"));
									holder.btnSpeed2.setTextColor(Color.parseColor("#D9AC64"));
									holder.btnSpeed3.setTextColor(Color.parseColor("#2C1408"));
					 			}
					     }
					 });
		
		         holder.btnSpeed3.setOnClickListener(new OnClickListener() {
					 
					   public void onClick(View arg0) {	
					 			if(Army4TrainObjectList.get(position).getChangeSpeedAvaiable()==1){
					 				holder.speed="3";
					 				String[] _3xValue;
					 				// Same index layout as the speed 2 array, read from the
					 				// reply's "3" entry.
					 				_3xValue=Army4TrainObjectList.get(position).getRequirement3X();
					 				holder.tvCrop_price.setText(_3xValue[0]);
					 				holder.tvStone_price.setText(_3xValue[1]);
					 				holder.tvIron_price.setText(_3xValue[2]);
					 				holder.tvWood_price.setText(_3xValue[3]);
					 				holder.tvTime.setText(CalCulateTime(Integer.parseInt(_3xValue[4])));
					 				holder.max_text_i18n.setText(Army4TrainObjectList.get(position).getMax_text_i18n()+" "+_3xValue[5]);
					 				
									holder.btnSpeed1.setBackgroundResource(R.drawable.btn_speed_not_selected);
									holder.btnSpeed2.setBackgroundResource(R.drawable.btn_speed_not_selected);
									holder.btnSpeed3.setBackgroundResource(R.drawable.btn_speed_selected);
									holder.btnSpeed1.setTextColor(Color.parseColor("#2C1408"));
									holder.btnSpeed2.setTextColor(Color.parseColor("#2C1408"));
									holder.btnSpeed3.setTextColor(Color.parseColor("#D9AC64"));
					 			}
					     }
					 });
		         
		         // Opens TadilManabeActivity with the session values and this row's base-speed
		         // prices from the model, whichever speed the row currently shows; onResume
		         // reloads the list afterwards if Tadil_Done was set to 1 meanwhile.
		         holder.btnTadil.setOnClickListener(new OnClickListener() {
					 
					   public void onClick(View arg0) {	
						   			Intent i;
					 				i = new Intent(TrainingActivity.this,TadilManabeActivity.class);
					 				i.putExtra("tokenValue", tokenValue);
									i.putExtra("SValue", SValue);
									i.putExtra("CityID", CityID);
									i.putExtra("ServerURL", ServerURL);
					 				i.putExtra("iron_price", Army4TrainObjectList.get(position).getIron_price());
									i.putExtra("wood_price", Army4TrainObjectList.get(position).getWood_price());
									i.putExtra("stone_price", Army4TrainObjectList.get(position).getStone_price());
									i.putExtra("crop_price", Army4TrainObjectList.get(position).getCrop_price());
									startActivity(i);
					}
    
		         });
   
		         return view;
		 }
	 
	}
	 
	 /**
	  * Fetches the list for CityID and BuildingName. All work starts in doInBackground, which
	  * posts each view change through runOnUiThread; the two callbacks above do nothing.
	  */
	 class SendRequestTrainingList extends AsyncTask<Void,Void,Void>{
			@Override
			protected void onPreExecute() {

			}
			protected void onPostExecute(String response) {

			}
			@Override
			protected Void doInBackground(Void... arg0) {
			try{																																											
					// The JSON-RPC body is built by string formatting, with both values placed
					// inside quotes exactly as they are.
					String dataEntity =String.format("{\"jsonrpc\":\"2.0\",\"method\":\"trainingList\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\"}}", CityID,BuildingName);
					// The whole body is encrypted with SValue and posted to devices_webservice.php
					// with the token as a query parameter; the reply is decrypted with the same
					// key.
					String AESEncryptedEntity=CryptHandler.AESEncryptEntity(dataEntity, SValue);
					HttpResponse ResponseValue=Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
					int statusCode=ResponseValue.getStatusLine().getStatusCode();
					if(statusCode == HttpStatus.SC_OK){
							String EncryptedRespons=EntityUtils.toString(ResponseValue.getEntity());	
							String result=CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
							// JsonErrorHandel returns "No" when it finds no error in the decrypted
							// text; any other value is the message shown in the error dialog
							// below.
							String ErrorStr=Error.JsonErrorHandel(result);
							if(ErrorStr.equals("No")){
								JSONObject jsonObject = new JSONObject(result);
								// A code of "0" means success; any other code carries a message in
								// the inner result that is shown without closing the screen.
								if (jsonObject.getJSONObject("result").getString("code").equals("0")) {
									JSONObject jresult=jsonObject.getJSONObject("result").getJSONObject("result");
									// One flag for the whole list, copied onto every model so each
									// row can check it on its own.
									int ChangeSpeedAvaiable=jresult.getInt("change_speed_available");
									JSONArray JsonArmyArray=jresult.getJSONArray("army_list");
									final List<Army4TrainObject> army4TrainObjectsList=new ArrayList<Army4TrainObject>();
									for (int i = 0; i < JsonArmyArray.length(); i++) {
											Army4TrainObject army4TrainObject=new Army4TrainObject();
											JSONObject JsonArmyObject=JsonArmyArray.getJSONObject(i);
											army4TrainObject.setWood_price(JsonArmyObject.getString("wood_price"));
											army4TrainObject.setIron_price(JsonArmyObject.getString("iron_price"));
											army4TrainObject.setStone_price(JsonArmyObject.getString("stone_price"));
											army4TrainObject.setCrop_price(JsonArmyObject.getString("crop_price"));
											army4TrainObject.setCrop_consumption(JsonArmyObject.getString("crop_consumption"));
											army4TrainObject.setChangeSpeedAvaiable(ChangeSpeedAvaiable);
											army4TrainObject.setArmyName(JsonArmyObject.getString("name"));
											army4TrainObject.setTime(JsonArmyObject.getInt("time"));
											army4TrainObject.setTrained_text_i18n(JsonArmyObject.getString("trained_text_i18n"));
											army4TrainObject.setMax(JsonArmyObject.getString("max"));
											army4TrainObject.setMax_text_i18n(JsonArmyObject.getString("max_text_i18n"));
											// With speed change off the per-speed arrays stay
											// unset, which is safe only because the speed handlers
											// check this same flag first.
											if(ChangeSpeedAvaiable==1){
												String[] _2xArray={JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("2").getString("crop_price"),
																   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("2").getString("stone_price"),
																   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("2").getString("iron_price"),
																   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("2").getString("wood_price"),
																   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("2").getString("time"),
																   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("2").getString("max")};
												String[] _3xArray={JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("3").getString("crop_price"),
														   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("3").getString("stone_price"),
														   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("3").getString("iron_price"),
														   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("3").getString("wood_price"),
														   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("3").getString("time"),
								 						   JsonArmyObject.getJSONObject("requirement_resource_other_speeds").getJSONObject("3").getString("max")};
												army4TrainObject.setRequirement2X(_2xArray);
												army4TrainObject.setRequirement3X(_3xArray);
											}
											army4TrainObjectsList.add(army4TrainObject);
									}
									// Views may only be touched on the UI thread. The new adapter
									// makes every row rebind from the new models,
									// onRefreshComplete ends a pull refresh, and the dismiss
									// closes the spinner from onCreate or a train tap.
									TrainingActivity.this.runOnUiThread(new Runnable(){
											@Override
											public void run() {
												mPullRefreshResourceListView.setAdapter(new ArmyTrainingListCustomAdapter(army4TrainObjectsList));
												mPullRefreshResourceListView.onRefreshComplete();	
												progressDialog.dismiss();
											}
										});
								}else{
									// Only the spinner is closed on this path; the screen and the
									// old list stay.
									final String message=jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
										alertDialogBuilder.setTitle("");
										// set dialog message
										alertDialogBuilder
										.setMessage(message)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
													new DialogInterface.OnClickListener() {
										   public void onClick(DialogInterface dialog,int id) {
											// if this button is clicked, close
											dialog.cancel();
											if(progressDialog!=null)
												progressDialog.dismiss();
											}
										});

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder.create();

										// show it
										alertDialog.show();
										}
										});
									}
								
							}else{
								// An error string from JsonErrorHandel closes the activity once
								// the dialog is acknowledged.
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
									alertDialogBuilder.setTitle("خطا");
									// set dialog message
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
												new DialogInterface.OnClickListener() {
									   public void onClick(DialogInterface dialog,int id) {
										// if this button is clicked, close
										dialog.cancel();
										finish();
										}
									});
									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();
									// show it
									alertDialog.show();
									}
									});
								}
						}else{
							// Any HTTP status other than 200 is shown with its code and closes the
							// activity on acknowledgment.
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
								alertDialogBuilder.setTitle("خطا");
								// set dialog message
								alertDialogBuilder
								.setMessage("\u0650Error in server connection. "+statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, close
									dialog.cancel();
									finish();
									}
								});
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
								// show it
								alertDialog.show();
								}
							});
						}
			}catch(IOException Conner){
				// ConnectTimeoutException is an IOException, so timeouts land here too. The
				// handler runs on the UI thread, so the counter is only touched there and the new
				// task is started from there.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Connection errors retry on their own at most twice in the life of this
						// activity, because the counter only ever goes up. After that, each one
						// asks the user instead. A retry chosen in that dialog does not touch the
						// counter.
						if(RetrySendRequestTraininListCount<2){
							RetrySendRequestTraininListCount++;
							new SendRequestTrainingList().execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
								alertDialogBuilder.setTitle("خطا");
								// set dialog message
								alertDialogBuilder
								.setMessage("\u0650ارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",
											new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, close
									dialog.cancel();
									// This retry goes through the same handler again, so a further
									// failure brings this dialog back.
									new SendRequestTrainingList().execute();
									}
								});
								alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {	
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										// Declining a retry ends the screen.
										finish();
									}
								});
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();
								// show it
								alertDialog.show();
							}catch(Exception er){
								
							}
						}
					}
				});
			}catch (Exception e){
				// Other failures, for example a missing key in the reply, are only printed; no
				// dialog opens from this branch.
				e.printStackTrace();
			}
				return null;
			}

		}
		 
		 /**
		  * Sends one train or build order using the number, army_name and speed last stored by a
		  * row's train button, together with the session fields.
		  */
		 class SendRequestToDoTrain extends AsyncTask<Void,Void,Void>{
				@Override
				protected void onPreExecute() {

				}
				protected void onPostExecute(String response) {

				}
				@Override
				protected Void doInBackground(Void... arg0) {
				try{
						// speed is "1", "2" or "3" as set by a row's buttons, and number is the
						// raw text of that row's field.
						String dataEntity =String.format("{\"jsonrpc\":\"2.0\",\"method\":\"train_army\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"army_name\":\"%s\",\"number\":\"%s\",\"speed\":\"%s\"}}", CityID,BuildingName,army_name,number,speed);
						String AESEncryptedEntity=CryptHandler.AESEncryptEntity(dataEntity, SValue);
						HttpResponse ResponseValue=Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
						int statusCode=ResponseValue.getStatusLine().getStatusCode();
						if(statusCode == HttpStatus.SC_OK){
								String EncryptedRespons=EntityUtils.toString(ResponseValue.getEntity());	
								String result=CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
								String ErrorStr=Error.JsonErrorHandel(result);
								if(ErrorStr.equals("No")){
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject.getJSONObject("result").getString("code").equals("0")) {
										// The success text is read from message_i18n, while a
										// refusal uses message.
										final String MessageRes=jsonObject.getJSONObject("result").getJSONObject("result").getString("message_i18n");
										runOnUiThread(new Runnable(){
											@Override
											public void run() {
											// The spinner closes and the list reload starts before
											// the message appears, so rows refresh under the
											// dialog; the reload's own dismiss call then has no
											// effect on the closed dialog.
											if(progressDialog!=null)
												progressDialog.dismiss();
												new SendRequestTrainingList().execute();
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
											alertDialogBuilder.setTitle("");
											// set dialog message
											alertDialogBuilder
											.setMessage(MessageRes)
											.setCancelable(false)
											.setPositiveButton("بازگشت",
														new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog,int id) {
												// if this button is clicked, close
												dialog.cancel();
												if(progressDialog!=null)
													progressDialog.dismiss();
												}
											});

											// create alert dialog
											AlertDialog alertDialog = alertDialogBuilder.create();

											// show it
											alertDialog.show();
											}
											});
									}else{
										// A refused order keeps the screen open and closes the
										// spinner when the dialog is acknowledged.
										final String message=jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
										runOnUiThread(new Runnable(){
											@Override
											public void run() {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
											alertDialogBuilder.setTitle("");
											// set dialog message
											alertDialogBuilder
											.setMessage(message)
											.setCancelable(false)
											.setPositiveButton("بازگشت",
														new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog,int id) {
												// if this button is clicked, close
												dialog.cancel();
												if(progressDialog!=null)
													progressDialog.dismiss();
												}
											});

											// create alert dialog
											AlertDialog alertDialog = alertDialogBuilder.create();

											// show it
											alertDialog.show();
											}
											});
										}
									
								}else{
									// As in the list task, an error string from JsonErrorHandel
									// closes the activity once acknowledged.
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
										alertDialogBuilder.setTitle("خطا");
										// set dialog message
										alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
													new DialogInterface.OnClickListener() {
										   public void onClick(DialogInterface dialog,int id) {
											// if this button is clicked, close
											dialog.cancel();
											finish();
											}
										});
										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder.create();
										// show it
										alertDialog.show();
										}
										});
									}
							}else{
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
									alertDialogBuilder.setTitle("خطا");
									// set dialog message
									alertDialogBuilder
									.setMessage("\u0650Error in server connection. "+statusCode)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
												new DialogInterface.OnClickListener() {
									   public void onClick(DialogInterface dialog,int id) {
										// if this button is clicked, close
										dialog.cancel();
										finish();
										}
									});
									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();
									// show it
									alertDialog.show();
									}
								});
							}
				}catch(IOException Conner){
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// Same scheme as the list task with its own counter; each retried task
							// reads number, army_name and speed again when it runs, so it sends
							// whatever the last train tap stored.
							if(RetrySendRequestToDoTrainCount<2){
								RetrySendRequestToDoTrainCount++;
								new SendRequestToDoTrain().execute();
							}else{
								try{
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingActivity.this);
									alertDialogBuilder.setTitle("خطا");
									// set dialog message
									alertDialogBuilder
									.setMessage("\u0650ارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
									.setCancelable(false)
									.setPositiveButton("بله",
												new DialogInterface.OnClickListener() {
									   public void onClick(DialogInterface dialog,int id) {
										// if this button is clicked, close
										dialog.cancel();
										// A retry chosen here does not touch the counter, and a
										// further failure reopens this dialog.
										new SendRequestToDoTrain().execute();
										}
									});
									alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {	
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											finish();
										}
									});
									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();
									// show it
									alertDialog.show();
								}catch(Exception er){
									
								}
							}
						}
					});
				}catch (Exception e){
					e.printStackTrace();
					// A malformed reply closes the spinner and shows the error.
					final String error=e.toString();
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if(progressDialog!=null)
								progressDialog.dismiss();
							new AlertDialog.Builder(TrainingActivity.this).setTitle("خطا").setMessage(error).setCancelable(false)
									.setPositiveButton("بازگشت", null).show();
						}
					});
				}
					return null;
				}

			}
	    
	}
