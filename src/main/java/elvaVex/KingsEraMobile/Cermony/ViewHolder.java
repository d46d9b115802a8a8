package elvaVex.KingsEraMobile.Cermony;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views cached for one ceremony row, kept in the row tag so recycled rows skip findViewById.
 */
class ViewHolder {
	public TextView nextCeremonyInfo;
	public TextView nextCeremonyStart;
	public TextView woodPrice;
	public TextView ironPrice;
	public TextView stonePrice;
	public TextView cropPrice;
	public TextView ceremonyName;
	public TextView featureText;
	public TextView civilizationText;
	public LinearLayout nextCeremonyRow;
	public ImageButton startButton;
	public ImageButton selectorButton;
	public ImageButton adjustButton;
	public ImageView ceremonyImage;
	public boolean selected;
	final CeremonyAdapter adapter;
	ViewHolder(CeremonyAdapter adapter){
		this.adapter=adapter;
	}
}
