/*
 * Collects an email, phone number and address for an order. The fields are prefilled from the
 * instantOrderUserDetail and userdetails preferences, and the user can pick from or delete
 * addresses kept in SaveAddressSqlite. onCreate loads the signed-in user's values before getdata
 * fills the fields, then binds the stored addresses to a list that starts hidden and is toggled by
 * showAddress. On submit, SucessMessage validates the email, insertdata1 saves the values to
 * preferences and the database, and the three strings go back to the calling activity as extras.
 * insertData and deleteAddress act on the AddressModel held in a view's tag.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.android.adapters.ShowAddressAdapter;
import in.findable.india.android.thirdpartyclasses.Snackbar;
import in.findable.india.android.thirdpartyclasses.SnackbarManager;
import in.findable.india.android.utils.AddressModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressViaCart extends Activity implements View.OnClickListener {

	public EditText emailID, phoneNo, address;
	SharedPreferences instantOrderUserDetail;
	SharedPreferences.Editor myValueEditor;
	public TextView emailHeader, contactHeader, addressHeader,
			addressHeaderLine;
	String myemail = "";
	String findableID = "", facebookID = "", userName = "", email,
			token_rcvd = "";
	Button done;
	public ShowAddressAdapter showAddressAdapter;
	ListView showAddressList;
	public SaveAddressSqlite db;
	Context context = this;
	SharedPreferences userDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.address_via_cart);

		emailID = (EditText) findViewById(R.id.editTxt_email);
		phoneNo = (EditText) findViewById(R.id.editTxt_phone);
		address = (EditText) findViewById(R.id.editTxt_address);
		emailHeader = (TextView) findViewById(R.id.emailHeader);
		contactHeader = (TextView) findViewById(R.id.contactHeader);
		addressHeader = (TextView) findViewById(R.id.addressHeader);
		addressHeaderLine = (TextView) findViewById(R.id.addressHeaderLine);

		done = (Button) findViewById(R.id.btn_submit);
		done.setOnClickListener(this);
		showAddressList = (ListView) findViewById(R.id.showAddressList);
		// The saved-address list and its four header views start hidden; showAddress shows them
		// together only when at least one address is stored.
		showAddressList.setVisibility(ListView.GONE);
		emailHeader.setVisibility(TextView.GONE);
		contactHeader.setVisibility(TextView.GONE);
		addressHeader.setVisibility(TextView.GONE);
		addressHeaderLine.setVisibility(TextView.GONE);

		// Stops a scrolling parent from taking over touches that begin on the list, so the list
		// can scroll on its own; returning false leaves the list's normal touch handling in place.
		showAddressList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// userDetails is still null on each fresh onCreate, so the signed-in user's id, names,
		// token and email are read here every time; missing keys read as empty strings.
		if (userDetails == null) {
			userDetails = getSharedPreferences("userdetails",
					Context.MODE_PRIVATE);
			findableID = userDetails.getString("userId", "");
			facebookID = userDetails.getString("facebookId", "");
			userName = userDetails.getString("username", "");
			token_rcvd = userDetails.getString("token", "");
			email = userDetails.getString("email", "");
		}
		// Must run after the block above, since getdata reads findableID and email to decide what
		// the email field shows.
		getdata(); // get data from shared preferences when view loads

		db = new SaveAddressSqlite(this);

		// Reading all addresses

		db.getAllAddresses();
		List<AddressModel> list = db.getAllAddresses();
		showAddressAdapter = new ShowAddressAdapter(this, list);

		showAddressList.setAdapter(showAddressAdapter);
		// Sizes the list to the summed height of its rows, measured once here after the adapter is
		// set.
		setListViewHeightBasedOnChildren(showAddressList);
	}

	// get data from shared preferences
	private void getdata() {
		String myaddress = "", cno = "";

		instantOrderUserDetail = getSharedPreferences("instantOrderUserDetail",
				Context.MODE_PRIVATE);
		if (instantOrderUserDetail != null) {
			myemail = instantOrderUserDetail.getString("myemail", "");
			cno = instantOrderUserDetail.getString("mycontactnumber", "");
			myaddress = instantOrderUserDetail.getString("address", "");
		}

		if (myemail == "" && findableID.equals(""))
			emailID.setHint("My Email");
		else if (email.equals(""))
			emailID.setText(myemail);
		else
			emailID.setText(email);

		if (cno == "")
			phoneNo.setHint("My Phone Num.");
		else
			phoneNo.setText(cno);

		if (myaddress == "")
			address.setHint("My Address");
		else
			address.setText(myaddress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_submit:

			if (!findableID.equals("")) {

			}
			SucessMessage();

			break;

		default:
			break;
		}

	}

	/**
	 * With a valid email, returns the three field values to the caller with RESULT_OK and finishes
	 * the screen; otherwise the screen stays open on the email field.
	 */
	private void SucessMessage() {

		// An empty email only moves focus here. It then fails the pattern below, which needs at
		// least one character before the @, so the snackbar still shows and the screen stays open.
		if ((emailID.getText().toString()).equals("")) {

			emailID.requestFocus();
		}
		if (!(eMailValidation(emailID.getText().toString()))) {
			emailID.requestFocus();
			SnackbarManager.show(Snackbar.with(this).text(
					"please enter valid email")
					.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
			return;
		}
		// Values are saved before the result is set, so getdata prefills them on the next visit
		// even though this screen finishes right away.
		insertdata1();

		// The caller reads the result under the keys email, phone and address.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("email", emailID.getText().toString());
		returnIntent.putExtra("phone", phoneNo.getText().toString());
		returnIntent.putExtra("address", address.getText().toString());
		setResult(RESULT_OK, returnIntent);
		finish();

	}

	// submitted values are inserted in sharedpreferences
	private void insertdata1() {

		SharedPreferences instantOrderUserDetail = context
				.getSharedPreferences("instantOrderUserDetail",
						Context.MODE_PRIVATE);
		myValueEditor = instantOrderUserDetail.edit();
		// clear() drops every other key in instantOrderUserDetail, so after a submit the file
		// holds just these three values; commit() writes synchronously.
		myValueEditor.clear();
		myValueEditor.putString("myemail", emailID.getText().toString());
		myValueEditor
				.putString("mycontactnumber", phoneNo.getText().toString());
		myValueEditor.putString("address", address.getText().toString());
		myValueEditor.commit();

		db = new SaveAddressSqlite(this);

		// check whether address is alreay save or not
		List<AddressModel> mylist = db.getAllAddresses();
		boolean flag = false;
		int jj = 0;
		loop: for (AddressModel item : mylist) {

			System.out.println("checking.." + jj);
			jj++;
			if (item.getEmail().equalsIgnoreCase(emailID.getText().toString())
					&& item.getAddress().equalsIgnoreCase(
							address.getText().toString())
					&& item.getContact().equalsIgnoreCase(
							phoneNo.getText().toString())) {
				System.out.println("Find value");
				flag = true;
				System.out.println("flag is true");
				break loop;
			}
		}

		// Duplicates are left as they are. Otherwise a new row is added while fewer than five
		// exist. At five or more, the first entry returned by getAllAddresses is deleted before
		// adding, so this path keeps the count from growing once it reaches five.
		if (flag == true) {
			System.out.println("flag is true , no address insertion");

		} else {
			// if less than 5 then insert address

			if (mylist.size() < 5) {

				// insert value in sqlite
				System.out.println("flag is false , inserting address...");
				db.addAddress(new AddressModel(emailID.getText().toString(),
						address.getText().toString(), phoneNo.getText()
								.toString()));

			} else {
				// get itemid
				String itemidd = String.valueOf(mylist.get(0).getId());
				db.deleteAddress(itemidd);
				db.addAddress(new AddressModel(emailID.getText().toString(),
						address.getText().toString(), phoneNo.getText()
								.toString()));
				System.out.println("Delete 0th value");
				// Setting the same adapter again makes the list rebuild its rows from the
				// adapter's current data.
				showAddressList.setAdapter(showAddressAdapter);
			}

		}

	}

	public static boolean eMailValidation(String email) {
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
		Matcher emailMatcher = emailPattern.matcher(email);
		return emailMatcher.matches();
	}

	/**
	 * Toggles the saved-address list and its headers together. When they are hidden and the
	 * database holds no addresses, they stay hidden and a snackbar says so; the count is read from
	 * the database at the moment of the call.
	 */
	public void showAddress(View view) {
		// Reading all addresses

		List<AddressModel> list = db.getAllAddresses();
		System.out.print("List Size----" + list.size());

		if (showAddressList.getVisibility() == ListView.VISIBLE) {
			showAddressList.setVisibility(ListView.GONE);
			emailHeader.setVisibility(TextView.GONE);
			contactHeader.setVisibility(TextView.GONE);
			addressHeader.setVisibility(TextView.GONE);
			addressHeaderLine.setVisibility(TextView.GONE);

		} else {
			db = new SaveAddressSqlite(this);
			if (list.size() > 0) {

				showAddressList.setVisibility(ListView.VISIBLE);
				emailHeader.setVisibility(TextView.VISIBLE);
				contactHeader.setVisibility(TextView.VISIBLE);
				addressHeader.setVisibility(TextView.VISIBLE);
				addressHeaderLine.setVisibility(TextView.VISIBLE);
			} else {

				SnackbarManager.show(Snackbar.with(this)
						.text("No Address Saved")
						.duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
			}
		}
	}

	/**
	 * Gives the list a fixed height equal to the summed measured height of every row plus the
	 * dividers between them; e.g. three 40px rows with 2px dividers give 120 + 2 × 2 = 124px. Rows
	 * are measured with an unspecified height so each reports its natural height, and one view is
	 * reused through getView's convertView argument. Returns without change when no adapter is
	 * set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			if (i == 0) {
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Copies the AddressModel held in the view's tag into the three fields. All three values are
	 * read before any field is set, so a missing or wrong-type tag throws before anything changes,
	 * and the exception is only printed.
	 */
	public void insertData(View v) {
		try {
			System.out.println("kkkkkkk" + v);
			AddressModel addressModel = (AddressModel) v.getTag();
			System.out.println("addressmodel" + addressModel);

			String myAddress = addressModel.getAddress();
			System.out.println("my address" + myAddress);
			String myEmail = addressModel.getEmail();
			System.out.println("my Email" + myEmail);
			String myContact = addressModel.getContact();
			System.out.println("mycontact" + myContact);
			System.out.println(myAddress);
			System.out.println(addressModel.getEmail());
			System.out.println(addressModel.getContact());

			emailID.setText(myEmail);
			phoneNo.setText(myContact);
			address.setText(myAddress);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes the address held in the view's tag from the adapter, then from the database by its
	 * id as a string, then sets the adapter again so the list redraws. A missing or wrong-type tag
	 * fails before anything is removed, and the exception is only printed.
	 */
	public void deleteAddress(View v) {
		try {
			System.out.println("View" + v);

			AddressModel itemToRemove = (AddressModel) v.getTag();
			System.out.println("item to remove" + itemToRemove);
			int id = itemToRemove.getId();
			System.out.println("id" + id);
			String idd = String.valueOf(id);

			System.out.println("showAddress adapter"
					+ showAddressAdapter.getCount());
			System.out.println("all address " + db.getAllAddresses());
			showAddressAdapter.remove(itemToRemove);

			// Reading all addresses
			List<AddressModel> list = db.getAllAddresses();
			System.out.println(list.size());
			db.deleteAddress(idd);

			showAddressList.setAdapter(showAddressAdapter);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}
