/*
 * Shows the main preference screen and adds behavior to three of its entries. The camera color
 * entry opens a color picker seeded with the stored color, or with the default string when none is
 * stored. It saves the picked color back under the same key as a hex string. The interval and
 * iteration entries check each new value as an integer and refuse it with a toast when it is out
 * of range.
 */
package com.selrivio.PIBALyzer.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.selrivio.PIBALyzer.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Preferences extends PreferenceFragment
{
    private Preference CameraColorPreference;
    private Preference IntervalPreference;
    private Preference IterationPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_preferences);

        CameraColorPreference = findPreference(getResources().getString(R.string.colorCamera));

        CameraColorPreference.setOnPreferenceClickListener(preference -> {

            // Color.parseColor throws on text it cannot read, so both the stored value and the
            // default resource must be color strings such as "#00FF80".
            int initialColor = Color.parseColor(PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                    getString(getResources().getString(R.string.colorCamera),
                                    getResources().getString(R.string.colorCamera_default)));

            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(getActivity(),
                    initialColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six
                            // uppercase hex digits, so 0xFF00FF80 becomes "#00FF80" and opaque
                            // black becomes "#000000".
                            String selectedColor = String.format("#%06X", (0xFFFFFF & color));
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                    .putString(getResources().getString(R.string.colorCamera), selectedColor).apply();
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                            // cancel was selected by the user
                        }
                    });
            colorPicker.show();

            // Returning false tells the framework the click was not fully handled, so the entry's
            // own click handling still runs.
            return false;
        });

        IntervalPreference = findPreference(getResources().getString(R.string.intervalSeconds));
        IntervalPreference.setOnPreferenceChangeListener((preference, newValue) -> {

            int interval;
            try
            {
                interval = Integer.parseInt(newValue.toString());
                // Only a lower bound applies: "9" or non-numeric text is refused, while "10" and
                // anything above is accepted.
                if (interval < 10) throw new Exception();
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getActivity(), "\"Interval\" must be at least 10", Toast.LENGTH_LONG).show();
                return false;
            }
        });

        IterationPreference = findPreference(getResources().getString(R.string.iterations));
        IterationPreference.setOnPreferenceChangeListener((preference, newValue) -> {

            int iteration;
            try
            {
                iteration = Integer.parseInt(newValue.toString());
                // Accepts 1 to 15 inclusive; 0, 16 or text that is not a whole number keeps the
                // old value.
                if (iteration < 1 || iteration > 15) throw new Exception();
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getActivity(), "\"Iteration\" must be between 1 and 15", Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }

}
