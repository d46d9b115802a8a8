/*
 * Toggles one row's selector button and copies the state into the activity's single runningFlag.
 * StartCeremonyTask sends that flag unquoted as startInAllCity.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.view.View;

import elvaVex.KingsEraMobile.R;

final class SelectToggleListener implements View.OnClickListener {
    final CeremonyAdapter owner;
    private final ViewHolder host;

    SelectToggleListener(CeremonyAdapter owner, ViewHolder host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The early return keeps the second check from undoing the change. The flag is text
        // because it goes into the JSON as a bare literal.
        if (!host.selected) {
            host.selected = true;
            owner.activity.runningFlag = "true";
            host.selectorButton.setBackgroundResource(R.drawable.market_suggest_selecton);
            return;
        }
        if (host.selected) {
            owner.activity.runningFlag = "false";
            host.selected = false;
            host.selectorButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
        }
    }
}
