/*
 * Confirms the city chosen in the picker. It resets all eight amount inputs to "0" and records the
 * chosen city's id and name. It then fills the destination labels from that city's resource record
 * and closes the picker dialog.
 */
package elvaVex.KingsEraMobile.Market;

import android.view.View;

import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.City.CityInfo;

class ResetAndSelectListener implements android.view.View.OnClickListener {
  ResetAndSelectListener(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  public void onClick(final View param) {
    activity.cropDestinationInput.setText("0");
    activity.ironDestinationInput.setText("0");
    activity.woodDestinationInput.setText("0");
    activity.stoneDestinationInput.setText("0");
    activity.cropOriginValueInput.setText("0");
    activity.stoneOriginValueInput.setText("0");
    activity.woodOriginValueInput.setText("0");
    activity.ironOriginValueInput.setText("0");
    // pickerIndex is 1-based, so picker value 2 selects cities index 1.
    activity.selectedCityId = ((CityDetails) activity.cities.get(activity.pickerIndex - 1)).getId();
    activity.destinationCityNameView.setText(((CityDetails) activity.cities.get(activity.pickerIndex - 1)).getName());
    int i = 0;
    // Scans every cityResources record for the chosen id. A later duplicate overwrites what an
    // earlier match wrote, and no match leaves the labels as they were.
    while (i < activity.cityResources.size()) {
      if (((CityInfo) activity.cityResources.get(i)).getCityId().equals(activity.selectedCityId)) {
        // The name is read from cities at the cityResources index i, so it names the chosen city
        // only while both lists hold the same cities in the same order.
        activity.destinationCityName.setText(((CityDetails) activity.cities.get(i)).getName());
        activity.cropDestinationLabel.setText(((CityInfo) activity.cityResources.get(i)).getCrop());
        activity.ironDestinationLabel.setText(((CityInfo) activity.cityResources.get(i)).getIron());
        activity.stoneDestinationLabel.setText(((CityInfo) activity.cityResources.get(i)).getStone());
        activity.woodDestinationLabel.setText(((CityInfo) activity.cityResources.get(i)).getWood());
      }
      i++;
    }
    // Dismisses and then cancels, the same closing sequence as the picker's cancel handler.
    activity.cityPickerDialog.dismiss();
    activity.cityPickerDialog.cancel();
  }

  final TadilManabeMarketActivity activity;
}
