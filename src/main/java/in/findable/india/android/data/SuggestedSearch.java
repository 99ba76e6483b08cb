/*
 * Builds a new raw HashMap on every call, holding one list of six fixed suggestion phrases under
 * key 0.
 */
package in.findable.india.android.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestedSearch {

	public HashMap getSuggetedValues()
	{
		// Declared as a raw type, so callers cast the value to List<String> themselves.
		HashMap suggetedSearchMap=new HashMap<Integer,List<String>>();
		
		List<String> ll =new ArrayList<String>();
		ll.add("Apparel stores around me");
		ll.add("Shoes stores around me");
		ll.add("Beauty product stores around me");
		ll.add("Electronics stores around me");
		ll.add("Mlesna Blueberry Green Tea");
		ll.add("Kama Ayurveda products");
		
		suggetedSearchMap.put(0, ll);
		return suggetedSearchMap;
	
	}
	
}
