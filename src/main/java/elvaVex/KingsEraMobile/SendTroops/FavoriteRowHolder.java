/*
 * Holds the views of one favorite destination row. FavoriteDestinationAdapter.getView looks them
 * up once and stores the holder as the row's tag so recycled rows skip findViewById.
 * TargetRowClickListener also uses it to show statusProgress.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class FavoriteRowHolder {
  public TextView archerText;
  public ImageButton failInfoButton;
  public TextView infantryText;
  public ImageButton infoButton;
  public TextView knightText;
  public ImageButton okButton;
  public LinearLayout rowLayout;
  public TextView rowNumber;
  public TextView swordsmanText;
  public ProgressBar statusProgress;
  public TextView targetName;
final FavoriteDestinationAdapter adapter;
FavoriteRowHolder(FavoriteDestinationAdapter parentadapter){
this.adapter = parentadapter;
}

}
