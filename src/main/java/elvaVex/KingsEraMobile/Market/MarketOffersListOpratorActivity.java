/*
 * Shows market offers in two lists held in a ViewFlipper: all other offers and the user's own. Two
 * buttons switch between the lists and dim the inactive button. onCreate binds views, reads city
 * and server settings from preferences, gives each list a footer and a scroll listener, and starts
 * an OffersLoadTask behind a loading dialog. Switching lists resets the page, the offset and
 * totalCount, then starts a new load. The canLoadMore methods allow more fetching only when three
 * conditions hold: the list is scrolled to the bottom, its count is below totalCount, and its
 * exhausted flag is clear.
 */
package elvaVex.KingsEraMobile.Market;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.i18n.I18nStrings;
import elvaVex.KingsEraMobile.ui.LoadingDialog;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;

public class MarketOffersListOpratorActivity extends StartupActivity
{
	/**
	 * Page number for loading; both list switches reset it to 1.
	 */
	int page = 1;

	/**
	 * When one of these is true, the matching canLoadMore method returns false whatever the scroll
	 * position.
	 */
	boolean allExhausted = false;
	boolean myExhausted = false;

	int selectedOfferId = 0;
	int allPageIndex = 0;
	int allOffset = 0;
	int myOffset = 0;

	/**
	 * Expected number of offers, shared by both lists. Both switch methods reset it to 0, and both
	 * canLoadMore checks compare against it.
	 */
	int totalCount = 0;

	int pendingMine = 0;
	int pendingAll = 0;
	int pendingTotal = 0;

	ViewFlipper viewFlipper;

	List allOffers;
	List myOffers;

	ListView myOffersList;
	ListView offersList;

	View footerView;
	View offersFooterView;

	boolean hasMoreMine;
	boolean hasMoreAll;

	String offerFilter;
	String cityId;
	String tValue;
	String sValue;
	LoadingDialog loadingDialog;
	String serverUrl;
	Button myOffersButton;
	Button allOffersButton;

	SharedPreferences prefs;

	LinearLayout slidingPanel;

	/**
	 * panelOpen decides whether OffersOprator closes the sliding panel or finishes the screen;
	 * panelOffset is passed to that slide animation.
	 */
	private int panelOffset;
	private boolean panelOpen;

	@SuppressLint("NewApi")
	public static void setViewAlpha(View view, float alpha)
	{
		// View.setAlpha does not exist below API 11. There, a zero-length AlphaAnimation with
		// fillAfter holds the view at the given alpha instead.
		if (android.os.Build.VERSION.SDK_INT < 11)
		{
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		else
		{
			view.setAlpha(alpha);
		}
	}

	/**
	 * @param resourceType
	 * @return icon resource id
	 */
	final int getOfferIconId(String resourceType)
	{
		// An unknown type keeps the empty name, for which getIdentifier returns 0. For example,
		// "gold" yields 0 rather than an icon, and a null type throws.
		String iconName = "";

		if (resourceType.equals("wood"))
		{
			iconName = "offer_wood";
		}
		else if (resourceType.equals("crop"))
		{
			iconName = "offer_crop";
		}
		else if (resourceType.equals("iron"))
		{
			iconName = "offer_iron";
		}
		else if (resourceType.equals("stone"))
		{
			iconName = "offer_stone";
		}
		else if (resourceType.equals("wizard"))
		{
			iconName = "offer_wizard";
		}
		else if (resourceType.equals("farmer"))
		{
			iconName = "offer_farmer";
		}
		else if (resourceType.equals("timberman"))
		{
			iconName = "offer_timberman";
		}
		else if (resourceType.equals("blacksmith"))
		{
			iconName = "offer_blacksmith";
		}
		else if (resourceType.equals("builder"))
		{
			iconName = "offer_builder";
		}

		return getResources().getIdentifier(iconName, "drawable", getPackageName());
	}

	private void loadPreferences()
	{
		prefs = this.getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cityId = prefs.getString("CityID", "");
		serverUrl = prefs.getString("ServerUrl", "");
		// Missing T_VALUE and S_VALUE come back as null, while the city ID and server URL default
		// to empty strings.
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);
	}

	I18nStrings i18nStrings;

	private void bindViews()
	{
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		myOffersList = (ListView) findViewById(R.id.MyOffersList);
		offersList = (ListView) findViewById(R.id.OffersList);
		myOffersButton = (Button) findViewById(R.id.btnMyOffer);
		myOffersButton.setTypeface(getBodyTypeface());
		allOffersButton = (Button) findViewById(R.id.btnAllOffer);
		allOffersButton.setTypeface(getBodyTypeface());

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setTypeface(getBodyTypeface());

		TextView titleTab1 = (TextView) findViewById(R.id.tvTitle1);
		TextView titleTab2 = (TextView) findViewById(R.id.tvTitle2);
		TextView titleTab3 = (TextView) findViewById(R.id.tvTitle3);
		TextView titleTab4 = (TextView) findViewById(R.id.tvTitle4);
		titleTab1.setTypeface(getBodyTypeface());
		titleTab2.setTypeface(getBodyTypeface());
		titleTab3.setTypeface(getBodyTypeface());
		titleTab4.setTypeface(getBodyTypeface());
	}

	public void OffersOprator(View view)
	{
		// Works like a back action: an open panel is slid closed first, and only a call made while
		// the panel is closed finishes the screen.
		if (panelOpen)
		{
			panelOpen = false;
			new SlideInAnimation(slidingPanel,panelOffset, 2, -0.75f,2, 0f, 0, 0f,0, 0f);
		}
		else
		{
			finish();
		}
	}

	protected boolean canLoadMoreAll(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Подгрузка при достижении нижней границы списка
		boolean isAtBottom = false;
		// Bottom check: for example, first 20, visible 5 and total 25 passes this test. The last
		// visible child must then also end within the list height.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount)
		{

			View lastChild = offersList.getChildAt(visibleItemCount - 1);
			if (lastChild != null && lastChild.getBottom() <= offersList.getHeight()) // Доскроллили до конца
			{
				isAtBottom = true;
			}
		}

		// The comparison is stored in hasMoreAll as a side effect, so this field is updated even
		// when loading is refused.
		hasMoreAll = offersList.getCount() < totalCount; // Данные еще не все загружены (с сервера пришло меньше карточек, чем должно быть)

		return (hasMoreAll && isAtBottom && !allExhausted);
	}

	protected boolean canLoadMoreMine(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Подгрузка при достижении нижней границы списка
		boolean isAtBottom = false;
		// Same rules as canLoadMoreAll, applied to myOffersList with its own flags; totalCount is
		// still shared.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount)
		{
			View lastChild = myOffersList.getChildAt(visibleItemCount - 1);
			if (lastChild != null && lastChild.getBottom() <= myOffersList.getHeight()) // Доскроллили до конца
			{
				isAtBottom = true;
			}
		}

		hasMoreMine = myOffersList.getCount() < totalCount; // Данные еще не все загружены (с сервера пришло меньше карточек, чем должно быть)

		return (hasMoreMine && isAtBottom && !myExhausted);
	}

	public void goHelp(View view)
	{
		Intent i = new Intent(this, HelpActivity.class);
		startActivity(i);
	}

	public void goMessageActivity(View view)
	{
		Intent myIntent = new Intent(this, MessageActivity.class);
		startActivity(myIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_offers);

		i18nStrings = new I18nStrings(this);

		try
		{
			bindViews();

			loadPreferences();

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.footer, null, false);
			// Each list gets its own inflated footer, because a view can have only one parent.
			myOffersList.addFooterView(footerView, null, false);
			myOffersList.setOnScrollListener(new OffersScrollListener(this));

			offersFooterView = inflater.inflate(R.layout.footer, null, false);
			offersList.addFooterView(offersFooterView, null, false);
			offersList.setOnScrollListener(new OfferListScrollListener(this));

			// Starts on the all-offers filter. allOffers is created here, while myOffers is
			// created only when that list is opened.
			offerFilter = "allOther";
			allOffers = new ArrayList();

			loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
			// The dialog is shown before the task starts, so it covers the first load.
			loadingDialog.show();
			new OffersLoadTask(this).execute(new Void[0]);
		}
		catch (Exception ex)
		{

		}
	}

	public void showMyOffersList(View view)
	{
		// Resets the mine-side offset plus the shared page and totalCount, then loads the user's
		// offers from page 1.
		page = 1;
		myOffset = 0;
		totalCount = 0;

		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		setViewAlpha(allOffersButton, 0.5f);
		setViewAlpha(myOffersButton, 1f);

		offerFilter = "onlyMyOffers";
		myOffers = new ArrayList();

		// showNext runs only when child 0 is displayed, so repeated taps leave the flipper on
		// child 1.
		if (viewFlipper.getDisplayedChild() == 0)
		{
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
		}

		new OffersLoadTask(this).execute(new Void[0]);
	}

	public void showOffersList(View view)
	{
		page = 1;
		offerFilter = "allOther";
		allOffset = 0;
		totalCount = 0;

		allOffers = new ArrayList();
		setViewAlpha(allOffersButton, 1f);
		setViewAlpha(myOffersButton, 0.5f);

		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();

		// Mirror of the check in showMyOffersList: it flips back only from child 1, using the
		// left-hand animations.
		if (viewFlipper.getDisplayedChild() == 1)
		{
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_left);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_left);
			viewFlipper.showNext();
		}

		new OffersLoadTask(this).execute(new Void[0]);
	}
}
