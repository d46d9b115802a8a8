/*
 * Screen with wood, iron, stone and crop fields for an origin city and an optional destination
 * city. onCreate binds the views, reads the intent extras and stored preferences, shows
 * loadingDialog and starts LoadCitiesTask and CityResourcesLoadTask, each given this activity.
 * doOtherCityToggle and showCityList read cities and cityResources, so those lists must be filled
 * before the user taps them. doAutoDistrub and doTadil start ResourceSuggestionTask and
 * ResourceDistributeTask, and the picker dialog's buttons and value changes go to listener classes
 * that also receive this activity.
 */
package elvaVex.KingsEraMobile.Market;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.City.CityInfo;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class TadilManabeMarketActivity extends StartupActivity {

    /**
     * Views bound in bindViews, where each one also gets the body typeface.
     */
    TextView ironOriginLabel;
    TextView stoneOriginLabel;
    TextView cropOriginLabel;
    EditText woodDestinationInput;
    EditText ironDestinationInput;
    EditText stoneDestinationInput;
    EditText cropDestinationInput;
    TextView woodDestinationLabel;
    TextView ironDestinationLabel;
    TextView stoneDestinationLabel;
    TextView cropDestinationLabel;
    ImageButton otherCitySelector;
    LinearLayout destinationBoard;
    LinearLayout destinationSelectorBoard;
    TextView destinationCityName;
    TextView destinationCityNameView;
    TextView originCityName;
    TextView cityOriginTitle;
    Dialog cityPickerDialog;
    TextView dateLabel;
    EditText woodOriginValueInput;
    EditText ironOriginValueInput;
    EditText stoneOriginValueInput;
    EditText cropOriginValueInput;
    TextView woodOriginLabel;
    NumberPicker cityItemsPicker;

    /**
     * cachePrefs opens the Cache_SF store and kingsEraPrefs the KingsEra_SF store, both in
     * loadPreferences.
     */
    SharedPreferences cachePrefs;
    SharedPreferences kingsEraPrefs;

    /**
     * Built by setupCityPicker with one name per entry of cities, in the same order, and used as
     * the picker's displayed values.
     */
    String[] cityNames;

    /**
     * Read from the ServerName intent extra in readIntentExtras.
     */
    String serverName;

    /**
     * Filled by loadPreferences from KingsEra_SF: serverUrl and cityId fall back to an empty
     * string, sessionValue and authToken to null.
     */
    String serverUrl;
    String sessionValue;
    String authToken;
    String cityId;

    /**
     * Id of the destination city in OtherCity mode; doOtherCityToggle sets it to the default
     * target and clears it to null when switching back.
     */
    String selectedCityId;
    /**
     * Per-resource rates held as strings, each starting at "1".
     */
    String cropRate = "1";
    String stoneRate = "1";
    String ironRate = "1";
    String woodRate = "1";

    /**
     * 0 means own-city mode and 1 means other-city mode; doOtherCityToggle flips it and keeps
     * cityMode ("OwnCity" or "OtherCity") in step.
     */
    int otherCityState = 0;
    /**
     * Raw list whose entries are cast to CityDetails by setupCityPicker and doOtherCityToggle.
     */
    List cities;
    /**
     * Raw list of CityInfo; doOtherCityToggle reads entry i together with entry i of cities, so
     * both lists must share one order.
     */
    List cityResources;
    String cityMode = "OwnCity";

    /**
     * Current picker value, counted from 1 because the picker's minimum value is 1.
     */
    int pickerIndex;
    /**
     * progressDialog is shown by doAutoDistrub, while loadingDialog is shown by onCreate during
     * the first loads.
     */
    LoadingDialog progressDialog;
    LoadingDialog loadingDialog;

    /**
     * Gates doAutoDistrub; while it keeps its initial false value the button does nothing.
     */
    boolean autoDisturbEnabled = false;

    // View.setAlpha is not available before API 11, so a zero-length animation is used there.
    @SuppressLint("NewApi")
    public static void setViewAlpha(View v, float alpha) {
        // Example: setViewAlpha(v, 0.5f) below API 11 runs an AlphaAnimation from 0.5 to 0.5 that
        // ends at once.
        if (Build.VERSION.SDK_INT >= 11) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            // Keeps the animated alpha after the animation ends; without it the view would return
            // to full opacity.
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    /**
     * Needs the starting intent to carry extras; if getExtras returns null, the getString call
     * throws a NullPointerException.
     */
    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        serverName = bundle.getString("ServerName");

    }

    /**
     * Reads the server URL, session value, token and own city id from the KingsEra_SF store.
     */
    private void loadPreferences() {
        cachePrefs = getSharedPreferences("Cache_SF", MODE_PRIVATE);
        kingsEraPrefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
        sessionValue = kingsEraPrefs.getString("S_VALUE", null);
        serverUrl = kingsEraPrefs.getString("ServerUrl", "");
        authToken = kingsEraPrefs.getString("T_VALUE", null);
        sessionValue = kingsEraPrefs.getString("S_VALUE", null);
        cityId = kingsEraPrefs.getString("CityID", "");
    }

    /**
     * Must run after setContentView, since every lookup searches the activity_tadil_manabe_market
     * layout and a view missing from it makes the following setTypeface call throw.
     */
    private void bindViews() {

        woodOriginValueInput = (EditText) findViewById(R.id.edWoodOrgin);
        woodOriginValueInput.setTypeface(getBodyTypeface());
        ironOriginValueInput = (EditText) findViewById(R.id.edIronOrgin);
        ironOriginValueInput.setTypeface(getBodyTypeface());
        stoneOriginValueInput = (EditText) findViewById(R.id.edStoneOrgin);
        stoneOriginValueInput.setTypeface(getBodyTypeface());
        cropOriginValueInput = (EditText) findViewById(R.id.edCropOrgin);
        cropOriginValueInput.setTypeface(getBodyTypeface());
        woodOriginLabel = (TextView) findViewById(R.id.tvWoodOrgin);
        woodOriginLabel.setTypeface(getBodyTypeface());
        ironOriginLabel = (TextView) findViewById(R.id.tvIrionOrgin);
        ironOriginLabel.setTypeface(getBodyTypeface());
        stoneOriginLabel = (TextView) findViewById(R.id.tvStoneOrgin);
        stoneOriginLabel.setTypeface(getBodyTypeface());
        cropOriginLabel = (TextView) findViewById(R.id.tvCropOrgin);
        cropOriginLabel.setTypeface(getBodyTypeface());
        destinationCityName = (TextView) findViewById(R.id.DestinationCityName);
        destinationCityName.setTypeface(getBodyTypeface());
        destinationCityNameView = (TextView) findViewById(R.id.tvDestinationCityName);
        destinationCityNameView.setTypeface(getBodyTypeface());
        originCityName = (TextView) findViewById(R.id.tvOrginCityName);
        originCityName.setTypeface(getBodyTypeface());
        cityOriginTitle = (TextView) findViewById(R.id.tvCityOriginTitle);
        cityOriginTitle.setTypeface(getBodyTypeface());
        woodDestinationInput = (EditText) findViewById(R.id.edWoodDestination);
        woodDestinationInput.setTypeface(getBodyTypeface());
        ironDestinationInput = (EditText) findViewById(R.id.edIronDestination);
        ironDestinationInput.setTypeface(getBodyTypeface());
        stoneDestinationInput = (EditText) findViewById(R.id.edStoneDestination);
        stoneDestinationInput.setTypeface(getBodyTypeface());
        cropDestinationInput = (EditText) findViewById(R.id.edCropDestination);
        cropDestinationInput.setTypeface(getBodyTypeface());
        woodDestinationLabel = (TextView) findViewById(R.id.tvWoodDestination);
        woodDestinationLabel.setTypeface(getBodyTypeface());
        ironDestinationLabel = (TextView) findViewById(R.id.tvIrionDestination);
        ironDestinationLabel.setTypeface(getBodyTypeface());
        stoneDestinationLabel = (TextView) findViewById(R.id.tvStoneDestination);
        stoneDestinationLabel.setTypeface(getBodyTypeface());
        cropDestinationLabel = (TextView) findViewById(R.id.tvCropDestination);
        cropDestinationLabel.setTypeface(getBodyTypeface());

        ((TextView) findViewById(R.id.tvCityNameLable)).setTypeface(getBodyTypeface());
        ((TextView) findViewById(R.id.tvOtherCityToggle)).setTypeface(getBodyTypeface());
        ((TextView) findViewById(R.id.tvTargetCityLable)).setTypeface(getBodyTypeface());

        // The selector starts disabled and not clickable; doOtherCityToggle only swaps its
        // background.
        otherCitySelector = (ImageButton) findViewById(R.id.OtherCitySelector);
        otherCitySelector.setEnabled(false);
        otherCitySelector.setClickable(false);


        destinationBoard = (LinearLayout) findViewById(R.id.DestinationBoard);
        destinationSelectorBoard = (LinearLayout) findViewById(R.id.DestinationSelectorBoard);

    }


    /**
     * Replaces the NoOpPickerListener that setupCityPicker installs, so it must run after
     * setupCityPicker.
     */
    private void bindPickerListener() {
        cityItemsPicker.setOnValueChangedListener(new CityPickerChangeListener(this));
    }

    /**
     * Sets the picker range to 1..cities.size() with cityNames as labels, so value n shows
     * cityNames[n - 1]. Example: three cities give values 1, 2, 3 showing names 0, 1, 2.
     */
    private void setupCityPicker() {
        cityNames = new String[cities.size()];

        for (int i = 0; i < cities.size(); i++) {
            CityDetails element = (CityDetails) cities.get(i);
            cityNames[i] = element.getName();
        }

        // The no-op listener is in place while the range and names are set; bindPickerListener
        // then swaps in CityPickerChangeListener.
        NoOpPickerListener pickerListener = new NoOpPickerListener(this);
        cityItemsPicker.setOnValueChangedListener(pickerListener);

        cityItemsPicker.setMinValue(1);
        cityItemsPicker.setMaxValue(cities.size());
        // The picker opens on value 1; Select without scrolling takes that city.
        pickerIndex = 1;


        cityItemsPicker.setDisplayedValues(cityNames);
    }

    /**
     * Shows its own progressDialog before starting ResourceSuggestionTask.
     */
    public void doAutoDistrub(View view) {

        if (autoDisturbEnabled) {
            progressDialog = new LoadingDialog(TadilManabeMarketActivity.this, R.string.txt_server_connection);
            progressDialog.show();
            new ResourceSuggestionTask(TadilManabeMarketActivity.this).execute();
        }

    }

    /**
     * Turning other-city mode on shows the destination boards, picks a default target city, resets
     * the four origin inputs to "0" and fills the destination labels from the matching CityInfo.
     * Turning it off hides the boards and clears selectedCityId.
     */
    public void doOtherCityToggle(View view) {

        if (otherCityState == 0) {
            otherCityState = 1;
            destinationBoard.setVisibility(View.VISIBLE);
            cityMode = "OtherCity";
            otherCitySelector.setBackgroundResource(R.drawable.market_suggest_selecton);
            destinationSelectorBoard.setVisibility(View.VISIBLE);
            // Index 1 is the second city, so this needs at least two cities loaded. When the
            // second city is the own city, the first one is the default target.
            CityDetails currentCity = (CityDetails) cities.get(((CityDetails) cities.get(1)).getId().equals(cityId) ? 0 : 1);
            // Example: cities [A, B, C] with A as the own city picks B at index 1; cities [A, B]
            // with B as the own city picks A at index 0.
            destinationCityName.setText(currentCity.getName());
            // The id is taken from getId and is matched against CityInfo.getCityId in the
            // loop below.
            selectedCityId = currentCity.getId();

            destinationCityNameView.setText(currentCity.getName());
            cropOriginValueInput.setText("0");
            ironOriginValueInput.setText("0");
            stoneOriginValueInput.setText("0");
            woodOriginValueInput.setText("0");


            // Each entry whose getCityId matches selectedCityId overwrites the destination labels;
            // with no match the labels keep their earlier text.
            for (int i = 0; i < cityResources.size(); i++) {

                CityInfo currentInfo = (CityInfo) cityResources.get(i);

                if (currentInfo.getCityId().equals(selectedCityId)) {

                    // Takes the name from cities at the same index i, relying on cities and
                    // cityResources being in the same order.
                    CityDetails element = (CityDetails) cities.get(i);
                    destinationCityName.setText(element.getName());

                    cropDestinationLabel.setText(currentInfo.getCrop());
                    ironDestinationLabel.setText(currentInfo.getIron());
                    stoneDestinationLabel.setText(currentInfo.getStone());
                    woodDestinationLabel.setText(currentInfo.getWood());
                }

            }

        } else {

            cityMode = "OwnCity";
            selectedCityId = null;
            otherCityState = 0;
            destinationBoard.setVisibility(View.GONE);
            otherCitySelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
            destinationSelectorBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Starts ResourceDistributeTask directly, without showing a dialog first.
     */
    public void doTadil(View view) {
        new ResourceDistributeTask(TadilManabeMarketActivity.this).execute();
    }

    public void finishTadilManabeActivity(View view) {

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and bindViews has to come after
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tadil_manabe_market);
        bindViews();
        readIntentExtras();
        // Preferences are loaded before either task is created, so serverUrl, sessionValue,
        // authToken and cityId already hold their stored values by then.
        loadPreferences();

        // loadingDialog is shown before both loads start, and both tasks receive this activity.
        loadingDialog = new LoadingDialog(TadilManabeMarketActivity.this, R.string.txt_server_connection);
        loadingDialog.show();
        new LoadCitiesTask(TadilManabeMarketActivity.this).execute();

        new CityResourcesLoadTask(TadilManabeMarketActivity.this).execute();

    }


    /**
     * Builds a new picker dialog on each call, wires its cancel and select buttons, shows it and
     * then fills the picker.
     */
    public void showCityList(View view) {
        try {
            cityPickerDialog = new Dialog(TadilManabeMarketActivity.this);
            cityPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cityPickerDialog.setContentView(R.layout.city_picker_dialog);


            ((ImageButton) cityPickerDialog.findViewById(R.id.btnCancle)).setOnClickListener(new CityPickerCancelListener(this));
            ((ImageButton) cityPickerDialog.findViewById(R.id.btnSelectCity)).setOnClickListener(new ResetAndSelectListener(this));


            cityItemsPicker = (NumberPicker) cityPickerDialog.findViewById(R.id.CityItemsPicker);
            dateLabel = (TextView) cityPickerDialog.findViewById(R.id.tvDate);
            dateLabel.setTypeface(StartupActivity.getBodyTypefaceStatic());

            // The dialog is shown before the picker is filled; if setupCityPicker throws, for
            // example while cities is still null, the empty catch below swallows it and the dialog
            // stays open without names.
            cityPickerDialog.show();
            cityPickerDialog.setCanceledOnTouchOutside(false);
            setupCityPicker();
            bindPickerListener();


        } catch (Exception e) {
        }

    }

}
