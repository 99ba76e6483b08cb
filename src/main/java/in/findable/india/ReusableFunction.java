/*
 * Adds a product to the user's wishlist in the background and reports the outcome with toasts.
 * addToWishlist shows a progress dialog and starts a worker thread. The thread posts {item, user}
 * to wishAPI through WishManager, stores the reply in the shared response field and signals
 * wishResponseHandler. That handler runs on the thread that built this object, picks a toast and
 * asks handler1 to dismiss the dialog. The string returned is fixed and says nothing about the
 * result.
 */
package in.findable.india;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import in.findable.india.android.ui.WishManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReusableFunction {
	ProgressDialog pDialog;
	String id;
	Context context;
	Activity mActivity;
	JSONObject response,jsonPost;
	String findableId = "";
	JSONObject jsonObject, mainJson;
	boolean isReview;
	
	public ReusableFunction() {
	}

	public ReusableFunction(String id, String findableId,
			Context context) {
		this.id = id;
		this.findableId = findableId;
		this.context = context;
		// Because of this cast, the context passed in must be an Activity.
		this.mActivity=(Activity) context;
	}
	
	public String addToWishlist() {
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("Adding product to Wishlist");
		pDialog.setCancelable(true);
		pDialog.show();
		return postdata();
	}
	private String postdata() {
		
		new Thread(new Runnable() {
		 	 public void run() {
		 		JSONObject jsonPostObject=new JSONObject();
		 		try{
		 			jsonPostObject.put("item",id);
					jsonPostObject.put("user",findableId );
					
		 		}catch(JSONException e)
		 		{
		 			// A null object makes the thread skip the post and never signal either
		 			// handler. The dialog is cancelable, so the user can still dismiss it.
		 			jsonPostObject=null;
		 			e.printStackTrace();
		 		}
		 	
		 		// Post the wishlist entry and hand the result to the UI thread
		 		if(jsonPostObject!=null)
		 		{
		 			WishManager nw_obj_1=new WishManager();
		 			response=nw_obj_1.Insertdata(mActivity, wishAPI,jsonPostObject);
		 			System.out.println("Response from Post Order====" + response);
		 				wishResponseHandler.sendEmptyMessage(1);
		 			
		 		}else
		 		{	System.out.println("This one is creating problem");}
		 		}
			}).start();
		return "a";
	}
	public String wishAPI="https://api3.store.example/v1/wishlist/";
	/**
	 * It is created with the no-argument Handler constructor, so this object must be built on a
	 * thread with a Looper, such as the UI thread.
	 */
	Handler wishResponseHandler = new Handler()  {
		public void handleMessage(android.os.Message msg) {	
			String id="";		
			if(response!=null){
				try {
					// A reply of {"id":"42"} gives the success toast. A reply without id throws
					// here, id stays empty and the already-added toast shows.
					id = response.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			if(id!=null && !id.isEmpty()){
			 Toast.makeText(context, "Product added successfully to wishlist", Toast.LENGTH_LONG).show();
			 
		}else{
			Toast.makeText(context, "Product already added ", Toast.LENGTH_LONG).show();
		}
				// handler1 dismisses the progress dialog in both branches.
				handler1.sendEmptyMessage(1);
			}
				else{
				handler1.sendEmptyMessage(1);
				Toast.makeText(context, "There was a problem in adding product to wishlist", Toast.LENGTH_LONG).show();
			}
		}
	};
	Handler handler1 = new Handler(){
		public void handleMessage(Message msg) {
			pDialog.dismiss();
		}
	};
}
