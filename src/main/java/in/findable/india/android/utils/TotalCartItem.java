/*
 * Holds a cart item count. setValue sets it to the given size plus one when the flag is true, or
 * minus one when it is false; for example, size 3 gives 4 or 2.
 */
package in.findable.india.android.utils;

import android.widget.TextView;

public class TotalCartItem {
	int itemInCart=0;

	TextView items;

	boolean value;
	
	public int getValue() {
        return itemInCart;
    }
	
	
	
	 public void setValue(boolean val, int size) {
	        value = val;
	        itemInCart = size;
	        
	        if(value){
	        	itemInCart++;
	        }
	        
	        if(!value){
	        	itemInCart--;
	        }
	    }




}
