/*
 * Shows a grid of four store groups and opens AddGroupActivity for them. add passes a wildcard
 * category, type store and the four names in a fixed order. cellClick reads the GridData tag of
 * the tapped cell and passes a percent-encoded category filter for that group. It also reorders
 * the list so the chosen name comes first. Both methods set getPage to group.
 */
package in.findable.india;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class UserMainGroupActivity extends Activity {
	GridView mainGroupGrid;
	ArrayList<GridData> mainGroupList;
	GridAdapter mainGroupAdapter;
	Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_main_group);
		mainGroupGrid = (GridView) findViewById(R.id.mainGroup);
		mainGroupList = new ArrayList<GridData>();
		// All tiles share the heading and the drawable; only the name differs, and cellClick
		// matches on that name.
		GridData mainGroupData = new GridData("Preferred Stores",
				"Medicines", R.drawable.latest1_fav);
		mainGroupList.add(mainGroupData);
		mainGroupData = new GridData("Preferred Stores", "Groceries",
				R.drawable.latest1_fav);
		mainGroupList.add(mainGroupData);
		mainGroupData = new GridData("Preferred Stores", "Apparel",
				R.drawable.latest1_fav);
		mainGroupList.add(mainGroupData);
		mainGroupData = new GridData("Preferred Stores", "Electronics",
				R.drawable.latest1_fav);
		mainGroupList.add(mainGroupData);
		mainGroupAdapter = new GridAdapter(context, mainGroupList);
		mainGroupGrid.setAdapter(mainGroupAdapter);
		
	}
public void add(View v)
{Intent intent = new Intent(context, AddGroupActivity.class);
intent.putExtra("getPage","group");
// A wildcard category, unlike the per-group filters that cellClick sends.
intent.putExtra("catName","*:*");
intent.putExtra("type","store");
	ArrayList<String> itemList=new ArrayList<String>();
itemList.add("Medicines");
itemList.add("Groceries");
itemList.add("Apparel");
itemList.add("Electronics");

intent.putStringArrayListExtra("itemList", itemList);
context.startActivity(intent);
}

	public void cellClick(View v) {
		
		ArrayList<String> itemList=new ArrayList<String>();
		System.out.print("name=uuuuuuu");
		// The clicked view must carry a GridData tag, or this cast throws.
		GridData grid = (GridData) v.getTag();
		System.out.print("name=" + grid.getName());
		Intent intent = new Intent(context, AddGroupActivity.class);
		
		intent.putExtra("getPage","group");

		itemList.add("Medicines");
		itemList.add("Groceries");
		itemList.add("Apparel");
		itemList.add("Electronics");
		
		
		// The remove indices assume the order built just above. For Groceries, [Medicines,
		// Groceries, Apparel, Electronics] becomes [Groceries, Medicines, Apparel, Electronics].
		// Medicines comes out unchanged, since it is removed from index 0 and put back there.
		if(grid.getName().equals("Medicines")){
		intent.putExtra("catName", "category_fullname%3A+%22sports+%26+nutrition%3Evitamins+%26+health+supplements%22");
		intent.putExtra("type", "store");
		itemList.remove(0);
	    itemList.add(0, "Medicines");
		}
		if(grid.getName().equals("Groceries")){
			intent.putExtra("catName", "category_fullname%3A+%22food+%26+grocery%22");
			intent.putExtra("type", "store");
			itemList.remove(1);
		    itemList.add(0, "Groceries");
		    
			}
		if(grid.getName().equals("Apparel")){
			intent.putExtra("catName", "category_fullname%3A+%22apparel%22");
			intent.putExtra("type", "store");
			itemList.remove(2);
		    itemList.add(0, "Apparel");
			}
		// For Electronics, remove(3) then add(0) gives [Electronics, Medicines, Groceries,
		// Apparel]. A name that matches none of the four adds no catName or type extra and leaves
		// the list in its default order.
		if(grid.getName().equals("Electronics")){
			intent.putExtra("catName", "category_fullname%3A+%22electronics+%26+appliances%22");
			intent.putExtra("type", "store");
			itemList.remove(3);
		    itemList.add(0, "Electronics");
			}
		intent.putStringArrayListExtra("itemList", itemList);
		context.startActivity(intent);
		
	}
}
