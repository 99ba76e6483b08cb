/*
 * Displays a swipeable sequence of pages supplied by ViewPagerAdapter inside a ViewFlow, with a
 * circle indicator tracking the current page. A button handler leaves for the login screen and
 * closes this one.
 */
package in.findable.india.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.findable.india.R;
import in.findable.india.android.viewflow.CircleFlowIndicator;
import in.findable.india.android.viewflow.ViewFlow;

public class SliderActivity extends Activity {
    public int currentimageindex = 0;
    public ViewPagerAdapter objAdapter;
    private RelativeLayout viewFlowLayout, networkErrorLayout, landingScreenStoreLayout;
    private ViewFlow viewFlow;
    Button loginButton;
    ImageView slidingimage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mygame);
        loginButton = (Button) findViewById(R.id.button);
        viewFlowLayout = (RelativeLayout) findViewById(R.id.landingScreen_ViewPagerPhoto_Layout_slider);

        viewFlow = (ViewFlow) findViewById(R.id.viewflow_slider);
        // The adapter is attached starting at page 0.
        viewFlow.setAdapter(new ViewPagerAdapter(this), 0);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic_slider);
        // Linking the indicator lets the ViewFlow update the circles as pages change.
        viewFlow.setFlowIndicator(indic);

        // Debug output of how many pages the adapter supplied.
        System.out.print("Count----" + viewFlow.getCount());
    }

    /**
     * Passes configuration changes such as rotation on to the view flow
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ViewFlow gets the new configuration too, so it can adjust its pages after events
        // such as rotation.
        viewFlow.onConfigurationChanged(newConfig);
    }

    /**
     * Opens login with an empty From_Page extra.
     */
    public void onClick(View v) {
        Intent intent = new Intent(this, LoginPageActivity.class);
        intent.putExtra("From_Page", "");
        startActivity(intent);
        // Finishing here means Back from login does not return to the slider.
        finish();
    }
}
