/*
 * Screen that lists features and lets the user use one or buy coins. onCreate loads stored
 * settings and credentials, binds views, shows a connection dialog and starts FetchFeaturesTask.
 * The tasks and listeners in this package then read and write this activity's package-private
 * fields (credentials, loadingDialog, selectedFeatureKey, retryCount) directly. loadPreferences
 * must run before any task starts, since the tasks build URLs and encrypt requests from these
 * fields.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class FeaturesActivity extends StartupActivity {

    LinearLayout coinLayout;
    TextView coinLabelView, coinNumberView;
    ListView featuresList;
    /**
     * loadingDialog is replaced for each new request and dismissed by result handlers.
     * purchaseDialog belongs only to the coin purchase flow.
     */
    LoadingDialog loadingDialog, purchaseDialog;

    /* Authentications */
    SharedPreferences preferences;
    /**
     * cityId and serverUrl fall back to empty strings, but token3 and secretKey stay null when
     * nothing was stored.
     */
    String cityId, serverUrl, token3, secretKey;

    /* Features */
    int featureIndex = 0, retryCount = 0, retryAttempts = 0;
    /**
     * Written by the row click listeners just before they start UseFeatureTask, which reads it in
     * the background.
     */
    String selectedFeatureKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects window feature requests after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_features);

        loadPreferences();
        initViews();

        /* Show loading page */
        loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
        loadingDialog.show();

        /* Fetch features list */
        new FetchFeaturesTask(this).execute();
    }

    private void initViews()
    {
        ((TextView)findViewById(R.id.tvFeatureTitle)).setTypeface(getBodyTypeface());
        coinNumberView = (TextView)findViewById(R.id.tvCoinNumber);
        coinLabelView = (TextView)findViewById(R.id.tvCoinLable);
        coinNumberView.setTypeface(getBodyTypeface());
        featuresList = (ListView)findViewById(R.id.FetureslistView);
        coinLayout = (LinearLayout)findViewById(R.id.linCoin);
        ((TextView)findViewById(R.id.tvCoinNumberLable)).setTypeface(getBodyTypeface());
    }

    private void loadPreferences(){
        preferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
        cityId     = preferences.getString("CityID", "");
        serverUrl  = preferences.getString("ServerUrl", "");
        token3     = preferences.getString("T_VALUE", null);
        secretKey  = preferences.getString("S_VALUE", null);
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; the argument is not read.
     */
    public void finishFeaturesActivity(View v){
        finish();
    }

    /**
     * Keeps the dialog in purchaseDialog so PurchaseTask can dismiss it before opening the store
     * screen.
     */
    public void goBuyCoin(View v){
        purchaseDialog = new LoadingDialog(this, R.string.txt_server_connection);
        purchaseDialog.show();

        new PurchaseTask(this).execute();
    }
}
