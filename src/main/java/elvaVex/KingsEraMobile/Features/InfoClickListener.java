/*
 * Shows the row's message in a non-cancelable alert when its info button is tapped. The only
 * button is InfoOkListener, which just closes the alert, and the item is found by the position
 * captured at bind time.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;
import android.view.View;

import elvaVex.KingsEraMobile.R;

class InfoClickListener implements View.OnClickListener{
    final FeatureAdapter adapter;
    private final int position;

    InfoClickListener(FeatureAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);

        dialogBuilder.setMessage(((FeatureItem) adapter.items.get(position)).getMessage()).
                setCancelable(false).
                setPositiveButton(R.string.txt_bazgasht, new InfoOkListener(this));
        dialogBuilder.create().show();
    }
}
