/*
 * Click handler from the research adapter that starts a new CompleteArmyResearchTask for the
 * adapter's activity; each click launches its own request.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;

class ResearchButtonClickListener2 implements View.OnClickListener {
    final AcademyResearchAdapter owner;

    ResearchButtonClickListener2(final AcademyResearchAdapter owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        new CompleteArmyResearchTask(this.owner.activity).execute(new Void[0]);
    }
}
