/*
 * Displays a capture's results on two swipeable tabs: average windspeed calculations and layer
 * calculations. Each tab is a list view built up front and handed to a small pager adapter. The
 * calculation lists always come from the launching intent. The save flag, ascent rate, magnetic
 * variation and captured readings come from the intent on first start and from the saved bundle
 * after recreation. The floating button leaves for the capture sessions screen, offering to save
 * first when the capture is unsaved, and it shows or hides as either list scrolls.
 */
package com.selrivio.PIBALyzer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.adapters.AverageWindspeedCalculationsAdapter;
import com.selrivio.PIBALyzer.adapters.LayerCalculationsAdapter;
import com.selrivio.PIBALyzer.classes.AverageWindspeedCalculation;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.classes.LayerCalculation;
import com.selrivio.PIBALyzer.tasks.AddCaptureSessionTask;
import com.selrivio.PIBALyzer.utility.FABAwareListView;
import com.selrivio.PIBALyzer.utility.OnDetectScrollListener;

import java.util.ArrayList;
import java.util.List;

public class OutputCalculationsActivity extends AppCompatActivity {
    private FloatingActionButton toMainScreen;
    private Toolbar toolbar;

    private static final int NUM_PAGES = 2;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private TabLayout tabLayout;

    /**
     * These three travel with the screen across recreation. The two strings are parsed as numbers
     * only if the user chooses Save.
     */
    private String PibalAscentRate;
    private String MagneticVariation;
    private ArrayList<CapturedReading> capturedReadings;
    
    /**
     * Defaults to true when neither the intent nor the bundle holds it, so the floating button
     * then leaves without asking to save.
     */
    public boolean isSaved;
    private AddCaptureSessionTask addCaptureSessionTask;

    /**
     * Keys into the instance-state bundle; each must differ from the others or one value would
     * overwrite another.
     */
    public static final String IS_SAVED_STATE = "com.pibalyzer.PIBALyzer.IS_SAVED_STATE";
    public static final String PIBAL_ASCENT_RATE_STATE = "com.pibalyzer.PIBALyzer.PIBAL_ASCENT_RATE_STATE";
    public static final String MAGNETIC_VARIATION_STATE = "com.pibalyzer.PIBALyzer.MAGNETIC_VARIATION_STATE";
    public static final String CAPTURED_READINGS_STATE = "com.pibalyzer.PIBALyzer.CAPTURED_READINGS_STATE";
    public static final String AVERAGE_WINDSPEED_CALCULATIONS_STATE = "com.pibalyzer.PIBALyzer.AVERAGE_WINDSPEED_CALCULATIONS_STATE";
    public static final String LAYER_CALCULATIONS_STATE = "com.pibalyzer.PIBALyzer.LAYER_CALCULATIONS_STATE";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_calculations);
        
        // Runs after setContentView because it looks the toolbar up in the inflated layout.
        initToolbar();

        toMainScreen = findViewById(R.id.fab);
        toMainScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaved)
                    backToCapturedSessions();
                else
                    new AlertDialog.Builder(OutputCalculationsActivity.this)
                            .setTitle("Do you want to save capture?")
                            .setMessage("You haven't saved captured readings yet.")
                            .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Double.parseDouble throws if either string is null or not
                                    // numeric; for example "5.0" yields 5.0. The built session and
                                    // the readings are passed to the task obtained through
                                    // getInstance.
                                    addCaptureSessionTask = AddCaptureSessionTask.getInstance(
                                            OutputCalculationsActivity.this,
                                            new CaptureSession(Double.parseDouble(PibalAscentRate),
                                                    Double.parseDouble(MagneticVariation)),
                                            capturedReadings);
                                }
                            })
                            .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Quit leaves without saving anything.
                                    backToCapturedSessions();
                                }
                            })
                            .create()
                            .show();
            }
        });

        // A null bundle means a fresh start, so values are read from the intent; otherwise they
        // come from what onSaveInstanceState wrote.
        if(savedInstanceState==null) {
            isSaved = getIntent().getBooleanExtra(CapturedReadingsActivity.IS_SAVED_EXTRA,true);

            PibalAscentRate = getIntent().getStringExtra(CapturedReadingsActivity.PIBAL_ASCENT_RATE_EXTRA);
            MagneticVariation = getIntent().getStringExtra(CapturedReadingsActivity.MAGNETIC_VARIATION_EXTRA);
            capturedReadings = getIntent().getParcelableArrayListExtra(CapturedReadingsActivity.CAPTURED_READINGS_EXTRA);
        }
        else{
            isSaved = savedInstanceState.getBoolean(IS_SAVED_STATE,true);

            PibalAscentRate = savedInstanceState.getString(PIBAL_ASCENT_RATE_STATE);
            MagneticVariation = savedInstanceState.getString(MAGNETIC_VARIATION_STATE);
            capturedReadings = savedInstanceState.getParcelableArrayList(CAPTURED_READINGS_STATE);
        }

        // Both pages are inflated with no parent; the pager attaches and detaches them later
        // through the adapter.
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> pages = new ArrayList<View>();

        View averageWindspeedCalculationsView = inflater.inflate(R.layout.activity_average_windspeed_calculations, null);
        TextView TitleWColumn1 = averageWindspeedCalculationsView.findViewById(R.id.titleColumn1);
        TextView TitleWColumn2 = averageWindspeedCalculationsView.findViewById(R.id.titleColumn2);
        TextView TitleWColumn3 = averageWindspeedCalculationsView.findViewById(R.id.titleColumn3);

        // A missing preference reads as true, so the English headings show unless the metric
        // setting was chosen.
        if(PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean(getResources().getString(R.string.windspeedEnglishNotMetric),true)){
            TitleWColumn1.setText(getResources().getString(R.string.englishmph));
            TitleWColumn2.setText(getResources().getString(R.string.englishfpm));
            TitleWColumn3.setText(getResources().getString(R.string.englishfps));
        }
        else{
            TitleWColumn1.setText(getResources().getString(R.string.metrickmh));
            TitleWColumn2.setText(getResources().getString(R.string.metricmpm));
            TitleWColumn3.setText(getResources().getString(R.string.metricmps));
        }

        FABAwareListView averageWindspeedCalculationsListView = averageWindspeedCalculationsView.findViewById(R.id.averageWindspeedCalculationsListView);
        // Read from the intent even after recreation: the activity keeps its launching intent, and
        // these lists aren't put in the saved bundle.
        ArrayList<AverageWindspeedCalculation> averageWindspeedCalculationsList = getIntent().getParcelableArrayListExtra(CapturedReadingsActivity.AVERAGE_WINDSPEED_CALCULATIONS_EXTRA);
        AverageWindspeedCalculationsAdapter averageWindspeedCalculationsAdapter = new AverageWindspeedCalculationsAdapter(this, averageWindspeedCalculationsList);
        averageWindspeedCalculationsListView.setAdapter(averageWindspeedCalculationsAdapter);

        pages.add(averageWindspeedCalculationsView);

        View layerCalculationsView = inflater.inflate(R.layout.activity_layer_calculations, null);

        TextView TitleLColumn1 = layerCalculationsView.findViewById(R.id.titleColumn1);
        TextView TitleLColumn4 = layerCalculationsView.findViewById(R.id.titleColumn4);
        TextView TitleLColumn5 = layerCalculationsView.findViewById(R.id.titleColumn5);

        if(PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean(getResources().getString(R.string.altitudeEnglishNotMetric),true)){
            TitleLColumn1.setText(getResources().getString(R.string.englishAltitude));
        }
        else{
            TitleLColumn1.setText(getResources().getString(R.string.metricAltitude));
        }

        // The layer speeds are in the altitude switch's units, as layerCalculations converts them.
        if(PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean(getResources().getString(R.string.altitudeEnglishNotMetric),true)){
            TitleLColumn4.setText(getResources().getString(R.string.englishWindSpeedFPM));
            TitleLColumn5.setText(getResources().getString(R.string.englishWindSpeedMPH));
        }
        else{
            TitleLColumn4.setText(getResources().getString(R.string.metricWindSpeedMPM));
            TitleLColumn5.setText(getResources().getString(R.string.metricWindSpeedKMH));
        }


        FABAwareListView layerCalculationsListView = layerCalculationsView.findViewById(R.id.layerCalculationsListView);
        // Like the windspeed list, this comes only from the intent.
        ArrayList<LayerCalculation> layerCalculationsList = getIntent().getParcelableArrayListExtra(CapturedReadingsActivity.LAYER_CALCULATIONS_EXTRA);
        LayerCalculationsAdapter layerCalculationsAdapter = new LayerCalculationsAdapter(this, layerCalculationsList);
        layerCalculationsListView.setAdapter(layerCalculationsAdapter);

        pages.add(layerCalculationsView);

        // Titles pair with pages by index, since getPageTitle looks them up by position. The
        // newline splits the second tab's label over two lines.
        List<String> titles = new ArrayList<String>();
        titles.add("Average Windspeed Calculations");
        titles.add("Layer\nCalculations");
        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(pages, titles);

        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(pagerAdapter);
        // Opens on the windspeed tab.
        mPager.setCurrentItem(0);

        tabLayout = findViewById(R.id.tabs);
        // Builds one tab per adapter page, labelled with its page title, and keeps tabs and pager
        // in step.
        tabLayout.setupWithViewPager(mPager);

        // The listener field is set when the activity object is constructed, so it is ready before
        // onCreate reaches here.
        layerCalculationsListView.setOnDetectScrollListener(onDetectScrollListener);
        averageWindspeedCalculationsListView.setOnDetectScrollListener(onDetectScrollListener);

        // Lets each list take part in nested scrolling with the scrolling parents in its layout.
        ViewCompat.setNestedScrollingEnabled(layerCalculationsListView, true);
        ViewCompat.setNestedScrollingEnabled(averageWindspeedCalculationsListView, true);
    }

    /**
     * Opens the capture sessions screen and asks it to refresh its list.
     */
    private void backToCapturedSessions(){
        // The refresh flag asks the sessions screen to reload its list. This activity is not
        // finished, so it stays on the back stack.
        Intent CaptureSessionsIntent = new Intent(this,CaptureSessionsActivity.class);
        CaptureSessionsIntent.putExtra(CaptureSessionsActivity.DO_REFRESH_EXTRA, true);
        startActivity(CaptureSessionsIntent);
    }

    public void initToolbar(){
        toolbar=findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar ab=getSupportActionBar();
        // The up arrow this shows is handled in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(" Calculations");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the four values onCreate restores are saved; the calculation lists are read again
        // from the intent instead.
        outState.putBoolean(IS_SAVED_STATE, isSaved);
        outState.putString(PIBAL_ASCENT_RATE_STATE, PibalAscentRate);
        outState.putString(MAGNETIC_VARIATION_STATE, MagneticVariation);
        outState.putParcelableArrayList(CAPTURED_READINGS_STATE, capturedReadings);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home://Interceptor for back arrow in toolbar
                // Goes back directly, without the save prompt the floating button gives.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Serves a fixed list of prebuilt views rather than creating pages on demand, so a page's
     * scroll position and contents persist while it is detached.
     */
    public class SamplePagerAdapter extends PagerAdapter {
        List<View> pages = null;
        List<String> titles = null;

        public SamplePagerAdapter(List<View> pages,List<String> titles) {
            this.titles = titles;
            this.pages = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if the titles list is shorter than the pages list.
            return titles.get(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The same stored view is reused on every call. It is added at child index 0 and
            // returned as the page key.
            View v = pages.get(position);
            ((ViewPager) container).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // This is two here: the windspeed page and the layer page.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because instantiateItem returns the view itself as the key, matching a view to its
            // key is a plain equality check.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state of its own, which is why
            // restoreState does nothing.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Scrolling up shows the floating button again; scrolling down removes it from layout with
     * GONE, so it takes no space while hidden. Both lists share this one listener.
     */
    OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {
        @Override
        public void onUpScrolling() {
            toMainScreen.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownScrolling() {
            toMainScreen.setVisibility(View.GONE);
        }
    };
}
