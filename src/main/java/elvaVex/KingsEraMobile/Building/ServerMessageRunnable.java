/*
 * Shows the server's message_i18n text in a dialog that the back key cannot dismiss, after first
 * making timeToCreateView visible and hiding buildingLevelView. Its single button retries through
 * RetryClickListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ServerMessageRunnable implements Runnable {
    final CompleteConstructionTask2 owner;
    
    
    
    ServerMessageRunnable(final CompleteConstructionTask2 owner, final JSONObject json) {
        
        this.owner = owner;
        this.json = json;
        
    }

    
    private final JSONObject json;

    @Override
    public void run() {

        // The view changes come first, so if message_i18n is missing, getString throws a
        // JSONException after they are applied; the trace is printed and no dialog appears.
        try {
            
            owner.activity.timeToCreateView.setVisibility(View.VISIBLE);
            owner.activity.buildingLevelView.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            builder.setTitle("");
            builder.setMessage(json.getString("message_i18n"))
            .setCancelable(false)
            .setPositiveButton(R.string.txt_bazgasht, new RetryClickListener(this));
            AlertDialog errorDialog = builder.create();
            errorDialog.show();  

            
        } catch (JSONException e) {
            
            e.printStackTrace();
            
        } 
        
    }
    
}
