package elvaVex.KingsEraMobile.SendTroops;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

import elvaVex.KingsEraMobile.City.CityDetails;

class CitySelectConfirmListener implements View.OnClickListener {

		CitySelectConfirmListener(LashgarKeshiEzamNiroActivity aThis, WheelView wheels2, Dialog dialog2) {
		activity=aThis;
		wheel=wheels2;
		dialog=dialog2;
	}
final LashgarKeshiEzamNiroActivity activity;
	private final WheelView wheel;
	private final Dialog dialog;

	@Override
					public void onClick(View arg0) {
						// The wheel's current index is used directly on cities, so the wheel must
						// list cities in the same order.
						activity.cityNameEdit.setText(((CityDetails) activity.cities.get(
								wheel.getCurrentItem())).getName());
						// The position is stored as "x,y"
						activity.xCityPositionEdit
								.setText(((CityDetails) activity.cities
										.get(wheel.getCurrentItem()))
										.getPosition()
										.subSequence(
												0,
												((CityDetails) activity.cities
														.get(wheel.getCurrentItem()))
														.getPosition()
														.indexOf(',')));
						// Takes the text after the first comma, e.g. a position of "12,34" gives x
						// "12" and y "34". With no comma, indexOf is -1 and the x subSequence(0,
						// -1) throws.
						activity.yCityPositionEdit.setText(((CityDetails) activity.cities
								.get(wheel.getCurrentItem()))
								.getPosition()
								.subSequence(
										((CityDetails) activity.cities.get(
												wheel.getCurrentItem())).getPosition()
												.indexOf(',') + 1,
										((CityDetails) activity.cities.get(
												wheel.getCurrentItem())).getPosition().length()));

						dialog.dismiss();
					}
	}
