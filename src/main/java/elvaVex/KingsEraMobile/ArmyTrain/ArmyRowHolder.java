package elvaVex.KingsEraMobile.ArmyTrain;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a training row's child views so recycled rows skip findViewById. It is stored as the row
 * view's tag.
 */
class ArmyRowHolder
{
	final ArmyTrainAdapter adapter;
	ArmyRowHolder(ArmyTrainAdapter adapter)
	{
		this.adapter = adapter;
	}
	/** The speed whose prices the row shows: "1" after each bind, then the speed button tapped. */
	public String speed = "1";
	public EditText armyNumberEdit;
	public Button speed1Button;
	public Button speed2Button;
	public Button speed3Button;
	public ImageButton trainButton;
	public ImageButton tadilButton;
	public ImageView armyImage;
	public TextView woodPrice;
	public TextView ironPrice;
	public TextView stonePrice;
	public TextView cropPrice;
	public TextView cropConsumption;
	public TextView timeView;
	public TextView armyNameView;
	public TextView trainedTextView;
	public TextView maxTextView;
}
