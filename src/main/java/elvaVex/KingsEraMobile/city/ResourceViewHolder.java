/*
 * Caches one row's views, so ResourceAdapter looks them up once when the row is inflated and
 * reuses them through the view tag on every later bind.
 */
package elvaVex.KingsEraMobile.city;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ResourceViewHolder {

		final ResourceAdapter adapter;

		public TextView valueText;
		public TextView nameText;
		public ImageView icon;
		public ImageButton tadilButton;

		public LinearLayout rowLayout;

		ResourceViewHolder(ResourceAdapter a) {
			adapter = a;
		}

	}
