/*
 * Feeds the activity's city list into a ListView row by row. Each row is inflated once from
 * row_city_item, its views are cached in a CityRowHolder stored as the view's tag, and the row is
 * reused when Android hands back a recycled view. On every call the row's text is filled from the
 * CityDetails at that position, and fresh listeners bound to that position are attached: a long
 * click on the row opens the rename dialog, one button opens CityView and the other opens the
 * buildings list.
 */
package elvaVex.KingsEraMobile.City;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

class CityListAdapter extends BaseAdapter {
    final CityListActivity activity;
    /**
     * Raw list whose elements are cast to CityDetails on every read; any other element type throws
     * ClassCastException in getView.
     */
    List cities;

    CityListAdapter(CityListActivity activity, List cities) {
        this.activity = activity;
        this.cities = cities;
    }

    public String getCityAt(int i) {

        return null;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return getCityAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View cityRow, ViewGroup viewgroup) {
        CityRowHolder cityRowHolder;
        // Inflating with the parent but attachToRoot false takes layout params from the ListView
        // without adding the row to it.
        if (cityRow == null) {
            LayoutInflater _inflater = activity.getLayoutInflater();
            cityRow = _inflater.inflate(R.layout.row_city_item, viewgroup, false);
            cityRowHolder = new CityRowHolder(this);

            cityRowHolder.nameView = (TextView) cityRow.findViewById(R.id.tvCityName);
            cityRowHolder.rowLayout = (RelativeLayout) cityRow.findViewById(R.id.RowCityItem);
            cityRowHolder.nameView.setTypeface(StartupActivity.getBodyTypefaceStatic());

            cityRowHolder.jamiatView = (TextView) cityRow.findViewById(R.id.tvCityJamiat);
            cityRowHolder.jamiatView.setTypeface(StartupActivity.getBodyTypefaceStatic());

            cityRowHolder.positionView = (TextView) cityRow.findViewById(R.id.tvPos);
            cityRowHolder.positionView.setTypeface(StartupActivity.getBodyTypefaceStatic());

            cityRowHolder.buildingListButton = (ImageButton) cityRow.findViewById(R.id.btnBuildingList);
            cityRowHolder.cityViewButton = (ImageButton) cityRow.findViewById(R.id.btnCityView);

            cityRow.setTag(cityRowHolder);
        } else {
            cityRowHolder = (CityRowHolder) cityRow.getTag();
        }

        // Listeners are replaced on every call because a recycled row may have shown another
        // position; keeping the old ones would act on the wrong city.
        cityRowHolder.rowLayout.setOnLongClickListener(new CityNameLongClickListener(this, position));

        cityRowHolder.cityViewButton.setOnClickListener(new CityViewClickListener(this, position));

        cityRowHolder.nameView.setText(((CityDetails) cities.get(position)).getName());

        cityRowHolder.jamiatView.setText(new StringBuilder(String.valueOf(((CityDetails) cities.get(position)).getPopulation())).toString());

        // The position is shown in brackets; a position of "12,34" shows as "[12,34]".
        cityRowHolder.positionView.setText("[" + ((CityDetails) cities.get(position)).getPosition() + "]");

        cityRowHolder.buildingListButton.setOnClickListener(new BuildingsListClickListener(this, position));

        return cityRow;
    }
}
