/*
 * Opens the rename dialog for the city at one list position. It records the city's id and name on
 * the activity, builds an AlertDialog holding an EditText prefilled with the current name, and
 * wires the confirm button to CityNameConfirmListener and the cancel button to
 * CancelDialogListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import elvaVex.KingsEraMobile.R;

class CityNameLongClickListener implements android.view.View.OnLongClickListener {
    final CityListAdapter adapter;
    private final int position;

    CityNameLongClickListener(CityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        // Stores the city id in renameCityId and the current name in renameCityName;
        // CityNameChangeTask reads both. The id must be a decimal integer, or Integer.valueOf throws.
        adapter.activity.renameCityId = Integer.valueOf(((CityDetails) (adapter.cities.get(position))).getId());
        adapter.activity.renameCityName = ((CityDetails) (adapter.cities.get(position))).getName();
        AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
        // The same EditText is handed to CityNameConfirmListener, which reads its text when the
        // confirm button is pressed.
        EditText input = new EditText(adapter.activity);
        alert.setView(input);
        alert.setTitle(R.string.EditCityName_Dialog_title);
        alert.setMessage(R.string.EditCityName_Dialog_message);
        alert.setPositiveButton(R.string.txt_Taeed, new CityNameConfirmListener(this, input));
        alert.setNegativeButton(R.string.txt_Enseraf, new CancelDialogListener(this));

        alert.show();

        String text = ((CityDetails) (adapter.cities.get(position))).getName();
        input.setText(text);

        // Returning false reports the long click as not consumed to the view framework.
        return false;
    }
}
