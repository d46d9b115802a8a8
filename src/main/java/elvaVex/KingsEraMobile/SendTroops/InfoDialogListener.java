package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import elvaVex.KingsEraMobile.R;

/**
 * Opens on the info button and shows a details dialog assembled from the row's CityInfo
 * getters.
 */
class InfoDialogListener implements View.OnClickListener {
  final FavoriteDestinationAdapter adapter;
  private final int position;

  InfoDialogListener(FavoriteDestinationAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View view) {
    // Opening the dialog also writes the row's id into frequentlyId, the same field
    // TargetRowClickListener sets.
    adapter.activity.frequentlyId = ((CityInfo) adapter.items.get(position)).getId();
    // Four label/value lines from getKnight, getArcher, getSwordsman and getInfantry, the same
    // values the row shows. The last line has no trailing newline. A null value is appended as the
    // text "null".
    StringBuilder knightLabel = new StringBuilder().append("\u0634\u0648\u0627\u0644\u06cc\u0647 : ");
    String knights = ((CityInfo) adapter.items.get(position)).getKnight();
    String knightCount = knights;
    StringBuilder knightLine = knightLabel.append(knightCount).append("\n");
    StringBuilder archerLabel = knightLine.append("\u06a9\u0645\u0627\u0646\u062f\u0627\u0631 : ");
    String archers = ((CityInfo) adapter.items.get(position)).getArcher();
    String archerCount = archers;
    StringBuilder archerLine = archerLabel.append(archerCount).append("\n");
    StringBuilder swordsmanLabel = archerLine.append("\u0634\u0645\u0634\u06cc\u0631 \u0632\u0646 : ");
    String swordsmen = ((CityInfo) adapter.items.get(position)).getSwordsman();
    String swordsmanCount = swordsmen;
    StringBuilder swordsmanLine = swordsmanLabel.append(swordsmanCount).append("\n");
    StringBuilder infantryLabel = swordsmanLine.append("\u0646\u06cc\u0632\u0647 \u062f\u0627\u0631 : ");
    String infantry = ((CityInfo) adapter.items.get(position)).getInfantry();
    String infantryCount = infantry;
    String description = infantryLabel.append(infantryCount).toString();
    // One line from getCityPosition and one from getCityOwner, each ending in a newline.
    StringBuilder locationLabel = new StringBuilder().append("\u0645\u0648\u0642\u0639\u06cc\u062a : ");
    String location = ((CityInfo) adapter.items.get(position)).getCityPosition();
    String locationValue = location;
    String locationLine = locationLabel.append(locationValue).append("\n").toString();
    StringBuilder populationLabel = new StringBuilder().append("\u062c\u0645\u0639\u06cc\u062a : ");
    String population = ((CityInfo) adapter.items.get(position)).getCityOwner();
    String populationValue = population;
    String populationLine = populationLabel.append(populationValue).append("\n").toString();

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);

    String title = "\u0645\u0634\u062e\u0635\u0627\u062a \u0645\u0627\u0644\u06a9 \u0634\u0647\u0631";
    AlertDialog.Builder titledBuilder = dialogBuilder.setTitle(title);
    // Message order: getCityPosition line, blank line, getCityOwner line, two blank lines, header,
    // newline, then the four lines built above.
    StringBuilder withLocation = new StringBuilder().append(locationLine);
    StringBuilder afterLocation = withLocation.append("\n");
    StringBuilder withPopulation = afterLocation.append(populationLine);
    StringBuilder afterPopulation = withPopulation.append("\n");
    StringBuilder blankLine = afterPopulation.append("\n");
    StringBuilder armyHeader = blankLine.append(" \u0627\u0631\u062a\u0634 \u0634\u0645\u0627 :");
    StringBuilder afterHeader = armyHeader.append("\n");
    StringBuilder withArmy = afterHeader.append(description);
    String message = withArmy.toString();
    AlertDialog.Builder messageBuilder = titledBuilder.setMessage(message);
    // Not cancelable; only the positive button closes it.
    boolean cancelable = false;
    messageBuilder.setCancelable(cancelable);
    int positiveButton = R.string.txt_bazgasht;
    DialogInterface.OnClickListener listener = new InfoDialogCancelListener(this);
    AlertDialog.Builder buttonBuilder = messageBuilder.setPositiveButton(positiveButton, listener);
    buttonBuilder.create().show();
  }
}
