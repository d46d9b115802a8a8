/*
 * Lets the player pick one resource to offer and one to request from two rows of nine tappable
 * tiles, enter amounts and a distance limit, and submit the offer. onCreate binds the views and
 * reads the city, server and two stored values from shared preferences. It then shows a loading
 * dialog and runs PrepareCreateOfferTask. Tile taps go through onClick, which records the chosen
 * resource name in offeredResource or requestedResource and highlights that tile by fading its
 * row-mates to half alpha. SendOfferClicked checks both amount fields and, if they are filled,
 * shows a loading dialog again and runs CreateOfferTask; each task is handed this activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

/**
 * Implements View.OnClickListener itself, so all eighteen resource tiles registered in bindViews
 * share the single onClick switch.
 */
public class MarketSendOfferOpratorActivity extends StartupActivity implements View.OnClickListener{

	// Properties
	// ----------
	private int panelHeight;
	/**
	 * When true, a title tap closes the sliding panel instead of leaving the screen.
	 */
	private boolean panelOpen;
	// ----------
	LoadingDialog progressDialog;
	LinearLayout suggestRow, offerBoard;
	/**
	 * Amount and distance inputs; only the two amount fields are checked for emptiness before the
	 * offer is sent.
	 */
	EditText   offeredAmountEdit , requestedAmountEdit , distanceLimitEdit ;
	LinearLayout slidingPanel;
	/**
	 * Tiles ending in 1 form the offer row (ids btnRes1 to btnRes9), and tiles ending in 2 form
	 * the request row (ids with doubled digits, btnRes11 to btnRes99).
	 */
	RelativeLayout iron2,crop2,stone2,wood2,wizard2,farmer2,timberman2,blacksmith2,builder2,crop1,stone1,iron1,wood1,wizard1,farmer1,timberman1,blacksmith1,builder1;
	

	SharedPreferences prefs;
	String cityId , serverUrl, sValue, tValue  ;
	TextView descriptionText, merchantsText;
	String[] res = { "crop", "stone", "iron", "wood", "wizard", "farmer", "timberman" , "blacksmith", "builder"};
	
	/**
	 * Sets a view's opacity on any API level. View.setAlpha exists only from API 11, so older
	 * devices get a zero-length AlphaAnimation from and to the same alpha, and fillAfter keeps
	 * that value applied after it ends. The lint suppression covers the setAlpha call that the
	 * version check guards.
	 */
	@SuppressLint("NewApi")
	public static void setViewAlpha(View v, float alpha) {
	    if (Build.VERSION.SDK_INT < 11) {
	        final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
	        animation.setDuration(0);
	        animation.setFillAfter(true);
	        v.startAnimation(animation);
	    } else {
	        v.setAlpha(alpha);
	    }
	}
	
	private void loadPreferences() {
		// All four values come from the app's private KingsEra_SF preferences file; a missing
		// CityID or ServerUrl gives an empty string.
		prefs        = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
		cityId   	   = prefs.getString("CityID" , "");	
		serverUrl      = prefs.getString("ServerUrl" , "");
		// These two default to null rather than empty, so a missing key leaves the field null.
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);
	}
	
	// Initialize Properties
	String offeredResource = "crop";
	/**
	 * Both names start as crop, matching the first tile of each row, and keep that value until a
	 * tile in that row is tapped.
	 */
	String requestedResource = "crop";
	/**
	 * suggestState (0 or 1) and suggestSelected start in agreement, and selectSujest flips them
	 * together, so they always match.
	 */
	int suggestState = 0 ;
	Boolean suggestSelected = false ;
	int  selectedOfferIndex =0;
	int selectedRequestIndex =0;
	ImageButton suggestSelector;
	/**
	 * Must run after setContentView, because every lookup reads the activity_send_offer layout. A
	 * missing id returns null, and the following setTypeface or setOnClickListener call would then
	 * throw.
	 */
	private void bindViews() {
		suggestRow = (LinearLayout) findViewById(R.id.row_suggest_selec);

		//set fonts
		descriptionText = (TextView) findViewById(R.id.description_i18n);
		descriptionText.setTypeface(getBodyTypeface());
		merchantsText  = (TextView) findViewById(R.id.merchants_i18n);
		merchantsText.setTypeface(getBodyTypeface());
		offerBoard = (LinearLayout) findViewById(R.id.OfferBoard);
		offeredAmountEdit   =(EditText)findViewById(R.id.edoffered_amount);
		offeredAmountEdit.setTypeface(getBodyTypeface());
		requestedAmountEdit =(EditText)findViewById(R.id.edrequested_amount);
		requestedAmountEdit.setTypeface(getBodyTypeface());
		distanceLimitEdit =(EditText)findViewById(R.id.eddistance_limit);
		distanceLimitEdit.setTypeface(getBodyTypeface());
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel); 
		suggestSelector = (ImageButton) findViewById(R.id.imgSelector);
		// The title labels are needed only to apply the body font, so they stay local to this
		// method.
		TextView  tvTitle1,tvTitle2,tvTitle3,tvTitle4,txtTitle,tvTitle5,tvTitle6,tvTitle7,tvTitle8,tvTitle9,tvTitle10;
		
		tvTitle1= (TextView) findViewById(R.id.tvTitle1);
		tvTitle2= (TextView) findViewById(R.id.tvTitle2);
		tvTitle3= (TextView) findViewById(R.id.tvTitle3);
		tvTitle4= (TextView) findViewById(R.id.tvTitle4);
		tvTitle5= (TextView) findViewById(R.id.tvTitle5);
		tvTitle6= (TextView) findViewById(R.id.tvTitle6);
		tvTitle7= (TextView) findViewById(R.id.tvTitle7);
		tvTitle8= (TextView) findViewById(R.id.tvTitle8);
		tvTitle9= (TextView) findViewById(R.id.tvTitle9);
		tvTitle10= (TextView) findViewById(R.id.tvTitle10);
		
		
		txtTitle= (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(getBodyTypeface());
		tvTitle1.setTypeface(getBodyTypeface());
		tvTitle2.setTypeface(getBodyTypeface());
		tvTitle3.setTypeface(getBodyTypeface());
		tvTitle4.setTypeface(getBodyTypeface());
		tvTitle5.setTypeface(getBodyTypeface());
		tvTitle6.setTypeface(getBodyTypeface());
		tvTitle7.setTypeface(getBodyTypeface());
		tvTitle8.setTypeface(getBodyTypeface());
		tvTitle9.setTypeface(getBodyTypeface());
		tvTitle10.setTypeface(getBodyTypeface());
		
				
		crop1 = (RelativeLayout) findViewById(R.id.btnRes1);
		stone1 = (RelativeLayout) findViewById(R.id.btnRes2);
		iron1 = (RelativeLayout) findViewById(R.id.btnRes3);
		wood1 = (RelativeLayout) findViewById(R.id.btnRes4);
		wizard1 = (RelativeLayout) findViewById(R.id.btnRes5);
		farmer1 = (RelativeLayout) findViewById(R.id.btnRes6);
		timberman1 = (RelativeLayout) findViewById(R.id.btnRes7);
		blacksmith1 = (RelativeLayout) findViewById(R.id.btnRes8);
		builder1 = (RelativeLayout) findViewById(R.id.btnRes9);
		iron2 = (RelativeLayout) findViewById(R.id.btnRes33);
		wood2 = (RelativeLayout) findViewById(R.id.btnRes44);
		wizard2 = (RelativeLayout) findViewById(R.id.btnRes55);
		farmer2 = (RelativeLayout) findViewById(R.id.btnRes66);
		timberman2 = (RelativeLayout) findViewById(R.id.btnRes77);
		blacksmith2 = (RelativeLayout) findViewById(R.id.btnRes88);
		builder2 = (RelativeLayout) findViewById(R.id.btnRes99);
		stone2 = (RelativeLayout) findViewById(R.id.btnRes22);
		crop2 = (RelativeLayout) findViewById(R.id.btnRes11);
		// Every tile, in the offer row and the request row, routes to this activity's onClick.
		crop1.setOnClickListener(this);
		stone1.setOnClickListener(this);
		iron1.setOnClickListener(this);
		wood1.setOnClickListener(this);	
		wizard1.setOnClickListener(this);
		farmer1.setOnClickListener(this);
		timberman1.setOnClickListener(this);
		blacksmith1.setOnClickListener(this);
		builder1.setOnClickListener(this);
		crop2.setOnClickListener(this);
		stone2.setOnClickListener(this);
		iron2.setOnClickListener(this);
		wood2.setOnClickListener(this);	
     	wizard2.setOnClickListener(this);
		farmer2.setOnClickListener(this);
		timberman2.setOnClickListener(this);
		blacksmith2.setOnClickListener(this);
		builder2.setOnClickListener(this);
	}

	// Title Clicked
	public void SendOferOpratorActivity (View v) {
		// Title taps act as back navigation: with the panel open they slide it away, otherwise
		// they finish the activity.
		if (panelOpen) {
			// Close the sliding panel
			panelOpen = false;
			// The flag is cleared first; the SlideInAnimation is built from panelHeight and a
			// parent-relative offset of -0.75, and no reference to it is kept.
			new SlideInAnimation(slidingPanel,
					panelHeight, Animation.RELATIVE_TO_PARENT, -0.75f,
					Animation.RELATIVE_TO_PARENT, 0.0f, 0, 0.0f, 0, 0.0f);
		} else {
			finish();
		}

	}

	// Send Offer Clicked
	public void SendOfferClicked (View v) {
		// Only emptiness is tested: any text in both amount fields passes, and the distance field
		// is not checked. With an empty field the user gets an alert and no task starts.
		if (offeredAmountEdit.getText().length()==0 ||requestedAmountEdit.getText().length()==0   ) {
			// Alert For User Input
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);          
	        // Title and message are hard-coded strings; setCancelable(false) means the alert can
	        // only be closed with its single button, which is wired to a DismissClickListener
	        // built with this activity.
	        builder.setTitle("خطا");
	        builder.setMessage("لطفا موارد مورد نیاز را وارد نمایید ")
	               .setCancelable(false)
	               .setPositiveButton("بازگشت",new DismissClickListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();

		}
		 

		else {
			// Trigger Call To Confirm Offer
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			// Reassigns progressDialog to a fresh dialog, which is shown before CreateOfferTask
			// starts.
			progressDialog.show();				
			CreateOfferTask offerTask = new CreateOfferTask(this);		
			offerTask.execute();
		}		
	}

	/**
	 * Opens the help screen on top of this one; this activity is not finished and stays
	 * underneath.
	 */
	public void goHelp(View view) {
    	Intent helpIntent = new Intent(this, HelpActivity.class);
    	startActivity(helpIntent);
	}
	
	/**
	 * Opens the message inbox, leaving this screen in place beneath it.
	 */
	public void goMessageActivity(View view) {
    	Intent inboxIntent = new Intent(this, MessageActivity.class);
    	startActivity(inboxIntent);
	}
	

   

	/**
	 * Each case stores the tapped tile's resource name, sets that tile to full alpha and its eight
	 * row-mates to 0.5, and leaves the other row untouched, so one tile per row looks selected.
	 * For example, tapping btnRes3 sets offeredResource to iron and dims the other eight offer
	 * tiles, while the request row keeps its state.
	 */
	@Override
	public void onClick(View v) {

		// The cast requires v to be a RelativeLayout. Every view registered in bindViews is one; a
		// view of another type would throw ClassCastException.
		switch (((RelativeLayout) v).getId()) {

		case R.id.btnRes1: // crop1 offer
			offeredResource = "crop";
			setViewAlpha(crop1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;

		case R.id.btnRes2: // stone offer
			offeredResource = "stone";
			setViewAlpha(stone1, 1.0f);setViewAlpha(crop1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;

			
			
		case R.id.btnRes3: // iron offer
			offeredResource = "iron";
			setViewAlpha(iron1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(crop1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;

		case R.id.btnRes4: // wood offer
			offeredResource = "wood";
			setViewAlpha(wood1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(crop1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;
			
		case R.id.btnRes5: // wizard offer
			offeredResource = "wizard";
			setViewAlpha(wizard1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(crop1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;
		// Here the name is set after the alpha calls; the order makes no difference because
		// nothing reads the field in between.
		case R.id.btnRes6: // farmer offer
			setViewAlpha(farmer1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(crop1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			offeredResource = "farmer";
			break;
		case R.id.btnRes7: // timberman offer
			offeredResource = "timberman";
			setViewAlpha(timberman1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(crop1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;
		case R.id.btnRes8: // blacksmith offer
			offeredResource = "blacksmith";
			setViewAlpha(blacksmith1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(crop1, 0.5f);setViewAlpha(builder1, 0.5f);
			break;
		case R.id.btnRes9: // builder offer
			offeredResource = "builder";
			setViewAlpha(builder1, 1.0f);setViewAlpha(stone1, 0.5f);setViewAlpha(iron1, 0.5f);setViewAlpha(wood1, 0.5f);
			setViewAlpha(wizard1, 0.5f);setViewAlpha(farmer1, 0.5f);setViewAlpha(timberman1, 0.5f);
			setViewAlpha(blacksmith1, 0.5f);setViewAlpha(crop1, 0.5f);
			break;

		/****************************************************/
		case R.id.btnRes11: // crop2 request
			// The request row follows the same pattern, updating requestedResource and the tiles
			// ending in 2.
			requestedResource = "crop";
			setViewAlpha(crop2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
		case R.id.btnRes22: // stone Request
			requestedResource = "stone";
			setViewAlpha(stone2, 1.0f);setViewAlpha(crop2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;		
		case R.id.btnRes33: // iron Request
			requestedResource = "iron";
			setViewAlpha(iron2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(crop2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
		case R.id.btnRes44: // wood Request
			requestedResource = "wood";
			setViewAlpha(wood2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(crop2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
	
		case R.id.btnRes55: // wizard Request
			requestedResource = "wizard";
			setViewAlpha(wizard2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(crop2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
		case R.id.btnRes66: // farmer Request
			requestedResource = "farmer";
			setViewAlpha(farmer2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(crop2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
		case R.id.btnRes77: // timberman Request
			requestedResource = "timberman";
			setViewAlpha(timberman2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(crop2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
		case R.id.btnRes88: // blacksmith Request
			requestedResource = "blacksmith";
			setViewAlpha(blacksmith2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(crop2, 0.5f);setViewAlpha(builder2, 0.5f);
			break;
		case R.id.btnRes99: // builder Request
			requestedResource = "builder";
			setViewAlpha(builder2, 1.0f);setViewAlpha(stone2, 0.5f);setViewAlpha(iron2, 0.5f);setViewAlpha(wood2, 0.5f);
			setViewAlpha(wizard2, 0.5f);setViewAlpha(farmer2, 0.5f);setViewAlpha(timberman2, 0.5f);
			setViewAlpha(blacksmith2, 0.5f);setViewAlpha(crop2, 0.5f);
			break;
	
	}

	}

	/**
	 * requestWindowFeature must come before setContentView, or Android throws. The layout must be
	 * set before bindViews looks up views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_offer);

		// Views are bound and preferences read before the task starts, so those fields are already
		// set when PrepareCreateOfferTask is handed this activity.
		try {
			// Bind Views
			bindViews();		
			
			// Load Preferences
			loadPreferences();

			// Start Loading
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			// The loading dialog is shown first and the background task started after it.
			progressDialog.show();				
			PrepareCreateOfferTask offerTask = new PrepareCreateOfferTask(this);		
			offerTask.execute();
		
		} catch(Exception exc) {
			
		}
	}

	/**
	 * Toggles the suggestion selector. State 0 switches to 1 with the on drawable and
	 * suggestSelected true; state 1 switches back to 0 with the off drawable. Any value other than
	 * 0 is handled like 1.
	 */
	public void selectSujest(View v) {
		if (suggestState == 0){
			suggestState = 1;
			suggestSelector.setBackgroundResource(R.drawable.market_suggest_selecton);
			suggestSelected = true;
		}
		else {
			suggestState = 0;
			suggestSelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
			suggestSelected = false;
		}

	}
	
}
