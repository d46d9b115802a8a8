/*
 * Sets up the troop-dispatch screen: it reads the launching intent's server name and city ID and
 * the stored preferences, starts two background loads, binds the views and fills the send-type,
 * resource, time and spy-destination spinners. Later button handlers open dialogs built from
 * shared state. These include a wheel or number picker over `cities`, an army dialog whose counts
 * come from `ResourceFragment.resourceItems`, and an info alert chosen by the send-type position.
 * Views and `cities` must be set before those handlers run, because the handlers read them without
 * checks.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import net.simonvt.numberpicker.NumberPicker;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.city.ResourceFragment;
import elvaVex.KingsEraMobile.startup.StartupActivity;

/**
 * Activity behind the send-troops form; the base class supplies `getBodyTypefaceStatic()`, which
 * styles the city dialog's date text.
 */
public class LashgarKeshiEzamNiroActivity extends StartupActivity
{
	/**
	 * `ShowMyCityList` opens its wheel dialog only when this is 1; the field starts at 0.
	 */
	int mode = 0;
	Spinner sendTypeSpinner;
	Spinner timeSpinner;
	Spinner resourceSpinner;
	Spinner spyDestinationSpinner;
	Spinner secondTargetSpinner;
	Spinner firstTargetSpinner;
	
	LinearLayout spySpinnerLayout;
	LinearLayout resourceSpinnerLayout;
	LinearLayout timeLayout;
	LinearLayout mangenighItemsLayout;
	
	EditText xCityPositionEdit;
	EditText yCityPositionEdit;
	EditText cityNameEdit;
	
	Dialog cityDialog;
	
	/**
	 * Raw list whose elements are cast to `CityDetails` when the picker names are built, so every
	 * entry must be of that type.
	 */
	ArrayList cities;
	/**
	 * Read in `onResume` to show or hide `mangenighItemsLayout`; starts true, so the layout is
	 * shown by default.
	 */
	boolean visible = true;
	
	SharedPreferences appPrefs;
	SharedPreferences cachePrefs;
	String sValue;
	String tValue;
	String serverUrl;
	
	int counter = 0;
	int cityDetailCounter = 0;

	
	String cityId;
	String serverName;
	String[] choices;
	
	TextView dateView;

	Dialog armyDialog;
	
	/**
	 * Parallel to `cities`: entry i holds the name of `cities.get(i)`, rebuilt each time the
	 * picker is set up.
	 */
	String[] cityNames;
	NumberPicker cityPicker;
	int cityIndex;
	BaseAdapter adapter;

	List pendingList = new ArrayList();
	int pendingCount = 0;

	/**
	 * Builds a drawable resource name by prefixing the unit, e.g. "archer" gives "res_archer", and
	 * looks it up in this package; `getIdentifier` returns 0 when no such drawable exists.
	 */
	final int getDrawableId(String unit)
	{
		String key = "res_" + unit;
		return getResources().getIdentifier(key, "drawable", getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Start with no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Apply the interface layout
		setContentView(R.layout.activity_lashgar_keshi_ezam_niro);

		// The launching intent must carry extras with both keys.
		serverName = getIntent().getExtras().getString("ServerName");
		cityId = getIntent().getExtras().getString("CityID");

		// Preferences are read before either background task is created.
		loadPreferences();


		CityListLoadTask loadCityListTask = new CityListLoadTask(this);
		loadCityListTask.execute();

		// Find the views on this screen
		bindViews();
		
		GetCityDetailTask loadCityDetailTask = new GetCityDetailTask(this);
		loadCityDetailTask.execute();

		// The order of these entries fixes the positions 0 to 4 that `showSelectedTypeInfo` uses
		// to pick its message.
		String[] sendTypes = new String[] { "نبرد", "غارت", "جاسوسی",
				"محاصره", "محافظت" };
		android.widget.ArrayAdapter<String> sendTypeAdapter = new android.widget.ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, sendTypes);
		sendTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		sendTypeSpinner.setAdapter(sendTypeAdapter);
		sendTypeSpinner
				.setOnItemSelectedListener(new ItemSelectedVisibilityListener(this));

		String[] resourceChoices = new String[] { "گندم ", "سنگ", "آهن", "چوب" };
		android.widget.ArrayAdapter<String> resourceAdapter = new android.widget.ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, resourceChoices);
		resourceAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		resourceSpinner.setAdapter(resourceAdapter);

		String[] sendTimeChoices = new String[] { "اکنون ", "انتخاب زمان" };
		android.widget.ArrayAdapter<String> sendtimeAdapter = new android.widget.ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, sendTimeChoices);
		sendtimeAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		timeSpinner.setAdapter(sendtimeAdapter);
		timeSpinner
				.setOnItemSelectedListener(new ItemSelectedToggleListener(this));

		String[] spyChoices = new String[] { "سربازان", "ساختمان ها" };
		android.widget.ArrayAdapter<String> spyDestinationAdapter = new android.widget.ArrayAdapter<String>(
				this, android.R.layout.simple_list_item_1, spyChoices);
		spyDestinationAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spyDestinationSpinner.setAdapter(spyDestinationAdapter);
		spyDestinationSpinner
				.setOnItemSelectedListener(new EmptyItemSelectedListener(this));
	}

	/**
	 * Opens two private preference files: one holds the T and S values and the server URL, and the
	 * other is kept in `cachePrefs`. A missing T or S value is stored as null; a missing URL
	 * becomes an empty string.
	 */
	private void loadPreferences()
	{
		appPrefs = getSharedPreferences("KingsEra_SF",
				android.content.Context.MODE_PRIVATE);
		cachePrefs = getSharedPreferences("Cache_SF",
				android.content.Context.MODE_PRIVATE);

		tValue = appPrefs.getString("T_VALUE", null);
		sValue = appPrefs.getString("S_VALUE", null);

		// Load the server url
		serverUrl = appPrefs.getString("ServerUrl", "");
	}

	/**
	 * Every lookup uses the layout set in `onCreate`, so it must run after `setContentView` or
	 * each field ends up null.
	 */
	private void bindViews()
	{
		sendTypeSpinner = (Spinner) findViewById(R.id.SendArmyTypeSpinner);
		resourceSpinner = (Spinner) findViewById(R.id.ResourceSpinner);
		timeSpinner = (Spinner) findViewById(R.id.TimeToSendSpinner);
		resourceSpinnerLayout = (LinearLayout) findViewById(R.id.ResourceSpinnerLayout);
		spySpinnerLayout = (LinearLayout) findViewById(R.id.SpySpinnerLayout);
		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
		spyDestinationSpinner = (Spinner) findViewById(R.id.SpyDestinationSpinner);
		firstTargetSpinner = (Spinner) findViewById(R.id.firstTargetSpinner);
		secondTargetSpinner = (Spinner) findViewById(R.id.SecondTargetSpinner);
		cityNameEdit = (EditText) findViewById(R.id.edCityName);
		yCityPositionEdit = (EditText) findViewById(R.id.edYCityposition);
		xCityPositionEdit = (EditText) findViewById(R.id.edXCityposition);
		mangenighItemsLayout = (LinearLayout) findViewById(R.id.MangenighAItemsLayout);
		
	}
	
	/**
	 * Requires `cities` and `cityPicker` to be set already; a null list throws on `size()`. The
	 * range runs from 1 to the list size, so picker value v shows `cityNames[v-1]`. For example,
	 * three cities give values 1 to 3 with three names. A no-op change listener is installed
	 * first, so changes made while the range and names are applied do not reach the real listener.
	 */
	private void setupCityPicker()
	{
		cityNames = new String[cities.size()];
		for (int i = 0; i < cities.size(); i++)
		{
			cityNames[i] = ((CityDetails) cities.get(i)).getName();
		}
		
		Log.e("city size ", cities.size() + "");
		EmptyPickerChangeListener emptyListener = new EmptyPickerChangeListener(LashgarKeshiEzamNiroActivity.this);
		cityPicker.setOnValueChangedListener(emptyListener);

		cityPicker.setMinValue(1);
		cityPicker.setMaxValue(cities.size());
		cityPicker.setDisplayedValues(cityNames);
	}
	
	/**
	 * Called only after `setupCityPicker`, so the real listener is attached once the range and
	 * names are in place.
	 */
	private void bindCityPickerListener()
	{
		cityPicker.setOnValueChangedListener(
				new CityPickerChangeListener(LashgarKeshiEzamNiroActivity.this));
	}
	
	

	/**
	 * Builds a bottom-anchored, non-cancelable wheel dialog over `cities` that shows three rows at
	 * a time. The back key cannot close it; its cancel and select buttons get listeners only after
	 * `show()`, and the select listener receives both the wheel and the dialog.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void ShowMyCityList(View view)
	{

		if (mode == 1)
		{

			final Dialog d = new Dialog(this);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.picker_dialog);

			d.setCancelable(false);
			WheelView wheel = (WheelView) (d.findViewById(R.id.Picker));
			wheel.setVisibleItems(3);
			wheel.setViewAdapter(new CityWheelAdapter(this, cities));

			Window window = d.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();

			wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			d.show();

			Button bt = (Button) d.findViewById(R.id.btnSelect);

			Button btCancel = (Button) d.findViewById(R.id.btnBazgasht);
			btCancel.setOnClickListener(new DismissDialogListener(LashgarKeshiEzamNiroActivity.this, d));
			bt.setOnClickListener(new CitySelectConfirmListener(LashgarKeshiEzamNiroActivity.this,
					wheel, d));

		}
	}

	/**
	 * Maps an English unit key to its Persian display label by exact, case-sensitive match. Any
	 * unlisted key yields an empty string, and a null argument throws on `equals`.
	 */
	public String translateUnitName(String param_EnglisharmyItemstring)
	{
		String persian_Name = "";

		if (param_EnglisharmyItemstring.equals("infantry"))
		{
			persian_Name = "نیزه دار";
		} else if (param_EnglisharmyItemstring.equals("swordsman"))
		{
			persian_Name = "شمشیر زن";
		} else if (param_EnglisharmyItemstring.equals("archer"))
		{
			persian_Name = "کماندار";
		} else if (param_EnglisharmyItemstring.equals("knight"))
		{
			persian_Name = "شوالیه";
		} else if (param_EnglisharmyItemstring.equals("spy"))
		{
			persian_Name = "جاسوس";
		} else if (param_EnglisharmyItemstring.equals("battering_ram"))
		{
			persian_Name = "دژکوب";
		} else if (param_EnglisharmyItemstring.equals("heavy_catapult"))
		{
			persian_Name = "منجنیق";
		} else if (param_EnglisharmyItemstring.equals("settler"))
		{
			persian_Name = "مهاجر";
		} else if (param_EnglisharmyItemstring.equals("counsellor"))
		{
			persian_Name = "مشاور";
		} else if (param_EnglisharmyItemstring.equals("hero"))
		{
			persian_Name = "قهرمان";
		}
		return persian_Name;
	}
	
	public void finishLashgarKeshActivity(View v)
	{
		finish();
	}

	/**
	 * `mangenighItemsLayout` is bound in `onCreate`, which always runs before the first
	 * `onResume`, so the field is non-null here.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (visible == true)
		{
			mangenighItemsLayout.setVisibility(View.VISIBLE);
		} else if (visible == false)
		{
			mangenighItemsLayout.setVisibility(View.GONE);
		}
	}

	
	
	/**
	 * The dialog is stored in a field, unlike the other dialogs, because its cancel and select
	 * listeners are built with only the activity. The picker and date view are found inside the
	 * dialog's layout, not the activity's. The dialog is shown before the picker is filled, and
	 * touches outside it are ignored.
	 */
	public void showCityList(View view)
	{
		cityDialog = new Dialog(this);
		cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cityDialog.setContentView(R.layout.city_picker_dialog);
		
		ImageButton CancelButton = (ImageButton)cityDialog.findViewById(R.id.btnCancle);
		CancelButton.setOnClickListener(new DismissCancelListener(LashgarKeshiEzamNiroActivity.this));
		
		ImageButton SelectButton = (ImageButton)cityDialog.findViewById(R.id.btnSelectCity);
		SelectButton.setOnClickListener(new DismissDialogClickListener(LashgarKeshiEzamNiroActivity.this));
		
		cityPicker = (NumberPicker) cityDialog.findViewById(R.id.CityItemsPicker);
		
		dateView = (TextView)cityDialog.findViewById(R.id.tvDate);
		dateView.setTypeface(getBodyTypefaceStatic());
		
		cityDialog.show();
		cityDialog.setCanceledOnTouchOutside(false);
		
		
		setupCityPicker();
		bindCityPickerListener();
	}
	
	/**
	 * Fills each unit's available count by a fixed index into `ResourceFragment.resourceItems`,
	 * from 7 for infantry to 15 for counsellor, so that list must hold at least 16 items in that
	 * order. The hero count is a fixed label with zero. The dialog cannot be canceled, so the back
	 * key is handled only by the key listener it receives.
	 */
	public void showLashgarKeshiListDialog(View view)
	{
		Dialog lashgarKeshiDialog = new Dialog(this);
		
		lashgarKeshiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lashgarKeshiDialog.setContentView(R.layout.dialog_select_army);
		lashgarKeshiDialog.setCancelable(false);
		lashgarKeshiDialog.setOnKeyListener(new BackKeyDismissListener(this, lashgarKeshiDialog));
		
		TextView tvCounsellor = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueCounsellor);
		tvCounsellor.setText(((ResourceItem) ResourceFragment.resourceItems.get(15)).getCount());
		TextView tvArcher = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueArcher);
		tvArcher.setText(((ResourceItem) ResourceFragment.resourceItems.get(9)).getCount());
		TextView tvSpy = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueSpy);
		tvSpy.setText(((ResourceItem) ResourceFragment.resourceItems.get(11)).getCount());
		TextView tvSwordsman = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueSwordsman);
		tvSwordsman.setText(((ResourceItem) ResourceFragment.resourceItems.get(8)).getCount());
		TextView tvInfantry = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueInfantry);
		tvInfantry.setText(((ResourceItem) ResourceFragment.resourceItems.get(7)).getCount());
		TextView tvknight = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueKnight);
		tvknight.setText(((ResourceItem) ResourceFragment.resourceItems.get(10)).getCount());
		TextView tvHeavyCatapult = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueHeavy_catapult);
		tvHeavyCatapult.setText(((ResourceItem) ResourceFragment.resourceItems.get(13)).getCount());
		TextView tvBattering = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueBattering);
		tvBattering.setText(((ResourceItem) ResourceFragment.resourceItems.get(12)).getCount());
		TextView tvSeller = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueSeller);
		tvSeller.setText(((ResourceItem) ResourceFragment.resourceItems.get(14)).getCount());
		TextView tvheroCount = (TextView) lashgarKeshiDialog.findViewById(R.id.availableValueHearo);
		tvheroCount.setText("قهرمان(0)");
		
		ImageButton getHeroListButton = (ImageButton)lashgarKeshiDialog.findViewById(R.id.getHeroList);
		getHeroListButton.setOnClickListener(new HeroListDialogClickListener(this, lashgarKeshiDialog));

		ImageButton btnSelectArmy = (ImageButton) lashgarKeshiDialog.findViewById(R.id.btnSelectArmy);
		btnSelectArmy.setOnClickListener(new HeavyCatapultConfirmListener(this, lashgarKeshiDialog));
		
		lashgarKeshiDialog.show();
	}
	
	/**
	 * Chooses a description by the send-type position, which matches the order of `sendTypes` in
	 * `onCreate`. A position outside 0 to 4 leaves the message empty. The title is first set to
	 * the error string resource and then replaced by the selected item's text.
	 */
	public void showSelectedTypeInfo(View view)
	{
		String msg = "";
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(LashgarKeshiEzamNiroActivity.this);
		dialog.setTitle(R.string.txt_Error);

		if (sendTypeSpinner.getSelectedItemPosition() == 0)
		{
			msg = "در این حالت لشکریان با تمام قوا می جنگند و هدف نابودی کل ارتش دشمن است. در حالت نبرد می توانید از منجیق و دژکوب استفاده نمایید. به دلیل سختی نبرد، سربازان شما تنها 50% از کل توان خود را می توانند غارت کنند و سرعت بازگشت آنها نیز کمتر خواهد بود. در ضمن هر نبرد باعث کاهش سطح تمدن مهاجم می شود.";
		} else if (sendTypeSpinner.getSelectedItemPosition() == 1)
		{
			msg = "در این حالت سربازان شما سعی می کنند، با کمترین تلفات بیشترین غارت را انجام دهند. در وضعیت غارت شما نمی توانید از جنگ افزارهای سنگین (منجنیق و دژکوب) استفاده نمایید.";
		} else if (sendTypeSpinner.getSelectedItemPosition() == 2)
		{
			msg = "شما می توانید با اعزام جاسوس های خود به شهرهای دشمن از جزئیات لشکریان، ساختمان ها و منابع آنها اطلاع کسب نمایید. در وضعیت جاسوسی لشکریان بدون سلاح حرکت می کنند و در نتیجه قدرت هجومی آنها صفر می باشد.";
		} else if (sendTypeSpinner.getSelectedItemPosition() == 3)
		{
			msg = "برای اینکه بتوانید شهری را تسخیر نمایید و یا از رسیدن منابع و گندم به انبارهایش جلوگیری نمایید، باید آن شهر را محاصره نمایید. محاصره مشابه نبرد است و در آن جنگ سختی شکل می گیرد و قبل از محاصره شدن شهر باید کل نیروهای نظامی مدافع در آن شهر کشته شوند.";
		}
		
		else if (sendTypeSpinner.getSelectedItemPosition() == 4)
		{
			msg = "این حالت برای اعزام نیروی پشتیبانی به یک شهر دیگر کاربرد دارد. نیروهای شما با رسیدن به آن شهر در آنجا ساکن می شوند.";
		}
		
		// The alert cannot be canceled, so it closes only through its single positive button.
		dialog.setTitle(sendTypeSpinner.getSelectedItem().toString())
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(R.string.txt_bazgasht, new CancelClickListener(this));
		
		AlertDialog alert = dialog.create();
		alert.show();
		
	}

}
