/*
 * Caches an operation row's clickable layout and name text, so OperationsAdapter looks them up
 * once, when the row is inflated.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.widget.LinearLayout;
import android.widget.TextView;

class OperationViewHolder {

    final OperationsAdapter adapter;

    OperationViewHolder(OperationsAdapter adapter) {
        this.adapter = adapter;
    }

    public LinearLayout rowLayout;
    public TextView nameText;
}
