/*
 * Stores view references and nothing else: this class never assigns its view fields, so each stays
 * null until the caller sets it. Nothing here looks views up or checks them.
 */
package elvaVex.KingsEraMobile.Academy;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views cached for one attack-equipment row, kept in the row tag so recycled rows skip
 * findViewById.
 */
class AttackEquipmentViewHolder {
	public ImageView cropConsumptionImage;
	public ImageView researcherImage;
	public Button researchButton;
	public Button etmameButton;
	public TextView woodPriceText;
	public TextView levelMessageText;
	public TextView ironPriceText;
	public TextView stonePriceText;
	public TextView cropPriceText;
	public TextView cropConsumptionText;
	public TextView timeText;
	public TextView timerText;
	public TextView armyNameText;
	public LinearLayout row1;
	public LinearLayout row2;
	/**
	 * The adapter that built this holder. It is final, so a recycled row keeps the same adapter
	 * for its whole life.
	 */
	final AttackEquipmentAdapter adapter;
	AttackEquipmentViewHolder(AttackEquipmentAdapter adapter){
		this.adapter=adapter;
	}
}
