/*
 * Downloads the category list on a background AsyncTask, caches the docs array as Categories.json
 * in the app's files directory, and broadcasts "com.findable.categorylist" with a success or
 * failure extra. parseJSONArray writes the file only if it is absent, then sets done_categories in
 * the brandDetails preferences. getCategoryArrayList later reads that file back into CategoryDao
 * objects.
 */
package in.findable.india.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;

import in.findable.india.android.data.CategoryDao;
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

/*
 * @description : Fetches the category list in the background and stores
 * it in a file if that file does not exist yet, then broadcasts the result
 */
public class CategoryListManager {

	private Activity mActivity;
	private static CategoryListManager instance = null;
	/**
	 * Set true when a fetch starts and set false in onPostExecute, whatever the outcome.
	 */
	public static boolean flag = false;

	public static CategoryListManager getInstance() {

		if (instance == null) {
			instance = new CategoryListManager();
		}
		return instance;
	}

	/**
	 * mActivity is overwritten on each call, so overlapping fetches all write and broadcast
	 * through the newest activity.
	 */
	public void getCategories(Activity activity) {

		mActivity = activity;
		flag = true;
		CategoryListTask categoryTask = new CategoryListTask();
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
		// this fetch run beside other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			categoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			System.out.println("in if part of executor");
		} else {
			categoryTask.execute();
			System.out.println("in else part of executor");
		}
	}

	// writes the JSON array to the categories file
	private void parseJSONArray(JSONArray jsonArray) {

		File myFile = createFile(mActivity);

		// An existing file is never replaced, so once categories are cached, a fresh download is
		// discarded and the preference is left alone.
		if (!myFile.exists()) {

			System.out.println("its in creation of file..... ");

			try {

				// On a write error the partial file is deleted and a RuntimeException is thrown.
				// doInBackground catches it and reports failure.
				bw = new BufferedWriter(new FileWriter(
						myFile,
						false));
				bw.write(jsonArray.toString());

				System.out.println("\nJSON Object: " + jsonArray.toString());

				System.out.println("Successfully Copied JSON Object to File...");

				bw.newLine();
				bw.flush();

			} catch (IOException e) {

				e.printStackTrace();
				myFile.delete();
				throw new RuntimeException(e);

			} finally {

				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			userBrandsData = mActivity.getSharedPreferences(
					"brandDetails", Context.MODE_PRIVATE);
			Editor edit = userBrandsData.edit();
			// clear() removes every other key in brandDetails, not just this flag.
			edit.clear();
			edit.putString("done_categories", "true");
			edit.commit();
		} else {
			System.out.println("Its not in the creation of file....");
		}

	}

	/*
	 * @description : returns the categories file, creating its directory if needed
	 */
	private File createFile(Context context) {

		File myDir = context.getFilesDir();

		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		File myFile = new File(myDir, "Categories.json");
		System.out.println("file path" + myFile);
		return myFile;
	}

	/*
	 * @description : Reads the categories file back into a list, or null when it is missing or unreadable
	 */
	public ArrayList<CategoryDao> getCategoryArrayList(
			Activity currentActivity) {

		ArrayList<CategoryDao> categoryList = new ArrayList<CategoryDao>();
		try {
			Scanner scanner = new Scanner(createFile(currentActivity));
			JSONArray jsonArray;
			try {
				// The \\A delimiter matches only at the start of input, so next() returns the
				// whole file; a missing or empty file throws and the method returns null.
				jsonArray = new JSONArray(scanner.useDelimiter("\\A").next());
			} finally {
				scanner.close();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				CategoryDao category = new CategoryDao();
				// If any element lacks category_name or slug, the whole method returns null rather
				// than a partial list.
				category.setCategoryName(jsonArray.getJSONObject(i).getString("category_name"));
				category.setCategoryPath(jsonArray.getJSONObject(i).getString("slug"));
				categoryList.add(category);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return categoryList;
	}

	class CategoryListTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			JSONObject object;
			JSONArray jsonArray = null;
			try {
				GetJSONAfterAuthentication json = new GetJSONAfterAuthentication(
						ApiListStorage.categoryListAPI, mActivity);

				object = json.getJSONobj();
				// Expects {"response":{"docs":[...]}}; a null body or a missing key ends in a null
				// result and a failure broadcast.
				object = (JSONObject) object.get("response");
				jsonArray = object.getJSONArray("docs");
				parseJSONArray(jsonArray);

				result = "success";
			} catch (NullPointerException ne) {
				result = null;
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
			intent.setAction("com.findable.categorylist");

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
	
	SharedPreferences userBrandsData;
	 BufferedWriter bw;
}
