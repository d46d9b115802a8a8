/*
 * A fragment that inflates the building list layout with a null root, so layout params from a
 * container are not applied to the inflated view.
 */
package elvaVex.KingsEraMobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BuildingListFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.activity_building_list_fragment,null);
		return view;
	}

}
