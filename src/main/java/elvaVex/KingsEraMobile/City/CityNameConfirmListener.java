/*
 * Positive-button handler of the rename dialog: it takes the trimmed text as the new name, shows a
 * LoadingDialog and starts CityNameChangeTask.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;
import android.widget.EditText;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class CityNameConfirmListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final CityNameLongClickListener longClickListener;

    CityNameConfirmListener(CityNameLongClickListener longClickListener, EditText input) {
        this.longClickListener = longClickListener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        String cityName = input.getText().toString().trim();

        // Overwrites the old name stored by the long click, so the task sends the edited one; "
        // Oak " is sent as "Oak".
        longClickListener.adapter.activity.renameCityName = cityName;

        // The dialog is stored on the activity before the task starts because
        // CityNameErrorRunnable dismisses it through that field.
        longClickListener.adapter.activity.progressDialog = new LoadingDialog(longClickListener.adapter.activity,
                R.string.txt_server_connection);
        longClickListener.adapter.activity.progressDialog.show();
        new CityNameChangeTask(longClickListener.adapter.activity).execute();
    }
}
