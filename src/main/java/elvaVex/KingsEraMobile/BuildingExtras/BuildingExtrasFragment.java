/*
 * Hosts a ViewPager whose pages come from the pages list, which this fragment fills with one
 * BuildingDetailFragment the first time its view is built. BuildingExtrasPagerAdapter reads that
 * list through a back reference. PageChangeForwarder passes page selections on to pageListener
 * when one has been set.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import elvaVex.KingsEraMobile.R;

public class BuildingExtrasFragment extends Fragment {
	private ViewPager pager;
	private BuildingExtrasPagerAdapter pagerAdapter;
	PageSelectionListener pageListener;
	ArrayList pages = new ArrayList();
	private boolean detailPageAdded = false;
	
    public boolean isFirstPage() {
        return pager.getCurrentItem() == 0;
    }

    public boolean isLastPage() {
        // True when the current index equals pages.size() - 1, so with only the detail page this
        // and isFirstPage both hold at index 0.
        return pager.getCurrentItem() == (pages.size() - 1);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the pager layout.
        View rootView = inflater.inflate(R.layout.view_pager, null);

        // Locate the ViewPager in view_pager.xml
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The flag stops a rebuilt view from adding a second detail page, because pages belongs to
        // the fragment and outlives the view.
        if (!detailPageAdded) {
            Fragment page = new BuildingDetailFragment();

            pages.add(page);
            detailPageAdded = true;
        }

        pagerAdapter = new BuildingExtrasPagerAdapter(this, getFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new PageChangeForwarder(this));

		return rootView;
	}

	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	}

    public void setPageListener(PageSelectionListener listener) {
    	pageListener = listener;
    }
}
