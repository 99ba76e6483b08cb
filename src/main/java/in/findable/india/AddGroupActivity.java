package in.findable.india;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import in.findable.india.android.ui.AllShopModel;
import in.findable.india.android.ui.AllShopsFagment;

import java.util.ArrayList;

/**
 * Adds stores to a speed-dial group. The store list is AllShopsFagment in its "group" mode, which
 * reads "getPage", "catName" and "type" from this activity's intent. The user ticks stores, picks
 * the group from "itemList" (the first entry is preselected) and saves; each ticked store becomes a
 * Group row that SpeedDialActivity lists.
 */
public class AddGroupActivity extends FragmentActivity {

	Context context = this;
	Spinner groupName;
	ArrayList<String> itemList;
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		itemList = getIntent().getStringArrayListExtra("itemList");
		type = getIntent().getStringExtra("type");

		groupName = (Spinner) findViewById(R.id.add_group_name);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, itemList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		groupName.setAdapter(adapter);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.add_group_stores, new AllShopsFagment()).commit();
		}
	}

	/**
	 * The store row's check box; its tag is the row's AllShopModel.
	 */
	public void checkStore(View v) {
		AllShopModel model = (AllShopModel) v.getTag();
		model.setSelected(((CheckBox) v).isChecked());
	}

	public void saveGroup(View v) {
		String gName = groupName.getSelectedItem().toString();
		MySQLiteHelper db = new MySQLiteHelper(context);
		ListAdapter stores = ((ListView) findViewById(R.id.listViewallshops)).getAdapter();
		int saved = 0;
		// The list's footer row has no model, so only AllShopModel items are looked at.
		for (int i = 0; i < stores.getCount(); i++) {
			Object item = stores.getItem(i);
			if (item instanceof AllShopModel && ((AllShopModel) item).getCheckedValue()) {
				AllShopModel model = (AllShopModel) item;
				db.addGroup(new Group(model.getShopName(), model.getItemDefination(), gName, type));
				saved++;
			}
		}
		Toast.makeText(context, saved + " added to " + gName, Toast.LENGTH_LONG).show();
		finish();
	}
}
