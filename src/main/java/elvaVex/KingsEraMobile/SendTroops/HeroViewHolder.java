/*
 * Caches a hero row's child views so HeroListAdapter can rebind a recycled row without looking
 * them up again; the adapter fills the fields.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class HeroViewHolder {

	HeroViewHolder(HeroListAdapter aThis) {
		adapter = aThis;
	}
	final HeroListAdapter adapter;
	public TextView heroName, attackLevel, defenceLevel, healthLevel, heroType;
	public ImageView heroImage;
	public CheckBox selectedCheckBox;
}
