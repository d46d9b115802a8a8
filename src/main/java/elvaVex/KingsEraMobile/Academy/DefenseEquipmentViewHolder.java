/*
 * Only stores references: no view field is assigned here, so every one stays null until the caller
 * fills it after inflating the row.
 */
package elvaVex.KingsEraMobile.Academy;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views cached for one defense-equipment row, kept in the row tag so recycled rows skip
 * findViewById.
 */
class DefenseEquipmentViewHolder {
	public ImageView cropConsumptionIcon;
	public ImageView researcherIcon;
	public Button researchButton;
	public Button etmameButton;
	public TextView woodPrice;
	public TextView levelMessage;
	public TextView ironPrice;
	public TextView stonePrice;
	public TextView cropPrice;
	public TextView cropConsumption;
	public TextView timeText;
	public TextView timerText;
	public TextView armyName;
	public LinearLayout row1;
	public LinearLayout row2;
	/**
	 * The owning adapter, fixed at construction. A holder reused for another position still points
	 * to the same adapter.
	 */
	final DefenseEquipmentAdapter adapter;
	DefenseEquipmentViewHolder(DefenseEquipmentAdapter adapter){
		this.adapter=adapter;
	}
}
