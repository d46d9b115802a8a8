/*
 * Hosts a ViewPager whose pages are the fragments held in the pages list. PagesAdapter serves
 * them, and page changes are reported through PageChangeForwarder to an optional
 * PageSelectionListener. isFirstPage and isLastPage read the pager, so they work only after
 * onCreateView has run.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import elvaVex.KingsEraMobile.R;

public class PagerFragment extends Fragment {

	private PagesAdapter adapter;
	private ViewPager pager;
	PageSelectionListener pageListener;
	/**
	 * Raw list shared with PagesAdapter, which casts every entry to Fragment, so only Fragment
	 * objects may be added.
	 */
	ArrayList pages = new ArrayList();

	public boolean isFirstPage() {
		return pager.getCurrentItem() == 0;
	}

	/**
	 * With the single default page, both this and isFirstPage are true at index 0, because size 1
	 * minus 1 is 0.
	 */
	public boolean isLastPage() {
		if (pager.getCurrentItem() == pages.size() - 1)
			return true;
		else
			return false;
	}

	/**
	 * The page list gets a single BuildingDetailFragment, added on the first call before the
	 * adapter is attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_pager, null);
		pager = (ViewPager) v.findViewById(R.id.pager);
		// Create fragments
		if (pages.isEmpty())
			pages.add(new BuildingDetailFragment());
		adapter = new PagesAdapter(this, getFragmentManager());
		pager.setAdapter(adapter);
		// The forwarder looks up pageListener on every selection, so setPageListener can be called
		// before or after the view exists.
		pager.setOnPageChangeListener(new PageChangeForwarder(this));
		return v;
	}

	public void setPageListener(PageSelectionListener listener) {
		pageListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
	}
}
