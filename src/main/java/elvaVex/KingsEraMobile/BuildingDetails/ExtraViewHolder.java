/*
 * Caches the views of one extras row so BuildingsAdapter looks them up once, when the row is
 * inflated. The holder is also the key under which the adapter tracks that row's running
 * countdown.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExtraViewHolder {

    final BuildingsAdapter adapter;

    ExtraViewHolder(BuildingsAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageButton upgradeButton;
    public ImageButton createButton;
    public TextView nameText;
    public TextView levelText;
    public TextView timerText;
    public LinearLayout levelLayout;
    public LinearLayout rowLayout;
}
