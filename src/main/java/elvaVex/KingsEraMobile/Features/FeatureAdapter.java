/*
 * Binds a list of FeatureItem rows to the row_feature layout for the features ListView. getView
 * reuses recycled rows through a ViewHolder stored as the view's tag and alternates row
 * backgrounds. From each item's state, warning, reactive flag and note, it decides whether the
 * activate, reactivate or buy button or the warning label is shown. Each button gets a new
 * listener holding this adapter and the row position, and the listeners reach the item and the
 * activity through this adapter's fields.
 */
package elvaVex.KingsEraMobile.Features;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class FeatureAdapter extends BaseAdapter {

    /**
     * Shared with the click listeners, which write the selected feature key and the loading dialog
     * into it.
     */
    final FeaturesActivity activity;
    /**
     * Raw list whose elements are cast to FeatureItem on every read, so any other element type
     * fails with ClassCastException while binding or clicking.
     */
    List items;

    /* Constructor */
    FeatureAdapter(FeaturesActivity activity, List items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same item only while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row can be recycled. The layout is inflated and its children
        // are looked up once, and fonts are set only here because a recycled row keeps them.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_feature, parent, false);

            holder = new ViewHolder(this);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.LinFeature);
            holder.codeLabel = (TextView) convertView.findViewById(R.id.tvCodeLable);
            holder.coinLabel = (TextView) convertView.findViewById(R.id.tvCoinLable);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.nameLable);
            holder.nameLabel.setTypeface(activity.getBodyTypeface());
            holder.codeLabel.setTypeface(activity.getBodyTypeface());
            holder.coinLabel.setTypeface(activity.getBodyTypeface());
            holder.codeText = (TextView) convertView.findViewById(R.id.tvCode);
            holder.codeText.setTypeface(activity.getBodyTypeface());
            holder.coinNumber = (TextView) convertView.findViewById(R.id.tvCoinNumber);
            holder.coinNumber.setTypeface(activity.getBodyTypeface());
            holder.featureName = (TextView) convertView.findViewById(R.id.tvFeatureName);
            holder.featureName.setTypeface(activity.getBodyTypeface());
            holder.warnLabel = (TextView) convertView.findViewById(R.id.tvWarnLable);
            holder.warnLabel.setTypeface(activity.getBodyTypeface());
            holder.activeButton = (ImageButton) convertView.findViewById(R.id.btnActive);
            holder.reactiveButton = (ImageButton) convertView.findViewById(R.id.btnReactive);
            holder.buyButton = (ImageButton) convertView.findViewById(R.id.btnBuy);
            holder.statusInfoButton = (ImageButton) convertView.findViewById(R.id.btnStatusInfo);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // Even positions get cellbg1 and odd ones cellbg2, so rows 0, 2 and 4 share one
        // background. This is set on every bind because a recycled row may last have shown the
        // other parity.
        if (position % 2 == 0)
            holder.layout.setBackgroundResource(R.drawable.attacks_list_cellbg1);
        else
            holder.layout.setBackgroundResource(R.drawable.attacks_list_cellbg2);

        holder.featureName.setText(((FeatureItem) items.get(position)).getName());
        holder.coinNumber.setText(((FeatureItem) items.get(position)).getPrice());

        // All three buttons and the warning label are hidden first. Without this, a recycled row
        // would keep the visibility from the item it showed before, and the branches below only
        // turn on what applies.
        holder.buyButton.setVisibility(View.GONE);
        holder.activeButton.setVisibility(View.GONE);
        holder.reactiveButton.setVisibility(View.GONE);
        holder.warnLabel.setVisibility(View.GONE);

        // State 0 shows the feature's code and an activate or reactivate button. Any other state
        // clears the code and offers the buy button instead.
        if (((FeatureItem) items.get(position)).getState() == 0) {
            holder.buyButton.setVisibility(View.GONE);
            holder.codeText.setText(((FeatureItem) items.get(position)).getCode());

            // A non-empty warning hides both action buttons and takes the label, so the row cannot
            // be acted on. A null warning throws here.
            if ((((FeatureItem) items.get(position)).getWarning().length() > 0)) {
                holder.buyButton.setVisibility(View.GONE);
                holder.activeButton.setVisibility(View.GONE);
                holder.reactiveButton.setVisibility(View.GONE);
                holder.warnLabel.setVisibility(View.VISIBLE);
                holder.warnLabel.setText(((FeatureItem) items.get(position)).getWarning());
            } else {
                holder.warnLabel.setVisibility(View.GONE);
                // A reactive flag above zero picks the reactivate button; zero or a negative value
                // picks the activate button.
                if (((FeatureItem) items.get(position)).getReactiveFlag() > 0) {
                    holder.activeButton.setVisibility(View.GONE);
                    holder.reactiveButton.setVisibility(View.VISIBLE);
                } else {
                    holder.activeButton.setVisibility(View.VISIBLE);
                    holder.reactiveButton.setVisibility(View.GONE);
                }
                // The note reuses the warning label. This branch is only reached with an empty
                // warning, so the two never compete here.
                if ((((FeatureItem) items.get(position)).getNote().length()) > 0) {
                    holder.warnLabel.setVisibility(View.VISIBLE);
                    // Every literal &rlm; sequence is removed before display. replaceAll treats it
                    // as a regex, but it has no special characters, so it matches as written.
                    if (((FeatureItem) items.get(position)).getNote().contains("&rlm;")) {
                        String note = ((FeatureItem) items.get(position)).getNote();
                        note = note.replaceAll("&rlm;", "");
                        holder.warnLabel.setText(note);
                    } else
                        holder.warnLabel.setText(((FeatureItem) items.get(position)).getNote());
                }
            }
        } else {
            /* Should buy KingsCoin for this feature */
            holder.codeText.setText("");
            // With a warning the buy button stays hidden; without one it becomes the row's only
            // action.
            if ((((FeatureItem) items.get(position)).getWarning().length() > 0)) {
                holder.warnLabel.setVisibility(View.VISIBLE);
                holder.buyButton.setVisibility(View.GONE);
                holder.activeButton.setVisibility(View.GONE);
                holder.reactiveButton.setVisibility(View.GONE);
                holder.warnLabel.setText(((FeatureItem) items.get(position)).getWarning());
            } else {
                holder.warnLabel.setVisibility(View.GONE);
                holder.activeButton.setVisibility(View.GONE);
                holder.reactiveButton.setVisibility(View.GONE);
                holder.buyButton.setVisibility(View.VISIBLE);
            }
            // Unlike the state-0 branch, the note is checked even after a warning was set. A
            // non-empty note therefore replaces the warning text in the same label.
            if ((((FeatureItem) items.get(position)).getNote().length()) > 0) {
                holder.warnLabel.setVisibility(View.VISIBLE);
                if (((FeatureItem) items.get(position)).getNote().contains("&rlm;")) {
                    String note = ((FeatureItem) items.get(position)).getNote();
                    note = note.replaceAll("&rlm;", "");
                    holder.warnLabel.setText(note);
                } else
                    holder.warnLabel.setText(((FeatureItem) items.get(position)).getNote());
            }
        }

        // Listeners are replaced on every bind, so a recycled row's buttons act on the position
        // now shown rather than the one the row was created for.
        holder.statusInfoButton.setOnClickListener(new InfoClickListener(this, position));
        holder.activeButton.setOnClickListener(new ActiveClickListener(this, position));
        holder.reactiveButton.setOnClickListener(new ReactiveClickListener(this, position));
        holder.buyButton.setOnClickListener(new BuyClickListener(this, position));

        return convertView;
    }
}
