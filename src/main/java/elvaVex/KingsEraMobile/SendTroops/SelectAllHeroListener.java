/*
 * Applies the select-all checkbox to every hero in activity.pendingList, clearing every selection
 * when it is unchecked and setting every selection when it is checked. An empty list is left
 * alone. The list adapter is then told to refresh, so the row checkboxes show the new state.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.CompoundButton;

class SelectAllHeroListener implements CompoundButton.OnCheckedChangeListener{


	SelectAllHeroListener(HeroListDialogClickListener aThis) {
			owner = aThis;
		}
		final HeroListDialogClickListener owner;
		@Override
		public void onCheckedChanged(CompoundButton arg0,
								final boolean arg1) {
							if (!arg1) {
								if (owner.activity.pendingList.size() > 0) {
									for (int i = 0; i < owner.activity.pendingList
											.size(); i++) {
										((Hero) owner.activity.pendingList.get(i)).setSelected(false);
									}
								}
							} else if (arg1
									&& owner.activity.pendingList.size() > 0) {
								for (int i = 0; i < owner.activity.pendingList
										.size(); i++) {
									((Hero) owner.activity.pendingList.get(i)).setSelected(true);
								}
							}
							// No adapter yet while no hero has come.
							if (owner.activity.adapter != null)
								owner.activity.adapter.notifyDataSetChanged();

						}
	}
