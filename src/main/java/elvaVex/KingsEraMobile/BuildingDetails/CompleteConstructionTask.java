/*
 * Asks the web service to complete construction in the fragment's city and reports the outcome in
 * dialogs. completeConstruction encrypts a completeBuildingConstruction JSON-RPC call, posts it,
 * decrypts the reply and branches on the parser's text and on result.code. On code "0", it flags
 * the fragment for a refresh in both refreshNeeded and the RefreshNeeded preference, then shows
 * the server's message. Most other outcomes show an error dialog whose button dismisses the
 * fragment's loadingDialog. A connect timeout instead offers another attempt by starting a new
 * task of this class. Dialogs are built inside runOnUiThread because this method runs on the
 * AsyncTask worker thread.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CompleteConstructionTask extends AsyncTask<Void, Void, Void> {
    CompleteConstructionTask(BuildingDetailFragment screen1) {
        super();
        screen = screen1;
    }

    /**
     * Set on the worker thread from result.result.message before the error runnable is posted;
     * that runnable reads it when it runs.
     */
    String errorMessage = null;
    /**
     * Fixed title used only by the dialog for a non-zero result code. The success dialog has an
     * empty title, and the other error dialogs use R.string.txt_Error.
     */
    String title = "\u062e\u0637\u0627";

    @Override
    protected void onPreExecute() {
    }

    /**
     * Its only return statement returns null. A null response ends the call with no dialog.
     */
    protected Void completeConstruction(Void... params) {
        try {
          // Only cityId is sent, as a quoted JSON string.
          String query = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}", screen.cityId);
          String encodedQuery = RequestCipher.encrypt(query, screen.sValue);
            HttpResponse response = ApiClient.postApiV2(screen.serverUrl + "devices_webservice.php?token=" + screen.tValue, encodedQuery, screen.getActivity());

            if (response != null) {
                int responseStatusCode = response.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(response.getEntity());
                    // Unlike the city detail load, this reply is not cached before decryption.
                    responseString = RequestCipher.decrypt(responseString, screen.sValue);
                    String resultMessage = ResponseErrorParser.parseResultMessage(responseString);
                    // The value "No" is the no-error case; any other value becomes the message of
                    // the dialog further down.
                    if (resultMessage.equals("No")) {
                        JSONObject result = new JSONObject(responseString);
                        String resultCode = result.getJSONObject("result").getString("code");
                        if (resultCode.equals("0")) {
                            // Both the field and the stored preference are set before the dialog
                            // appears, so the refresh request is kept even if the user never
                            // presses the button. commit writes synchronously, on this worker
                            // thread.
                            screen.refreshNeeded = 1;
                            screen.prefs.edit().putInt("RefreshNeeded", 1).commit();
                            // Declared final so the anonymous Runnable can capture it. If message
                            // is missing, getString throws inside run, the catch there prints it,
                            // and no dialog appears.
                            final JSONObject result2 = result.getJSONObject("result").getJSONObject("result");
                            screen.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
                                        // setCancelable(false) means the dialog closes only
                                        // through its button.
                                        builder.setTitle("");
                                        builder.setMessage(result2.getString("message"))
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        // Only the success dialog finishes the host
                                                        // activity. The error dialogs below close
                                                        // themselves and the loading dialog.
                                                        screen.getActivity().finish();
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // If the nested message is missing, the generic catch below takes over
                            // and shows the connection failure dialog instead.
                            errorMessage = result.getJSONObject("result").getJSONObject("result").getString("message");
                            screen.getActivity().runOnUiThread(new Runnable() {
                                public void run() {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
                                    builder.setTitle(title);
                                    builder.setMessage(errorMessage)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    // Dismissing loadingDialog returns the user to the
                                                    // fragment; the activity stays open.
                                                    screen.loadingDialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();


                                }
                            });
                        }

                    } else {
                        screen.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
                                builder.setTitle(R.string.txt_Error);
                                builder.setMessage(resultMessage)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                screen.loadingDialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                        });
                    }
                } else {
                    screen.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
                            builder.setTitle(R.string.txt_Error);
                            // The status code is appended to fixed text, so a 503 reply gives a
                            // message ending in 503.
                            builder.setMessage("\u0650Error in server connection. " + responseStatusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            screen.loadingDialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });

                }
            }
        } catch (ConnectTimeoutException e) {
            // On a connect timeout, the txt_bale button starts a new CompleteConstructionTask.
            // Nothing here counts or limits these attempts, and this dialog does not touch
            // loadingDialog.
            screen.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
                        builder.setTitle(R.string.txt_Error);
                        builder.setMessage(R.string.txt_server_connection_fail)
                                .setCancelable(false)
                                .setPositiveButton(R.string.txt_bale, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        new CompleteConstructionTask(screen).execute();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } catch (java.lang.Exception ex) {
                    }
                }
            });
        } catch (Exception e) {
            // Any other failure, including a JSONException or an I/O error other than a connect
            // timeout, is printed and shown as a connection failure; the button dismisses
            // loadingDialog.
            e.printStackTrace();
            screen.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
                    builder.setTitle(R.string.txt_Error);
                    builder.setMessage(R.string.txt_server_connection_fail)
                            .setCancelable(false)
                            .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    screen.loadingDialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
        return null;
    }


    @Override
    protected Void doInBackground(Void... params) {
        return completeConstruction(params);
    }
    /**
     * The fragment that supplies cityId, keys, URLs, prefs and loadingDialog; it is also handed to
     * the new task on a retry.
     */
    final BuildingDetailFragment screen;
}
