/*
 * Writes a hero row's checkbox state into the matching Hero of activity.pendingList, at the
 * position captured when the row was bound.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.CompoundButton;

class HeroCheckChangeListener implements
	CompoundButton.OnCheckedChangeListener {

		HeroCheckChangeListener(HeroListAdapter aThis, int position2) {
			owner = aThis;
		position=position2;
	}
final HeroListAdapter owner;
	private final int position;

	@Override
	public void onCheckedChanged(CompoundButton arg0,
					final boolean arg1) {
								((Hero) owner.activity.pendingList.get(position))
										.setSelected(arg1);
							}

}
