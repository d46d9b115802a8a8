/*
 * Market screen that shows the player's own city with its wood, iron, stone and crop, lets the
 * player pick a second city, and sends the amounts typed into the fields to the server as a
 * distributeResources request. onCreate reads the stored key, token, server URL and own city id,
 * then starts two background tasks: one rebuilds the city list from a cached encrypted reply, and
 * the other fetches every listed city's resources. Each server call formats a JSON-RPC body,
 * encrypts it with SValue, posts it to devices_webservice.php with the token, and decrypts the
 * reply with the same key. The tasks share the activity's fields: cityList and cityResourcesList
 * are kept in the same order, and DistrubType together with TargetCityID decides which request
 * body the distribute button sends.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TadilManabeMarketActivity extends Activity {

    /**
     * Editable own-city amounts. They are sent as the own city's side of distributeResources, are
     * reset to "0" when a target city is chosen, and are filled in by the auto-suggestion reply.
     */
    EditText edWoodOrgin;
    EditText edIronOrgin;
    EditText edStoneOrgin;
    EditText edCropOrgin;

    /**
     * Own-city stock display, written from OwnWood, OwnIron, OwnStone and OwnCrop once the
     * resource reply has been parsed.
     */
    TextView tvWoodOrgin;
    TextView tvIrionOrgin;
    TextView tvStoneOrgin;
    TextView tvCropOrgin;
    TextView tvOrginCityName;

    /**
     * Both views receive the target city's name: one from the wheel picker or the toggle default,
     * the other from the matching resource entry.
     */
    TextView DestinationCityName;
    TextView tvDestinationCityName;

    TextView tvCityOriginTitle;
    EditText edWoodDestination;
    EditText edIronDestination;
    EditText edStoneDestination;
    EditText edCropDestination;

    /**
     * Target-city stock display, copied from the cityResourcesList entry whose id equals
     * TargetCityID.
     */
    TextView tvWoodDestination;
    TextView tvIrionDestination;
    TextView tvStoneDestination;
    TextView tvCropDestination;

    ImageButton OtherCitySelector;
    /**
     * 0 while only the own city is edited and 1 while the destination board is shown;
     * doOtherCityToggle flips it on each press.
     */
    int OtherCityToggle = 0;


    LinearLayout DestinationBoard;
    LinearLayout DestinationSelectorBoard;

    /**
     * SValue is the key used to encrypt and decrypt every request and reply, including the cached
     * city list; tokenValue goes into the request URL; CityID is the own city and falls back to an
     * empty string.
     */
    SharedPreferences sharedPreferences;
    String SValue;
    String tokenValue;
    String CityID;
    String ServerURL;
    /**
     * Filled by AsyncCityListGetCache in the cached reply's order. The resource task and both
     * pickers index into it.
     */
    List<CityObject> cityList;

    /**
     * Null in own-city mode. In other-city mode it holds the id of the city picked as destination.
     */
    String TargetCityID;
    /**
     * Only the values "OwnCity" and "OtherCity" are assigned, and sendRequestToTadil builds its
     * body according to which one is set.
     */
    String DistrubType = "OwnCity";//OwnCity OtherCity

    String ServerName;
    ProgressDialog dialog;
    SharedPreferences CachesharedPreferences;
    /**
     * Built in the same order as cityList, so index i in one list refers to the same city as index
     * i in the other.
     */
    List<ObjectCityResource> cityResourcesList;

    /**
     * Placeholder "1" values stay on screen if the reply has no entry for the own city.
     */
    String OwnCrop = "1";
    String OwnStone = "1";
    String OwnIron = "1";
    String OwnWood = "1";

    /**
     * Progress dialog for the auto-suggestion request, separate from the dialog used while
     * loading.
     */
    ProgressDialog dialogDistrub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tadil_manabe_market);

        // The views come first because the tasks started below write to them. ServerName must be
        // read before the cache task builds its preference key from it.
        initViews();
        initIntent();
        initSharePerf();

        // This dialog is dismissed by the resource task, both on success and in onPostExecute, and
        // not by the cache task.
        dialog = Response.initProgressDialog(TadilManabeMarketActivity.this);
        dialog.show();
        // With the default serial executor of AsyncTask.execute, the cache task finishes before
        // the resource task starts, and the resource task loops over cityList.
        new AsyncCityListGetCache().execute();
        new sendRequestToGetResource().execute();
    }

    private void initIntent() {
        // Throws if the intent was started without extras. ServerName prefixes the cache key
        // "CityResponse".
        ServerName = getIntent().getExtras().getString("ServerName");
    }

    private void initSharePerf() {
        // Two preference files are used: Cache_SF stores encrypted server replies per server, and
        // KingsEra_SF holds the session values read below.
        CachesharedPreferences = getSharedPreferences("Cache_SF", Context.MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);

        SValue = sharedPreferences.getString("S_VALUE", null);
        ServerURL = sharedPreferences.getString("ServerUrl", "");

        tokenValue = sharedPreferences.getString("T_VALUE", null);
        SValue = sharedPreferences.getString("S_VALUE", null);
        CityID = sharedPreferences.getString("CityID", "");
    }

    private void initViews() {


        edWoodOrgin = (EditText) findViewById(R.id.edWoodOrgin);
        edIronOrgin = (EditText) findViewById(R.id.edIronOrgin);
        edStoneOrgin = (EditText) findViewById(R.id.edStoneOrgin);
        edCropOrgin = (EditText) findViewById(R.id.edCropOrgin);

        tvWoodOrgin = (TextView) findViewById(R.id.tvWoodOrgin);
        tvIrionOrgin = (TextView) findViewById(R.id.tvIrionOrgin);
        tvStoneOrgin = (TextView) findViewById(R.id.tvStoneOrgin);
        tvCropOrgin = (TextView) findViewById(R.id.tvCropOrgin);

        DestinationCityName = (TextView) findViewById(R.id.DestinationCityName);
        tvDestinationCityName = (TextView) findViewById(R.id.tvDestinationCityName);
        tvOrginCityName = (TextView) findViewById(R.id.tvOrginCityName);
        tvCityOriginTitle = (TextView) findViewById(R.id.tvCityOriginTitle);

        edWoodDestination = (EditText) findViewById(R.id.edWoodDestination);
        edIronDestination = (EditText) findViewById(R.id.edIronDestination);
        edStoneDestination = (EditText) findViewById(R.id.edStoneDestination);
        edCropDestination = (EditText) findViewById(R.id.edCropDestination);

        tvWoodDestination = (TextView) findViewById(R.id.tvWoodDestination);
        tvIrionDestination = (TextView) findViewById(R.id.tvIrionDestination);
        tvStoneDestination = (TextView) findViewById(R.id.tvStoneDestination);
        tvCropDestination = (TextView) findViewById(R.id.tvCropDestination);

        OtherCitySelector = (ImageButton) findViewById(R.id.OtherCitySelector);

        DestinationBoard = (LinearLayout) findViewById(R.id.DestinationBoard);
        DestinationSelectorBoard = (LinearLayout) findViewById(R.id.DestinationSelectorBoard);
    }

    /**
     * Switches between own-city and other-city mode. On entry it selects a default target, clears
     * the own-city amounts, and shows that target's stock.
     */
    public void doOtherCityToggle(View v) {
        if (OtherCityToggle == 0) {
            OtherCityToggle = 1;
            DestinationBoard.setVisibility(View.VISIBLE);
            DistrubType = "OtherCity";
            OtherCitySelector.setBackgroundResource(R.drawable.market_suggest_selecton);
            DestinationSelectorBoard.setVisibility(View.VISIBLE);
            // The second city in the list becomes the default target, or the first when the
            // second is the own city. At least two entries are
            // needed, which the check in AsyncCityListGetCache ensures by disabling this button
            // otherwise.
            int defaultIndex = cityList.get(1).getCityID().equals(CityID) ? 0 : 1;
            DestinationCityName.setText(cityList.get(defaultIndex).getCityName());
            TargetCityID = cityList.get(defaultIndex).getCityID();
            tvDestinationCityName.setText(cityList.get(defaultIndex).getCityName());

            // The own-city fields are cleared so that amounts typed in own-city mode are not sent
            // in the two-city request.
            edCropOrgin.setText("0");
            edIronOrgin.setText("0");
            edStoneOrgin.setText("0");
            edWoodOrgin.setText("0");

            // The index found in cityResourcesList is also used in cityList, which relies on both
            // lists sharing one order. With IDs ["5","7"] and target "7", i=1 names city "7" in
            // both lists.
            for (int i = 0; i < cityResourcesList.size(); i++) {
                if (cityResourcesList.get(i).getCityID().equals(TargetCityID)) {
                    DestinationCityName.setText(cityList.get(i).getCityName());
                    tvCropDestination.setText(cityResourcesList.get(i).getCrop());
                    tvIrionDestination.setText(cityResourcesList.get(i).getIron());
                    tvStoneDestination.setText(cityResourcesList.get(i).getStone());
                    tvWoodDestination.setText(cityResourcesList.get(i).getWood());
                }
            }

        } else {
            // Leaving other-city mode clears the target, so the next request uses the single-city
            // body. The fields keep whatever was typed in them.
            DistrubType = "OwnCity";
            TargetCityID = null;
            OtherCityToggle = 0;
            DestinationBoard.setVisibility(View.GONE);
            OtherCitySelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
            DestinationSelectorBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler bound in the layout. It closes the screen without sending anything.
     */
    public void finishTadilManabeActivity(View v) {
        finish();
    }

    /**
     * Opens a bottom-aligned wheel of all cities. Picking one makes it the target and resets all
     * eight amount fields to "0".
     */
    public void showCityList(View v) {

        // Any exception while building the dialog, for example a null cityList before the cache
        // task succeeds, is caught and ignored, so no picker appears.
        try {
            final Dialog dialog = new Dialog(TadilManabeMarketActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.picker_dialog);
            dialog.setCancelable(false);

            final WheelView cityWheel = (WheelView) dialog.findViewById(R.id.Picker);
            // Three rows are visible at once; the selected row is the one getCurrentItem returns.
            cityWheel.setVisibleItems(3);
            CityListAdapter cityListAdapter = new CityListAdapter(cityList);
            cityWheel.setViewAdapter(cityListAdapter);
            // The attributes are changed in place on the window's own params object, without
            // calling setAttributes, so they take effect when the dialog is shown below.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            wmlp.width = WindowManager.LayoutParams.FILL_PARENT;

            // The buttons are looked up after show, using the content view set above.
            dialog.show();

            Button btnSelect = (Button) dialog.findViewById(R.id.btnSelect);
            Button btnBazgasht = (Button) dialog.findViewById(R.id.btnBazgasht);

            btnBazgasht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Both sides are zeroed because amounts typed for the previous target no
                    // longer apply.
                    edCropDestination.setText("0");
                    edIronDestination.setText("0");
                    edWoodDestination.setText("0");
                    edStoneDestination.setText("0");

                    edCropOrgin.setText("0");
                    edStoneOrgin.setText("0");
                    edWoodOrgin.setText("0");
                    edIronOrgin.setText("0");

                    // The wheel has one row for each cityList entry, so the current item is a
                    // valid index. The own city is also listed and can be picked.
                    TargetCityID = cityList.get(cityWheel.getCurrentItem()).getCityID();
                    tvDestinationCityName.setText(cityList.get(cityWheel.getCurrentItem()).getCityName());


                    // When no resource entry matches, for example because the resource load
                    // failed, only tvDestinationCityName changes and the stock views keep the
                    // previous city's values.
                    for (int i = 0; i < cityResourcesList.size(); i++) {
                        if (cityResourcesList.get(i).getCityID().equals(TargetCityID))
                        {
                            DestinationCityName.setText(cityList.get(i).getCityName());
                            tvCropDestination.setText(cityResourcesList.get(i).getCrop());
                            tvIrionDestination.setText(cityResourcesList.get(i).getIron());
                            tvStoneDestination.setText(cityResourcesList.get(i).getStone());
                            tvWoodDestination.setText(cityResourcesList.get(i).getWood());
                        }
                    }

                    // The dialog is not cancelable, so only this button or the back button set up
                    // above closes it.
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds cityList off the main thread from the cached encrypted reply stored under
     * ServerName + "CityResponse". The server is not contacted.
     */
    class AsyncCityListGetCache extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        protected void onPostExecute(String result) {
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // When nothing is cached, the empty default goes to the decrypt call. Any
                // resulting failure is caught below and leaves cityList unset.
                String result = CryptHandler.AESDecryptEntity(CachesharedPreferences.getString(ServerName + "CityResponse", ""), SValue);

                // The expected layout is
                // {"result":{"result":[{"name","population","position","id"},...]}}. A missing key
                // throws JSONException, which the catch below handles.
                JSONObject jObject = new JSONObject(result);
                JSONObject jsonObject = jObject.getJSONObject("result");
                JSONArray resultArray = jsonObject.getJSONArray("result");

                // The list is replaced only after the reply has parsed up to the array. An entry
                // that fails partway leaves a partial list with the earlier cities.
                cityList = new ArrayList<CityObject>();


                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject jsonObj = resultArray.getJSONObject(i);
                    final CityObject Cobject = new CityObject();

                    final String cityName = jsonObj.getString("name");
                    final String cityJamiat = jsonObj.getString("population");
                    final String cityPosition = jsonObj.getString("position");
                    final String cityID = jsonObj.getString("id");


                    // When the own city's entry is found, its name is posted to both origin title
                    // views. View changes must run on the UI thread.
                    if (cityID.equals(CityID)) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvOrginCityName.setText(cityName);
                                tvCityOriginTitle.setText(cityName);
                            }
                        });
                    }

                    // The four strings are stored as the server sent them, with no conversion to
                    // numbers.
                    Cobject.setCityName(cityName);
                    Cobject.setCityJamiat(cityJamiat);
                    Cobject.setCity_X_Y(cityPosition);
                    Cobject.setCityID(cityID);

                    cityList.add(Cobject);

                }


                // With zero or one city there is no other city to pick, so the toggle is dimmed
                // and disabled. This is the check that keeps cityList.get(1) in doOtherCityToggle
                // from going out of range.
                if (cityList.size() <= 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OtherCitySelector.setAlpha(0.5f);
                            OtherCitySelector.setEnabled(false);
                        }
                    });
                }

            } catch (Exception e) {
                // Failures are only logged. The screen stays usable, but without a city list.
                e.printStackTrace();
            }


            return null;
        }
    }

    /**
     * Wheel adapter that shows each city's name in the tvName view of the row_mokhatabin_message
     * layout.
     */
    private class CityListAdapter extends AbstractWheelTextAdapter {

        List<CityObject> ObjectCityList;

        protected CityListAdapter(List<CityObject> ObjectCityObjects) {
            // NO_RESOURCE means the adapter has no separate layout for empty rows.
            super(TadilManabeMarketActivity.this, R.layout.row_mokhatabin_message, NO_RESOURCE);
            ObjectCityList = ObjectCityObjects;
            // getItemText's string is written into this child view of each row.
            setItemTextResource(R.id.tvName);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            return view;
        }

        @Override
        public int getItemsCount() {
            // The wheel has exactly one row per city. A null list passed in throws here, which
            // showCityList's catch handles.
            return ObjectCityList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return ObjectCityList.get(index).getCityName();
        }
    }

    /**
     * Asks the server for a suggested split between the own city and TargetCityID, and shows a
     * progress dialog until the task's onPostExecute runs.
     */
    public void doAutoDistrub(View V) {
        dialogDistrub = Response.initProgressDialog(TadilManabeMarketActivity.this);
        dialogDistrub.show();
        new sendRequestToAutoDistribut().execute();
    }

    /**
     * Sends the current field values without any progress dialog. The result appears only as an
     * alert.
     */
    public void doTadil(View v) {
        new sendRequestToTadil().execute();
    }


    /**
     * Fetches resourceSuggestionInMarketplace and writes the suggested amounts into the editable
     * fields of each city the reply contains.
     */
    class sendRequestToAutoDistribut extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread after every outcome, including a caught exception or a non-200
         * status, so the dialog never stays open.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (dialogDistrub != null) {
                dialogDistrub.dismiss();
            }
        }

        protected Void doInBackground(Void... arg0) {
            try {
                // %s formats a null TargetCityID as the text null, which is what is sent in
                // own-city mode. Example body: {"cityId":"12","cityId2":"15"}.
                String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourceSuggestionInMarketplace\",\"params\":{\"cityId\":\"%s\",\"cityId2\":\"%s\"}}", CityID, TargetCityID);

                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                HttpResponse response = Response.getResponse(ServerURL + "devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);

                // Any status other than 200 is skipped silently. The fields keep their values and
                // onPostExecute only closes the dialog.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String StringRespon = EntityUtils.toString(response.getEntity());

                    String DecStrResponse = CryptHandler.AESDecryptEntity(StringRespon, SValue);

                    // The reply is processed only when JsonErrorHandel returns "No" for the
                    // decrypted text.
                    if (Error.JsonErrorHandel(DecStrResponse).equals("No")) {
                        JSONObject jObject = new JSONObject(DecStrResponse);

                        // Here code is read as an int, while sendRequestToTadil compares it as the
                        // string "0".
                        if (jObject.getJSONObject("result").getInt("code") == 0) {
                            JSONObject jsonObject = jObject.getJSONObject("result");

                            // The suggestion map is keyed by city id, as in
                            // {"result":{"code":0,"result":{"12":{"crop":..},"15":{..}}}}. Each
                            // city's fields are filled only if its key is present.
                            if (jsonObject.getJSONObject("result").has(CityID)) {

                                // Declared final so that the Runnable posted to the UI thread can
                                // read it.
                                final JSONObject OriginCityResource = jsonObject.getJSONObject("result").getJSONObject(CityID);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            edCropOrgin.setText(OriginCityResource.getString("crop"));
                                            edStoneOrgin.setText(OriginCityResource.getString("stone"));
                                            edIronOrgin.setText(OriginCityResource.getString("iron"));
                                            edWoodOrgin.setText(OriginCityResource.getString("wood"));


                                            // dialogDistrub is dismissed here, in the
                                            // origin-city update, and again in onPostExecute.
                                            if (dialogDistrub != null) {
                                                dialogDistrub.dismiss();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            // In own-city mode the destination fields are hidden, but they are
                            // still filled if the reply has an entry under this key.
                            if (jsonObject.getJSONObject("result").has(TargetCityID)) {
                                final JSONObject TargetCityResource = jsonObject.getJSONObject("result").getJSONObject(TargetCityID);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            edCropDestination.setText(TargetCityResource.getString("crop"));
                                            edStoneDestination.setText(TargetCityResource.getString("stone"));
                                            edIronDestination.setText(TargetCityResource.getString("iron"));
                                            edWoodDestination.setText(TargetCityResource.getString("wood"));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {

                            // A nonzero code is expected to carry result.result.message. If it is
                            // missing, the JSONException is caught and logged, and no alert
                            // appears.
                            JSONObject jObject1 = jObject.getJSONObject("result");
                            JSONObject jObject2 = jObject1.getJSONObject("result");
                            final String Message = jObject2.getString("message");


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeMarketActivity.this);

                                    // set title
                                    alertDialogBuilder.setTitle(R.string.txt_Error);

                                    // set dialog message
                                    alertDialogBuilder.setMessage(Message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, close
                                            dialog.cancel();
                                        }
                                    });

                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();

                                }
                            });
                        }
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Loads the current stock of every city in cityList with one allCityResources request, builds
     * cityResourcesList from it, and shows the own city's stock.
     */
    class sendRequestToGetResource extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            // After a failed load the list is empty, so the other-city toggle finds no city.
            if (cityResourcesList == null)
                cityResourcesList = new ArrayList<ObjectCityResource>();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Uses the cityList built by the cache task. If that list is null, the resulting
         * NullPointerException is not one of the caught types.
         */
        protected Void doInBackground(Void... arg0) {
            try {


                // Only the own city id is sent; the reply is expected to hold an entry for every
                // city of the player.
                String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"allCityResources\",\"params\":{\"cityId\":\"%s\"}}", CityID);

                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                HttpResponse response = Response.getResponse(ServerURL + "devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);

                // On a non-200 status or a flagged reply, cityResourcesList stays null until
                // onPostExecute replaces it with an empty list.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String StringRespon = EntityUtils.toString(response.getEntity());

                    String DecStrResponse = CryptHandler.AESDecryptEntity(StringRespon, SValue);

                    if (Error.JsonErrorHandel(DecStrResponse).equals("No")) {
                        JSONObject jObject = new JSONObject(DecStrResponse);
                        JSONObject jsonObject1 = jObject.getJSONObject("result");
                        JSONObject jsonObject = jsonObject1.getJSONObject("result");

                        // A fresh list is started for each successful reply, and entries are
                        // appended in cityList order to keep the shared indexing.
                        cityResourcesList = new ArrayList<ObjectCityResource>();

                        for (int i = 0; i < cityList.size(); i++) {
                            ObjectCityResource cityResourceObject = new ObjectCityResource();

                            cityResourceObject.setCityID(cityList.get(i).getCityID());

                            // getJSONObject throws JSONException if the reply has no entry for a
                            // listed city. That ends the loop and skips the UI update below;
                            // onPostExecute still closes the progress dialog.
                            JSONObject CityObject1 = jsonObject.getJSONObject(cityList.get(i).getCityID());

                            // The own city's values are copied into the Own* fields so that the
                            // UI-thread runnable below can show them.
                            if (cityList.get(i).getCityID().equals(CityID)) {

                                OwnCrop = CityObject1.getString("crop");
                                OwnStone = CityObject1.getString("stone");
                                OwnIron = CityObject1.getString("iron");
                                OwnWood = CityObject1.getString("wood");
                            }

                            // Repeats the id set above. Then the four counts are stored as strings
                            // for the other-city views.
                            cityResourceObject.setCityID(cityList.get(i).getCityID());
                            cityResourceObject.setCrop(CityObject1.getString("crop"));
                            cityResourceObject.setStone(CityObject1.getString("stone"));
                            cityResourceObject.setIron(CityObject1.getString("iron"));
                            cityResourceObject.setWood(CityObject1.getString("wood"));
                            cityResourcesList.add(cityResourceObject);
                        }

                        // Posted only after every city was parsed. A missing entry ends the loop
                        // before this point, and the origin views then keep their old values.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                tvWoodOrgin.setText(OwnWood);
                                tvIrionOrgin.setText(OwnIron);
                                tvStoneOrgin.setText(OwnStone);
                                tvCropOrgin.setText(OwnCrop);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });


                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Sends distributeResources with the typed amounts and shows a success or error alert with the
     * server's answer.
     */
    class sendRequestToTadil extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... arg0) {
            try {
                String dataEntity = null;

                // Body per mode, for own city "12" with crop field 300: own-city gives
                // "crop":{"12":"300"}; other-city with target "15" and destination crop 0 gives
                // "crop":{"12":"300","15":"0"}. The text of the fields is sent unchecked.
                if (DistrubType.equals("OwnCity")) {
                    // The format has nine placeholders, so the trailing TargetCityID argument is
                    // not used in the output.
                    dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":{\"crop\":{\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\"}}}}",
                            CityID,
                            CityID, edCropOrgin.getText().toString(),
                            CityID, edStoneOrgin.getText().toString(),
                            CityID, edIronOrgin.getText().toString(),
                            CityID, edWoodOrgin.getText().toString(),
                            TargetCityID);
                } else if (DistrubType.equals("OtherCity")) {
                    dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":{\"crop\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\",\"%s\":\"%s\"}}}}",
                            CityID,
                            CityID, edCropOrgin.getText().toString(),
                            TargetCityID, edCropDestination.getText().toString(),
                            CityID, edStoneOrgin.getText().toString(),
                            TargetCityID, edStoneDestination.getText().toString(),

                            CityID, edIronOrgin.getText().toString(),
                            TargetCityID, edIronDestination.getText().toString(),

                            CityID, edWoodOrgin.getText().toString(),
                            TargetCityID, edWoodDestination.getText().toString()
                    );
                }

                // If DistrubType held neither value, dataEntity would stay null at this point.
                // Only those two values are ever assigned, though.
                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                HttpResponse response = Response.getResponse(ServerURL + "devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);

                if (response.getStatusLine().getStatusCode() == 200) {
                    String StringRespon = EntityUtils.toString(response.getEntity());

                    String DecStrResponse = CryptHandler.AESDecryptEntity(StringRespon, SValue);

                    if (Error.JsonErrorHandel(DecStrResponse).equals("No")) {
                        JSONObject jsonObject = new JSONObject(DecStrResponse);

                        // Success is the string "0". A numeric 0 in the JSON also matches, because
                        // getString converts numbers to their text.
                        if (jsonObject.getJSONObject("result").getString("code").equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The success alert is the only feedback. The stock views are
                                    // not refreshed after the distribution.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeMarketActivity.this);

                                    // set title
                                    alertDialogBuilder.setTitle(R.string.txt_anjam_shod);

                                    // set dialog message
                                    alertDialogBuilder
                                            .setMessage("تعدیل با موفقیت انجام شد ")
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // if this button is clicked, close
                                                    dialog.cancel();

                                                }
                                            });

                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();

                                }
                            });
                        } else {

                            // As in the suggestion task, the error text is read from
                            // result.result.message. If it is missing, the task only logs the
                            // exception.
                            JSONObject jObject1 = jsonObject.getJSONObject("result");
                            JSONObject jObject2 = jObject1.getJSONObject("result");
                            final String Message = jObject2.getString("message");


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeMarketActivity.this);

                                    // set title
                                    alertDialogBuilder.setTitle(R.string.txt_Error);

                                    // set dialog message
                                    alertDialogBuilder.setMessage(Message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, close
                                            dialog.cancel();
                                        }
                                    });

                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();

                                }
                            });
                        }


                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // No onPostExecute is defined, and all feedback comes from the alerts posted above.
            return null;
        }
    }
}
