/*
 * Collects reply text for the message whose id arrives in the MessageID extra, and sends it with
 * ReplyMessageTask when doReplayMessage runs. The stored city, server and token values are read in
 * onCreate.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class ReplyMessageActivity extends StartupActivity{
	EditText replyEditText;
	String messageId;
	String replyContent;
	String cityId,serverUrl,authToken,secretToken;
	int sentCount=0;
	SharedPreferences prefs;
	LoadingDialog loadingDialog;
	private void bindViews() {
		replyEditText = (EditText) findViewById(R.id.edMessageContent);
		((TextView) findViewById(R.id.tvTitle)).setTypeface(getBodyTypeface());
	}

	private void readMessageId() {
		// Throws a NullPointerException if the activity was started without extras.
		messageId = getIntent().getExtras().getString("MessageID");
	}

	private void loadPreferences() {
		prefs = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
		cityId=prefs.getString("CityID", "");
		serverUrl=prefs.getString("ServerUrl", "");
		authToken = prefs.getString("T_VALUE", null);
		secretToken = prefs.getString("S_VALUE", null);
	}

	public void doReplayMessage(View v) {
		// The text is copied into replyContent on the UI thread before the task starts; each press
		// builds a new LoadingDialog and starts another task.
		replyContent = replyEditText.getText().toString();
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		new ReplyMessageTask(this).execute();
	}

	public void finishReplayMessageActivity(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reply_message);
		bindViews();
		loadPreferences();
		readMessageId();
	}
}
