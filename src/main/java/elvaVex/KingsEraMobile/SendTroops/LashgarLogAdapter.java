/*
 * Binds each TroopInfo in items to a row_lashgarkeshi_log_item row for LashgarKeshiActivity, using
 * a LashgarLogHolder stored as the row's tag. On every bind it recomputes the time left from the
 * clock, fills the city and text fields, and picks the status icon from the activity's currentTab
 * and the row's movement type. When a row's time has run out, the bind calls stopPolling and the
 * show method for the current tab on the activity, so drawing a row can change the activity's
 * state.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

class LashgarLogAdapter extends BaseAdapter {
   List items;
  final LashgarKeshiActivity activity;

  LashgarLogAdapter(LashgarKeshiActivity owner, List<TroopInfo> taskList) {
    super();
     this.activity = owner;
    this.items = taskList;
  }

  /**
   * Returns null for every position, so getItem does too. Data is read from items directly.
   */
  public String getItemAt(int position){
    return null;
  }

  public int getCount()
  {
    return items.size();
  }

  public Object getItem(int position)
  {
    return getItemAt(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    LayoutInflater li;
    LashgarLogHolder viewHolder;
    // Views are looked up only when a row is first inflated. A recycled row gets its holder back
    // from the tag.
    if (view == null) {
      li = activity.getLayoutInflater();
    view =  li.inflate(R.layout.row_lashgarkeshi_log_item, parent, false);
    viewHolder = new LashgarLogHolder(this);
    viewHolder.statusIcon = (ImageView)view.findViewById(R.id.imgLashgarStatus);
    viewHolder.cityName = (TextView)view.findViewById(R.id.txtCityName);
    viewHolder.timeToStart = (TextView)view.findViewById(R.id.txtTimeToStart);
    viewHolder.serverText = (TextView)view.findViewById(R.id.txtServerText);
    viewHolder.cityEnemyName = (TextView)view.findViewById(R.id.txtCityEnemyName);
    viewHolder.timeText = (TextView)view.findViewById(R.id.txtTime);
    viewHolder.rowLayout = (LinearLayout)view.findViewById(R.id.Lin);
    view.setTag(viewHolder);
      }
    else{
      viewHolder = (LashgarLogHolder)view.getTag();
    }
    int i;
    // Even positions use cellbg1 and odd ones use cellbg2, the same striping as the favorite
    // destination rows.
    if (position % 2 == 0) {
       i = R.drawable.attacks_list_cellbg1;
       viewHolder.rowLayout.setBackgroundResource(i);
      } else  {
       i = R.drawable.attacks_list_cellbg2;
    viewHolder.rowLayout.setBackgroundResource(i);
    }
    // getArrivalTime is in epoch seconds, so it is scaled to milliseconds before being compared
    // with the clock. Division truncates, and hours are not wrapped at 24. For example, 3725 s
    // left gives 01:02:05, and 90000 s gives 25:00:00.
    long now = System.currentTimeMillis();
    long arrivalMillis = ((TroopInfo) items.get(position)).getArrivalTime() * 1000;
    long secondsLeft = (arrivalMillis - now) / 1000L;
    long hours = secondsLeft / 3600L;
    long rest = secondsLeft % 3600L;
    long minutes = rest / 60L;
    long seconds = rest % 60L;
    String hour = String.format("%1$02d", new Object[] { Long.valueOf(hours) });
    String minute = String.format("%1$02d", new Object[] { Long.valueOf(minutes) });
    String timeLeft = hour + ":"+ minute + ":"+ String.format("%1$02d", new Object[] { Long.valueOf(seconds) });
    // Only a positive remaining time is written. At 0 or below, for example an arrival time
    // already past, timeText is left as it is, and the activity's stopPolling runs along with
    // showScheduleTab, showReturnTab or showAttackTab for the current tab.
    if (secondsLeft > 0L)
    {
      viewHolder.timeText.setText(timeLeft);
    }
    else {
      if (activity.currentTab.equals("schedule")) {
        activity.stopPolling();
        activity.showScheduleTab();
     } else if (activity.currentTab.equals("return")) {
        activity.stopPolling();
        activity.showReturnTab();
      } else if (activity.currentTab.equals("attack")) {
        activity.stopPolling();
        activity.showAttackTab();
      }
    }
    // Typefaces come from StartupActivity's static body typeface and are set on every bind.
    viewHolder.timeText.setTypeface(StartupActivity.getBodyTypefaceStatic());
    viewHolder.cityEnemyName.setTypeface(StartupActivity.getBodyTypefaceStatic());
    viewHolder.serverText.setTypeface(StartupActivity.getBodyTypefaceStatic());
    viewHolder.timeToStart.setTypeface(StartupActivity.getBodyTypefaceStatic());
    viewHolder.cityName.setTypeface(StartupActivity.getBodyTypefaceStatic());
    viewHolder.cityEnemyName.setText(((TroopInfo) items.get(position)).getCityName());
    // The own-city text is the activity's cityName and is the same on every row. The other city
    // name comes from the item.
    viewHolder.cityName.setText(activity.cityName);
    viewHolder.serverText.setText(((TroopInfo) items.get(position)).getDescriptionI18n());
    viewHolder.timeToStart.setText(((TroopInfo) items.get(position)).getArrivalTimeI18n());
    // Schedule rows hide the icon and return rows use the blue dot. Attack rows use blue for
    // protects and protects_to_this_city, red for attacks_to_this_city, and green for attacks or
    // any other type.
    if (activity.currentTab.equals("schedule")) {
      viewHolder.statusIcon.setVisibility(View.GONE);
      } else if (activity.currentTab.equals("return")) {
      viewHolder.statusIcon.setBackgroundResource(R.drawable.attacks_list_bluedot);
      } else if (activity.currentTab.equals("attack"))
    {
      if (((TroopInfo) items.get(position)).getTroopsMovementType().equals("protects")) {
        viewHolder.statusIcon.setBackgroundResource(R.drawable.attacks_list_bluedot);
      } else if (((TroopInfo) items.get(position)).getTroopsMovementType().equals("protects_to_this_city")) {
        viewHolder.statusIcon.setBackgroundResource(R.drawable.attacks_list_bluedot);
      } else if (((TroopInfo) items.get(position)).getTroopsMovementType().equals("attacks")) {
        viewHolder.statusIcon.setBackgroundResource(R.drawable.attacks_list_greendot);
      } else if (((TroopInfo) items.get(position)).getTroopsMovementType().equals("attacks_to_this_city")) {
        viewHolder.statusIcon.setBackgroundResource(R.drawable.attacks_list_reddot);
      } else {
        viewHolder.statusIcon.setBackgroundResource(R.drawable.attacks_list_greendot);
      }

    }

    return view;
  }
}
