/*
 * Shows the ascent rate calculator's inches-not-MMGH preference screen from its XML resource,
 * adding no handling of its own.
 */
package com.selrivio.PIBALyzer.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.selrivio.PIBALyzer.R;

public class AscentRateCalculatorInchesNotMMGHPreferences extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_ascent_rate_calculations_inches_not_mmgh_preferences);
    }

}
