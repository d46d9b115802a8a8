/*
 * onCreateView inflates the pager layout, makes sure the page list holds at least one page, and
 * binds a BuildingsPagerAdapter and a PageChangeListener to the pager. The listener forwards
 * selections to pageListener, which setPageListener installs. isFirstPage and isLastPage read the
 * pager's current position, so they need onCreateView to have run first.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import elvaVex.KingsEraMobile.R;

/**
 * Hosts a ViewPager over the fragments in pages. The first onCreateView call adds one
 * BuildingsListFragment.
 */
public class BuildingsPagerFragment extends Fragment {
	private ViewPager pager;
	private BuildingsPagerAdapter adapter;
	/**
	 * Raw list of page fragments that the adapter reads live and casts to Fragment.
	 */
	ArrayList pages = new ArrayList();
	PageSelectedListener pageListener;

	public boolean isFirstPage() {

		// pager is only assigned in onCreateView.
		return pager.getCurrentItem() == 0;
	}

	public boolean isLastPage() {
		// With a single page, both isFirstPage and isLastPage return true.
		return pager.getCurrentItem() == pages.size() - 1;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
		final View v = inflater.inflate(R.layout.view_pager, null);

		pager = (ViewPager) v.findViewById(R.id.pager);

		final BuildingsListFragment buildingsList = new BuildingsListFragment();
		// The guard keeps view recreation from adding a second list; when pages is already filled,
		// the new BuildingsListFragment is discarded.
		if (pages.isEmpty()) {
			pages.add(buildingsList);
		}
		// Built after the list is filled, so getCount sees at least one page.
		adapter = new BuildingsPagerAdapter(this, getFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		return v;
	}

	public void setPageListener(final PageSelectedListener listener) {
		pageListener = listener;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
