package elvaVex.KingsEraMobile.Features;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views cached for one feature row, kept in the row tag so recycled rows skip findViewById.
 */
class ViewHolder {
    public LinearLayout layout;
    public TextView nameLabel;
    public TextView codeLabel;
    public TextView coinLabel;
    public TextView codeText;
    public TextView coinNumber;
    public TextView featureName;
    public TextView warnLabel;
    public ImageButton activeButton;
    public ImageButton reactiveButton;
    public ImageButton buyButton;
    public ImageButton statusInfoButton;
    final FeatureAdapter adapter;

    ViewHolder(FeatureAdapter adapter) {
        this.adapter = adapter;
    }
}
