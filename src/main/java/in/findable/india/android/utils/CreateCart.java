/*
 * Builds a cart-creation JSON body for a user id. MakeCart keeps the context when it is an
 * Activity and fills jsonPostObject with user, is_active and is_checked_out, showing toasts along
 * the way.
 */
package in.findable.india.android.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCart {

	Activity context;
	private int findableID;
    /**
     * The same object is reused across calls; put replaces existing keys, so a repeat call
     * overwrites the three entries rather than adding more.
     */
    JSONObject jsonPostObject = new JSONObject();
	public void MakeCart(int findableId, Context context) {

		findableID = findableId;
		System.out.print(findableID + "valueeeeeeeeeee");
		Toast.makeText(context, findableID + "valuecxcx", Toast.LENGTH_SHORT).show();
		if (context instanceof Activity) {
			this.context = (Activity) context;
		}
		Toast.makeText(context, "fffffffff", Toast.LENGTH_SHORT).show();

		try {
			jsonPostObject.put("user", findableID);
			jsonPostObject.put("is_active", false);
			jsonPostObject.put("is_checked_out", false);
			Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.print("Errorrrrrrrrrrrrr");
		}

	}

}
