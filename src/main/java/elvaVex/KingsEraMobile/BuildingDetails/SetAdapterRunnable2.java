/*
 * Sizes the extras list so it fits every row, then installs a new BuildingsAdapter over the
 * screen's extras. The height is 60 dp per extra converted to pixels: 3 extras at density 2.0 give
 * 3 × 120 = 360 px. The cast requires the list's parent to be a LinearLayout.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.widget.LinearLayout;

class SetAdapterRunnable2 implements Runnable {

    final ExtrasLoadTask owner;

    SetAdapterRunnable2(ExtrasLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((LinearLayout.LayoutParams) owner.screen.extrasList.getLayoutParams()).height = owner.screen.extras.size()
                * (int) (60 * owner.screen.getActivity().getResources().getDisplayMetrics().density);
        owner.screen.extrasList.setAdapter(
                new BuildingsAdapter(owner.screen, owner.screen.extras, owner.screen.buildingName));
    }
}
