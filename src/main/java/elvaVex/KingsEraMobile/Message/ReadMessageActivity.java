/*
 * Shows one message fetched by ReadMessageTask, identified by the messageID and messageType
 * extras, with a reply button that opens ReplyMessageActivity for the same message. A messageType
 * of sentbox hides the reply button.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class ReadMessageActivity extends StartupActivity{
	WebView contentWebView;
	ImageButton replyButton;
	String messageId, messageType;
	String authToken,secretToken;
	String cityId,serverUrl;
	int replyCount=0;
	SharedPreferences prefs;
	LoadingDialog loadingDialog;
	/**
	 * This must run after bindViews because it touches replyButton; missing extras or a null
	 * messageType throw a NullPointerException here.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		messageId = extras.getString("messageID");
		messageType = extras.getString("messageType");
		if (messageType.equals("sentbox")) {
			// INVISIBLE keeps the button's space in the layout instead of collapsing it.
			replyButton.setVisibility(View.INVISIBLE);
		}
		
	}

	private void loadPreferences() {
		prefs = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
		cityId=prefs.getString("CityID", "");
		serverUrl=prefs.getString("ServerUrl", "");
		authToken = prefs.getString("T_VALUE", null);
		secretToken = prefs.getString("S_VALUE", null);
	}
	private void bindViews() {
		contentWebView = (WebView) findViewById(R.id.MessageContentWebView);
		replyButton = (ImageButton) findViewById(R.id.btnReplay);
		((TextView) findViewById(R.id.tvTitle)).setTypeface(getBodyTypeface());
	}

	public void finishReadMessageActivity(View v) {
		finish();
	}

	public void goReplayActivity(View v) {
		Intent intent = new Intent(this, ReplyMessageActivity.class);
		// The key here is MessageID, capitalised, unlike the messageID extra this activity reads
		// itself.
		intent.putExtra("MessageID", messageId);
		startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_read_message);
		bindViews();
		readIntentExtras();
		// The preferences and ids are all set before ReadMessageTask starts, and the task receives
		// this activity.
		loadPreferences();
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		new ReadMessageTask(this).execute();
		
	}
}
