/*
 * Shows the user's bookmarked shops as the first tab of the profile pager. Each time the view is
 * created it reads every bookmark from the local SQLite helper on the UI thread, then shows either
 * the empty-state layout or a list bound to UserProfileFavAdapter.
 */
package in.findable.india.UserProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import in.findable.india.R;
import in.findable.india.android.utils.BookMarkModel;
import in.findable.india.android.utils.SaveBookMarkSqlite;

import java.util.List;

public class UserFavouritesFragment extends Fragment {
    ListView lvfav;
    RelativeLayout withdata;
    RelativeLayout withnodata;
    SaveBookMarkSqlite db;
    List<BookMarkModel> bookmarkList;

    public UserFavouritesFragment() {
        //Empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_profile_fav_fragment, container, false);
        withdata = (RelativeLayout)view.findViewById(R.id.withdata);
        withnodata = (RelativeLayout)view.findViewById(R.id.nodata);
        db = new SaveBookMarkSqlite(getActivity());
        bookmarkList = db.getAllBooks();
        // An empty result hides the list container and shows the no-data layout. The ListView is
        // looked up and given an adapter only when at least one bookmark exists.
        if(bookmarkList.size()==0){
            withdata.setVisibility(View.INVISIBLE);
            withnodata.setVisibility(View.VISIBLE);
        }else {
            withnodata.setVisibility(View.INVISIBLE);
            withdata.setVisibility(View.VISIBLE);
            lvfav = (ListView) view.findViewById(R.id.myFavouriteStoresList);
            UserProfileFavAdapter speedDialAdapter = new UserProfileFavAdapter(getActivity(), bookmarkList);
            lvfav.setAdapter(speedDialAdapter);
        }return
            view;
	}

}
