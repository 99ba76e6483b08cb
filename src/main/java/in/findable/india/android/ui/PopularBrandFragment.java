package in.findable.india.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.findable.india.R;
import in.findable.india.android.utils.PopularBrandModel;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows popular brands read from the bundled asset PopularBrand.json. onCreateView attaches an
 * adapter over allNames, then parses the "popular" array. For each entry it capitalises the brand
 * name and appends a PopularBrandModel.
 */
public class PopularBrandFragment extends Fragment {

    ListView popularListView;
    String json = null;
    byte [ ] buffer;

    ArrayList<PopularBrandModel> allNames = new ArrayList<PopularBrandModel>();
    String jsonFilePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_popular_brands,container,false);
        popularListView = (ListView) view.findViewById(R.id.popularListView);

        // The adapter wraps the same allNames list that the loop below fills. The entries are
        // added before the list is first laid out, so they appear without a notifyDataSetChanged
        // call.
        PopularBrandAdapter popularBrandAdapter = new PopularBrandAdapter(getActivity(),R.layout.row_brand_popular,allNames);
        popularListView.setAdapter(popularBrandAdapter);

        try {
            InputStream is = getActivity().getAssets().open("PopularBrand.json");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");
            JSONObject mainobject = new JSONObject(json);
            JSONArray jarray = mainobject.getJSONArray("popular");
            for(int i=0;i<jarray.length();i++){
                JSONObject jobject = jarray.getJSONObject(i);
                String brandname = jobject.getString("brandname");
                // Upper-cases only the first character, so "adidas" becomes "Adidas". An empty
                // name throws here, which stops the parse.
                brandname = String.valueOf(brandname.charAt(0)).toUpperCase() + brandname.substring(1,brandname.length());

                String brandpath = jobject.getString("brandpath");
                String brandprodurl = jobject.getString("prod_url");
                String brandshopurl = jobject.getString("shop_url");

                allNames.add(new PopularBrandModel(brandname,brandpath,brandprodurl,brandshopurl));
            }

            for(int k=0;k<allNames.size();k++){
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read or parse failure, no view is returned. Entries added before the failure
            // remain in allNames.
            view =null;
        }
      return  view;
    }
}
