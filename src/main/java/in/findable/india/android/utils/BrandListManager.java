/*
 * Fetches the brand list in the background, stores it once as a JSON file in the app's private
 * files directory, and later reads that file back into BrandDAO objects. getBrands starts a
 * BrandListTask, which requests the list and passes the "docs" array to parseJSONArray. When the
 * task ends, it broadcasts success or failure. getBrandList returns data only once the file
 * exists.
 */
package in.findable.india.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import in.findable.india.android.data.BrandDAO;
import in.findable.india.android.parser.GetJSONAfterAuthentication;
import in.findable.india.android.protocol.ApiListStorage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BrandListManager {

    private Activity mActivity;
    private static BrandListManager instance;
    BufferedWriter bw;

    SharedPreferences userBrandsData;

    /**
     * Set true when a fetch starts and set false in onPostExecute, whatever the outcome.
     */
    public static boolean flag = false;
    public static boolean lfilter = false;
    ArrayList<AllBrandModel> brandList = new ArrayList<AllBrandModel>();

    public static BrandListManager getInstance() {

        if (instance == null) {
            instance = new BrandListManager();
        }
        return instance;

    }

    public void getBrands(Activity activity) {
        this.mActivity = activity;
        flag = true;
        BrandListTask brandTask = new BrandListTask();

        // On Honeycomb and later the task goes on the shared thread pool so it can run alongside
        // other tasks. Older releases use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            brandTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            System.out.println("in if part of executor");
        } else {
            brandTask.execute();
            System.out.println("in else part of executor");
        }

    }

    class BrandListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null on any exception, including a NullPointerException that is caught without
            // logging, so onPostExecute then reports failure.
            String result = null;

            try {
                JSONObject jsonBrandData;
                JSONArray brandArray;


                // Expects the reply to hold a "response" object whose "docs" field is an array.
                // Any other shape throws and ends in a failure broadcast.
                jsonBrandData = (JSONObject) new GetJSONAfterAuthentication(
                        ApiListStorage.brandListAPI, mActivity).getJSONobj()
                        .get("response");
                brandArray = jsonBrandData.getJSONArray("docs");

                parseJSONArray(brandArray);
                result = "success";
            } catch (NullPointerException e) {
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            flag = false;
            Intent intent = new Intent();
            intent.setAction("com.findable.brandlist");

            // Only the text "success", compared ignoring case, counts as success. doInBackground
            // produces either that or null.
            if (result != null) {
                if (result.equalsIgnoreCase("success")) {
                    intent.putExtra("result", "success");

                } else {
                    intent.putExtra("result", "failure");
                }
            } else {
                intent.putExtra("result", "failure");

            }
            mActivity.sendBroadcast(intent);

        }
    }


    /**
     * Writes the array only when the file does not yet exist. Once it is written, later fetches
     * leave the stored list and the preferences untouched.
     */
    private void parseJSONArray(JSONArray brandArray) {
        System.out.println("i dont know which list is thsi");
        File brandsFile = createFile(mActivity);

        if (!brandsFile.exists()) {
            System.out.println("its in creation of file..... ");

            try {
                bw = new BufferedWriter(new FileWriter(brandsFile, false));
                bw.write(brandArray.toString());
                System.out.println("\nJSON Object: " + brandArray.toString());
                System.out.println("Successfully Copied JSON Object to File...");
                bw.newLine();
                bw.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write deletes the partial file so a later fetch can write it again. It
                // then rethrows, which doInBackground turns into a failure broadcast.
                brandsFile.delete();
                throw new RuntimeException(e);
            } finally { //always close the file
                try {
                    bw.close();
                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                }
            }


            // The preferences are cleared and the done mark is recorded only after the write
            // succeeded.
            userBrandsData = mActivity.getSharedPreferences("brandDetails",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = userBrandsData.edit();
            edit.clear();
            edit.putString("done_brands", "true");
            edit.commit();

        } else {
            System.out.println("Its not in the creation of file....");
        }

    }

    /**
     * Only builds the path of the brands file inside the private files directory, creating the
     * directory if needed. It does not create the file itself.
     */
    private File createFile(Context context) {

        File destDir = context.getFilesDir();


        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        File brandFile = new File(destDir, "Brands" + ".json");
        System.out.println("file path" + brandFile);
        return brandFile;

    }

    /**
     * Reads the whole file as one token, since the \A delimiter matches only at the start of
     * input, and maps each entry to a BrandDAO. Returns null if the file is missing or any entry
     * lacks brand_name or brand_split.
     */
    public ArrayList<BrandDAO> getBrandList(Activity currentActivity) {
        ArrayList<BrandDAO> brandList = new ArrayList<BrandDAO>();
        try {
            Scanner scanner = new Scanner(createFile(currentActivity));
            JSONArray brandArray;
            try {
                brandArray = new JSONArray(scanner.useDelimiter("\\A").next());
            } finally {
                scanner.close();
            }
            for (int i = 0; i < brandArray.length(); i++) {
                BrandDAO brand = new BrandDAO();
                brand.setBrandName(brandArray.getJSONObject(i).getString("brand_name"));
                // Keeps the text before the first pipe, so "a|b|c" gives "a". Text without a pipe
                // is kept whole.
                brand.setBrandPath(brandArray.getJSONObject(i).getString("brand_split").split("\\|")[0]);
                brandList.add(brand);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return brandList;
    }
}
