/*
 * Caches the views of one campaign log row so that LashgarLogAdapter.getView can get them back
 * through the row's tag when the row is reused.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LashgarLogHolder {
  public TextView cityEnemyName;
  public TextView cityName;
  public LinearLayout rowLayout;
  public TextView serverText;
  public ImageView statusIcon;
  public TextView timeText;

  public TextView timeToStart;
  final LashgarLogAdapter adapter;
LashgarLogHolder(LashgarLogAdapter parentAdapter){
this.adapter = parentAdapter;
}
}
