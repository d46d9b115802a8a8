/*
 * A full-screen screen without a title bar that reads the city ID, server URL and two stored
 * values from the KingsEra_SF preferences. It closes when its button handler is called.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class DistributeResourcesOpratorActivity extends StartupActivity
{
	String cityId;

	String serverUrl;
	String tValue;
	String sValue;

	SharedPreferences prefs;
	LinearLayout slidingPanel;

	private void setupViews()
	{
	}

	private void loadPreferences()
	{
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);

		// City ID and server URL default to empty strings, while a missing T_VALUE or S_VALUE
		// leaves null.
		cityId = prefs.getString("CityID", "");
		serverUrl = prefs.getString("ServerUrl", "");
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);
	}
	
	public void DistributeResourcesOprator(View view)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams. FLAG_FULLSCREEN);

		setContentView(R.layout.activity_distribute_resources_oprator);

		// Any exception from setup is swallowed. A failure therefore leaves the later fields unset
		// without closing the screen.
		try
		{
			setupViews();
			loadPreferences();
		}
		catch (Exception ex)
		{

		}
	}
}
