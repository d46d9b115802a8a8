package elvaVex.KingsEraMobile.CityView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import elvaVex.KingsEraMobile.R;

/**
 * Fragment holding the view pager with the pages of the city view.
 */

public class CityPagerFragment extends Fragment {

	private ViewPager viewPager;
	private CityPagerAdapter pagerAdapter;
	PageSelectListener pageListener;
	/**
	 * Raw list of Fragment objects. CityPagerAdapter casts each entry back to Fragment.
	 */
	ArrayList pages = new ArrayList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.view_pager, null);

		viewPager = (ViewPager)view.findViewById(R.id.pager);

		// Every call to onCreateView rebuilds the page list from scratch.
		pages.clear();
		CityDetailFragment cityDetailFragment =  new CityDetailFragment();
		pages.add(cityDetailFragment);
		// Uses the activity's manager, as the sibling pager fragments do: support-v4 r7 has no
		// child manager.
		pagerAdapter = new CityPagerAdapter(this, this.getFragmentManager());
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
		return view;
	}

	/**
	 * Called by CityView right after the transaction commit. A null listener is allowed.
	 */
	public void setPageListener(PageSelectListener pageListener){
		this.pageListener = pageListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
