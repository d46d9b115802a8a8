/*
 * Screen for composing and sending a message. onCreate binds the views, reads server settings from
 * shared preferences and starts PrepareMessageTask behind a loading dialog. The user chooses a
 * recipient from one of two wheel pickers, types a name, or switches on one of two group toggles.
 * All three ways share recipientType, recipientName and the toggle flags. SendMEssage settles the
 * final recipient from that state and hands off to SendMessageTask behind a new loading dialog.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class SendMessageActivity extends StartupActivity {

	int selectedIndex;
	/**
	 * Items shown in the showAzayeEtehad wheel, passed as a raw list to ContactWheelAdapter.
	 */
	List allianceList;
	/**
	 * Items shown in the ShowMokhatabin wheel, passed the same way.
	 */
	ArrayList mokhatabinList;
	/**
	 * Free-text recipient field. SendMEssage reads it to name a single user or to confirm that a
	 * picked alliance is unchanged.
	 */
	EditText mokhatabNameEdit;
	LinearLayout selectionBoard;
	ImageButton allianceButton, mokhatabinButton;
	SharedPreferences preferences;
	String serverUrl;
	String cityId;
	LoadingDialog loadingDialog;
	String tValue;
	String sValue;
	
	int counter;
	
	EditText titleEdit;
	EditText contentEdit;

	ImageButton allianceToggle;
	/**
	 * Each toggle flag is 1 while on and 0 while off. Each toggle reads the other's flag to decide
	 * what turning off restores.
	 */
	int allianceSelected = 0;
	
	ImageButton managerToggle;
	int managerSelected = 0;
	
	int spareState = 0;
	
	/**
	 * Sent as it is for group types and for a confirmed alliance; overwritten from the name field
	 * for user sends.
	 */
	String recipientName;
	/** The name the field showed when an alliance was picked. */
	String allianceName;
	/**
	 * Starts as "user". This class sets "user", "all_alliance_member" and "all_alliance_manager",
	 * and SendMEssage also tests for "alliance".
	 */
	String recipientType = "user";
	
	/**
	 * Copied from the two edit fields at send time.
	 */
	String titleText = "";
	String contentText = "";
	
	/**
	 * Gives the five labels and the text fields the body typeface and keeps the view references
	 * the other methods use. It must run after setContentView, or findViewById returns null.
	 */
	private void bindViews()
	{
		TextView tv = (TextView) findViewById(R.id.tvEtehadLable1);
		tv.setTypeface(getBodyTypeface());

		tv = (TextView) findViewById(R.id.tvEtehadLable2);
		tv.setTypeface(getBodyTypeface());
		
		tv = (TextView) findViewById(R.id.tvReciverLable);
		tv.setTypeface(getBodyTypeface());

		tv = (TextView) findViewById(R.id.tvMessageCoption);
		tv.setTypeface(getBodyTypeface());
		
		tv = (TextView) findViewById(R.id.tvTitle);
		tv.setTypeface(getBodyTypeface());
		
		allianceButton = (ImageButton) this.findViewById(R.id.btnLoadAlliance);
		mokhatabinButton = (ImageButton) this.findViewById(R.id.btnLoadMokhatabin);
		mokhatabNameEdit = (EditText) this.findViewById(R.id.edMokhatabName);
		mokhatabNameEdit.setTypeface(getBodyTypeface());
		selectionBoard = (LinearLayout) this.findViewById(R.id.SelectionBoard);
		
		titleEdit = (EditText) this.findViewById(R.id.edTitleMessage);
		titleEdit.setTypeface(getBodyTypeface());
		
		contentEdit = (EditText) this.findViewById(R.id.edMessageContent);
		contentEdit.setTypeface(getBodyTypeface());
		
		allianceToggle = (ImageButton) this.findViewById(R.id.totalAllianceSelector);
		managerToggle = (ImageButton) this.findViewById(R.id.totalManagerSelector);
	}
	
	/**
	 * Reads settings from the private preferences file. CityID and ServerUrl default to an empty
	 * string when absent, and the two token values default to null.
	 */
	private void loadPreferences()
	{
		preferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cityId = preferences.getString("CityID","");
		serverUrl = preferences.getString("ServerUrl","");
		tValue = preferences.getString("T_VALUE", null);
		sValue = preferences.getString("S_VALUE", null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_message);
		
		bindViews();
		loadPreferences();
		
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		
		PrepareMessageTask task = new PrepareMessageTask(this);
		task.execute();
	}
	
	
	/**
	 * Opens a non-cancelable bottom picker over allianceList. Select goes to
	 * SelectAllianceClickListener and btnBazgasht to DismissClickListener, and each receives the
	 * dialog so it can close it.
	 */
	public void showAzayeEtehad(View v)
	{
		try
		{
			final Dialog picker = new Dialog(SendMessageActivity.this);
			picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
			picker.setContentView(R.layout.picker_dialog);
			// Because the dialog is non-cancelable, the back key and outside touches leave it
			// open; only its buttons close it.
			picker.setCancelable(false);
			final WheelView lbSelector = (WheelView) picker.findViewById(R.id.Picker);
			lbSelector.setVisibleItems(3);
			ContactWheelAdapter adapter = new ContactWheelAdapter(this, allianceList);
			lbSelector.setViewAdapter(adapter);
			WindowManager.LayoutParams wmlp = picker.getWindow().getAttributes();
	
			// Docks the picker at the bottom edge across the full width.
			wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
	
	
			picker.show();
	
			Button select = (Button) picker.findViewById(R.id.btnSelect);
			Button dismiss = (Button) picker.findViewById(R.id.btnBazgasht);
	
			dismiss.setOnClickListener(new DismissClickListener(this, picker));
			select.setOnClickListener(new SelectAllianceClickListener(this, lbSelector, picker));
		}catch (Exception e) {
		}
	}
	
	/**
	 * Same picker as showAzayeEtehad, but over mokhatabinList, with SelectContactClickListener for
	 * Select and CancelDialogListener for btnBazgasht.
	 */
	public void ShowMokhatabin(View v)
	{
		try
		{
			final Dialog picker = new Dialog(SendMessageActivity.this);
			picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
			picker.setContentView(R.layout.picker_dialog);
			picker.setCancelable(false);
			final WheelView lbSelector = (WheelView) picker.findViewById(R.id.Picker);
			lbSelector.setVisibleItems(3);
			ContactWheelAdapter adapter = new ContactWheelAdapter(this, mokhatabinList);
			lbSelector.setViewAdapter(adapter);
			WindowManager.LayoutParams wmlp = picker.getWindow().getAttributes();
	
			wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
	
	
			picker.show();
	
			Button select = (Button) picker.findViewById(R.id.btnSelect);
			Button dismiss = (Button) picker.findViewById(R.id.btnBazgasht);
	
			dismiss.setOnClickListener(new CancelDialogListener(this, picker));
			select.setOnClickListener(new SelectContactClickListener(this, lbSelector, picker));
		}catch (Exception e) {
		}
	}	

	/**
	 * An empty recipientType only shows a toast, and nothing is sent.
	 */
	public void SendMEssage(View v)
	{
		if (!this.recipientType.equals(""))
		{
			titleText = titleEdit.getText().toString();
			contentText = contentEdit.getText().toString();
			
			// Group types keep the recipientName chosen earlier, and an alliance does while the
			// field still shows its name. Any other type is sent as a single user, named by the
			// free-text field.
			if ((this.recipientType.equals("all_alliance_member")) || 
				(this.recipientType.equals("all_alliance_manager")) ||
				(this.recipientType.equals("alliance") && mokhatabNameEdit.getText().toString().equals(allianceName)) )
			{

			}
			else
			{
				// Example: with recipientType "alliance" picked as A and the field edited to B,
				// the message goes to user B. If the field still reads A, it goes to the alliance.
				this.recipientType = "user";
				this.recipientName = mokhatabNameEdit.getText().toString();
			}
			// A new loading dialog is created for each send and shown before SendMessageTask
			// starts.
			loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
			loadingDialog.show();
			
			SendMessageTask task = new SendMessageTask(this);
			task.execute();
		}
		else
		{
			Toast.makeText(this.getApplicationContext(), "مقصد پیام مشخص نشده است ", Toast.LENGTH_LONG).show();
		}
	}
	
	public void finishSendMessageActivity(View v)
	{
		this.finish();
	}
	
	/**
	 * Switches "all alliance members" on or off. While it is on, both picker buttons are
	 * unclickable and the name field is cleared. Turning it off re-enables both pickers and sets the
	 * type to "user", unless the managers toggle is still on, which then keeps its own type.
	 */
	public void totalAllianceToggle(View v)
	{
		if (allianceSelected == 0)
		{
			this.allianceSelected = 1;
			allianceButton.setClickable(false);
			mokhatabinButton.setClickable(false);
			allianceToggle.setBackgroundResource(R.drawable.market_suggest_selecton);
			this.recipientType = "all_alliance_member";
			mokhatabNameEdit.setText("");
		}
		else
		{
			// The pickers unlock only if the manager toggle is off too, because that toggle locks
			// them as well.
			allianceButton.setClickable(managerSelected == 0);
			mokhatabinButton.setClickable(managerSelected == 0);
			this.allianceSelected = 0;
			this.recipientType = (managerSelected == 1) ? "all_alliance_manager" : "user";
			allianceToggle.setBackgroundResource(R.drawable.market_suggest_selectoff);
		}
	}
	
	/**
	 * Works like totalAllianceToggle but for managers only. Both toggles write recipientType, so
	 * while both are on, the one switched on last decides the recipient type.
	 */
	public void totalManagerToggle(View v)
	{
		if (managerSelected == 0)
		{
			this.managerSelected = 1;
			allianceButton.setClickable(false);
			mokhatabinButton.setClickable(false);
			managerToggle.setBackgroundResource(R.drawable.market_suggest_selecton);
			this.recipientType = "all_alliance_manager";
			mokhatabNameEdit.setText("");
		}
		else
		{
			// Example: alliance on, then managers on, gives all_alliance_manager. Turning managers
			// off then restores all_alliance_member and keeps the pickers locked.
			allianceButton.setClickable(allianceSelected == 0);
			mokhatabinButton.setClickable(allianceSelected == 0);
			this.managerSelected = 0;
			this.recipientType = (allianceSelected == 1) ? "all_alliance_member" : "user";
			managerToggle.setBackgroundResource(R.drawable.market_suggest_selectoff);
		}
	}
	
}
