/*
 * Lets the player write and send an in-game message to one user, to an alliance, or, when the
 * server grants bulk access, to all alliance members or managers. On creation it loads the server
 * URL, token and key from shared preferences. It then runs a background prepare request whose JSON
 * reply fills the address book and alliance member lists, hides any picker with an empty list, and
 * shows or hides the bulk selection board. The picker dialogs and toggle buttons set the target
 * fields _data and _data_type, which SendMEssage reads before starting the send task. Both tasks
 * encrypt a JSON-RPC body with the S_VALUE key, post it with the token in the query string,
 * decrypt the reply and report results in dialogs run on the UI thread.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import org.json.JSONObject;

public class SendMessageActivity extends Activity {

	/**
	 * Progress dialog shown while a request runs. It is dismissed on the prepare success path,
	 * once a send reply is parsed, or by showRequestError. SendMEssage replaces it, so only the
	 * latest one is tracked.
	 */
	ProgressDialog dialog;
	SharedPreferences sharedPreferences;

	// shared prefrences variables
	String ServerURL;
	String CityID;
	/**
	 * tokenValue is appended to the request URL. SValue is the key handed to CryptHandler both to
	 * encrypt requests and to decrypt replies; both default to null when the preference is absent.
	 */
	String tokenValue;
	String SValue;

	ImageButton btnLoadAlliance;
	ImageButton btnLoadMokhatabin;
	ImageButton totalAllianceSelector;
	ImageButton totalManagerSelector;

	/**
	 * Container of the two bulk toggles; its visibility follows the server's access_for_bulk
	 * value.
	 */
	LinearLayout SelectionBoard;
	
	EditText edMokhatabName;
	EditText edTitleMessage;
	EditText edMessageContent;

	/**
	 * Name of the last picked alliance entry; SendMEssage compares the name field against it to
	 * decide whether the alliance target still stands.
	 */
	String AllianceName;
	int AllianceID;
	int MokhatabID;
	/**
	 * 0/1 flags for the two bulk toggles. While either is 1, both picker buttons are unclickable,
	 * and _data_type follows whichever flag is still set.
	 */
	int AllianceToggle =0;
	int MokhatabinToggle =0;

	/**
	 * Filled by the prepare task: this list from alliance_member, Address_bookObjects from
	 * address_book. Both stay null until that reply has been parsed.
	 */
	List<AllianceMemberObject> allianceMemberObjects;
	ArrayList<AllianceMemberObject> Address_bookObjects;

	/**
	 * Target of the next send. _data_type is one of user, alliance, all_alliance_member or
	 * all_alliance_manager. _data holds a username or an alliance id as text, and the bulk types
	 * leave it as set earlier.
	 */
	String _data_type="user";
	String _data;
	String _title="";
	String _message="";

	/**
	 * Timeout retry counter. Both tasks increment this same field and retry automatically only
	 * while it is below 2, so at most two silent retries happen across both tasks together.
	 */
	int RetrySendRequestPrepareSendMessageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_message);

		initViews();

		// Must run before the prepare task starts, because its doInBackground reads ServerURL,
		// tokenValue and SValue.
		initSharePrefValuse();

		dialog = Response.initProgressDialog(this);
		dialog.show();
		new SendRequestPrepareSendMessage().execute();

	}

	private void initViews() {

		btnLoadAlliance = (ImageButton) findViewById(R.id.btnLoadAlliance);
		btnLoadMokhatabin = (ImageButton) findViewById(R.id.btnLoadMokhatabin);

		edMokhatabName = (EditText) findViewById(R.id.edMokhatabName);

		SelectionBoard = (LinearLayout) findViewById(R.id.SelectionBoard);

		edTitleMessage = (EditText) findViewById(R.id.edTitleMessage);
		edMessageContent = (EditText) findViewById(R.id.edMessageContent);

		totalAllianceSelector = (ImageButton) findViewById(R.id.totalAllianceSelector);
		totalManagerSelector = (ImageButton) findViewById(R.id.totalManagerSelector);

	}

	/**
	 * Flips the all-members bulk mode. Turning it on clears the name field and disables both
	 * pickers. Turning it off re-enables them only if the manager toggle is off; otherwise it
	 * restores all_alliance_manager as the type. Example: manager on, then alliance on and off
	 * again, leaves _data_type as all_alliance_manager with the pickers still disabled.
	 */
	public void totalAllianceToggle(View v){

		if(AllianceToggle==0){ AllianceToggle = 1;
		btnLoadAlliance.setClickable(false);
		btnLoadMokhatabin.setClickable(false);
		totalAllianceSelector.setBackgroundResource(R.drawable.market_suggest_selecton);

		_data_type="all_alliance_member";

		edMokhatabName.setText("");

		}
		else 
		{  btnLoadAlliance.setClickable(MokhatabinToggle==0);
		btnLoadMokhatabin.setClickable(MokhatabinToggle==0);
		AllianceToggle =0;
		_data_type= MokhatabinToggle==0 ? "user" : "all_alliance_manager";
		totalAllianceSelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
		}
	}

	/**
	 * Mirror of totalAllianceToggle for all managers. With both toggles on, the one switched on
	 * last decides _data_type, and switching either off hands the type back to the other.
	 */
	public void totalManagerToggle(View v){

		if(MokhatabinToggle==0){ MokhatabinToggle = 1;
		btnLoadAlliance.setClickable(false);
		btnLoadMokhatabin.setClickable(false);
		totalManagerSelector.setBackgroundResource(R.drawable.market_suggest_selecton);

		_data_type="all_alliance_manager";
		
		edMokhatabName.setText("");

		}
		else 
		{  btnLoadAlliance.setClickable(AllianceToggle==0);
		btnLoadMokhatabin.setClickable(AllianceToggle==0);
		MokhatabinToggle =0;
		_data_type= AllianceToggle==0 ? "user" : "all_alliance_member";
		totalManagerSelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
		}
	}

	/**
	 * Opens a bottom wheel picker over the address book. Choosing an entry fills the name field
	 * and makes that username the target with type user. Any exception while building the dialog
	 * is caught and ignored, so the picker may simply not appear.
	 */
	public void ShowMokhatabin(View v){

		try{	final Dialog dialog = new Dialog(SendMessageActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.picker_dialog);
		dialog.setCancelable(false);

		final WheelView country = (WheelView) dialog.findViewById(R.id.Picker);
		// Three rows are visible, and the centered row is what getCurrentItem returns on select.
		country.setVisibleItems(3);
		country.setViewAdapter(new MokhatabAdapter(Address_bookObjects));

		// The window attributes are changed in place, which anchors the picker at the bottom at
		// full screen width.
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.show();

		final Button btnSelect = (Button) dialog.findViewById(R.id.btnSelect);
		final Button btnBazgasht = (Button)dialog.findViewById(R.id.btnBazgasht);

		btnBazgasht.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				dialog.dismiss();

			}
		});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// The send body uses _data, the username, rather than the id stored in MokhatabID.
				edMokhatabName.setText(Address_bookObjects.get(country.getCurrentItem()).getUsername());
				MokhatabID = Address_bookObjects.get(country.getCurrentItem()).getId();
				_data = Address_bookObjects.get(country.getCurrentItem()).getUsername();
				_data_type = "user";
				dialog.dismiss();
			}
		});


		}catch(Exception ex){}
	}

	/**
	 * Wheel adapter that shows each entry's username in the tvName view of a
	 * row_mokhatabin_message row. It keeps the list it is given, so the count and texts follow
	 * that list.
	 */
	private class MokhatabAdapter extends AbstractWheelTextAdapter {

		List<AllianceMemberObject> allianceMemberObjectList;
		protected MokhatabAdapter(List<AllianceMemberObject> allianceMemberObjects) {
			// NO_RESOURCE is replaced just below by setItemTextResource, which tells the base
			// adapter which view in the row receives the text.
			super(SendMessageActivity.this, R.layout.row_mokhatabin_message, NO_RESOURCE);
			allianceMemberObjectList = allianceMemberObjects;
			setItemTextResource(R.id.tvName);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			return view;
		}

		@Override
		public int getItemsCount() {
			return allianceMemberObjectList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return allianceMemberObjectList.get(index).getUsername();
		}
	}

	/**
	 * Same picker as ShowMokhatabin, but over allianceMemberObjects. Selecting an entry makes its
	 * id, as text, the target with type alliance. It also records the shown name in AllianceName
	 * so SendMEssage can tell if the field was edited afterwards.
	 */
	public void showAzayeEtehad(View v){

		try{
			final Dialog dialog = new Dialog(SendMessageActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.picker_dialog);
			dialog.setCancelable(false);

			final WheelView country = (WheelView) dialog.findViewById(R.id.Picker);
			country.setVisibleItems(3);
			country.setViewAdapter(new MokhatabAdapter(allianceMemberObjects));
			

			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
			wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.show();

			final Button btnSelect = (Button) dialog.findViewById(R.id.btnSelect);
			final Button btnBazgasht = (Button)dialog.findViewById(R.id.btnBazgasht);

			btnBazgasht.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					dialog.dismiss();

				}
			});

			btnSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					edMokhatabName.setText(allianceMemberObjects.get(country.getCurrentItem()).getUsername());
					AllianceName = edMokhatabName.getText().toString();
					AllianceID = allianceMemberObjects.get(country.getCurrentItem()).getId();
					// Example: an entry with id 42 gives _data "42" and _data_type alliance.
					_data = String.valueOf(AllianceID);
					_data_type = "alliance";
					dialog.dismiss();
				}
			});


		}catch(Exception ex){}
	}

	/**
	 * Mode 0 opens the preferences file as private. ServerURL is later joined straight to
	 * devices_webservice.php with no separator added.
	 */
	private void initSharePrefValuse() {

		sharedPreferences = getSharedPreferences("KingsEra_SF", 0);

		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);

	}

	public void finishSendMessageActivity(View v){
		finish();
	}

	/**
	 * Shows a generic connection error from any thread by posting to the UI thread, dismissing the
	 * progress dialog first. When close is true, pressing the button also finishes the activity.
	 * The send task passes false so the draft stays; the prepare task passes true.
	 */
	private void showRequestError(final boolean close) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
				alertDialogBuilder.setTitle(R.string.txt_Error);
				alertDialogBuilder.setMessage("Error in server connection.").setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int id) {
						dialogInterface.cancel();
						if (close) {
							finish();
						}
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}

	/**
	 * Handler for the send button. An empty _data_type only shows a toast about the missing
	 * target. Otherwise title and body are read from the fields here on the UI thread, so the
	 * background task works with fixed values.
	 */
	public void SendMEssage(View v){

		if(!_data_type.equals(""))
		{
			_title = edTitleMessage.getText().toString();
			_message = edMessageContent.getText().toString();
			
			// For a plain user target, _data is re-read from the name field, so a typed name
			// replaces a picked one. Bulk targets keep the _data set earlier, and an alliance
			// does while the field still shows its name.
			if(!_data_type.equals("all_alliance_member") && !_data_type.equals("all_alliance_manager") && !(_data_type.equals("alliance") && edMokhatabName.getText().toString().equals(AllianceName)))
			{
				_data_type = "user";
				_data = edMokhatabName.getText().toString();
			}

			// A new progress dialog replaces the field, so this is the one the send task
			// dismisses.
			dialog = Response.initProgressDialog(SendMessageActivity.this);
			dialog.show();
			new SendRequestSendMessage().execute();
		}
		else {
		Toast.makeText(getApplicationContext(), "مقصد پیام مشخص نشده است ", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts a sendMessage JSON-RPC call built from _data, _data_type, _title and _message. A 200
	 * reply is decrypted and checked by Error.JsonErrorHandel, whose result "No" means no error.
	 * Result code 0 shows the server's message and clears the form when closed; any other code
	 * shows the message as an error and keeps the form.
	 */
	class SendRequestSendMessage extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(String result) {
		}
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				try{
					// user input is JSON-quoted so quotes or backslashes keep the request valid
					String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"sendMessage\",\"params\":{\"data\":%s,\"data_type\":%s,\"title\":%s,\"message\":%s}}", JSONObject.quote(String.valueOf(_data)),JSONObject.quote(_data_type),JSONObject.quote(_title),JSONObject.quote(_message));
					// The same SValue key later decrypts the reply body. For a bulk type chosen
					// with no earlier pick, _data is null, and String.valueOf sends it as the
					// quoted text null.
					String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

					// Response.getResponse posts the encrypted body, and the token travels in the
					// query string.
					HttpResponse ResponseValue = Response.getResponse((ServerURL+"devices_webservice.php?token="+tokenValue), AESEncryptedEntity);
					final int statusCode = ResponseValue.getStatusLine().getStatusCode();

					if (statusCode == 200) {
						String jsonStr = CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()), SValue);
						final String ErrorStr = Error.JsonErrorHandel(jsonStr);
						if(ErrorStr.equals("No")){
							
							JSONObject jsonObj = new JSONObject(jsonStr);

							// close progress dialog
							if (dialog != null) {
								dialog.dismiss();
							}
							
							// Both branches read result.result.message, so a reply without it
							// throws JSONException and falls to the outer catch.
							if(jsonObj.getJSONObject("result").getInt("code")==0)
							{
								final String Message = jsonObj.getJSONObject("result").getJSONObject("result").getString("message");
								
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
										alertDialogBuilder.setTitle("");
										alertDialogBuilder.setMessage(Message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												// The form is cleared only after a successful send,
												// once the user closes the dialog.
												edMessageContent.setText("");
												edMokhatabName.setText("");
												edTitleMessage.setText("");
											}
										});

										final AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});

							}
							else 
							{
								final String Message = jsonObj.getJSONObject("result").getJSONObject("result").getString("message");
								
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
										alertDialogBuilder.setTitle(R.string.txt_Error);
										alertDialogBuilder.setMessage(Message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												if(dialog!=null)
												{
													dialog.dismiss();
												}
											}
										});

										final AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});
							
							}

						}else { 
							// A server-side error from JsonErrorHandel finishes the activity when
							// its dialog is closed.
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											// close this activity and return to main activity
											finish();
										}
									});

									final AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						}
					}else { 
						// A non-200 status is shown with its code, and closing the dialog finishes
						// the activity.
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage("Error in server connection. "+statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										// close this activity and return to main activity
										finish();
									}
								});

								final AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});

					}
				}catch(ClientProtocolException e)
				{
					// Protocol errors show the generic error and keep the activity open.
					showRequestError(false);
				}
				catch(ConnectTimeoutException ex){
					
					// Timeouts are handled on the UI thread because an AsyncTask must be started
					// there. While the shared counter is below 2 the send is retried silently.
					// After that the user chooses between retrying (which leaves the counter as it
					// is) and leaving (which finishes the activity).
					runOnUiThread(new Runnable() {
						public void run() {
							if(RetrySendRequestPrepareSendMessageCount <2){
								RetrySendRequestPrepareSendMessageCount += 1;
								new SendRequestSendMessage().execute();
							}
							else{
								try {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									
									alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											
											new SendRequestSendMessage().execute();
										}
									});
									alertDialogBuilder.setNegativeButton(R.string.txt_kheir, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											finish();
										}
									});

									final AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();

								} catch(Exception ex) {

								}
							}
						}

					});
				}
				catch (IOException e) {
					
					// Other I/O errors. This catch must come after the timeout one, since
					// ConnectTimeoutException is itself an IOException.
					showRequestError(false);
				}
			}catch(Exception e){
				// Any other failure, such as a JSON parse error, is logged and reported without
				// closing the activity.
				e.printStackTrace();
				showRequestError(false);
			}

			
			return null;
		}
	}

	/**
	 * Fetches the data the form needs through prepareSendMessage with empty params. On result code
	 * 0 it reads the two arrays, applies access_for_bulk, builds both lists, dismisses the
	 * progress dialog and hides each picker button whose list is empty. A non-zero code goes to
	 * showRequestError(true), which closes the activity.
	 */
	class SendRequestPrepareSendMessage extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(String result) {
		}
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {

			try{
				try{
					String AESEncryptedEntity = CryptHandler.AESEncryptEntity("{\"jsonrpc\":\"2.0\",\"method\":\"prepareSendMessage\",\"params\":{}}", SValue);
					HttpResponse ResponseValue = Response.getResponse((ServerURL+"devices_webservice.php?token="+tokenValue), AESEncryptedEntity);
					final int statusCode = ResponseValue.getStatusLine().getStatusCode();

					if (statusCode == 200) {
						String jsonStr = CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()), SValue);
						final String ErrorStr = Error.JsonErrorHandel(jsonStr);
						if(ErrorStr.equals("No")){
							JSONObject jsonObj = new JSONObject(jsonStr);
							if(jsonObj.getJSONObject("result").getInt("code")==0)
							{

								// Both arrays are required. A missing one throws JSONException
								// before either list field is assigned.
								JSONArray jsonArrayAlliance_member = jsonObj.getJSONObject("result").getJSONObject("result").getJSONArray("alliance_member");
								
								// access_for_bulk is optional; when absent, SelectionBoard keeps
								// its layout visibility. When present, 1 shows the board and an
								// empty string or any other number hides it. A non-numeric value
								// throws NumberFormatException into the outer catch.
								if(jsonObj.getJSONObject("result").getJSONObject("result").has("access_for_bulk"))
								{
								String access_for_bulk = jsonObj.getJSONObject("result").getJSONObject("result").getString("access_for_bulk");
								
								if(access_for_bulk.length()!=0)
								{
									if(Integer.valueOf(access_for_bulk)==1)
									{
										runOnUiThread(new Runnable() {
											public void run() {
												SelectionBoard.setVisibility(View.VISIBLE);
											}
										});
									}
									else{
										runOnUiThread(new Runnable() {
											public void run() {
												SelectionBoard.setVisibility(View.GONE);
											}
										});
									}
								}
								else{
									runOnUiThread(new Runnable() {
										public void run() {
											SelectionBoard.setVisibility(View.GONE);
										}
									});
								}
								}

								JSONArray jsonArrayAddress_book = jsonObj.getJSONObject("result").getJSONObject("result").getJSONArray("address_book");

								// Lists are built on the background thread and assigned to the
								// fields that the picker dialogs later read on the UI thread.
								allianceMemberObjects = new ArrayList<AllianceMemberObject>();
								for (int i = 0; i < jsonArrayAlliance_member.length(); i++) {
									AllianceMemberObject allianceMemberObject = new AllianceMemberObject();

									allianceMemberObject.setUsername(jsonArrayAlliance_member.getJSONObject(i).getString("username"));
									allianceMemberObject.setId(jsonArrayAlliance_member.getJSONObject(i).getInt("id"));
									allianceMemberObjects.add(allianceMemberObject);
								}

								Address_bookObjects = new ArrayList<AllianceMemberObject>();
								for (int i = 0; i < jsonArrayAddress_book.length(); i++) {
									AllianceMemberObject ArrayAddress_bookObject = new AllianceMemberObject();

									// Address book entries take their name from friend_username,
									// so both lists share one object type filled from different
									// keys.
									ArrayAddress_bookObject.setUsername(jsonArrayAddress_book.getJSONObject(i).getString("friend_username"));
									ArrayAddress_bookObject.setId(jsonArrayAddress_book.getJSONObject(i).getInt("id"));
									Address_bookObjects.add(ArrayAddress_bookObject);
								}

								if (dialog != null) {
									dialog.dismiss();
								}

								// An empty list hides the matching picker button, so that picker
								// cannot be opened from it.
								if(Address_bookObjects.size()<=0){

									runOnUiThread(new Runnable() {
										public void run() {
											btnLoadMokhatabin.setVisibility(View.GONE);
										}
									});

								}

								if(allianceMemberObjects.size()<=0){
									runOnUiThread(new Runnable() {
										public void run() {
											btnLoadAlliance.setVisibility(View.GONE);
										}
									});

								}
							}
							else
							{
								showRequestError(true);
							}
						}else { 
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											// close this activity and return to main activity
											finish();
										}
									});

									final AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						}
					}else { 
						// Same status handling as the send task: the code is shown, and closing
						// finishes the activity.
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage("Error in server connection. "+statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										// close this activity and return to main activity
										finish();
									}
								});

								final AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});

					}
				}catch(ClientProtocolException e)
				{

				}
				catch(ConnectTimeoutException ex){
					//Server No Response
					runOnUiThread(new Runnable() {
						public void run() {
							// Uses the counter shared with the send task. The prompt's positive
							// button re-runs the prepare request without resetting it.
							if(RetrySendRequestPrepareSendMessageCount <2){
								RetrySendRequestPrepareSendMessageCount += 1;
								new SendRequestPrepareSendMessage().execute();
							}
							else{
								try {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SendMessageActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											new SendRequestPrepareSendMessage().execute();
										}
									});
									alertDialogBuilder.setNegativeButton(R.string.txt_kheir, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											// close this activity and return to main activity
											finish();
										}
									});

									final AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();

								} catch(Exception ex) {

								}
							}
						}

					});
				}
				catch (IOException e) {
					// Other I/O errors close the activity once the error is dismissed, unlike in
					// the send task.
					showRequestError(true);
				}

			}catch(Exception e){
				// Other exceptions, such as JSON or number parse failures, are only logged, and no
				// dialog is shown.
				e.printStackTrace();
			}


			return null;
		}

	}



}
