/*
 * Caches the views of one extra row, so BuildingExtrasAdapter can rebind a recycled row without
 * looking its views up again.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class BuildingExtraRowHolder {
    final BuildingExtrasAdapter adapter;
    public LinearLayout levelLayout;
    public ImageButton upgradeButton, createButton;
    public LinearLayout rowItem;
    public TextView nameText;
    public TextView levelText;
    public TextView timeText;
    /**
     * The countdown this row runs now, kept so getView can cancel it before the row shows another
     * extra.
     */
    public CountDownTimer timer;

    BuildingExtraRowHolder(BuildingExtrasAdapter adapter){
        this.adapter=adapter;
    };
}
