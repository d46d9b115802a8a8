/*
 * Hosts the inbox and sent-box message lists as two pull-to-refresh lists inside a ViewFlipper,
 * switched by two tab buttons whose alpha marks the active one. onCreate binds the views, reads
 * the stored city, server and tokens, and configures both lists. It then shows a loading dialog
 * and starts loading the inbox. Each tab handler resets the shared page number, starts a fresh
 * load for its box and flips the view if needed. canLoadMoreInbox and canLoadMoreSendBox combine
 * scroll position, row totals and the loading flags to decide when another page may be fetched.
 */
package elvaVex.KingsEraMobile.Message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class MessageActivity extends StartupActivity{
	ViewFlipper listFlipper;
	TextView inboxCountView, sendBoxCountView;
	Button inboxButton, sendBoxButton;
	PullToRefreshListView inboxList, sendBoxList;
	LinearLayout.LayoutParams inboxLayoutParams, sendBoxLayoutParams;
	List inboxItems, sendBoxItems;
	String deleteMessageId, deleteBox;
	String cityId,serverUrl,authToken,secretToken;
	SharedPreferences prefs;
	/**
	 * While a box's flag is true, its canLoadMore method returns false, so scrolling during a
	 * fetch cannot start another page.
	 */
	boolean inboxLoading=false,sendBoxLoading=false;
	boolean hasMoreInbox,hasMoreSendBox;
	/**
	 * pageNumber is shared by both boxes and is reset to 1 whenever either tab is opened.
	 */
	int inboxLoadCount=0,sendBoxLoadCount=0,pageNumber=1,inboxTotalRows=0,sendBoxTotalRows=0;
	int sendBoxRows=0,inboxPageCount=0,sendBoxPageCount=0;
	int inboxCount;
	BaseAdapter adapter;
	LoadingDialog loadingDialog;
	View footerView;
	/**
	 * Below API 11, View.setAlpha does not exist, so a zero-duration AlphaAnimation with fillAfter
	 * keeps the view drawn at that alpha while its alpha property stays unchanged.
	 */
	@SuppressLint("NewApi")
	static public void setViewAlpha(View v, float alpha) {
		if (Build.VERSION.SDK_INT < 11) {
			AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
			alphaAnim.setDuration(0);
			alphaAnim.setFillAfter(true);
			v.startAnimation(alphaAnim);
		} else {
			v.setAlpha(alpha);
		}
	}

	private void loadPreferences() {
		prefs = getSharedPreferences("KingsEra_SF",MODE_PRIVATE);
		cityId=prefs.getString("CityID", "");
		serverUrl=prefs.getString("ServerUrl", "");
		authToken = prefs.getString("T_VALUE", null);
		secretToken = prefs.getString("S_VALUE", null);
	}
	private void bindTabViews() {
		listFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		sendBoxButton = (Button) findViewById(R.id.btnSendBox);
		sendBoxButton.setTypeface(getBodyTypeface());		
		inboxButton = (Button) findViewById(R.id.btnInbox);
		inboxButton.setTypeface(getBodyTypeface());
		inboxCountView = (TextView) findViewById(R.id.inboxMessageCount);
		inboxCountView.setTypeface(getBodyTypeface());
		sendBoxCountView = (TextView) findViewById(R.id.sendboxMessageCount);
		sendBoxCountView.setTypeface(getBodyTypeface());
	}

	private void setupInboxList() {
		inboxList = (PullToRefreshListView) findViewById(R.id.pull_refresh_Inbox_List);
		inboxLayoutParams = (LinearLayout.LayoutParams) inboxList.getLayoutParams();
		inboxList.setLayoutParams(inboxLayoutParams);
		inboxList.setScrollContainer(false);
		inboxList.setOnRefreshListener(new RefreshListener(this));
		inboxList.setOnLastItemVisibleListener(new EmptyPullListener(this));
		// Registering the inner ListView rather than the pull-to-refresh wrapper lets a long-press
		// on a row open the activity's context menu.
		registerForContextMenu(inboxList.getRefreshableView());
		// onCreate sets another scroll listener later, which also calls a listener of this kind.
		inboxList.setOnScrollListener(new MessageScrollKeyboardListener(this));
	}

	private void setupSendBoxList() {
		sendBoxList = (PullToRefreshListView) findViewById(R.id.pull_refresh_Send_BoxList);
		sendBoxLayoutParams = (LinearLayout.LayoutParams) sendBoxList.getLayoutParams();
		sendBoxList.setLayoutParams(sendBoxLayoutParams);
		sendBoxList.setScrollContainer(false);
		sendBoxList.setOnRefreshListener(new PullRefreshListener(this));
		sendBoxList.setOnLastItemVisibleListener(new EmptyPullListener2(this));
		registerForContextMenu(sendBoxList.getRefreshableView());
		sendBoxList.setOnScrollListener(new MessageScrollKeyboardDismisser(this));
	}
	protected boolean canLoadMoreInbox(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// shouldLoadMore requires the last adapter item to be visible with its bottom edge within
		// the list's height, so the final row must be fully on screen.
		boolean shouldLoadMore = firstVisibleItem + visibleItemCount == totalItemCount && inboxList.getRefreshableView().getChildAt(visibleItemCount - 1) != null && inboxList.getRefreshableView().getChildAt(visibleItemCount - 1).getBottom() <= inboxList.getRefreshableView().getHeight();
		// Header and footer views are left out of the count; for example, 22 items with one header
		// and one footer make 20 rows, so more exist when inboxTotalRows is 35 but not when it is
		// 20.
		hasMoreInbox = totalItemCount - inboxList.getRefreshableView().getHeaderViewsCount() - inboxList.getRefreshableView().getFooterViewsCount() < inboxTotalRows;
		return hasMoreInbox && shouldLoadMore && !inboxLoading;
	}
	protected boolean canLoadMoreSendBox(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean shouldLoadMore = firstVisibleItem + visibleItemCount == totalItemCount && sendBoxList.getRefreshableView().getChildAt(visibleItemCount - 1) != null && sendBoxList.getRefreshableView().getChildAt(visibleItemCount - 1).getBottom() <= sendBoxList.getRefreshableView().getHeight();
		hasMoreSendBox = totalItemCount - sendBoxList.getRefreshableView().getHeaderViewsCount() - sendBoxList.getRefreshableView().getFooterViewsCount() < sendBoxRows;
		return hasMoreSendBox && shouldLoadMore && !sendBoxLoading;
	}
	/**
	 * A list keeps only one OnScrollListener, so this wrapper forwards every callback to a and
	 * then to b, in that order.
	 */
	private static AbsListView.OnScrollListener bothListeners(final AbsListView.OnScrollListener a, final AbsListView.OnScrollListener b) {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				a.onScrollStateChanged(view, scrollState);
				b.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				a.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				b.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
	}
	public void finishMessageActivity(View v) {
		finish();
	}

	public void goSendMessageActivity(View v) {
		Intent intent = new Intent(this, SendMessageActivity.class);
		startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// requestWindowFeature must run before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message);
		bindTabViews();
		// Preferences are read before any load task starts, since the task started below is given
		// this activity.
		loadPreferences();
		setupInboxList();
		setupSendBoxList();
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent, so it is not yet attached to either list.
		footerView = inflater.inflate(R.layout.footer, null, false);

		// These combined listeners replace the single listeners set in setupInboxList and
		// setupSendBoxList.
		inboxList.setOnScrollListener(bothListeners(new MessageScrollKeyboardListener(this), new MessageScrollListener(this)));
		sendBoxList.setOnScrollListener(bothListeners(new MessageScrollKeyboardDismisser(this), new ScrollLoadListener(this)));

		

		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		new LoadInboxTask(this).execute();

	}

	public void showInboxList(View v) {
		// Resetting the page makes the inbox reload from the first page on every tab press, even
		// when it is already shown.
		pageNumber=1;
		new LoadInboxTask(this).execute();
		// Child 0 is treated as the inbox: if it is already displayed only the button alphas
		// change, otherwise showNext flips to it with right-side animations.
		if (listFlipper.getDisplayedChild() == 0) {
			setViewAlpha(inboxButton, 1.0f);
			setViewAlpha(sendBoxButton, 0.5f);
		} else {
			setViewAlpha(sendBoxButton, 0.5f);
			setViewAlpha(inboxButton, 1.0f);
			listFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			listFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			listFlipper.showNext();
		}
	}

	public void showSendBoxList(View v) {
		pageNumber=1;
		new SentBoxTask(this).execute();
		
		// Child 1 is treated as the sent box, and the flip uses left-side animations, opposite to
		// the inbox tab.
		if (listFlipper.getDisplayedChild() == 1) {
			setViewAlpha(sendBoxButton, 1.0f);
			setViewAlpha(inboxButton, 0.5f);
		} else {
			setViewAlpha(sendBoxButton, 1.0f);
			setViewAlpha(inboxButton, 0.5f);
			listFlipper.setInAnimation(this, R.anim.view_transition_in_left);
			listFlipper.setOutAnimation(this, R.anim.view_transition_out_left);
			listFlipper.showNext();
		}
	}
}
