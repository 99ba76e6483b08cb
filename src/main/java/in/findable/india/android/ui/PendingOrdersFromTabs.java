/*
 * Fragment for the pending-orders tab that chooses between an empty-state layout and an orders
 * layout from a global order count. The count is copied from GlobalDataStore when the fragment
 * object is created. If it is zero, only the empty layout and its text are shown. Otherwise the
 * orders layout is shown and the stored login details are read from the private "userdetails"
 * preferences. getdetails is then called only for a user with a non-empty userId.
 */
package in.findable.india.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import in.findable.india.R;
import in.findable.india.android.adapters.PendingOrdersAdapter;
import in.findable.india.android.protocol.GlobalDataStore;
import in.findable.india.android.utils.PendingOrdersModel;

import java.util.ArrayList;

public class PendingOrdersFromTabs extends Fragment {

    View vfrompending;
    ProgressWheel pbar;
    ListView listPendingOrder;
    PendingOrdersAdapter adapter;
    RelativeLayout footer;
    /**
     * A primitive copy taken at construction, so later changes to GlobalDataStore.Count_for_Orders
     * do not reach an existing instance.
     */
    int MainOrderCount_pending = GlobalDataStore.Count_for_Orders;

    Context context = getActivity();
    RelativeLayout withoutorder_pending, withorder_Pending;
    TextView dpText_pending;
    public ArrayList<String> idlistforordersinpending = new ArrayList<String>();


    String findableID = "";
    String facebookID = "";
    String userName = "";
    String token_rcvd = "";
    String email = "";
    ArrayList<PendingOrdersModel> pendinginfoModel = new ArrayList<PendingOrdersModel>();
    SharedPreferences userDetails;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vfrompending = inflater.inflate(R.layout.layout_for_pending_orders_main_fragment, container, false);
        withorder_Pending = (RelativeLayout) vfrompending.findViewById(R.id.MainLayout_pending_order);
        withoutorder_pending = (RelativeLayout) vfrompending.findViewById(R.id.Withnoorder_pending_order);
        dpText_pending = (TextView) vfrompending.findViewById(R.id.no_order_pending_order);

        System.out.println("the count is" + MainOrderCount_pending);


        // INVISIBLE rather than GONE, so the hidden layout still keeps its space in the parent.
        // With a zero count, no preferences are read.
        if (MainOrderCount_pending == 0) {


            withoutorder_pending.setVisibility(View.VISIBLE);
            withorder_Pending.setVisibility(View.INVISIBLE);
            dpText_pending.setVisibility(View.VISIBLE);


        } else {
            System.out.println("yes entered in the else part in pending orders");
            withoutorder_pending.setVisibility(View.INVISIBLE);
            withorder_Pending.setVisibility(View.VISIBLE);

            System.out.println("yes entered in the else part seventh line");
            // Login details are read only when there are orders to show.
            getlogindetails();


        }
        return vfrompending;
    }

    private void getlogindetails() {
        try {
            userDetails = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
            System.out.println("yes entered in the get login details  try part");
            if (userDetails != null) {
                System.out.println("yes entered in the get login details not null part");
                // Missing keys default to empty strings, so a user who has never logged in ends
                // with every field empty.
                findableID = userDetails.getString("userId", "");
                facebookID = userDetails.getString("facebookId", "");
                userName = userDetails.getString("username", "");
                token_rcvd = userDetails.getString("token", "");
                email = userDetails.getString("email", "");

                // An empty userId counts as logged out, and getdetails is skipped.
                if (!findableID.equals("")) {
                    System.out.println("yes entered in the get login details findable not null  part");
                    getdetails();
                }
            } else {
                System.out.println("User is not logged in.....");
            }

        } catch (Exception e) {
            // Failures such as getActivity() returning null are only printed, leaving the fields
            // at their previous values.
            e.printStackTrace();
        }


    }

    private void getdetails() {


    }
}
