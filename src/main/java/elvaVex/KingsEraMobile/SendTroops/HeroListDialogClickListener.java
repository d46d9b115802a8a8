/*
 * Opens the hero selection dialog and starts loading the city's heroes for it. The new dialog is
 * stored in activity.armyDialog, where the back-key, confirm and select-all handlers reach it. The
 * dialog passed in here is the one whose label the confirm button later fills with the selected
 * count.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

import elvaVex.KingsEraMobile.R;

class HeroListDialogClickListener implements
	View.OnClickListener {

		HeroListDialogClickListener(LashgarKeshiEzamNiroActivity aThis, Dialog dialog2) {
			activity = aThis;
		dialog=dialog2;
		}
	final LashgarKeshiEzamNiroActivity activity;
	private final Dialog dialog;

	@Override
					public void onClick(View arg0) {
						activity.armyDialog = new Dialog(activity);
						activity.armyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						activity.armyDialog.setContentView(R.layout.dialog_hero_list_selector);
						// With cancel disabled, the back key closes the dialog only through
						// HeroDialogKeyListener.
						activity.armyDialog.setCancelable(false);
						activity.armyDialog.setOnKeyListener(new HeroDialogKeyListener(this));

						ImageButton okBtn = (ImageButton) activity.armyDialog
								.findViewById(R.id.selectHeroList);
						okBtn.setOnClickListener(new HeroSelectConfirmListener(this,dialog));
						CheckBox selectAll = (CheckBox) activity.armyDialog
								.findViewById(R.id.selectAllHero);
						selectAll.setOnCheckedChangeListener(new SelectAllHeroListener(this));
						// Each click builds and shows a new dialog, and GetCityHeroesTask is
						// started only after it is shown.
						activity.armyDialog.show();
						GetCityHeroesTask getHeroes= new  GetCityHeroesTask(activity);
						getHeroes.execute();

					}
	}
