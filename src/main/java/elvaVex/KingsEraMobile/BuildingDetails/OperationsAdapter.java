/*
 * Lists a building's operations by title, reusing rows through OperationViewHolder tags. Each row
 * is bound to an OperationClickListener that opens the matching screen. It inflates the same row
 * layout as BuildingsAdapter but uses only the row and name views.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.Building.OperationItem;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

class OperationsAdapter extends BaseAdapter {

    /**
     * The fragment hosting the list; its getActivity() supplies the inflater, and the listeners
     * read its fields.
     */
    final BuildingDetailFragment activity;

    List<OperationItem> operations;

    OperationsAdapter(BuildingDetailFragment activity, List<OperationItem> result) {
        this.activity = activity;
        operations = result;
    }

    public String getItemName(int position) {
        // getItem delegates here, so list item lookups yield null; getView takes titles from
        // operations instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperationViewHolder holder;

        if (convertView == null) {
            convertView = activity.getActivity().getLayoutInflater().inflate(R.layout.row_opration_item, parent, false);

            holder = new OperationViewHolder(this);

            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.OpratorRowItem);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvOprationName);

            convertView.setTag(holder);
        } else {
            holder = (OperationViewHolder) convertView.getTag();
        }

        // The text and typeface are set on every bind, since a reused row still shows its last
        // operation.
        holder.nameText.setText(operations.get(position).getTitle());
        holder.nameText.setTypeface(StartupActivity.getBodyTypefaceStatic());

        // A new listener on each bind keeps the tapped row pointing at its current position.
        holder.rowLayout.setOnClickListener(new OperationClickListener(this, position));

        return convertView;
    }

    @Override
    public int getCount() {
        return operations.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemName(position);
    }
}
