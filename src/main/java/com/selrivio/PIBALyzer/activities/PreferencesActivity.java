/*
 * Hosts the Preferences fragment under the app toolbar. onCreate sets the layout, initToolbar
 * makes the toolbar the action bar with an up arrow and a title, and the fragment then fills the
 * preference_frame container; pressing the up arrow goes back as the back button would.
 */
package com.selrivio.PIBALyzer.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.fragments.Preferences;

public class PreferencesActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        initToolbar();
        // Replace keeps a recreated activity from stacking a second copy in the frame.
        getFragmentManager().beginTransaction().replace(R.id.preference_frame, new Preferences()).commit();
    }

    public void initToolbar(){
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(" Preferences");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                // Returning true marks the up press as handled, so the default handling does not
                // also run.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
