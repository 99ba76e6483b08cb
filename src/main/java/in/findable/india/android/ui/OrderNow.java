/*
 * Runs a two-step order screen inside a fragment: the user builds a list of items (brand, product,
 * quantity, instructions, and optionally a photo), then enters email, phone and address and
 * submits. Each added item is posted to the server at once. Without a photo path this happens on a
 * plain worker thread through AddProduct; with one it goes through PostDataAsyncTask. The returned
 * id, brand, product and quantity are then appended to listProductID and items on the main thread.
 * On submit, a logged-out user's email is looked up first, leading either to a sign-in screen or
 * to registration. The successful paths end in handlerforfinalconfirmation, which posts the order
 * id ts with the item ids and then saves the contact details to preferences and to a local address
 * list capped at five. Worker threads and handlers share fields such as response, ts, getID and
 * the form views, so the order in which handlers are signalled matters.
 */
package in.findable.india.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveriaUI;
import com.cyveria.android.AVEnums;
import com.cyveria.android.CyveriaAPI;

import in.findable.india.OnClickFile;
import in.findable.india.R;
import in.findable.india.android.adapters.InstantOrderAdapter;
import in.findable.india.android.adapters.ShowAddressAdapter;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.AddProduct;
import in.findable.india.android.utils.AddressModel;
import in.findable.india.android.utils.InstantOrderModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick and one onItemSelected serve every registered view, with dispatch done by view id.
 * All view fields are null until InitializeComponent runs during onCreateView, so no click handler
 * may run before the view is created.
 */
public class OrderNow extends Fragment implements OnClickListener,
		OnItemSelectedListener {



    // activity request codes
    private static final int CAMERA_PIC_REQUEST = 2500;
	Uri fileUri;
	Thread thread;

	ImageView cameraImage;
	public EditText brandName;
	public EditText productName;
	public EditText instruction;
	public EditText emailID;
	public EditText phoneNo;
	public EditText address;
	public TextView emailHeader;
	public TextView contactHeader;
	public TextView addressHeader;
	public TextView addressHeaderLine;

	Button Addmore;
	Button previous;
	Button next;
	Button done;
	Button moveNext;
	Button viewOrderSummary;
	private Spinner qtySpinner;
	TextView quantity;
	RelativeLayout listHeader;
	RelativeLayout prodsearchforordernow;
	RelativeLayout listDetail;
	RelativeLayout orderDetail;
	RelativeLayout nextLayout;
	RelativeLayout userDetail;
	RelativeLayout sucessDetail;
	RelativeLayout userDetailheader;
	RelativeLayout addMoreLayout;
	RelativeLayout orderBodyHeader;
	RelativeLayout orderButtonLayout;
	RelativeLayout cameraLayout;
	RelativeLayout choiceLayout;
	RelativeLayout listHeaderBorder;

	ArrayAdapter<String> qtyAdapter;

	Button btn_call;
	Button btn_email;
	Button btn_instantorderDone;
	public ListView listView;
	EditText de;
	AddProduct addProduct;
	InstantOrderAdapter adapter;
    public static final Activity activity = null;
    public InstantOrderAdapter instantOrderAdapter;

    public ListView showAddressList;
    public ShowAddressAdapter showAddressAdapter;

    /**
     * Filled by handlertocheckregistration just before the email lookup. The registration thread
     * reads these fields later, so they must be set before handlertocheckregistartion is
     * signalled.
     */
    public String emailTosend="";
    /**
     * The part of the entered email before the first '@'. It is sent as first_name when a new
     * account is registered.
     */
    public String nameTosend="";
    /**
     * Holds the phone number field's text. It is sent as the password in the registration request.
     */
    public String passTosend="";

    /**
     * Local address store. It is reassigned in several places, so any method that reads it should
     * not rely on holding an earlier instance.
     */
    public SaveAddressSqlite db;

	/**
	 * Written by the add-item worker, the registration worker and the order worker. Whichever
	 * thread writes last wins, so each reader uses it right after its own call.
	 */
	JSONObject response;

	File file;
	View rootView;
	View rootView1;

	String productID;

	ImageView callIcon;
	ImageView whatsAppIcon;

	String getbrand;
	String getproduct;


	/**
	 * Server ids of the added items, in the order they were added. It is sent as the "products"
	 * array of the order. An empty list blocks moving to the contact step.
	 */
	public ArrayList<String> listProductID = new ArrayList<String>();

	SharedPreferences prodDetailsforOrderNow;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] mPlanetTitles;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	String picturePath;
	String path;

	Context context;
	Drawable drawable;

	File f;
	OutputStream outFile;

	String imageData;

	JSONObject jsonPostObject;

	String getquantity = "";


	ProgressDialog pd;
	String orderApi = "";
	/**
	 * An empty string means no logged-in user. This decides whether submit goes through the email
	 * lookup and registration or posts the order directly.
	 */
	String findableID = "";
	String facebookID = "";


	String userName = "";
	String token_rcvd = "";
	String email = "";

	Long tsLong;


	/**
	 * Order id sent as order_id. It starts as "TXN-" plus a time count. The user id is appended at
	 * creation, after registration, or after sign-in.
	 */
	String ts;


    OnClickFile onClickFile;

	static final int SIGNIN_REQUEST = 123;





	/**
	 * Display strings of the form "brand - product -Qty.:qty", appended alongside items for each
	 * accepted item.
	 */
	ArrayList<String> listValue = new ArrayList<String>();
	/**
	 * Backing list for every InstantOrderAdapter built after an item is accepted. Each rebuild
	 * wraps this same list, so earlier items stay visible.
	 */
	ArrayList<InstantOrderModel> items = new ArrayList<InstantOrderModel>();

	/**
	 * Together with a non-empty findableID, gates the launch bar shown when the order is
	 * submitted.
	 */
	boolean isLaunchBar = true;


    String ProductApi;
    SharedPreferences userDetails;


    ImageView openCamera;
    ImageView deleteListItem;

    String signupAPI="https://api3.quickorder.example/v1/users/register/";

    HttpResponse response2;
    /**
     * Id of the item being removed. It is set by removeItem before MyRunnable starts, because
     * MyRunnable builds its delete URL from this field.
     */
    String getID="";

    /**
     * Assigned only in HideLayout's non-empty branch. handlerforfinalconfirmation edits it, so the
     * contact step must have been opened before an order can be saved.
     */
    SharedPreferences instantOrderUserDetail = null;
    @SuppressLint("CommitPrefEdits")
	Boolean rView = false;


    /**
     * Set by postFile or postText on a background thread and read in onPostExecute on the main
     * thread. If a request fails, it keeps whatever value it held before.
     */
    String responseStr="";


    String postReceiverUrl="http://www.quickorder.example/orders/products/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


        // The main order layout. Every view lookup in InitializeComponent reads from this root.
        rootView= inflater.inflate(R.layout.order_now, container, false);
        // Separate instance of the row layout, inflated only to reach its delete icon below.
        rootView1= inflater.inflate(R.layout.instant_order_row, container, false);
        // Login state comes from the "userdetails" preferences. Each missing key defaults to an
        // empty string, which the rest of the class treats as logged out or unknown.
        userDetails = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        findableID = userDetails.getString("userId", "");
        facebookID = userDetails.getString("facebookId", "");
        userName = userDetails.getString("username", "");
        token_rcvd = userDetails.getString("token", "");
        email = userDetails.getString("email", "");

        // Must run before the setOnClickListener calls below, since those buttons and layouts are
        // null until it fills them.
        InitializeComponent();
        callIcon=(ImageView)rootView.findViewById(R.id.callIcon);
        whatsAppIcon=(ImageView)rootView.findViewById(R.id.whatsAppIcon);
        whatsAppIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);

        de=(EditText)rootView.findViewById(R.id.home_search_bar);
        de.setOnClickListener(this);



		// Gettinglong time from date and time
		tsLong=System.currentTimeMillis()/100;
		ts=tsLong.toString();


		if(findableID.equals("")){
			ts="TXN-"+ts;
		}

		else{
			ts="TXN-"+ts+"-"+findableID;
		}



        showAddressList = (ListView) rootView.findViewById(R.id.showAddressList);
        // Returning false still lets the list handle the touch itself, while the parent call stops
        // an enclosing scroll view from stealing the drag.
        showAddressList.setOnTouchListener(new View.OnTouchListener() {

            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });



		// Each of these buttons routes to the shared onClick, which dispatches by view id.
		Addmore.setOnClickListener(this);
		viewOrderSummary.setOnClickListener(this);
		moveNext.setOnClickListener(this);
		done.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		btn_email.setOnClickListener(this);
		btn_instantorderDone.setOnClickListener(this);
		previous.setOnClickListener(this);
		openCamera.setOnClickListener(this);



        // The icon is found in the separately inflated row, and its listener only sets rView.
        deleteListItem = (ImageView) rootView1.findViewById(R.id.crossImageView);
        deleteListItem.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {


                rView = true;
                System.out.println("Delete");



            }
        });


		//User defined array
        ArrayList<String> slist = new ArrayList<String>();
        slist.add("eee");
        slist.add("srr");
        slist.add("nnnn");
        slist.add("kkkkk");


        ArrayAdapter<String> listAttitue =
                new ArrayAdapter<String>(
                        getActivity(), //Activity
                        android.R.layout.simple_list_item_1, //Layout ID
                        android.R.id.text1, //TextView ID
                        slist  //Data source
                );





        // Ten fixed two-digit quantities. Spinner position 0 corresponds to "01" and position 9 to
        // "10".
        String[] qtyArray = {"01","02","03","04","05","06","07","08","09","10"};

		// Kept for onClick and for the search result handler, which read preferences and start
		// calls through this context.
		context=getActivity();




        // Tapping the quantity opens the spinner
        quantity.setOnClickListener(this);



        qtyAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, qtyArray);
		qtyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qtySpinner.setAdapter(qtyAdapter);
		qtySpinner.setOnItemSelectedListener(this);

		// Starts empty. The first accepted item replaces it with an adapter over items.
		instantOrderAdapter = new InstantOrderAdapter(getActivity(),
				new ArrayList<InstantOrderModel>());



        emailHeader=(TextView)rootView.findViewById(R.id.emailHeader);
        contactHeader=(TextView)rootView.findViewById(R.id.contactHeader);
        addressHeader=(TextView)rootView.findViewById(R.id.addressHeader);
        addressHeaderLine=(TextView)rootView.findViewById(R.id.addressHeaderLine);


        // The saved-address list and its headers start hidden; showAddress toggles them.
        showAddressList.setVisibility(View.GONE);
        emailHeader.setVisibility(View.GONE);
        contactHeader.setVisibility(View.GONE);
        addressHeader.setVisibility(View.GONE);
        addressHeaderLine.setVisibility(View.GONE);

        // Handles content shared into the hosting activity. Plain text and images are told apart
        // by MIME type, and only image types reach the preview.
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }


        // Loads saved addresses into the address adapter when the screen is built. Later deletes
        // and inserts go through the same SaveAddressSqlite calls.
        db=new SaveAddressSqlite(getActivity());
        db.getAllAddresses();
        List<AddressModel> contacts = db.getAllAddresses();
        showAddressAdapter = new ShowAddressAdapter(getActivity(), contacts);
        showAddressList.setAdapter(showAddressAdapter);

        // Expands the list to the full height of its rows, since it sits inside scrolling content.
        setListViewHeightBasedOnChildren(showAddressList);


			// rView only changes in the delete icon listener, so the main layout is returned
			// unless that listener has already run.
			if(rView==true){
				return rootView1;
			}
		return rootView;
	}


	void handleSendText(Intent intent) {
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Shows a shared image in the preview only. imageData stays as it was, so adding the item
	 * still follows the text-only path unless a photo was picked.
	 */
	void handleSendImage(Intent intent) {
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

		if (imageUri != null) {
			cameraImage.setImageURI(imageUri);
		}

	}

	void handleSendMultipleImages(Intent intent) {
		ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}





    /**
     * Removes an item locally and then on the server. The adapter drops the model, listProductID
     * drops the first entry equal to the id, and a new thread runs MyRunnable. getID is set first
     * because MyRunnable reads it when it runs.
     */
    public void removeItem(InstantOrderModel itemToRemove,final String productID){





        for(String li:listProductID){
            System.out.println(li + "liiiiiiiiiiiiiiii>>>>>>>>>>");
        }



        System.out.println("Count---" + instantOrderAdapter.getCount());

        System.out.println("item to remove"+itemToRemove);


        getID=productID;
        System.out.println(getID);

        System.out.println("item" + itemToRemove);

        instantOrderAdapter.remove(itemToRemove);
        for(String li:listProductID){
            System.out.println(li + "liiiiiiiiiiiiiiii>>>>>>>>>>");
        }


        // List.remove(Object) removes only the first matching id and does nothing if the id is
        // absent.
        listProductID.remove(getID);



        for(String li:listProductID){
            System.out.println(li + "liiiiiiiiiiiiiiii");
        }


        // The delete request runs off the main thread, so the list updates before the server
        // answers, and the reply is only logged.
        thread = new Thread(new MyRunnable());
				thread.start();


    }



	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {


		// Positions are zero-based, so one is added. For example, position 0 gives i = 1 and shows
		// "01", while position 9 gives i = 10 and shows "10".
		int i = position + 1;


		if (i < 10) {
			quantity.setText("0" + i);
		} else {
			quantity.setText("" + i);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Only reveals the list header, list body and next-step bar. The list contents are not
	 * touched.
	 */
	public void OrderSummary() {


		listHeader.setVisibility(View.VISIBLE);
		listDetail.setVisibility(View.VISIBLE);

		nextLayout.setVisibility(View.VISIBLE);

	}


	/**
	 * Created on the thread that builds the fragment, so messages sent from the add-item worker
	 * run here, where views may be changed. It expects getbrand, getproduct, getquantity and
	 * productID to be set before the message is sent.
	 */
	private Handler messageHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Uses the fields the worker stored from the server reply, not the form text, so the
			// list shows what the server accepted.
			listValue.add(getbrand + " - " + getproduct
					+ "         -Qty.:" + getquantity);
			listProductID.add(productID);

			items.add(new InstantOrderModel(productID, getbrand, getproduct, getquantity));
			// A fresh adapter over the same items list. Setting it on the list view makes the new
			// row appear.
			instantOrderAdapter = new InstantOrderAdapter(getActivity(), items);
			listView.setAdapter(instantOrderAdapter);
			instantOrderAdapter.notifyDataSetChanged();

			listView.invalidateViews();

			listView.refreshDrawableState();

			// Resets the form for the next item. Quantity returns to "01" and focus moves to the
			// brand field.
			brandName.setText("");
			productName.setText("");
			quantity.setText("01");
			instruction.setText("");
			brandName.requestFocus();
			Addmore.setEnabled(true);
			// Closes the dialog AddMore opened. AddMore re-enables the button only here, in
			// onPostExecute, or in the failure paths.
			pd.dismiss();
			viewOrderSummary.setVisibility(View.VISIBLE);
			nextLayout.setVisibility(View.VISIBLE);
			moveNext.setVisibility(View.VISIBLE);
			orderButtonLayout.setVisibility(View.VISIBLE);

		}
	};


	/**
	 * Sends a POST to postReceiverUrl and stores the trimmed response body in responseStr. Any
	 * exception is only printed, so responseStr then keeps its earlier value for onPostExecute to
	 * parse.
	 */
	private void postFile() {

		try {



			// the file to be posted
			String textFile = imageData;
			Log.v("Instant order.java", "textFile: "+ textFile);

			// the URL where the file will be posted
			Log.v("Instant order.java", "postURL: "+ postReceiverUrl);

			// new HttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// post header
			HttpPost httpPost = new HttpPost(postReceiverUrl);

			// file path to post
			File file = new File(textFile);



			// execute HTTP post request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity resEntity = response.getEntity();

			// A response without an entity leaves responseStr unchanged.
			if (resEntity != null) {

				responseStr = EntityUtils.toString(resEntity).trim();
				Log.v("Instant order.java", "Response: " +  responseStr);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Posts the four form fields as a URL-encoded body and stores the trimmed reply in
	 * responseStr. Protocol and I/O failures are printed and leave responseStr as it was.
	 */
	private void postText() {

		try {


			// the URL where the data will be posted
			Log.v("post url", "postURL: "+ postReceiverUrl);

			// new HttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// post header
			HttpPost httpPost = new HttpPost(postReceiverUrl);

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("brand", brandName.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("product", productName.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("quantity", quantity.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("instructions", instruction.getText().toString()));

			// UrlEncodedFormEntity escapes each value. For example, a brand of "A&B" is sent as
			// "A%26B".
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));



			// execute HTTP post request
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {

				responseStr = EntityUtils.toString(resEntity).trim();
				Log.v("response", "Response: " + responseStr);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

    /**
     * Used when a photo path is set. The request runs in doInBackground and the reply is parsed in
     * onPostExecute on the main thread, so the views can be updated there directly.
     */
    public class PostDataAsyncTask extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                // Any exception from the request is caught here, so onPostExecute always runs and
                // reads responseStr.
                postFile();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String data) {

            Log.v("My data", "data: " + responseStr);

            try {
                // The reply must be a JSON object with brand, product, quantity and id. If any key
                // is missing or the text is not JSON, the button is re-enabled, the dialog closed,
                // and nothing is added.
                JSONObject MainJsonObj = new JSONObject(responseStr);

                getbrand = MainJsonObj.get("brand").toString();
                getproduct = MainJsonObj.get("product").toString();
                getquantity = MainJsonObj.get("quantity").toString();
                productID = MainJsonObj.get("id").toString();
            } catch (Exception e) {
                e.printStackTrace();
                Addmore.setEnabled(true);
                pd.dismiss();
                return;
            }


            // Same list update and form reset as messageHandler, done inline because onPostExecute
            // already runs on the main thread.
            listValue.add(getbrand + " - " + getproduct
                    + "         -Qty.:" + getquantity);
            listProductID.add(productID);

            items.add(new InstantOrderModel(productID, getbrand, getproduct, getquantity));
            instantOrderAdapter = new InstantOrderAdapter(getActivity(), items);
            listView.setAdapter(instantOrderAdapter);
            instantOrderAdapter.notifyDataSetChanged();

            listView.invalidateViews();

            listView.refreshDrawableState();

            brandName.setText("");
            productName.setText("");
            quantity.setText("01");
            instruction.setText("");
            brandName.requestFocus();
            Addmore.setEnabled(true);
            pd.dismiss();
            viewOrderSummary.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
            moveNext.setVisibility(View.VISIBLE);
            orderButtonLayout.setVisibility(View.VISIBLE);




        }
    }

	/**
	 * Adds one item. Empty brand, product or quantity only shows an alert. Otherwise the button is
	 * disabled and a progress dialog shown until the server reply is handled. The request path
	 * depends on whether a photo path was stored.
	 */
	public void AddMore() {

		// To check whether brand,product or quantity is empty or not.
		// Alert is being provided to enter the field if empty is provided
		if (brandName.getText().toString().equals("")
				|| productName.getText().toString().equals("")
				|| quantity.getText().toString().equals("")) {

			// AlertDialog is being created incase the brand, product,quantity
			// field is empty.
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
					.create();
			alertDialog.setTitle("QuickOrder");
			alertDialog.setMessage("Please fill the desired field");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
		} else {

			// Blocks a second tap from sending a duplicate item while this one is in flight.
			Addmore.setEnabled(false);

			pd = new ProgressDialog(getActivity());
			pd.setTitle("QuickOrder");
			pd.setMessage("Adding..... ");
			pd.show();



			// imageData is null until a photo is taken or picked, and onActivityResult sets it.
			if(imageData==null){

				// Network work must stay off the main thread. This worker reads the field texts
				// and posts them, then hands the result back through messageHandler.
				new Thread(new Runnable() {

					@Override
					public void run() {



						JSONObject jsonPostObject = new JSONObject();



						try {
							jsonPostObject = new JSONObject();
							jsonPostObject.put("brand", brandName.getText()
									.toString());
							jsonPostObject.put("product", productName.getText()
									.toString());
							jsonPostObject.put("quantity", quantity.getText()
									.toString());
							jsonPostObject.put("instructions", instruction
									.getText().toString());

						} catch (JSONException e) {
							e.printStackTrace();
							// A null object skips the request entirely. The button and dialog are
							// then left as AddMore set them.
							jsonPostObject = null;
						}

						if (jsonPostObject != null) {
                            ProductApi="http://www.quickorder.example/orders/products/";
                            addProduct = new AddProduct();
                            // Blocking call on this worker thread. The reply is kept in the shared
                            // response field.
                            response = addProduct.AddProductData(getActivity(), ProductApi, jsonPostObject);
                            System.out.println("product response -----"+response);

                            try {
                                productID = response.get("id").toString();
                                System.out.println("product ID -----"+productID);
                                getbrand = response.get("brand").toString();
                                getproduct = response.get("product").toString();
                                getquantity = response.get("quantity").toString();
                                // Sends an empty message so the list and views are updated on the
                                // handler's thread.
                                messageHandler.sendEmptyMessage(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The failure cleanup touches views, so it is posted to the
                                // handler's thread instead of running here.
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Addmore.setEnabled(true);
                                        pd.dismiss();
                                    }
                                });
                            }

                        }
                    }
                }).start();
            }// If images are not used

            else{
                System.out.println("Image data"+imageData);
                Log.v("ImageData", imageData);
                // With a photo path stored, the item goes through the AsyncTask path instead.
                new PostDataAsyncTask().execute();

			}


		}

	}

	// GetFindableID

	public void getFindableID() {
		// Shows a login prompt only when no user id is stored; otherwise it does nothing.
		if (findableID.equals("")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getActivity());
			alertDialog.setTitle("QuickOrder");

			alertDialog.setMessage("Please login");

			alertDialog.setPositiveButton("Okay",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();

						}
					});

			alertDialog.create();
			alertDialog.show();
		}

	}

	/**
	 * Looks up every view used by the class from rootView. It must run after rootView is inflated
	 * and before any listener is attached.
	 */
	public void InitializeComponent() {
		brandName = (EditText) rootView.findViewById(R.id.editTxt_brand);
        System.out.println(brandName + "BrandName");
		productName = (EditText) rootView.findViewById(R.id.editTxt_product);
		quantity = (TextView) rootView.findViewById(R.id.editTxt_qty);

		instruction = (EditText) rootView.findViewById(R.id.editTxt_instruction);
		emailID = (EditText) rootView.findViewById(R.id.editTxt_email);
		phoneNo = (EditText) rootView.findViewById(R.id.editTxt_phone);
		address = (EditText) rootView.findViewById(R.id.editTxt_address);
        previous = (Button) rootView.findViewById(R.id.btn_previous);
		done = (Button) rootView.findViewById(R.id.btn_submit);

        orderDetail = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_body);
        nextLayout = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_Next);
        userDetail = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_userDetail);
        sucessDetail = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_sucessDetail);
        listView = (ListView) rootView.findViewById(R.id.producrList);
        Addmore = (Button) rootView.findViewById(R.id.btn_addMore);
        qtySpinner = (Spinner) rootView.findViewById(R.id.qty);
        listDetail = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_listDetail);
        addMoreLayout = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_addNew);
        System.out.println(listDetail + "listdetail");
        listHeader = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_listheader);
        userDetailheader = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_userHeader);
        orderBodyHeader = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_bodyheader);
        prodsearchforordernow = (RelativeLayout) rootView.findViewById(R.id.prodsearchforordernow);
        viewOrderSummary = (Button) rootView.findViewById(R.id.btn_viewOrderSummary);
        moveNext = (Button) rootView.findViewById(R.id.btn_moveToNext);
        cameraImage = (ImageView) rootView.findViewById(R.id.cameraImage);
        openCamera = (ImageView) rootView.findViewById(R.id.openCameraImage);
        orderButtonLayout = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_orderButton);
        cameraLayout = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_camera);
        choiceLayout = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_choice);
        listHeaderBorder = (RelativeLayout) rootView.findViewById(R.id.RL_instantOrder_listheaderborder);
        btn_call = (Button) rootView.findViewById(R.id.btn_call);
        btn_email = (Button) rootView.findViewById(R.id.btn_email);
        btn_instantorderDone = (Button) rootView.findViewById(R.id.btn_instantorderDone);
	}

	/**
	 * Moves from the item list to the contact step, but only when at least one item id is stored.
	 * Contact fields are prefilled from the "instantOrderUserDetail" preferences and the login
	 * email.
	 */
	public void HideLayout() {
		if (listProductID.isEmpty()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getActivity());
			alertDialog.setTitle("QuickOrder");
			alertDialog.setMessage("Place atlease one Item");
			alertDialog.setPositiveButton("Okay",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			alertDialog.show();

		} else {

            instantOrderUserDetail = getActivity().getSharedPreferences("instantOrderUserDetail", Context.MODE_PRIVATE);
            // Email precedence: with no saved email and no login, only a hint is shown. With no
            // login email, the saved email is used. Otherwise the login email wins. For example, a
            // logged-in user with a stored login email always sees that email.
            String myemail = instantOrderUserDetail.getString("myemail", "");
            if (myemail == "" && findableID.equals("")) {
                emailID.setHint("My Email");
            } else if (email.equals("")) {
                emailID.setText(myemail);
            }else{
				emailID.setText(email);
			}
            // Phone and address are filled from the values saved after the last accepted order, or
            // left as hints.
            String cno = instantOrderUserDetail.getString("mycontactnumber", "");
            if (cno == "") {
                phoneNo.setHint("My Phone Num.");
            } else {
                phoneNo.setText(cno);
            }
            String myaddress = instantOrderUserDetail.getString("address", "");
            if (myaddress == "") {
                address.setHint("My Address");
            } else {
                address.setText(myaddress);
            }



			// Hides the item-entry parts and shows the contact form.
			orderBodyHeader.setVisibility(View.GONE);
			prodsearchforordernow.setVisibility(View.GONE);
			orderDetail.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.GONE);
			choiceLayout.setVisibility(View.GONE);
			listHeader.setVisibility(View.GONE);
			listHeaderBorder.setVisibility(View.GONE);
			addMoreLayout.setVisibility(View.GONE);

			userDetail.setVisibility(View.VISIBLE);
			userDetailheader.setVisibility(View.VISIBLE);
			listDetail.setVisibility(View.GONE);


			viewOrderSummary.setVisibility(View.GONE);
			moveNext.setVisibility(View.GONE);
			orderButtonLayout.setVisibility(View.GONE);
		}
	}

        /**
         * Reverses HideLayout by hiding the contact form and showing every item-entry part again.
         * The view argument is not used.
         */
        public void HideUserDetail(View view) {


            System.out.print("hide user layout");

            userDetail.setVisibility(View.GONE);
            userDetailheader.setVisibility(View.GONE);
            orderBodyHeader.setVisibility(View.VISIBLE);
            prodsearchforordernow.setVisibility(View.VISIBLE);
            orderDetail.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.VISIBLE);
            addMoreLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
            listDetail.setVisibility(View.VISIBLE);
            listHeader.setVisibility(View.VISIBLE);
            listHeaderBorder.setVisibility(View.VISIBLE);
            moveNext.setVisibility(View.VISIBLE);
            viewOrderSummary.setVisibility(View.VISIBLE);
            orderButtonLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Validates the email before submitting. An empty field also fails the pattern, because at
	 * least one character is needed before '@', so it gets both focus and the toast.
	 */
	public void SucessMessage() {

	    if (emailID.getText().toString().equals("")) {
			emailID.requestFocus();
		}
		if (!eMailValidation(emailID.getText().toString())) {
			emailID.requestFocus();


            Toast.makeText(getActivity(), "please enter valid email", Toast.LENGTH_SHORT).show();




		} else {
					// Reached only with an email that matches eMailValidation.
					requestforregisterationandcheck();
		}


	}

    /**
     * A logged-out user goes through the email lookup first. A logged-in user's order is posted
     * directly with message code 1.
     */
    private void requestforregisterationandcheck() {

	if(findableID.equals("")) {

    	handlertocheckregistration.sendEmptyMessage(1);
    }
       else  {
		handlerforfinalconfirmation.sendEmptyMessage(1);
	}

}



     /**
      * Copies the form values into the fields the lookup and registration threads read, then
      * starts the lookup. For input of the form name@domain, nameTosend becomes name.
      */
     Handler handlertocheckregistration =new Handler(){
            public void handleMessage(Message msg) {
                emailTosend=emailID.getText().toString();
                passTosend=phoneNo.getText().toString();

                // Validation guarantees at least one character before '@', so parts[0] is
                // non-empty.
                String[] parts = emailTosend.split("@");


                nameTosend = parts[0];
                System.out.println("email to send"+emailTosend+"name to send"+nameTosend);
				handlertocheckregistartion.sendEmptyMessage(1);


    }

    };

	/**
	 * Looks up the email on a worker thread with basic authentication. A non-empty "results" array
	 * opens the sign-in screen. An empty one registers the user when email, phone and name are all
	 * set, then posts the order. Status codes other than 200 or 201 end without any message.
	 */
	Handler handlertocheckregistartion=new Handler() {
		public void handleMessage(Message msg) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						// URL-encoding keeps characters such as '+' and '@' from altering the
						// query string.
						String checkurl = "https://api3.quickorder.example/v1/siteuser/?email="
								+ URLEncoder.encode(emailTosend, "UTF-8");

						AuthScope as;
						UsernamePasswordCredentials upc;

						String username = "YOUR_API_USERNAME";
						String password = "YOUR_API_PASSWORD";


						DefaultHttpClient client = new DefaultHttpClient();

						as = new AuthScope(null, -1);
						upc = new UsernamePasswordCredentials(username,
								password);
						client.getCredentialsProvider().setCredentials(as, upc);

						HttpGet get = new HttpGet(checkurl);

						System.out.println("--HTTP GET------"
								+ get);
						// Adds the Authorization header up front, so the first request already
						// carries the credentials.
						get.addHeader(BasicScheme.authenticate(upc,
								"UTF-8", false));

						response2 = (client).execute(get);

						final int responseCode = response2
								.getStatusLine().getStatusCode();
						System.out.println("--responseCode-----"
								+ responseCode);
						Log.d("Tag", "response code is "
								+ responseCode);



						if (response2.getStatusLine()
								.getStatusCode() == 200||response2.getStatusLine()
								.getStatusCode() == 201) {
							String response_str = EntityUtils
									.toString(response2
											.getEntity());


							JSONObject MainJsonObj = new JSONObject(
									response_str);
							System.out
									.println("main json object"
											+ MainJsonObj);


							JSONArray a = MainJsonObj
									.getJSONArray("results");

							System.out.println("ssssssssjkkkkkkkkkkkkkkk"+a);

							// An existing account for this email goes to sign-in. The activity
							// must be started from the main thread, hence runOnUiThread.
							if (a.length() > 0) {
							getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {
                                            System.out.println("yyyyyyyyyyyyyyes run on ui in frahm,ents");




											Intent intent = new Intent(
													getActivity(),
													SigninPopup.class);
											intent.setType("text/plain");
											intent.putExtra("email", emailTosend);
											// The result comes back to onActivityResult under
											// SIGNIN_REQUEST, which then posts the order.
											startActivityForResult(intent,
                                                    SIGNIN_REQUEST);

										}


									});

							}
							else if (!emailTosend.equals("") && !passTosend.equals("") && !nameTosend.equals("")) {

									// Registration runs on a further worker thread. The order is
									// posted only if the registration reply is non-null and
									// contains "user".
									new Thread(new Runnable() {
										@Override
										public void run() {

										JSONObject jsonPostObject=new JSONObject();
										try {

											jsonPostObject.put("first_name", nameTosend);
											jsonPostObject.put(
													"email", emailTosend);
											jsonPostObject.put(
													"password", passTosend);

										}

										catch (JSONException e) {
											e.printStackTrace();
											jsonPostObject = null;
										}

										if (jsonPostObject !=null) {

										System.out.print("Got the values to be posted");
										SupManager supManager = new SupManager();
										response = supManager.Insertdata(getActivity(),signupAPI, jsonPostObject);
										System.out.println("Response from Sign up function ===="
												+ response);



										if (response != null) {
										try {

											// The new user's id is appended to the order id, so
											// "TXN-12345678901" becomes "TXN-12345678901-7" for id
											// 7.
											String id = response.get("user").toString();
                                            ts += "-"+id;
                                            System.out.println("tttttttttttssssssssssssssss" + ts);
                                            handlerforfinalconfirmation.sendEmptyMessage(1);
										} catch (JSONException e1) {
										e1.printStackTrace();
										}
									}


								}
								}
								}).start();
							}
						}


					} catch (Exception e) {
						e.printStackTrace();
						// Any failure in the lookup is reported with a toast, posted to the main
						// thread because Toast needs it.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), "Unable to submit order, please try again", Toast.LENGTH_SHORT).show();
							}
						});

					}
				}
			}).start();
		}


	};

	/**
	 * Handles two message codes. Code 1 posts the order from a worker thread. Any other code, sent
	 * as 2 after a non-null reply, saves the contact details, shows the success screen and updates
	 * the saved-address list.
	 */
	Handler handlerforfinalconfirmation=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {



			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject jsonPostObject = new JSONObject();
					JSONArray jsonArray = new JSONArray();

					try {
						jsonPostObject = new JSONObject();
						// ts already carries any user id appended at creation, registration or
						// sign-in.
						jsonPostObject.put("order_id",ts);
						jsonPostObject.put("email", emailID.getText().toString());
						jsonPostObject.put("phone", phoneNo.getText().toString());
						jsonPostObject.put("address", address.getText().toString());

						JSONArray jsonArr = new JSONArray();

						// The ids are sent in the order the items were added. A removed item is
						// absent because removeItem took it out of this list.
						for (String a : listProductID) {

							jsonArr.put(a);

							System.out.print(a +"kkkkkkkkkkkkkkkk");

						}

                        jsonPostObject.put("products", jsonArr);
                        System.out.print("Done-----");

					} catch (JSONException e) {
						e.printStackTrace();
						jsonPostObject = null;
					}

					if (jsonPostObject != null) {
						orderApi="http://www.quickorder.example/orders/orders/";
						addProduct = new AddProduct();
						response = addProduct.AddProductData(getActivity(), orderApi, jsonPostObject);
						System.out.println("product response -----"+response);
						if (response != null) {
							// Only a non-null reply moves to the save step. A null reply leaves
							// the contact form on screen.
							handlerforfinalconfirmation.sendEmptyMessage(2);
						}
					}
				}
			}).start();
			// Stops code 1 from falling through into the save step, which must wait for the server
			// reply.
			return;
			}



            // clear wipes every key in this preferences file before the three current values are
            // written back, so only the latest contact details remain.
            SharedPreferences.Editor myValueEditor = instantOrderUserDetail.edit();
            myValueEditor.clear();
            myValueEditor.commit();


            myValueEditor.putString("myemail",emailID.getText().toString());
            myValueEditor.putString("mycontactnumber", phoneNo.getText().toString());
            myValueEditor.putString("address", address.getText().toString());
            myValueEditor.commit();

            userDetail.setVisibility(View.GONE);
            userDetailheader.setVisibility(View.GONE);
            addMoreLayout.setVisibility(View.GONE);
            sucessDetail.setVisibility(View.VISIBLE);


            db = new SaveAddressSqlite(getActivity());
            List<AddressModel> mylist = db.getAllAddresses();


            // An address counts as already saved only when email, address and phone all match,
            // ignoring case.
            boolean flag = false;
            int jj = 0;
            for (AddressModel item : mylist) {
                System.out.println("checking.." + jj);
                jj++;


                if (item.getEmail().equalsIgnoreCase(emailID.getText().toString()) && item.getAddress().equalsIgnoreCase(address.getText().toString()) && item.getContact().equalsIgnoreCase(phoneNo.getText().toString())) {
                    System.out.println("Find value");
                    flag = true;
                    System.out.println("flag is true");
                    break;
                }
            }


            if (flag) {
                //already exists ,no insertion


                System.out.println("flag is true , no address insertion");
            } else {
                // The store holds at most five addresses. With five saved, the first entry the
                // list returns is deleted before the new one is added, so the count stays at five.
                if (mylist.size() < 5) {
                    //there is still free place


                    System.out.println("flag is false , inserting address...");
                    db.addAddress(new AddressModel(emailID.getText().toString(), address.getText().toString(), phoneNo.getText().toString()));
                } else {
                    //no place , delete the first saved address and insert new


                    final String itemidd = String.valueOf(mylist.get(0).getId());
                    db.deleteAddress(itemidd);
                    db.addAddress(new AddressModel(emailID.getText().toString(), address.getText().toString(), phoneNo.getText().toString()));

                    System.out.println("Delete 0th value");
                    // Resetting the adapter makes the list view redraw after the delete.
                    showAddressList.setAdapter(showAddressAdapter);
                }


            }

        }
    };


          // Email Validation
			public static boolean eMailValidation(String email) {
				Pattern emailPattern = Pattern
						.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
								+ "\\@"
								+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
								+ "("
								+ "\\."
								+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
								+ ")+");
				Matcher emailMatcher = emailPattern.matcher(email);
				return emailMatcher.matches();
			}



	public void GoToLandingPage() {
		// Opens the landing screen as a new activity; this fragment's activity stays in the back
		// stack.
		Intent intent = new Intent(getActivity(),LatestLandingPageWithTabs.class);
		startActivity(intent);

	}

	// Method to call

	public void GoToCall() {
		// ACTION_CALL dials at once without the dialer confirmation, which requires the call
		// permission on the device.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:01234567890"));
		startActivity(callIntent);
	}

	// Method to email support
	public void GoToEmail() {
		String[] TO = { "info@quickorder.example" };
		// Builds a send intent with fixed recipient, subject and body, then lets the user pick an
		// app.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));

		} catch (Exception ex) {
			// Shown when starting the chooser throws, for example when no activity can handle it.
			Toast.makeText(getActivity(),
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

		// capture image
		public void openCamera() {

              selectImage();

		}

	/**
	 * Offers three choices. "Take Photo" starts the camera with request code 1, writing to
	 * temp.jpg in a folder on external storage. "Choose from Gallery" starts a pick with code 2.
	 * onActivityResult handles both.
	 */
	private void selectImage() {
		final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File myDirectory = new File(Environment.getExternalStorageDirectory(), "QuickOrder-Pic");
					// Creates the folder first so the camera app has somewhere to write the output
					// file.
					myDirectory.mkdirs();

					f = new File(Environment.getExternalStorageDirectory(),"/QuickOrder-Pic/temp.jpg");
					// With EXTRA_OUTPUT set, the camera writes the full image to this file, and
					// onActivityResult reads it from there.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					startActivityForResult(intent, 1);
				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);

				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SIGNIN_REQUEST is handled before the result-code check, so the order is posted even if
		// sign-in was cancelled. The user id is appended only when one is stored.
		super.onActivityResult(requestCode, resultCode, data);


		if (requestCode == SIGNIN_REQUEST) {
			String id = GlobalDataStore.findableID;
			if (!id.equals("")) {
				ts += "-"+id;
			}
			handlerforfinalconfirmation.sendEmptyMessage(1);
			return;
		}

		// Camera, gallery and search results are used only when the called activity reported
		// RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {



				// Looks for temp.jpg in the picture folder; if it is not found, f stays pointing
				// at the folder.
				f = new File(Environment.getExternalStorageDirectory().toString()+"/QuickOrder-Pic");
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				try {
					Bitmap bitmap;
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

					// A sample size of 4 decodes at a quarter of the width and height. For
					// example, a 4000x3000 photo becomes 1000x750.
					bitmapOptions.inSampleSize = 4;


					bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions);


					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bytes);


					cameraImage.setImageBitmap(bitmap);

                    // Fills brand and product with the order id plus ".jpg", so AddMore's
                    // empty-field check passes. For example, "TXN-12345678901.jpg".
                    brandName.setText(ts+".jpg");
                    productName.setText(ts + ".jpg");

					// Storing the path switches AddMore to the AsyncTask path.
					imageData = f.getAbsolutePath();


				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 2) {

				// the gallery returns no data when the pick is cancelled
				if (data == null || data.getData() == null) {
					return;
				}
				Uri selectedImage = data.getData();
				String[] filePath = { MediaStore.Images.Media.DATA };
				// Asks the media store for the DATA column of the picked image, which holds its
				// file path.
				Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				 picturePath = c.getString(columnIndex);
				c.close();
				Bitmap thumbnail;
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

				bitmapOptions.inSampleSize = 4;

				thumbnail = BitmapFactory.decodeFile(picturePath, bitmapOptions);

                Log.w("path of image from gallery......******************.........", picturePath+"");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                cameraImage.setImageBitmap(thumbnail);
                brandName.setText(ts+".jpg");
                productName.setText(ts + ".jpg");
				imageData = picturePath;

            }

            else if (requestCode == 111) {
                prodDetailsforOrderNow = context.getSharedPreferences("prodDetailsforOrderNow", Context.MODE_PRIVATE);

                String prod_name = prodDetailsforOrderNow.getString("prod_name", "");
                String Prod_id = prodDetailsforOrderNow.getString("prod_id", "");
                String brand = prodDetailsforOrderNow.getString("prod_brand", "");

                brandName.setText(brand);
                productName.setText(prod_name + "-" + Prod_id);
            }

        }

	}


    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop event to the imported SDK after the fragment stops.
        CyveriaAPI.onStop();
    }



    /**
     * Toggles the saved-address list. When opening, it returns false and leaves the list hidden if
     * the adapter has no rows; otherwise it returns true. Any exception is printed and the current
     * value returned.
     */
    public Boolean showAddress(View v,String aa){
        System.out.println(v);
        Boolean value=true;
        try{
            if(showAddressList.getVisibility() == View.VISIBLE) {
                showAddressList.setVisibility(View.GONE);
                emailHeader.setVisibility(View.GONE);
                contactHeader.setVisibility(View.GONE);
                addressHeader.setVisibility(View.GONE);
                addressHeaderLine.setVisibility(View.GONE);
            }
            else{
                System.out.println("Count------"+showAddressList.getCount());
                if(showAddressList.getCount()<=0){
                    value=false;
                    return value;
                }
                else {
                    showAddressList.setVisibility(View.VISIBLE);
                    emailHeader.setVisibility(View.VISIBLE);
                    contactHeader.setVisibility(View.VISIBLE);
                    addressHeader.setVisibility(View.VISIBLE);
                    addressHeaderLine.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        System.out.print(value);
        return value;
    }


    /**
     * Toggles the saved-address list based on the rows in the database rather than the adapter.
     * Opening with no saved rows shows a toast instead.
     */
    public void showAddress(View v){
        
        List<AddressModel> list = db.getAllAddresses();
        System.out.print("List Size----"+list.size());
        if(showAddressList.getVisibility() == View.VISIBLE) {
            showAddressList.setVisibility(View.GONE);
            emailHeader.setVisibility(View.GONE);
            contactHeader.setVisibility(View.GONE);
            addressHeader.setVisibility(View.GONE);
            addressHeaderLine.setVisibility(View.GONE);
        }
        else{
            db=new SaveAddressSqlite(getActivity());
            if(list.size()>0) {
                showAddressList.setVisibility(View.VISIBLE);
                emailHeader.setVisibility(View.VISIBLE);
                contactHeader.setVisibility(View.VISIBLE);
                addressHeader.setVisibility(View.VISIBLE);
                addressHeaderLine.setVisibility(View.VISIBLE);
            }
            else{
                Toast.makeText(getActivity(), "No Address Saved",Toast.LENGTH_SHORT).show();
            }
        }
        

        }
		/**
		 * Sizes the list view to the total measured height of all its rows plus the dividers
		 * between them, so it needs no scrolling of its own. For example, three 100 px rows with 2
		 * px dividers give 300 + 2 × 2 = 304 px.
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				// pre-condition
				return;
			}

			int totalHeight = 0;
			// The width is passed with UNSPECIFIED mode, so rows are measured without a width
			// limit.
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			View view=null;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// Reuses the previous row view as convertView, since only measurements are needed.
				view = listAdapter.getView(i, view, listView);
				if (i == 0)
					view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

				view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();

		}
            /**
             * Copies the email, phone and address of the tapped saved address into the contact
             * fields. The tapped view's tag must hold an AddressModel; otherwise the exception is
             * printed and the fields stay unchanged.
             */
            public void insertData(View v){

			try{
				System.out.println("kkkkkkk"+v);
				AddressModel addressModel = (AddressModel) v.getTag();

				System.out.println("addressmodel"+addressModel);

				String myAddress=addressModel.getAddress();
				System.out.println("my address"+myAddress);


				String myEmail=addressModel.getEmail();
				System.out.println("my Email"+myEmail);



				String myContact=addressModel.getContact();
				System.out.println("mycontact"+myContact);


				System.out.println(myAddress);
				System.out.println(addressModel.getEmail());
				System.out.println(addressModel.getContact());


				emailID.setText(myEmail);
				phoneNo.setText(myContact);
				address.setText(myAddress);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        }
    /**
     * Removes a saved address from both the adapter and the database, using the id of the
     * AddressModel in the view's tag. Any failure is printed and the rest is skipped.
     */
    public void deleteAddress(View v){
        try {
            System.out.println("View" + v);
            AddressModel itemToRemove = (AddressModel) v.getTag();
            System.out.println("item to remove" + itemToRemove);
            int id = itemToRemove.getId();
            System.out.println("id" + id);

            String idd = String.valueOf(id);

            System.out.println("showAddress adapter" + showAddressAdapter.getCount());

            System.out.println("all address "+db.getAllAddresses());

            showAddressAdapter.remove(itemToRemove);


            List<AddressModel> list = db.getAllAddresses();
            System.out.println(list.size());
            // The database delete takes the id as a string, converted just above.
            db.deleteAddress(idd);
            showAddressList.setAdapter(showAddressAdapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }









    /**
     * Opens product search with request code 111. The chosen product is filled into the form in
     * onActivityResult.
     */
    public void searchwithin(){
        Intent intent = new Intent(getActivity(),productSearch.class);
        intent.putExtra("fromPage","OrderNow");
        startActivityForResult(intent, 111);
    }
    /**
     * Each check compares the clicked view's id. The ids are distinct, so at most one branch runs
     * per click.
     */
    @Override
	public void onClick(View v) {
        if(v.getId() == R.id.callIcon){

            onClickFile=new OnClickFile();
            onClickFile.CallToFindable(context);

        }
        if(v.getId() == R.id.whatsAppIcon){

            onClickFile=new OnClickFile();
            onClickFile.ChatToFindable(context);

        }


        if (v.getId() == R.id.editTxt_qty) {

            qtySpinner.performClick();
        }

        if (v.getId() == R.id.btn_addMore) {
            AddMore();

        }

        if (v.getId() == R.id.btn_viewOrderSummary) {
            OrderSummary();

        }
        if (v.getId() == R.id.crossImageView) {

        }

        if (v.getId() == R.id.btn_moveToNext) {

            HideLayout();


        }

        if (v.getId() == R.id.btn_submit) {


			// The launch bar appears only for a logged-in user while isLaunchBar is true.
			// Submission continues either way.
			if (!(findableID.equals("")) && isLaunchBar){
				CyveriaUI.showLaunchBar(getActivity(),AVEnums.GH.Word_of_Mouth);
			}


                SucessMessage();

        }

        if (v.getId() == R.id.btn_call) {
            GoToCall();

        }

        if (v.getId() == R.id.btn_email) {
            GoToEmail();

        }

        if (v.getId() == R.id.btn_instantorderDone) {
            GoToLandingPage();

        }


        if (v.getId() == R.id.btn_previous) {
            System.out.print("get id");
            HideUserDetail(v);
        }


        if (v.getId() == R.id.openCameraImage) {


            openCamera();

        }

        if(v.getId()==R.id.home_search_bar){


            searchwithin();
        }
    }

    /**
     * Deletes the item with id getID on the server. It sends a JSON body with "_method" set to
     * "DELETE" through GetJSONAfterAuthentication. The reply is only logged, and any exception is
     * printed.
     */
    public class MyRunnable implements Runnable {


        public void run() {
            System.out.println("MyRunnable running");



            JSONObject jsonPostObject = new JSONObject();

            try {
                jsonPostObject = new JSONObject();

                jsonPostObject.put("_method", "DELETE");


            } catch (JSONException e) {
                e.printStackTrace();
                jsonPostObject = null;
            }
            if (jsonPostObject != null) {
                // Appends the id and a trailing slash to the products endpoint. getID must have
                // been set before this thread started.
                ProductApi = "http://www.quickorder.example/orders/products/"+getID+"/";
                System.out.println(ProductApi);




            try {



                System.out.println("llllllllll");


                String myname="orderuser";


                GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(ProductApi, getActivity(),myname);
                System.out.println("hhhhhhhhhhhhhhhhhh");

                // Only a non-null reply is logged; a failed delete does not add the item back to
                // the list.
                JSONObject responseObject = json.doDelete(jsonPostObject);
                   if(responseObject!=null){
                       System.out.println(responseObject+"Resposeobbbbbbbb");
                   }


                System.out.println("llllllllll");









            }
        catch (Exception e){
        e.printStackTrace();
    }

    }
    }}
}
