/*
 * Lists the entries in training for one building of the player's city and lets the player cancel
 * an entry. onCreate reads the stored session values and the building name from the launching
 * intent, then runs SendRequestTrainingList, which sends an encrypted inTrainList JSON-RPC call,
 * decrypts the reply and installs a new ArmyTrainingListCustomAdapter. Tapping a row stores its id
 * in TraininID and, after the user confirms, runs SendRequestCancleTraining, whose success dialog
 * reloads the list. Both tasks share progressDialog and the session fields, and each has its own
 * counter that reruns it twice on a connect timeout before asking the user.
 */
package elvaVex.KingsEraMobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are written on the UI thread, in onCreate and on row taps, and read by the AsyncTasks on
 * a worker thread, so each must be set before a task that reads it is started.
 */
public class TrainingListActivity extends BaseActivity {

    /**
     * Header text view; onCreate replaces its text only for the workshop building.
     */
    TextView ActivityTitle;
    /**
     * SValue is the AES key passed to CryptHandler, ServerURL the base that devices_webservice.php
     * is appended to, and tokenValue the query token. CityID and BuildingName are request
     * parameters, and TraininID holds the id of the last row the user tapped, read later by the
     * cancel task.
     */
    String SValue, ServerURL, tokenValue, CityID, BuildingName, TraininID;
    /**
     * One timeout counter per task. Each allows two automatic reruns and is never reset in this
     * class, so once it reaches 2 every later timeout of that task goes straight to the ask-again
     * dialog.
     */
    int RetrySendRequestTraininListCount = 0, RetrySendRequestCancleTraininCount = 0;
    /**
     * Layout params read from the list view in initPullToRefresh and set back on it unchanged.
     */
    LinearLayout.LayoutParams mPullRefreshResourceListViewParameters;
    private PullToRefreshListView mPullRefreshResourceListView;
    SharedPreferences sharedPreferences;
    /**
     * Shared loading dialog. A confirmed cancel replaces it with a new instance, and the success,
     * failure and dialog handlers dismiss whichever instance is current.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_training_list);

        // The init calls run in this order because the request below needs the preferences and
        // BuildingName. Any exception from them is caught and dropped. For example, a launch
        // intent without extras shows the layout with no loading dialog and sends no request.
        try {
            initViews();
            initSharePrefValues();
            initIntent();
            initPullToRefresh();

            // Only the workshop building gets a different title; any other name keeps the layout's
            // title. A null BuildingName throws here, and the catch skips the request.
            if (BuildingName.equals("workshop"))
                ActivityTitle.setText("در حال ساخت");

            // The dialog is shown before the task starts and stays up until one of the task's UI
            // callbacks dismisses it.
            progressDialog = Response.initProgressDialog(this);
            progressDialog.show();

            // AsyncTask must be started from the UI thread, which is where onCreate runs.
            new SendRequestTrainingList().execute();

        } catch (Exception e) {

        }
    }

    private void initViews() {
        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        ActivityTitle = (TextView) findViewById(R.id.tvTitle);
        ActivityTitle.setTypeface(getYekanTypeface());
    }

    private void initSharePrefValues() {
        // Reads the session stored under KingsEra_SF. SValue and tokenValue default to null when
        // absent, and ServerURL and CityID default to the empty string. A missing server URL
        // therefore gives the relative address "devices_webservice.php?token=...".
        sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
        SValue = sharedPreferences.getString("S_VALUE", null);
        ServerURL = sharedPreferences.getString("ServerUrl", "");
        tokenValue = sharedPreferences.getString("T_VALUE", null);
        CityID = sharedPreferences.getString("CityID", "");
    }

    private void initIntent() {
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, and the resulting
        // NullPointerException is caught in onCreate.
        BuildingName = intent.getExtras().getString("BuildingName");
    }

    private void initPullToRefresh() {
        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        mPullRefreshResourceListViewParameters = (LinearLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
        mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
        // Marks the list as not a scroll container, which affects whether the window resizes or
        // pans when a soft keyboard opens.
        mPullRefreshResourceListView.setScrollContainer(false);
        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        // Pulling the list down stamps the current date and time as the last-updated label and
        // reloads the list with a new task. The task's success path and showRequestError both call
        // onRefreshComplete to hide the pull indicator.
        mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // FORMAT_ABBREV_ALL abbreviates month and weekday names in the label, and the
                // other two flags include both the date and the time.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new SendRequestTrainingList().execute();
            }
        });

        mPullRefreshResourceListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

        // The context menu is registered on the inner ListView returned by getRefreshableView, not
        // on the pull-to-refresh wrapper.
        ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
        registerForContextMenu(actualListView);
    }

    /**
     * Maps an army name to a drawable by prefixing "army_train_", so the name "x" resolves to the
     * drawable army_train_x. getIdentifier returns 0 when no such drawable exists, and getView
     * passes that 0 to setBackgroundResource, which leaves the image view without a background.
     */
    private int SelectImageForReserchers(String ImageName) {
        String ResourceImageName = "army_train_" + ImageName;
        int resID = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
        return resID;
    }

    /**
     * Reports a connection failure raised inside doInBackground. The work is posted to the UI
     * thread because dialogs and views may only be touched there. It dismisses the loading dialog,
     * stops the pull indicator and leaves the activity open, because its only button just closes
     * the alert.
     */
    private void showRequestError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();
                mPullRefreshResourceListView.onRefreshComplete();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                alertDialogBuilder.setTitle("خطا");
                alertDialogBuilder
                        .setMessage("Error in server connection.")
                        .setCancelable(false)
                        .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                alertDialogBuilder.create().show();
            }
        });
    }

    /**
     * Closes the activity; the View parameter gives it the signature Android uses for click
     * handlers bound from a layout.
     */
    public void finishInTrainingActivity(View view) {
        finish();
    }

    /**
     * Binds the parsed entries to rows. The list is held by reference, so each reload builds a new
     * adapter instead of changing this one.
     */
    class ArmyTrainingListCustomAdapter extends BaseAdapter {
        List<ArmyInTrainObject> ArmyTrainObjectList;

        ArmyTrainingListCustomAdapter(List<ArmyInTrainObject> ArmyTrainingList) {
            ArmyTrainObjectList = ArmyTrainingList;
        }

        @Override
        public int getCount() {
            return ArmyTrainObjectList.size();
        }

        /**
         * getItem returns null for every position, so nothing can be fetched through the adapter;
         * getView reads ArmyTrainObjectList directly.
         */
        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position; for example, the third row has id 2.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. A new row is inflated, and its child views are
            // looked up once and cached in a ViewHolder stored as the view's tag.
            View view = convertView;
            ViewHolder holder;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.row_in_training_list, parent, false);
                holder = new ViewHolder();
                holder.imgArmyPic = (ImageView) view.findViewById(R.id.imgArmyPic);
                holder.tvFinishNumber = (TextView) view.findViewById(R.id.tvFinishNumber);
                holder.tvNumber = (TextView) view.findViewById(R.id.tvNumber);
                holder.tvArmyName = (TextView) view.findViewById(R.id.tvArmyName);
                holder.tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
                holder.tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
                holder.tvNews = (TextView) view.findViewById(R.id.tvNews);
                holder.TrainRow = (LinearLayout) view.findViewById(R.id.TrainRow);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // tvNews is set only for the workshop building; for other buildings it keeps the
            // layout's text.
            if (BuildingName.equals("workshop"))
                holder.tvNews.setText("ساخته شده است");

            // A new i18n helper is created for every bound row and translates the army name for
            // display, while the untranslated name selects the image.
            i18n i18n = new i18n(getApplicationContext());
            holder.tvArmyName.setText(i18n.getOther_i18n(ArmyTrainObjectList.get(position).getArmyName()));
            holder.tvArmyName.setTypeface(getYekanTypeface());
            holder.imgArmyPic.setBackgroundResource(SelectImageForReserchers(ArmyTrainObjectList.get(position).getArmyName()));
            // Dates are shown from their sixth character on, so substring(5) of "abcdefgh" gives
            // "fgh". A value shorter than five characters throws StringIndexOutOfBoundsException
            // during binding.
            holder.tvStartDate.setText(ArmyTrainObjectList.get(position).getStartDate().substring(5, ArmyTrainObjectList.get(position).getStartDate().length()));
            holder.tvStartDate.setTypeface(getYekanTypeface());
            holder.tvEndDate.setText(ArmyTrainObjectList.get(position).getEndDate().substring(5, ArmyTrainObjectList.get(position).getEndDate().length()));
            holder.tvEndDate.setTypeface(getYekanTypeface());
            holder.tvNumber.setText(ArmyTrainObjectList.get(position).getNumber());
            holder.tvNumber.setTypeface(getYekanTypeface());
            holder.tvFinishNumber.setText(ArmyTrainObjectList.get(position).getFinish_number());
            holder.tvFinishNumber.setTypeface(getYekanTypeface());
            // Rows alternate backgrounds by parity: position 0 uses cellbg1, position 1 uses
            // cellbg2 and position 2 uses cellbg1 again.
            if (position % 2 == 0)
                holder.TrainRow.setBackgroundResource(R.drawable.attacks_list_cellbg1);
            else
                holder.TrainRow.setBackgroundResource(R.drawable.attacks_list_cellbg2);

            // The listener is set again on every bind, so a recycled row acts on its current
            // position and not on the position it was first built for.
            holder.TrainRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes into the shared field, not into the task. The cancel request
                    // reads the field when it runs, so it sends the id of whichever row was tapped
                    // last.
                    TraininID = ArmyTrainObjectList.get(position).getId();
                    AlertDialog.Builder builder = new AlertDialog.Builder(TrainingListActivity.this);
                    builder.setMessage("انصراف از ساخت/آموزش")
                            .setCancelable(false)
                            .setPositiveButton("بله مطمئن هستم", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The confirmed cancel replaces progressDialog with a fresh
                                    // dialog before starting the task, so later dismiss calls
                                    // close this one.
                                    progressDialog = Response.initProgressDialog(TrainingListActivity.this);
                                    progressDialog.show();
                                    new SendRequestCancleTraining().execute();
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            return view;
        }

        /**
         * Caches a row's child views so getView can skip findViewById on recycled rows.
         */
        private class ViewHolder {
            public TextView tvStartDate, tvEndDate, tvNews, tvFinishNumber, tvNumber, tvArmyName;
            public ImageView imgArmyPic;
            public LinearLayout TrainRow;
        }
    }

    /**
     * Cancels one training entry on the server and reports the outcome in a dialog. It reads
     * CityID, BuildingName and TraininID from the activity at the moment it runs.
     */
    class SendRequestCancleTraining extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    // Builds a JSON-RPC 2.0 call to cancelTraining. The three values are inserted
                    // as is between quotes, so the body is valid JSON only when none of them
                    // contains a double quote or a backslash.
                    String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"cancelTraining\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"trainingId\":\"%s\"}}",
                            CityID, BuildingName, TraininID);

                    // The body is AES-encrypted with SValue, and the reply is decrypted below with
                    // the same key.
                    String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                    // The session token travels in the query string of devices_webservice.php,
                    // which is appended to ServerURL.
                    HttpResponse ResponseValue = Response.getResponse(ServerURL + "devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);
                    int statusCode = ResponseValue.getStatusLine().getStatusCode();
                    // Only a status of 200 is read. Any other status shows the code and closes the
                    // activity when the user acknowledges it.
                    if (statusCode == 200) {
                        String EncryptedRespons = EntityUtils.toString(ResponseValue.getEntity());
                        String result = CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);

                        // Error.JsonErrorHandel returns "No" when it finds no error in the
                        // decrypted reply. Any other return value is shown as the error text.
                        String ErrorStr = Error.JsonErrorHandel(result);
                        if (ErrorStr.equals("No")) {

                            JSONObject jsonObject = new JSONObject(result);
                            // Code "0" means success, and result.result then holds a plain
                            // message. Other codes carry the message one level deeper, in
                            // result.result.message.
                            if (jsonObject.getJSONObject("result").getString("code").equals("0")) {
                                final String Message = jsonObject.getJSONObject("result").getString("result");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                        alertDialogBuilder.setTitle("");
                                        alertDialogBuilder
                                                .setMessage(Message)
                                                .setCancelable(false)
                                                .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        // Acknowledging success reloads the list. That
                                                        // reload's success path dismisses the progress
                                                        // dialog still shown from the cancel.
                                                        new SendRequestTrainingList().execute();
                                                    }
                                                });

                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    }
                                });
                            } else {

                                final String message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                        alertDialogBuilder.setTitle("");
                                        alertDialogBuilder
                                                .setMessage(message)
                                                .setCancelable(false)
                                                .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                        // After a rejected cancel the activity stays open,
                                                        // so the loading dialog has to be dismissed here.
                                                        if (progressDialog != null)
                                                            progressDialog.dismiss();
                                                    }
                                                });

                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    }
                                });
                            }
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                    alertDialogBuilder.setTitle("خطا");
                                    alertDialogBuilder
                                            .setMessage(ErrorStr)
                                            .setCancelable(false)
                                            .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    // Errors reported by the server close the activity
                                                    // once the user acknowledges them.
                                                    finish();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            });
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                alertDialogBuilder.setTitle("خطا");
                                alertDialogBuilder
                                        .setMessage("ِError in server connection. " + statusCode)
                                        .setCancelable(false)
                                        .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }
                } catch (ClientProtocolException e) {
                    // ClientProtocolException is caught by this inner try before the outer
                    // IOException handler, and it is reported without any retry.
                    showRequestError();
                }

            } catch (ConnectTimeoutException e) {
                // ConnectTimeoutException is an IOException, so it has to be caught before the
                // IOException handler below. The retry is posted to the UI thread because
                // AsyncTask.execute has to be called there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the counter at 0 the task reruns and the counter becomes 1; at 1 it
                        // reruns and the counter becomes 2; at 2 the user is asked instead.
                        if (RetrySendRequestCancleTraininCount < 2) {
                            RetrySendRequestCancleTraininCount++;
                            new SendRequestCancleTraining().execute();
                        } else {

                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                alertDialogBuilder.setTitle("خطا");
                                alertDialogBuilder
                                        .setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
                                        .setCancelable(false)
                                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // The user's "yes" reruns the task without resetting
                                                // the counter, so any further timeout brings this
                                                // dialog back immediately.
                                                new SendRequestCancleTraining().execute();
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Declining the retry closes the activity.
                                        finish();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // Other I/O failures, such as an error while reading the body, get the generic
                // connection alert and no retry.
                showRequestError();
            } catch (Exception e) {
                // Any other exception, such as a JSONException from a missing key, is printed and
                // then reported with the same alert.
                e.printStackTrace();
                showRequestError();
            }

            return null;
        }

        protected void onPostExecute(String response) {
        }

    }

    /**
     * Fetches inTrainList for the city and building and replaces the adapter with the result.
     * Every path that keeps the activity open dismisses progressDialog, either on success or after
     * a failure.
     */
    class SendRequestTrainingList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    // Builds the inTrainList call for CityID and BuildingName. Values are quoted
                    // as is, the same way as in the cancel request.
                    String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"inTrainList\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\"}}",
                            CityID, BuildingName);

                    // Uses the same key, endpoint and token as the cancel task.
                    String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                    HttpResponse ResponseValue = Response.getResponse(ServerURL + "devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);

                    int statusCode = ResponseValue.getStatusLine().getStatusCode();
                    // Only a status of 200 is parsed. Any other status is shown with its code and
                    // closes the activity once acknowledged.
                    if (statusCode == 200) {
                        String EncryptedRespons = EntityUtils.toString(ResponseValue.getEntity());
                        String result = CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);

                        // A return value other than "No" is an error text, which is shown before
                        // the activity closes.
                        String ErrorStr = Error.JsonErrorHandel(result);
                        if (ErrorStr.equals("No")) {

                            JSONObject jsonObject = new JSONObject(result);
                            // Code "0" carries the entries as an array in result.result. Other
                            // codes put an error object with a message field in the same place.
                            if (jsonObject.getJSONObject("result").getString("code").equals("0")) {

                                JSONArray jArrayResult = jsonObject.getJSONObject("result").getJSONArray("result");

                                final List<ArmyInTrainObject> armyInTrainObjectsList = new ArrayList<ArmyInTrainObject>();

                                // An empty array gives an empty list and an empty adapter. A
                                // missing key throws JSONException, which only the final catch
                                // handles, and there it is printed and reported.
                                for (int i = 0; i < jArrayResult.length(); i++) {
                                    ArmyInTrainObject armyInTrainObject = new ArmyInTrainObject();

                                    JSONObject Jobject = jArrayResult.getJSONObject(i);
                                    // Each entry is read by key into an ArmyInTrainObject. On
                                    // Android's org.json, getString also accepts numeric values
                                    // and returns them as text.
                                    armyInTrainObject.setFinish_number(Jobject.getString("finish_number"));
                                    armyInTrainObject.setNumber(Jobject.getString("number"));
                                    armyInTrainObject.setStartDate(Jobject.getString("start_time"));
                                    armyInTrainObject.setEndDate(Jobject.getString("finish_time"));
                                    armyInTrainObject.setArmyName(Jobject.getString("army_name"));
                                    armyInTrainObject.setId(Jobject.getString("id"));
                                    armyInTrainObjectsList.add(armyInTrainObject);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A new adapter replaces the old one each time, so the
                                        // list shows exactly the latest server reply, including an
                                        // empty one. onRefreshComplete then hides the pull
                                        // indicator if a pull started this load.
                                        mPullRefreshResourceListView.setAdapter(new ArmyTrainingListCustomAdapter(armyInTrainObjectsList));
                                        mPullRefreshResourceListView.onRefreshComplete();
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                    }
                                });

                            } else {

                                // The rejection message sits one level deeper than a success
                                // payload, under result.result.message.
                                final String message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                        alertDialogBuilder.setTitle("");
                                        alertDialogBuilder
                                                .setMessage(message)
                                                .setCancelable(false)
                                                .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                        // The activity stays open after a rejected load, so
                                                        // the loading dialog is dismissed here, and the list
                                                        // keeps whatever adapter it had.
                                                        if (progressDialog != null)
                                                            progressDialog.dismiss();
                                                    }
                                                });

                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    }
                                });
                            }
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                    alertDialogBuilder.setTitle("خطا");
                                    alertDialogBuilder
                                            .setMessage(ErrorStr)
                                            .setCancelable(false)
                                            .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    // Errors reported by the server close the activity
                                                    // once acknowledged.
                                                    finish();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            });
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                alertDialogBuilder.setTitle("خطا");
                                alertDialogBuilder
                                        .setMessage("ِError in server connection. " + statusCode)
                                        .setCancelable(false)
                                        .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                // A status other than 200 also closes the activity
                                                // when acknowledged.
                                                finish();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }
                } catch (ClientProtocolException e) {
                    // Protocol errors skip the retry scheme and go to the generic alert, which
                    // keeps the activity open.
                    showRequestError();
                }

            } catch (ConnectTimeoutException e) {
                // Uses the same timeout scheme as the cancel task but with its own counter: two
                // automatic reruns, then a dialog where "yes" reruns the task and "no" closes the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (RetrySendRequestTraininListCount < 2) {
                            RetrySendRequestTraininListCount++;
                            new SendRequestTrainingList().execute();
                        } else {

                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TrainingListActivity.this);
                                alertDialogBuilder.setTitle("خطا");
                                alertDialogBuilder
                                        .setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
                                        .setCancelable(false)
                                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                new SendRequestTrainingList().execute();
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // Other I/O failures are reported once through showRequestError, with no retry.
                showRequestError();
            } catch (Exception e) {
                // Anything else, including JSONException from a malformed entry, is printed and
                // then reported with the generic alert.
                e.printStackTrace();
                showRequestError();
            }

            return null;
        }

        protected void onPostExecute(String response) {
        }
    }

}
