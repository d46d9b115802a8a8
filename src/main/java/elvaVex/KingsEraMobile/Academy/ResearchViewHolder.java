package elvaVex.KingsEraMobile.Academy;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views cached for one research row, kept in the row tag so recycled rows skip findViewById.
 */
class ResearchViewHolder {
	public Button researchButton;
	public Button etmameButton;
	public TextView levelMessageText;
	public TextView woodPriceText;
	public TextView ironPriceText;
	public TextView stonePriceText;
	public TextView cropPriceText;
	public TextView cropConsumptionText;
	public TextView timeText;
	public TextView timerText;
	public TextView armyNameText;
	public ImageView researcherImage;
	public LinearLayout rowLayout;
	final AcademyResearchAdapter adapter;
	ResearchViewHolder(AcademyResearchAdapter adapter){
		this.adapter=adapter;
	}
}
