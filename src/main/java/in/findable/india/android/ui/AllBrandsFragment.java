/*
 * Shows a filterable list of brand names read from a Brands.json file in the app's files
 * directory. onCreateView shows the progress bar, registers a receiver for the
 * com.findable.brandlist broadcast and asks BrandListManager for the brands. Each broadcast starts
 * a GetAllBrandTask, which reads and parses the file off the main thread, then builds the
 * AllBrandAdapter and hides the progress bar back on the main thread. Text typed into the search
 * box filters that adapter, and onDestroyView unregisters the receiver registered in onCreateView.
 */
package in.findable.india.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import in.findable.india.R;
import in.findable.india.android.adapters.AllBrandAdapter;
import in.findable.india.android.utils.AllBrandModel;
import in.findable.india.android.utils.BrandListManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllBrandsFragment extends Fragment {

    ArrayAdapter<String> adapter;
    ArrayList<String> allBrands = new ArrayList<String>();
    ArrayList<AllBrandModel> temp = new ArrayList<AllBrandModel>();

    String fromPage = "BRAND";

    AllBrandAdapter allBrandAdapter;
    int responseCode = 0;
    int TOTAL_ITEMS = 0;
    int MAX_ITEMS_PER_PAGE = 0;
    AllBrandModel allBrandModel;
    ProgressBar pBar;
    private ArrayList<AllBrandModel> brandList;
    String json;
    String getBrandName = "", getBrandSplit = "", count = "";

    AutoCompleteTextView searchStringBox;
    private IntentFilter intentFilter;
    /**
     * Each broadcast starts a new task, so every broadcast re-reads the file and replaces the
     * adapter.
     */
    private BroadcastReceiver brandListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new GetAllBrandTask().execute();
        }
    };
    String url = "http://search.catalog.example:8983/solr/catalog/select?q=*:*&wt=json&json.nl=flat&indent=true&fl=brand_name,brand_split&group.field=brand_name&group=true&group.main=true&sort=brand_name+asc&rows=20000000";
    ListView listView, listView_allBrands;
    ArrayList<AllBrandModel> modelsArrayList = new ArrayList<AllBrandModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_brands, container, false);

        pBar = (ProgressBar) view.findViewById(R.id.progress);
        listView = (ListView) view.findViewById(R.id.listView_allBrands);

        intentFilter = new IntentFilter("com.findable.brandlist");
        searchStringBox = (AutoCompleteTextView) view.findViewById(R.id.explore_search_brand);

        // Stays visible until onPostExecute has built the adapter, once BrandListManager has
        // written Brands.json and broadcast it.
        pBar.setVisibility(View.VISIBLE);
        // Registered before requesting the brands, so a broadcast sent during or after getBrands
        // reaches this receiver.
        getActivity().registerReceiver(brandListReceiver, intentFilter);
        BrandListManager.getInstance().getBrands(getActivity());

        manageEditTextFilter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers once and
        // each destroyed view unregisters once.
        getActivity().unregisterReceiver(brandListReceiver);
    }

    private void manageEditTextFilter() {
        searchStringBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                try {
                    // allBrandAdapter is null until the background task finishes; text typed
                    // earlier is applied once the adapter is built.
                    if (allBrandAdapter != null) {
                        allBrandAdapter.getFilter().filter(s);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class GetAllBrandTask extends AsyncTask<Void, Void, Void> {

        /**
         * Parsed models collect here and replace modelsArrayList only in onPostExecute on the main
         * thread, so the adapter's data isn't changed from the background thread.
         */
        private ArrayList<AllBrandModel> parsed = new ArrayList<AllBrandModel>();
        private String filesPath;

        @Override
        protected void onPreExecute() {
            // The files path is read on the main thread before the background step starts, so
            // doInBackground never calls into the fragment's activity.
            filesPath = getActivity().getFilesDir().getPath();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                readitems();
                // json is a fragment field. If the file can't be read on the first run it stays
                // null and the task ends with an empty list; after an earlier successful read, the
                // old contents are parsed again.
                if (json == null) {
                    return null;
                }
                JSONArray jArray = new JSONArray(json);
                System.out.println("size of json array is" + jArray);

                for (int i = 0; i < jArray.length(); i++) {
                    // Each element is handled in its own try, so one bad entry is skipped without
                    // stopping the rest.
                    try {

                        JSONObject obj = jArray.getJSONObject(i);
                        // get brand name and split
                        if (obj.has("brand_name") && obj.has("brand_split")) {

                            getBrandName = obj.optString("brand_name").trim();

                            // Upper-cases the first character only, e.g. " adidas " trims to
                            // "adidas" and becomes "Adidas". An empty name after trimming throws
                            // on charAt(0), and that entry is skipped by the catch below.
                            getBrandName = String.valueOf(getBrandName.charAt(0)).toUpperCase() + getBrandName.substring(1, getBrandName.length());

                            getBrandSplit = obj.optString("brand_split");
                            System.out.println(getBrandName);
                            parsed.add(new AllBrandModel(getBrandName, getBrandSplit, false));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // A file that isn't a JSON array at the top level ends here with no entries.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The fragment may have been detached while the task ran; then nothing is built.
            if (getActivity() == null) {
                return;
            }
            modelsArrayList = parsed;
            allBrandAdapter = new AllBrandAdapter(getActivity(), R.layout.row_brand_all, modelsArrayList);
            listView.setAdapter(allBrandAdapter);
            if (searchStringBox.getText().length() > 0) {
                allBrandAdapter.getFilter().filter(searchStringBox.getText());
            }
            pBar.setVisibility(View.GONE);
            allBrandAdapter.notifyDataSetChanged();
            System.out.println("TOTAL_ITEMS in Post " + TOTAL_ITEMS);
        }

        /**
         * Reads the whole file into one buffer sized by available(), fills it with a single read()
         * and decodes it as UTF-8. A missing file or read error is only printed, leaving json as
         * it was.
         */
        private void readitems() throws JSONException {
            String file = filesPath + "/Brands.json";
            System.out.println("file path...." + file);
            InputStream inputStream;

            try {
                inputStream = new FileInputStream(file);
                try {
                    int size = inputStream.available();
                    System.out.println("size" + size);
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    json = new String(buffer, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }
}
