/*
 * Lists the favourite destinations a page at a time and loads more as the list is scrolled to its
 * end. onCreate binds the views and reads city, server URL, token and S value from the
 * "KingsEra_SF" preferences. It then adds a footer row, installs FavoriteScrollListener, shows a
 * loading dialog and starts FavoriteTargetsLoadTask on an empty destinations list. isNearBottom
 * uses expectedCount and the loading flag to decide whether another page may be requested.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class FavoriteDestinationActivity extends StartupActivity {
	int offset = 0;
	int pageSize = 1;
	/**
	 * isNearBottom refuses to start another load while this is true.
	 */
	boolean loading = false;

	/**
	 * This is the total item count. Paging is allowed only while the list count stays below it, so
	 * a value of 0 blocks all paging.
	 */
	int expectedCount = 0;
	int retryCount = 0;
	int frequentlyId = 0;
	SharedPreferences prefs;
	String sValue;
	String cityId;
	String serverUrl;
	String tokenValue;
	TextView emptyWarnView;
	ListView destinationList;
	FavoriteDestinationAdapter adapter;
	boolean canLoadMore;
	View footerView;
	List<CityInfo> destinations;
	List cache = new ArrayList();
	int pendingCount;
	int requestPage = 0;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite_destination);
		loadPreferences();
		loadPrefs();
		// The footer is added before any adapter is set, which older ListView versions require.
		footerView = ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.footer, null, false);
		destinationList.addFooterView(footerView, null, false);
		destinationList.setOnScrollListener(new FavoriteScrollListener(this));
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		// The list is created before the load task starts.
		this.destinations = new ArrayList();
		new FavoriteTargetsLoadTask(this).execute();
	}

	private void loadPreferences() {
		destinationList = (ListView) findViewById(R.id.FavoritDestinationList);
		emptyWarnView = (TextView) findViewById(R.id.emptyWarn);
		emptyWarnView.setTypeface(getBodyTypeface());
		((TextView) findViewById(R.id.tvTitle)).setTypeface(getBodyTypeface());
	}

	private void loadPrefs() {
		prefs = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		cityId = this.prefs.getString("CityID", "");
		serverUrl = this.prefs.getString("ServerUrl", "");
		tokenValue = this.prefs.getString("T_VALUE", null);
		sValue = this.prefs.getString("S_VALUE", null);
	}

	// True when the last row is fully shown, more items remain and no load is running
	protected boolean isNearBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list is at its end when first plus visible equals total, for example 5 + 5 == 10.
		// The last visible child's bottom must also lie within the list height, so a partly
		// cut-off last row does not count.
		boolean myLoadMore = firstVisibleItem + visibleItemCount == totalItemCount && destinationList.getChildAt(visibleItemCount - 1) != null && destinationList.getChildAt(visibleItemCount - 1).getBottom() <= destinationList.getHeight();
		// getCount includes the footer. For example, 10 rows plus the footer gives 11, which is
		// still below an expectedCount of 20.
		if (destinationList.getCount() < expectedCount)
			canLoadMore = true;
		else
			canLoadMore = false;

		return canLoadMore && myLoadMore && !loading;

	}

	public void finishFavoritDestinationActivity(View v) {
		finish();
	}
}
