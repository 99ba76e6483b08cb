/*
 * Side list of the shop filter screen: it builds one Filtermodel per entry of
 * GlobalDataStore.slideList and shows them through FilterAdapter. A click on row 0 or row 1 tells
 * the TextFragmentShopFilter in fragment2shop_filter to show the global brand list or the category
 * list. This depends on slideList holding the brand entry first and the category entry second.
 */
package in.findable.india.NewShop;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import in.findable.india.R;
import in.findable.india.android.adapters.Filtermodel;
import in.findable.india.android.protocol.GlobalDataStore;

import java.util.ArrayList;

public class MenuFragmentShopFilter extends ListFragment {

	ListView lv;
	FilterAdapter adapter;
	ArrayList<String> listData = new ArrayList<>();
	ArrayList<Filtermodel> brandsinfoModel= new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list_fragment_for_shops, container, false);
		System.out.println("Global List" + GlobalDataStore.slideList);
		System.out.println("Global List Size" + GlobalDataStore.slideList.size());
		// This is the same list object as slideList, not a copy; onListItemClick takes the title
		// to pass on from it by position.
		listData= GlobalDataStore.slideList;
		// The adapter wraps brandsinfoModel before getdata fills it; because it holds that same
		// list, the added rows appear once it is set.
		adapter = new FilterAdapter(getActivity(), brandsinfoModel);
		getdata();
		setListAdapter(adapter);
		return view;
	}

	private void getdata(){
		if(listData.size()>0){
			for(int i = 0 ; i< listData.size() ;i++){
				brandsinfoModel.add(new Filtermodel(listData.get(i)));
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {


		// The second pane must be a TextFragmentShopFilter; the third argument passed to it is
		// always empty here.
		TextFragmentShopFilter txt = (TextFragmentShopFilter) getFragmentManager().findFragmentById(R.id.fragment2shop_filter);
		v.setSelected(true);
		ImageView view = (ImageView)v.findViewById(R.id.imv);
		ImageView view1 = (ImageView)v.findViewById(R.id.imv1);
		// Clicks on positions beyond 1 do nothing.
		if(position ==0){
			txt.change(listData.get(position), GlobalDataStore.BRAND_FILTER_DATA_For_Shops, "");
		}else if(position == 1){
			System.out.println("List-Data--"+GlobalDataStore.catFilterData_Forshops);
			txt.change(listData.get(position), GlobalDataStore.catFilterData_Forshops, "");
		}
	}
}
