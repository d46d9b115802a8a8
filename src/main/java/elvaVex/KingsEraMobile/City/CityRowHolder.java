/*
 * Caches the views of one city row, so getView looks them up once at inflation and reuses them
 * through the row's tag afterwards.
 */
package elvaVex.KingsEraMobile.City;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CityRowHolder {
    final CityListAdapter adapter;
    public TextView nameView;
    public TextView jamiatView;
    public TextView positionView;
    public RelativeLayout rowLayout;
    public ImageButton buildingListButton;
    public ImageButton cityViewButton;

    CityRowHolder(CityListAdapter adapter) {
        this.adapter = adapter;
    }
}
