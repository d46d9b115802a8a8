/*
 * Builds and shows an AlertDialog from the CityInfo at the stored position in adapter.items, with
 * DoneDialogCancelListener on its single button.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import elvaVex.KingsEraMobile.R;

/**
 * Opens on the ok button: shows the row's message text under the txt_anjam_shod title.
 */
class DoneDialogListener implements View.OnClickListener {
  final FavoriteDestinationAdapter adapter;
  private final int position;

  DoneDialogListener(FavoriteDestinationAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
    builder.setTitle(R.string.txt_anjam_shod);
    // The item is read at click time, so the text comes from whatever CityInfo sits at this
    // position when the button is tapped.
    CharSequence message = ((CityInfo) adapter.items.get(position)).getMessage();
    AlertDialog.Builder messageBuilder = builder.setMessage(message);
    // With cancelable off, the back key and touches outside do not close the dialog. Only the
    // txt_bazgasht button closes it.
    boolean cancelable = false;
    messageBuilder.setCancelable(cancelable);
    int positiveButton = R.string.txt_bazgasht;
    DialogInterface.OnClickListener listener = new DoneDialogCancelListener(this);
    AlertDialog.Builder buttonBuilder = messageBuilder.setPositiveButton(positiveButton, listener);
    buttonBuilder.create().show();
  }
}
