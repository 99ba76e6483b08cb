/*
 * Shows a multiple-choice filter list, filled with the global brand filter data when the view is
 * created. The two change overloads rebind the same list view, one to plain strings and one to
 * FilterBrandModel items through FilterCatAdapter.
 */
package in.findable.india.android.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.findable.india.R;
import in.findable.india.android.adapters.FilterCatAdapter;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.FilterBrandModel;

import java.util.ArrayList;

public class TextFragment extends Fragment
{

	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.text_fragment, container, false);
		// change relies on this view, so it can only be called after onCreateView has run.
		listView = (ListView) view.findViewById(R.id.dyanmicList);

		// The third argument only selects the FilterBrandModel overload.
		change("yy", GlobalDataStore.BRAND_FILTER_DATA,"");

		return view;
	}

	public void change(String text,ArrayList<String> list)
	{
		// Each string becomes one row built from the checkbox_list layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.checkbox_list,list);
		Log.d("Dyanmic list",list.toString());
		listView.setAdapter(adapter);
		// Lets several rows be checked at once.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	public void change(String text,ArrayList<FilterBrandModel> list,String abcd)
	{
		// A copy: the screens refill the global lists from their threads while a filter shows them.
		FilterCatAdapter adapter = new FilterCatAdapter(getActivity(), new ArrayList<FilterBrandModel>(list));
		Log.d("Dyanmic list",list.toString());
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
}
