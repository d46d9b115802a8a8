/*
 * Shows the inbox and send box as two pull-to-refresh lists in a view flipper, fetching each page
 * as an AES-encrypted JSON-RPC call and rebuilding the list adapter from the parsed rows. onCreate
 * loads the server URL, token and key from shared preferences, wires the views and fires the first
 * inbox request behind a progress dialog; tab buttons, pulls and scrolling to the end start later
 * requests. Three AsyncTask classes do the network work in the background and post list and dialog
 * updates through runOnUiThread. They share the page, loading flags, lists, chosen message and
 * unread count with the row adapters through fields.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The NewApi lint check is silenced for the whole activity, which calls View.setAlpha on the tab
 * buttons when switching panes.
 */
@SuppressLint("NewApi")
public class MessageActivity extends BaseActivity{	
	/**
	 * Total item count of the inbox list at the moment its latest scroll-triggered page request
	 * was started.
	 */
	int PrevItemInboxList = 0;
	int PrevItemSendBoxList = 0;
	/**
	 * Set when a scroll-triggered inbox page load starts and cleared when its response is shown or
	 * an I/O error is handled, so loadInbox won't start a second request for the same end of the
	 * list while one is running.
	 */
	boolean loadingInbox = false;
	boolean loadingSendbox = false;
	private PullToRefreshListView mPullRefreshInboxListView;
	LinearLayout.LayoutParams mPullRefreshInboxListViewParameters;
	
	private PullToRefreshListView mPullRefreshSendBoxListView;
	LinearLayout.LayoutParams mPullRefreshSendBoxListViewParameters;
	
	View footerView;
	/**
	 * Page number sent in the next list request, shared by both lists: tab switches and pulls
	 * reset it to 1, and scroll-to-end loads of either list increment it before requesting. Page 1
	 * makes a request task replace its list; any other value appends to it.
	 */
	int page = 1;	
	Button  btnSendBox, btnInbox;
	TextView inboxMessageCount, sendboxMessageCount;	
	ViewFlipper viewFlipper;
	
	SharedPreferences sharedPreferences;
	
	/**
	 * SValue is the key handed to CryptHandler to encrypt every request and decrypt every
	 * response; tokenValue goes in the token query parameter of the service URL. Both come out
	 * null when the preference isn't stored.
	 */
	String tokenValue, SValue;
	/**
	 * ServerURL is joined directly to devices_webservice.php with no separator added, so the
	 * stored value has to end with a slash for the path to form.
	 */
	String CityID, ServerURL;
	/**
	 * Recomputed by loadInbox on each scroll event from the list's child count and InboxNumrows,
	 * then read by the inbox onScroll handler.
	 */
	boolean moreRowsInbox;
	int InboxNumrows = 0;
	/**
	 * Counts automatic retries of the inbox request after a connection timeout; two are made
	 * before the user is asked whether to try again.
	 */
	int RetrySendRequestInboxListCount = 0;	
	List<InboxMessageObject> InboxMessageObjectsList;
	BaseAdapter inboxAdapter;
	/**
	 * Unread inbox count parsed from the last inbox response, lowered by one each time an unread
	 * row is opened, and shown in the inbox button label.
	 */
	int  MessageUnRead;
	
	boolean moreRowsSendBox;
	int SendboxNumrows = 0;
	int RetrySendRequestSendboxListCount = 0;
	List<SendBoxMessageObject> SendBoxMessageObjectsList;
	
	int RetrySendRequestDeleteMessageCount = 0;
	
	/**
	 * messageID and messageType name the message the delete task removes; a row's delete button
	 * sets them just before the confirmation dialog, and the background task reads them when it
	 * runs.
	 */
	String  messageID, messageType, OffersType;
	/**
	 * Created and shown in onCreate for the first inbox load; the inbox task dismisses it after a
	 * good response or an I/O error.
	 */
	ProgressDialog progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message);
		
		// Views come first so the list fields exist, and preferences must be loaded before any
		// request task reads ServerURL, tokenValue and SValue.
		initViews();
		initSharePrefValuse();
		initInboxPullToRefresh();
		initSendBoxPullToRefresh();
			
		//create view for footer
		final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate( R.layout.footer, null, false );
		
		// Takes the place of the scroll listener set in initInboxPullToRefresh: keyboard hiding is
		// repeated here and scroll-to-end paging is added.
		mPullRefreshInboxListView.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Example: with 20 rows shown from page 1, reaching the end makes loadInbox true
				// when more rows are counted, so page becomes 2 and PrevItemInboxList 20 before
				// the request; loadingInbox stays set until the response clears it.
				if(loadInbox(firstVisibleItem, visibleItemCount, totalItemCount))
				{
					loadingInbox = true;
					if(moreRowsInbox)
					{
						page++;
						PrevItemInboxList  = totalItemCount;
						new SendRequestInboxList().execute();
					}
				}
			}		
		});
		
		// Send box twin of the inbox listener above, replacing the one set in
		// initSendBoxPullToRefresh.
		mPullRefreshSendBoxListView.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
								
				if(loadSendBox(firstVisibleItem, visibleItemCount, totalItemCount))
				{
					loadingSendbox = true;
					if(moreRowsSendBox)
					{
						// The same page counter the inbox uses is advanced here, so paging either
						// list moves it.
						page++;
						PrevItemSendBoxList  = totalItemCount;
						new SendRequestSendboxList().execute();
					}
				}
			}		
		});
		
		// The progress dialog covers only this first inbox load; later loads rely on the
		// pull-to-refresh animation instead.
		progressBar = Response.initProgressDialog(MessageActivity.this);
        progressBar.show();		
        new SendRequestInboxList().execute();
	}
	
	/**
	 * Decides if the inbox should fetch another page: the last adapter item must be on screen, the
	 * view's child at index visibleItemCount - 1 must exist and end within the view's height, no
	 * load may be running, and the child count must be below InboxNumrows. Example: first 12 plus
	 * visible 8 equals total 20, which meets the first test. It also stores the row test in
	 * moreRowsInbox for onScroll to read next.
	 */
	protected boolean loadInbox(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
				
		final boolean lastItem = (firstVisibleItem + visibleItemCount == totalItemCount && (mPullRefreshInboxListView.getChildAt(visibleItemCount - 1) != null && mPullRefreshInboxListView.getChildAt(visibleItemCount - 1).getBottom() <= mPullRefreshInboxListView.getHeight()));
			
		moreRowsInbox = mPullRefreshInboxListView.getChildCount() < InboxNumrows;
		if(moreRowsInbox && lastItem && !loadingInbox)
			return true;
		else
			return false;
			
	}
	
	/**
	 * Same test as loadInbox, applied to the send box view with SendboxNumrows and loadingSendbox,
	 * storing its row test in moreRowsSendBox.
	 */
	protected boolean loadSendBox(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			
		final boolean lastItem = (firstVisibleItem + visibleItemCount == totalItemCount && (mPullRefreshSendBoxListView.getChildAt(visibleItemCount - 1) != null && mPullRefreshSendBoxListView.getChildAt(visibleItemCount - 1).getBottom() <= mPullRefreshSendBoxListView.getHeight()));
			
		moreRowsSendBox = mPullRefreshSendBoxListView.getChildCount() < SendboxNumrows;
		if(moreRowsSendBox && lastItem && !loadingSendbox)
			return true;
		else
			return false;
			
	}
	
	/**
	 * Reads the connection settings every request uses from the KingsEra_SF preferences; CityID
	 * and ServerURL fall back to empty strings, the token and key to null.
	 */
	private void initSharePrefValuse() {		
		sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl",""); 
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
	}
	
	/**
	 * Finds the flipper, tab buttons and count labels, and gives both count labels the typeface
	 * from getYekanTypeface.
	 */
	private void initViews() {
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		btnSendBox = (Button) findViewById(R.id.btnSendBox);
		btnInbox = (Button) findViewById(R.id.btnInbox);
		inboxMessageCount = (TextView) findViewById(R.id.inboxMessageCount) ;
		inboxMessageCount.setTypeface(getYekanTypeface());
		sendboxMessageCount = (TextView) findViewById(R.id.sendboxMessageCount) ;
		sendboxMessageCount.setTypeface(getYekanTypeface());
	}
	
	/**
	 * Sets up the inbox pull-to-refresh view: a pull stamps the last-updated label with the
	 * current date and time, resets to page 1 and reloads. The last-item listener here is empty
	 * and the scroll listener only hides the keyboard; onCreate later replaces that scroll
	 * listener with the paging one.
	 */
	private void initInboxPullToRefresh() {
		mPullRefreshInboxListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_Inbox_List);
		mPullRefreshInboxListViewParameters = (LinearLayout.LayoutParams) mPullRefreshInboxListView.getLayoutParams();
		mPullRefreshInboxListView.setLayoutParams(mPullRefreshInboxListViewParameters);
		mPullRefreshInboxListView.setScrollContainer(false);
		mPullRefreshInboxListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// A pull refresh starts again from the first page.
					page = 1;
					new SendRequestInboxList().execute();
			}
		});
		mPullRefreshInboxListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {	
			@Override
			public void onLastItemVisible() {
			}
		});
		
		ListView actualListView = mPullRefreshInboxListView.getRefreshableView();
		// The inner ListView, not the pull-to-refresh wrapper, is the view registered for a
		// context menu.
		registerForContextMenu(actualListView);
		mPullRefreshInboxListView.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// The keyboard is hidden only when some view in the window holds focus, since that
				// view supplies the window token the input manager needs.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
				if(getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}		
		});
	}
	
	/**
	 * Send box twin of initInboxPullToRefresh, reloading with SendRequestSendboxList on a pull.
	 */
	private void initSendBoxPullToRefresh() {
		mPullRefreshSendBoxListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_Send_BoxList);
		mPullRefreshSendBoxListViewParameters = (LinearLayout.LayoutParams) mPullRefreshSendBoxListView.getLayoutParams();
		mPullRefreshSendBoxListView.setLayoutParams(mPullRefreshSendBoxListViewParameters);
		mPullRefreshSendBoxListView.setScrollContainer(false);
		mPullRefreshSendBoxListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Starting again at page 1 makes the send box task replace its list instead of
					// appending.
					page = 1;
					new SendRequestSendboxList().execute();
			}
		});
		mPullRefreshSendBoxListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {	
			@Override
			public void onLastItemVisible() {
			}
		});
		
		ListView actualListView = mPullRefreshSendBoxListView.getRefreshableView();
		registerForContextMenu(actualListView);
		mPullRefreshSendBoxListView.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);				
				if(getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}		
		});
	}
	
	/**
	 * Click handler bound from the layout; closes the activity.
	 */
	public void finishMessageActivity(View view){
		finish();
	}
	
	/**
	 * Tab handler for the inbox: it reloads page 1 every time, even when the inbox is already
	 * showing, then highlights the inbox button. Flipper child 0 is treated as the inbox pane, so
	 * only when another child is displayed does it set right-side animations and advance.
	 */
	public void showInboxList(View v){
		page = 1; 
		new SendRequestInboxList().execute();
		if (viewFlipper.getDisplayedChild() == 0) {
			btnInbox.setAlpha(1f);
			btnSendBox.setAlpha(0.5f);
		} else {
			btnSendBox.setAlpha(0.5f);
			btnInbox.setAlpha(1f);
			viewFlipper.setInAnimation(MessageActivity.this,R.anim.view_transition_in_right);
		    viewFlipper.setOutAnimation(MessageActivity.this,R.anim.view_transition_out_right);
			// With the send box pane showing, advancing the flipper brings the inbox pane back.
			viewFlipper.showNext();
		}			
	}
	
	@SuppressLint("NewApi")
	public void showSendBoxList(View v){
		page = 1; 	
		new SendRequestSendboxList().execute();
		if (viewFlipper.getDisplayedChild() == 1) {
			btnSendBox.setAlpha(1f);
			btnInbox.setAlpha(0.5f);
		} else {
			btnSendBox.setAlpha(1f);
			btnInbox.setAlpha(0.5f);
			viewFlipper.setInAnimation(MessageActivity.this,R.anim.view_transition_in_left);
		    viewFlipper.setOutAnimation(MessageActivity.this,R.anim.view_transition_out_left);		    	
			viewFlipper.showNext();
		}			
	}
	
	/**
	 * Opens SendMessageActivity with no extras; this activity stays on the back stack underneath.
	 */
	public void goSendMessageActivity(View view){
		Intent intent = new Intent(MessageActivity.this, SendMessageActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Renders inbox rows straight from the list it was given, with positions indexing that list
	 * directly; each inbox response builds a new adapter over InboxMessageObjectsList. getItem
	 * returns null for every position, so getView reads the list itself.
	 */
	class InboxMessageListCustomAdapter extends BaseAdapter {	
		List<InboxMessageObject> InboxMessageObjects;
	
		InboxMessageListCustomAdapter(List<InboxMessageObject> InboxMessageObjectsList) {
			InboxMessageObjects = InboxMessageObjectsList;
		}

		@Override
		public int getCount() {
			return InboxMessageObjects.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {	
			final View view;
			final ViewHolder holder;
			// A new row view is inflated once and its child views cached in a ViewHolder tag; a
			// recycled convertView reuses them, so each field below has to be set again for the
			// current position.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.row_message_item, parent, false);
				holder = new ViewHolder();
				
				holder.txtMessageTitle = (TextView) view.findViewById(R.id.txtMessageTitle);
				holder.txtSenderName = (TextView) view.findViewById(R.id.txtSenderName);
				holder.txtSendTime = (TextView) view.findViewById(R.id.txtSendTime);
				holder.btnDeleteMessage = (ImageButton) view.findViewById(R.id.btnDeleteMessage);
				holder.imgMessageIcon = (ImageView) view.findViewById(R.id.imgMessageIcon);
				
				holder.txtMessageTitle.setTypeface(getYekanTypeface());
				holder.txtSenderName.setTypeface(getYekanTypeface());
				holder.txtSendTime.setTypeface(getYekanTypeface());

				holder.RowMessage = (LinearLayout) view.findViewById(R.id.RowMessage);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
	
			// viewed_time is parsed with Integer.valueOf, so it must be an integer string; above 0
			// counts as read, 0 or less as unread. A type other than alliance, singular,
			// information or admin matches no branch and keeps the icon the recycled row already
			// had.
			if(InboxMessageObjects.get(position).getType().equals("alliance") && Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) > 0)
				holder.imgMessageIcon.setBackgroundResource(R.drawable.alliance_read);
			else if(InboxMessageObjects.get(position).getType().equals("alliance") && Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) <= 0)
				holder.imgMessageIcon.setBackgroundResource(R.drawable.alliance_unread);
			
			if((InboxMessageObjects.get(position).getType().equals("singular") || InboxMessageObjects.get(position).getType().equals("information") || InboxMessageObjects.get(position).getType().equals("admin")) && Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) > 0)
				holder.imgMessageIcon.setBackgroundResource(R.drawable.singular_read);
			else if((InboxMessageObjects.get(position).getType().equals("singular") || InboxMessageObjects.get(position).getType().equals("information") || InboxMessageObjects.get(position).getType().equals("admin")) && Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) <= 0)
				holder.imgMessageIcon.setBackgroundResource(R.drawable.singular_unread);
			
			// The delete button is hidden on each bind, so one revealed by a long press disappears
			// when the row view is reused for another message.
			holder.btnDeleteMessage.setVisibility(View.GONE);
			holder.txtMessageTitle.setText(InboxMessageObjects.get(position).getMessageTitle());
			holder.txtSenderName.setText(InboxMessageObjects.get(position).getMessageSenderName());
			holder.txtSendTime.setText(InboxMessageObjects.get(position).getMessageSendTime());			
			
			// Read rows get the second cell background and normal weight, unread rows the first
			// background and bold, so the text weight follows the same viewed_time test as the
			// icon.
			if(Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) > 0){
				holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg2);
				holder.txtMessageTitle.setTypeface(getYekanTypeface(), Typeface.NORMAL);
				holder.txtSenderName.setTypeface(getYekanTypeface(), Typeface.NORMAL);
				holder.txtSendTime.setTypeface(getYekanTypeface(), Typeface.NORMAL);
			}
			else{
				holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg1);
				holder.txtMessageTitle.setTypeface(getYekanTypeface(), Typeface.BOLD);
				holder.txtSenderName.setTypeface(getYekanTypeface(), Typeface.BOLD);
				holder.txtSendTime.setTypeface(getYekanTypeface(), Typeface.BOLD);
			}
						
			// Opening an unread row marks it read locally by setting viewed_time to "100", which
			// every > 0 test then treats as read, lowers the unread count and relabels the inbox
			// button before opening ReadMessageActivity. Only exactly 0 counts as unread here, so
			// a negative value opens without this update.
			holder.RowMessage.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0){	
					if(Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) == 0){		
						holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg2);
						holder.txtMessageTitle.setTypeface(getYekanTypeface(), Typeface.NORMAL);
						holder.txtSenderName.setTypeface(getYekanTypeface(), Typeface.NORMAL);
						holder.txtSendTime.setTypeface(getYekanTypeface(), Typeface.NORMAL);
						InboxMessageObjects.get(position).setViewed_time("100");
						MessageUnRead--;
						btnInbox.setText("پیام های دریافتی ("+MessageUnRead+") ");
						// Re-binds the visible rows so their styling is taken again from the
						// changed data.
						inboxAdapter.notifyDataSetChanged();
					}
					if(InboxMessageObjects.get(position).getType().equals("alliance") && Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) > 0)
						holder.imgMessageIcon.setBackgroundResource(R.drawable.alliance_read);
					else if((InboxMessageObjects.get(position).getType().equals("singular") || InboxMessageObjects.get(position).getType().equals("information") || InboxMessageObjects.get(position).getType().equals("admin")) && Integer.valueOf(InboxMessageObjects.get(position).getViewed_time()) > 0)
						holder.imgMessageIcon.setBackgroundResource(R.drawable.singular_read);
								
					// ReadMessageActivity receives the message ID and the list type "inbox" as
					// extras.
					Intent intent = new Intent(MessageActivity.this, ReadMessageActivity.class);
					intent.putExtra("messageID", InboxMessageObjects.get(position).getMessageID());
					intent.putExtra("messageType", "inbox");
					startActivity(intent);
				}	
			});
			
			// Reveals the delete button and disables the row for 1000 ms. Because false is
			// returned the press isn't consumed, and a disabled row ignores the release that would
			// otherwise count as a click and open the message.
			holder.RowMessage.setOnLongClickListener(new OnLongClickListener(){
				@Override
				public boolean onLongClick(View arg0) {
					holder.btnDeleteMessage.setVisibility(View.VISIBLE);
					holder.RowMessage.setEnabled(false);
					
					new Handler().postDelayed(new Runnable() {
						public void run() {
							holder.RowMessage.setEnabled(true);
						}
					}, 1000);
					
					return false;
				}
			});
			
			// Stores this row's ID with type "inbox" in the activity fields, then asks for
			// confirmation; yes runs SendRequestDeleteMessage, no hides the button again.
			// setCancelable(false) keeps back and outside touches from dismissing the dialog, so
			// one of the two buttons has to be chosen.
			holder.btnDeleteMessage.setOnClickListener(new OnClickListener() {								
				@Override
				public void onClick(View arg0) {
					messageID = InboxMessageObjects.get(position).getMessageID();
					messageType = "inbox";
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);			 
					alertDialogBuilder.setTitle(" حذف پیام ");			 
					alertDialogBuilder
						.setMessage("آیا از حذف این پیام اطمینان دارید؟")
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();								
							new SendRequestDeleteMessage().execute();														
						}
					  });
					  
					alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {							
							dialog.cancel();
							holder.btnDeleteMessage.setVisibility(View.GONE);
						}
					});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();					
				}
			});						
			
			return view;
		}

		/**
		 * Child views of one row, found once at inflation and kept as the row's tag.
		 */
		private class ViewHolder {
			public TextView txtMessageTitle;
			public TextView txtSenderName;
			public TextView txtSendTime;	
			public ImageButton btnDeleteMessage;
			public LinearLayout RowMessage;
			public ImageView imgMessageIcon;
		}
	}
	
	/**
	 * Renders send box rows from the list it was given; unlike the inbox, tapping opens
	 * ReadMessageActivity without changing any read state, and the row background is set only
	 * inside the type branches.
	 */
	class SendBoxMessageListCustomAdapter extends BaseAdapter {	
		List<SendBoxMessageObject> SendBoxMessageObjects;
	
		SendBoxMessageListCustomAdapter(List<SendBoxMessageObject> SendBoxMessageObjectsList) {
			SendBoxMessageObjects = SendBoxMessageObjectsList;
		}

		@Override
		public int getCount() {
			return SendBoxMessageObjects.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {	
			final View view;
			final ViewHolder holder;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.row_message_item, parent, false);
				holder = new ViewHolder();

				holder.imgMessageIcon = (ImageView) view.findViewById(R.id.imgMessageIcon);
				holder.txtMessageTitle = (TextView) view.findViewById(R.id.txtMessageTitle);
				holder.txtSenderName = (TextView) view.findViewById(R.id.txtSenderName);
				holder.txtSendTime = (TextView) view.findViewById(R.id.txtSendTime);
				holder.btnDeleteMessage = (ImageButton) view.findViewById(R.id.btnDeleteMessage);
				
				holder.txtMessageTitle.setTypeface(getYekanTypeface());
				holder.txtSenderName.setTypeface(getYekanTypeface());
				holder.txtSendTime.setTypeface(getYekanTypeface());
				holder.RowMessage = (LinearLayout) view.findViewById(R.id.RowMessage);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
	
			// viewed_time sets both the row background and the icon here; a type other than
			// alliance or singular sets neither and keeps what the recycled row had.
			if(SendBoxMessageObjects.get(position).getType().equals("alliance") && Integer.valueOf(SendBoxMessageObjects.get(position).getViewed_time()) > 0){
				holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg2);
				holder.imgMessageIcon.setBackgroundResource(R.drawable.alliance_read);
			}
			else if(SendBoxMessageObjects.get(position).getType().equals("alliance") && Integer.valueOf(SendBoxMessageObjects.get(position).getViewed_time()) <= 0){
				holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg1);
				holder.imgMessageIcon.setBackgroundResource(R.drawable.alliance_unread);
			}
			
			if(SendBoxMessageObjects.get(position).getType().equals("singular") && Integer.valueOf(SendBoxMessageObjects.get(position).getViewed_time()) > 0){
				holder.imgMessageIcon.setBackgroundResource(R.drawable.singular_read);
				holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg2);
			}
			else if(SendBoxMessageObjects.get(position).getType().equals("singular") && Integer.valueOf(SendBoxMessageObjects.get(position).getViewed_time()) <= 0){		
				holder.RowMessage.setBackgroundResource(R.drawable.attacks_list_cellbg1);
				holder.imgMessageIcon.setBackgroundResource(R.drawable.singular_unread);
			}
												
			holder.btnDeleteMessage.setVisibility(View.GONE);
			holder.txtMessageTitle.setText(SendBoxMessageObjects.get(position).getMessageTitle());
			// The row's name field shows the receiver's name for send box messages.
			holder.txtSenderName.setText(SendBoxMessageObjects.get(position).getMessageResiverName());
			holder.txtSendTime.setText(SendBoxMessageObjects.get(position).getMessageSendTime());
									
			holder.RowMessage.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0){	
					Intent intent = new Intent(MessageActivity.this, ReadMessageActivity.class);
					intent.putExtra("messageID", SendBoxMessageObjects.get(position).getMessageID());
					// The reader is told "sentbox" for this list, while the delete request for the
					// same row sends "sent".
					intent.putExtra("messageType", "sentbox");
					startActivity(intent);
				}	
			});

			holder.RowMessage.setOnLongClickListener(new OnLongClickListener(){
				@Override
				public boolean onLongClick(View arg0) {
					
					holder.btnDeleteMessage.setVisibility(View.VISIBLE);
					holder.RowMessage.setEnabled(false);
					
					new Handler().postDelayed(new Runnable() {
						public void run() {
							holder.RowMessage.setEnabled(true);
						}
					}, 1000);
					
					return false;
				}
			});
			
			holder.btnDeleteMessage.setOnClickListener(new OnClickListener() {								
				@Override
				public void onClick(View arg0) {
					messageID = SendBoxMessageObjects.get(position).getMessageID();
					// "sent" is the type the deleteMessage call receives for a send box row, and
					// it also selects which list is reloaded after a successful delete.
					messageType = "sent";
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);			 
					alertDialogBuilder.setTitle(" حذف پیام ");			 
					alertDialogBuilder
						.setMessage("آیا از حذف این پیام اطمینان دارید؟")
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();								
							new SendRequestDeleteMessage().execute();														
						}
					  });
					  
					alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {							
							dialog.cancel();
							holder.btnDeleteMessage.setVisibility(View.GONE);
						}
					});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();					
				}
			});						
			
			return view;
		}

		private class ViewHolder {
			public TextView txtMessageTitle;
			public TextView txtSenderName;
			public TextView txtSendTime;		
			public ImageButton btnDeleteMessage;
			public LinearLayout RowMessage;
			public ImageView imgMessageIcon;
		}
	}
	
	/**
	 * Sends deleteMessage for the activity's current messageID and messageType, then reloads the
	 * list that type names and updates the count label. A non-200 status or a server error string
	 * shows a dialog whose only button closes the activity; I/O failures retry automatically twice
	 * and then ask the user.
	 */
	class SendRequestDeleteMessage extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {
			try {
				String data = "{\"jsonrpc\":\"2.0\",\"method\":\"deleteMessage\",\"params\":{\"message_id\":\"%s\",\"type\":\"%s\"}}";	
				// The ID and type fill the two %s slots as JSON strings; for example ID "57" and
				// type "inbox" give params {"message_id":"57","type":"inbox"}.
				String dataEntity = String.format(data, messageID, messageType);				
				// The whole JSON body is encrypted with SValue, while the token travels in plain
				// form in the query string.
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				HttpResponse ResponseValue = Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
				
				final int statusCode = ResponseValue.getStatusLine().getStatusCode();			
				if( statusCode == 200 ) {
					// The response body is decrypted with the same key before any parsing.
					String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()), SValue);
					// Error.JsonErrorHandel signals success with the string "No"; any other value
					// is treated as a message and shown to the user.
					final String  ErrorStr = Error.JsonErrorHandel(result);
					if(ErrorStr.equals("No")) { 
						final JSONObject jsonObject = new JSONObject(result);
						// Only code 0 is acted on; any other code with no error string passes
						// through without a reload or a message.
						final int code = jsonObject.getJSONObject("result").getInt("code");
						if(code == 0){
							// The public count is read from result.result.message_counts and shown
							// in the inbox count label.
							final String InboxMessageCount = jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message_counts").getString("public");							
							if(messageType.equals("sent")){
								new SendRequestSendboxList().execute();
							}
							else if(messageType.equals("inbox")){
								new SendRequestInboxList().execute();
							}
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									inboxMessageCount.setText(InboxMessageCount);
								}
							});
						}
					}
					else{
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
							  alertDialogBuilder.setTitle(R.string.txt_Error);
							  alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog,int id) {
							      dialog.cancel();
							      finish();
							    }
							  });
									 
							  AlertDialog alertDialog = alertDialogBuilder.create();
							  alertDialog.show();
							}
						});
					}
				}
				else
				{
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
						  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
						  alertDialogBuilder.setTitle(R.string.txt_Error);
						  alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog,int id) {
						      dialog.cancel();
						      finish();
						    }
						  });
								 
						  AlertDialog alertDialog = alertDialogBuilder.create();
						  alertDialog.show();
						}
					});
				}	
			}
			catch (ClientProtocolException cpe) { }
			catch (IOException cte) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Runs on the main thread: the first two I/O failures each start a fresh
						// delete task for the same stored message. After that the user is offered
						// a manual retry, which leaves the counter untouched, or closing the
						// activity.
						if(RetrySendRequestDeleteMessageCount < 2){
							RetrySendRequestDeleteMessageCount++;
							new SendRequestDeleteMessage().execute();
						}
						else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();	
										new SendRequestDeleteMessage().execute();
									}
								 });
									 
								 alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
								 	public void onClick(DialogInterface dialog,int id) {							
								 		dialog.cancel();
								 		finish();
								 	}
								 });						
								 AlertDialog alertDialog = alertDialogBuilder.create();
								 alertDialog.show();
							}
							catch (Exception e) { }
						}
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		protected void onPostExecute(String response ) { 		
		} 			
	}
	
	/**
	 * Fetches the inbox page named by page, refreshes the unread count and inbox button label, and
	 * rebuilds the inbox adapter. Connection timeouts retry automatically; other I/O errors end
	 * the refresh and show a dismissible error.
	 */
	class SendRequestInboxList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {
			try {
				String data = "{\"jsonrpc\":\"2.0\",\"method\":\"inbox\",\"params\":{\"page\":\"%s\"}}";	
				// %s with an int yields its decimal text, so page 2 is sent as "page":"2".
				String dataEntity = String.format(data, page);				
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);				
				HttpResponse ResponseValue = Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
				
				final int statusCode = ResponseValue.getStatusLine().getStatusCode();			
				if( statusCode == 200 ) {
					String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()), SValue);
					final String  ErrorStr = Error.JsonErrorHandel(result);
					if(ErrorStr.equals("No")) { 
						final JSONObject jsonObject = new JSONObject(result);
						final int code = jsonObject.getJSONObject("result").getInt("code");
						if(code == 0){							
							JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");							
							jsonResult.has("numrows");
							// The public count must parse as an integer; it becomes MessageUnRead,
							// which the label update below and the row click handler both use.
							MessageUnRead = Integer.valueOf( jsonResult.getJSONObject("message_counts").getString("public"));
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									inboxMessageCount.setText(MessageUnRead+"");
									btnInbox.setText("پیام های دریافتی ("+MessageUnRead+") ");
								}
							});
								
							// The first-load progress dialog goes away as soon as a good response
							// arrives, before the rows are parsed.
							if(progressBar != null) progressBar.dismiss(); 
							JSONArray jsonArrayData = jsonResult.getJSONArray("data");
								
							// Page 1 starts a fresh list, and a later page is appended to it. A new
							// adapter over the whole list is set for each response.
							if (page == 1)
								InboxMessageObjectsList = new ArrayList<InboxMessageObject>();
							// Each element needs title, send_time, sender_name, id, viewed_time
							// and type; getString throws on a missing key, which the general catch
							// below only prints, leaving the rows added so far in the list and the
							// adapter unchanged.
							for(int i=0; i<jsonArrayData.length(); i++){
								InboxMessageObject messageObject = new InboxMessageObject();
								
								messageObject.setMessageTitle(jsonArrayData.getJSONObject(i).getString("title"));
								messageObject.setMessageSendTime(jsonArrayData.getJSONObject(i).getString("send_time"));
								messageObject.setMessageSenderName(jsonArrayData.getJSONObject(i).getString("sender_name"));
								messageObject.setMessageID(jsonArrayData.getJSONObject(i).getString("id"));	
								messageObject.setViewed_time(jsonArrayData.getJSONObject(i).getString("viewed_time"));
								messageObject.setType(jsonArrayData.getJSONObject(i).getString("type"));
								InboxMessageObjectsList.add(messageObject);
							}			
							
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// A new adapter is set over the whole list rather than
									// notifying the old one; clearing loadingInbox here lets
									// scroll paging start again.
									inboxAdapter = new InboxMessageListCustomAdapter(InboxMessageObjectsList);
									mPullRefreshInboxListView.setAdapter(inboxAdapter);
									mPullRefreshInboxListView.onRefreshComplete();
									loadingInbox = false;
								}
							});
						}
					}
					else{
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
							  alertDialogBuilder.setTitle(R.string.txt_Error);
							  alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog,int id) {
							      dialog.cancel();
							      finish();
							    }
							  });
									 
							  AlertDialog alertDialog = alertDialogBuilder.create();
							  alertDialog.show();
							}
						});
					}
				}
				else
				{
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
						  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
						  alertDialogBuilder.setTitle(R.string.txt_Error);
						  alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog,int id) {
						      dialog.cancel();
						      finish();
						    }
						  });
								 
						  AlertDialog alertDialog = alertDialogBuilder.create();
						  alertDialog.show();
						}
					});
				}	
			}
			catch (ClientProtocolException cpe) { }
			catch (ConnectTimeoutException cte) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(RetrySendRequestInboxListCount < 2){
							RetrySendRequestInboxListCount++;
							new SendRequestInboxList().execute();
						}
						else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();	
										new SendRequestInboxList().execute();
									}
								 });
									 
								 alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
								 	public void onClick(DialogInterface dialog,int id) {							
								 		dialog.cancel();
								 		finish();
								 	}
								 });						
								 AlertDialog alertDialog = alertDialogBuilder.create();
								 alertDialog.show();
							}
							catch (Exception e) { }
						}
					}
				});
			}
			catch (IOException ioe) {
				// Any other I/O error ends the refresh animation, clears the loading flag and
				// hides the progress dialog, then shows an error whose button only closes the
				// dialog and keeps the activity open.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(progressBar != null) progressBar.dismiss();
						mPullRefreshInboxListView.onRefreshComplete();
						loadingInbox = false;
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
						alertDialogBuilder.setTitle(R.string.txt_Error);
						alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		protected void onPostExecute(String response ) { 		
		} 			
	}
	
	/**
	 * Send box counterpart of SendRequestInboxList using the sentbox method. Other I/O errors,
	 * timeouts included, go through the retry path, and the response's public count is written to
	 * inboxMessageCount.
	 */
	class SendRequestSendboxList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {
			try {
				String data = "{\"jsonrpc\":\"2.0\",\"method\":\"sentbox\",\"params\":{\"page\":\"%s\"}}";	
				String dataEntity = String.format(data, page);				
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);				
				HttpResponse ResponseValue = Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
				
				final int statusCode = ResponseValue.getStatusLine().getStatusCode();			
				if( statusCode == 200 ) {
					String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()), SValue);
					final String  ErrorStr = Error.JsonErrorHandel(result);
					if(ErrorStr.equals("No")) { 
						final JSONObject jsonObject = new JSONObject(result);
						final int code = jsonObject.getJSONObject("result").getInt("code");
						if(code == 0){							
							JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
							// Read from result.result.message_counts, the same place the inbox
							// task reads the unread count.
							final String SendMessageUnRead = jsonResult.getJSONObject("message_counts").getString("public");
							
									runOnUiThread(new Runnable(){
							@Override
							public void run() {
								inboxMessageCount.setText(SendMessageUnRead);								
							}
						});
								
							JSONArray jsonArrayData = jsonResult.getJSONArray("data");
							
							// Page 1 starts a fresh send box list, and a later page is appended to
							// it; each response sets a new adapter over the whole list.
							if (page == 1)
								SendBoxMessageObjectsList = new ArrayList<SendBoxMessageObject>();
							// Each element needs title, send_time, receiver_name, id, groups_id,
							// type, num_of_rows and viewed_time; a missing key throws into the
							// general catch and stops the loop there.
							for(int i=0; i<jsonArrayData.length(); i++){
								SendBoxMessageObject sendBoxMessageObject = new SendBoxMessageObject();
								
								sendBoxMessageObject.setMessageTitle(jsonArrayData.getJSONObject(i).getString("title"));
								sendBoxMessageObject.setMessageSendTime(jsonArrayData.getJSONObject(i).getString("send_time"));
								sendBoxMessageObject.setMessageResiverName(jsonArrayData.getJSONObject(i).getString("receiver_name"));
								sendBoxMessageObject.setMessageID(jsonArrayData.getJSONObject(i).getString("id"));
								sendBoxMessageObject.setGroups_id(jsonArrayData.getJSONObject(i).getString("groups_id"));
								sendBoxMessageObject.setType(jsonArrayData.getJSONObject(i).getString("type"));
								sendBoxMessageObject.setNum_of_rows(jsonArrayData.getJSONObject(i).getLong("num_of_rows"));
								sendBoxMessageObject.setViewed_time(jsonArrayData.getJSONObject(i).getString("viewed_time"));
								SendBoxMessageObjectsList.add(sendBoxMessageObject);
							}			
														
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// A new adapter over the whole send box list replaces the old
									// one and the pull-to-refresh animation is ended.
									mPullRefreshSendBoxListView.setAdapter(new SendBoxMessageListCustomAdapter(SendBoxMessageObjectsList));
									mPullRefreshSendBoxListView.onRefreshComplete();
								}
							});
						}
					}
					else{
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
							  alertDialogBuilder.setTitle(R.string.txt_Error);
							  alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog,int id) {
							      dialog.cancel();
							      finish();
							    }
							  });
									 
							  AlertDialog alertDialog = alertDialogBuilder.create();
							  alertDialog.show();
							}
						});
					}
				}
				else
				{
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
						  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
						  alertDialogBuilder.setTitle(R.string.txt_Error);
						  alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog,int id) {
						      dialog.cancel();
						      finish();
						    }
						  });
								 
						  AlertDialog alertDialog = alertDialogBuilder.create();
						  alertDialog.show();
						}
					});
				}	
			}
			catch (ClientProtocolException cpe) { }
			catch (IOException cte) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Same rule as the other tasks: two automatic retries, then a dialog
						// offering a manual retry or closing the activity.
						if(RetrySendRequestSendboxListCount < 2){
							RetrySendRequestSendboxListCount++;
							new SendRequestSendboxList().execute();
						}
						else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessageActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();	
										// A manual retry sends the page number as it stands now,
										// so a failed later page is asked for again rather than
										// page 1.
										new SendRequestSendboxList().execute();
									}
								 });
									 
								 alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
								 	public void onClick(DialogInterface dialog,int id) {							
								 		dialog.cancel();
								 		// Declining a retry closes the whole message screen, not
								 		// just the dialog.
								 		finish();
								 	}
								 });						
								 AlertDialog alertDialog = alertDialogBuilder.create();
								 alertDialog.show();
							}
							catch (Exception e) { }
						}
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		protected void onPostExecute(String response ) { 		
		} 			
	}
}
