package in.findable.india.android.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import in.findable.india.R;
import in.findable.india.UserProfile.UserProfileActivity;

/**
 * The wishlist that the menus open with "From_Page" and "search_string" = "Wishlist": the profile
 * screen opened on its Wishlist tab (position 1), whose fragment loads the user's wishlist.
 */
public class WishlistActivity extends UserProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = (ViewPager) findViewById(R.id.pager_for_user_profile);
        pager.setCurrentItem(1);
        TextView title = (TextView) findViewById(R.id.TextView_For_user_profile);
        title.setText(getIntent().getStringExtra("search_string"));
    }
}
