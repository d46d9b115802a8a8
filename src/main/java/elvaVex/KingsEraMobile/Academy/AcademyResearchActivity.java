/*
 * Shows the academy research list for the city saved in preferences. onCreate binds the views,
 * reads the city, server URL and the T_VALUE and S_VALUE strings, creates the Handler, shows a
 * loading dialog and starts LoadResearchTask. CountdownTicker and ResearchArmyTask in this package
 * read and write this activity's package-private fields directly, such as researchList, adapter,
 * handler, armyName, type, resultMessage and progressDialog. handler is created in onCreate, so
 * the ticker can only be started or stopped after that.
 */
package elvaVex.KingsEraMobile.Academy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class AcademyResearchActivity extends StartupActivity {
	private int panelWidth;
	private boolean panelOpen;
	LoadingDialog progressDialog;
	LinearLayout slideContent;
	LinearLayout slidingPanel;
	Handler handler;
	String resultMessage;
	String tValue;
	String sValue;
	SharedPreferences prefs;
	String cityId;
	String serverUrl;
	List<ResearchItem> researchList;
	ListView researchListView;
	AcademyResearchAdapter adapter;
	String armyName = "";
	String type = "research";
	int pendingCount = 0;
	int currentIndex = 0;
	int countdownSeconds = 0;
	Runnable ticker = new CountdownTicker(this);
	int requestCount = 0;
	int retryCount = 0;


	/**
	 * Reads the KingsEra_SF preferences. cityId and serverUrl fall back to an empty string, while
	 * tValue and sValue stay null when missing. The request tasks build their URL and cipher calls
	 * from these fields.
	 */
	private void loadPreferences() {
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cityId = prefs.getString("CityID", "");
		serverUrl = prefs.getString("ServerUrl", "");
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);
	}

	/**
	 * Calls the ticker directly instead of posting it, so the first decrement happens at once and
	 * the ticker schedules the later ones itself.
	 */
	void startTicker() {
		ticker.run();
	}

	/**
	 * Back handler. A press while the panel is open only slides it shut and clears panelOpen. A
	 * press with the panel closed ends the activity.
	 */
	public void finishActivity(View view) {
		if (panelOpen) {
			panelOpen = false;
			new SlideInAnimation(slidingPanel, panelWidth, 2, -0.75f, 2, 0.0f,
					0, 0.0f, 0, 0.0f);
		} else {
			finish();
		}
	}

	/**
	 * Sets an opacity that lasts. Below API 11 a zero-length AlphaAnimation with fill-after holds
	 * the value; from API 11 View.setAlpha is used, which is why the NewApi lint check is
	 * suppressed.
	 */
	@SuppressLint("NewApi")
	public static void setViewAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT < 11) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}

	/**
	 * Builds the drawable name with a res_ prefix, so "wood" looks up res_wood. getIdentifier
	 * returns 0 when no drawable has that name.
	 */
	final int getDrawableIdFor(String name) {
		Resources resources = getResources();
		String resourceName = "res_" + name;
		return resources.getIdentifier(resourceName, "drawable", getPackageName());
	}

	/**
	 * Removes the queued tick. This ends the one-second loop, because each tick posts only the
	 * next one.
	 */
	void stopTicker() {
		handler.removeCallbacks(ticker);
	}
	public void goHelp(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void goMessageActivity(View view) {
		startActivity(new Intent(this, MessageActivity.class));
	}

	public void bindViews(){
		researchListView = (ListView) findViewById(R.id.lvResearchList);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slideContent = (LinearLayout) findViewById(R.id.SlideContent);
		TextView titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setTypeface(getBodyTypeface());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It has to be requested before setContentView or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_academy_research);
		try {
			bindViews();
			loadPreferences();
			handler = new Handler();
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			this.progressDialog.show();
			// The dialog is shown before the task starts, so the loading state covers the whole
			// request.
			new LoadResearchTask(this).execute(new Void[0]);
		}catch(Exception e){}
	}
}
