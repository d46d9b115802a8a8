/*
 * Binds the activity's list of ServerInfo entries to list rows. getView inflates a row only when
 * no recycled view is given and caches the row's children in a ServerItemViewHolder stored as the
 * view's tag. On every call, it then resets sizes, backgrounds, the badge, the texts and the click
 * listener, so a recycled row never keeps another server's state. The status string decides
 * between the new-server and regular styles.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

@SuppressLint("DefaultLocale")
class ServerListAdapter extends BaseAdapter {
    final ServerListActivity activity;
    /**
     * Raw list whose elements are cast to ServerInfo on each access; its size is the row count.
     */
    List servers;

    ServerListAdapter(ServerListActivity activity, List servers) {
        this.activity = activity;
        this.servers = servers;
    }

    public int getCount() {
        return this.servers.size();
    }

    public String getServerAt(int index) {
        return null;
    }

    public Object getItem(int position) {
        return getServerAt(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @SuppressLint({"DefaultLocale"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItemViewHolder serverItemViewHolder;
        // Inflating with the parent and false applies the parent's layout params to the row
        // without attaching it, since the list view adds the row itself.
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.row_server_item, parent, false);
            serverItemViewHolder = new ServerItemViewHolder(this);
            serverItemViewHolder.newBadgeView = (ImageView) convertView.findViewById(R.id.imgSabtename);
            serverItemViewHolder.startDateLayout = (LinearLayout) convertView.findViewById(R.id.bg_startDate);
            serverItemViewHolder.playerCountLayout = (LinearLayout) convertView.findViewById(R.id.bg_PlayerNumber);
            serverItemViewHolder.serverNameView = (TextView) convertView.findViewById(R.id.tvServerName);
            // The name uses the activity's typeface, while the player count and start date use the
            // static one from StartupActivity.
            serverItemViewHolder.serverNameView.setTypeface(this.activity.getBodyTypeface());
            serverItemViewHolder.playerCountView = (TextView) convertView.findViewById(R.id.tvServerPlayerNumber);
            serverItemViewHolder.playerCountView.setTypeface(StartupActivity.getBodyTypefaceStatic());
            serverItemViewHolder.startDateView = (TextView) convertView.findViewById(R.id.tvServerStartDate);
            serverItemViewHolder.startDateView.setTypeface(StartupActivity.getBodyTypefaceStatic());
            serverItemViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ServerItemLayout);
            serverItemViewHolder.serverNameImageView = (ImageView) convertView.findViewById(R.id.tvServerNameImage);
            serverItemViewHolder.circleView = (RelativeLayout) convertView.findViewById(R.id.circlePic);
            convertView.setTag(serverItemViewHolder);
        } else {
            serverItemViewHolder = (ServerItemViewHolder) convertView.getTag();
        }

        // Sizes are reapplied on every bind, not only at inflation, so they follow the current
        // contentWidth and itemHeight.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.contentWidth, this.activity.itemHeight);
        serverItemViewHolder.itemLayout.setLayoutParams(params);

        // The circle area keeps fixed ratios: with contentWidth 1080, con is (int)(1080 / 1.91) =
        // 565 and its height is (int)(565 / 2.83) = 199.
        int con = (int) (((double) this.activity.contentWidth) / 1.91d);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(con, (int) (((double) con) / 2.83d));
        serverItemViewHolder.circleView.setLayoutParams(param);
        // Both branches set all four style properties, because a recycled row may have shown the
        // other status.
        if (((ServerInfo) this.servers.get(position)).getStatus().equals("new")) {
            serverItemViewHolder.startDateLayout.setBackgroundResource(R.drawable.bg_item_new_server);
            serverItemViewHolder.playerCountLayout.setBackgroundResource(R.drawable.bg_item_new_server);
            serverItemViewHolder.newBadgeView.setVisibility(View.VISIBLE);
            serverItemViewHolder.itemLayout.setBackgroundResource(R.drawable.bg_list_new_server);
        } else {
            serverItemViewHolder.startDateLayout.setBackgroundResource(R.drawable.bg_item_server);
            serverItemViewHolder.playerCountLayout.setBackgroundResource(R.drawable.bg_item_server);
            serverItemViewHolder.newBadgeView.setVisibility(View.GONE);
            serverItemViewHolder.itemLayout.setBackgroundResource(R.drawable.bg_list_server);
        }
        String sn;
        // A new server's name is cut at its first dot, which it must contain or substring throws;
        // playing entries built by ServerListFetchTask were already cut there and are only
        // upper-cased here.
        if (((ServerInfo) this.servers.get(position)).getStatus().equals("new")) {
            sn = ((ServerInfo) this.servers.get(position)).getServerName().toString().substring(0, ((ServerInfo) this.servers.get(position)).getServerName().indexOf(".")).toString().toUpperCase(Locale.ENGLISH);
            // Example: "dorsa03.x" becomes "DORSA03", and the DORSA0 part is then swapped for a
            // space-padded Persian-script label, leaving "3" after it.
            if (sn.contains("DORSA0")) {
                sn = sn.replace("DORSA0", " درسا ");
            }
            serverItemViewHolder.serverNameView.setText(sn);
        } else {
            sn = ((ServerInfo) this.servers.get(position)).getServerName().toString().toUpperCase(Locale.ENGLISH);
            if (sn.contains("DORSA0")) {
                sn = sn.replace("DORSA0", " درسا ");
            }
            serverItemViewHolder.serverNameView.setText(sn);
        }
        serverItemViewHolder.startDateView.setText(((ServerInfo) this.servers.get(position)).getStartDate().toString());
        // The player count is shown with a fixed Persian suffix appended.
        serverItemViewHolder.playerCountView.setText(new StringBuilder(String.valueOf(((ServerInfo) this.servers.get(position)).getPlayerCount())).append(" نفر ").toString());
        // speedIcon turns the raw speed string into the drawable resource id that setImageResource
        // expects.
        serverItemViewHolder.serverNameImageView.setImageResource(this.activity.speedIcon(((ServerInfo) this.servers.get(position)).getSpeed()));
        // A new listener is attached on each bind, so a recycled row reports its current position.
        serverItemViewHolder.itemLayout.setOnClickListener(new ServerItemClickListener(this, position));
        return convertView;
    }
}
