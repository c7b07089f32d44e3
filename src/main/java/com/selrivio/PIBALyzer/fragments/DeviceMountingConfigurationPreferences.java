/*
 * Shows the device mounting preference screen and checks each edit to the pitch (x), roll (y) and
 * azimuth (z) offsets before it is stored. Each listener parses the new value as an integer. It
 * returns true to accept it, or false to keep the old value and show a toast instead.
 * addPreferencesFromResource must load the layout before findPreference runs, since the key
 * lookups only find entries from that loaded screen.
 */
package com.selrivio.PIBALyzer.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.selrivio.PIBALyzer.R;

public class DeviceMountingConfigurationPreferences extends PreferenceFragment{

    private Preference xOffset, yOffset, zOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_device_mounting_configuration);

        xOffset = findPreference(getResources().getString(R.string.x_offset));

        xOffset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // Non-numeric text makes parseInt throw, which lands in the same catch as an
                    // out-of-range value; both ends are allowed, so -90 and 90 pass but 91 is
                    // rejected.
                    Integer intValue = Integer.parseInt(newValue.toString());
                    if(intValue < -90 || intValue > 90)
                    {
                        throw new Exception(); // Not between -90 and 90
                    }
                    return true;
                }
                catch(Exception ex)
                {
                    Toast.makeText(getActivity(), "\"Pitch (x) offset\" value is a digit ( -90 < pitch < 90 )", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

        });
        yOffset = findPreference(getResources().getString(R.string.y_offset));

        yOffset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // Same check as pitch, whole numbers from -90 to 90 inclusive: "-45" passes,
                    // while "1.5" fails to parse and is refused.
                    Integer intValue = Integer.parseInt(newValue.toString());
                    if(intValue < -90 || intValue > 90)
                    {
                        throw new Exception(); // Not between -90 and 90
                    }
                    return true;
                }
                catch(Exception ex)
                {
                    Toast.makeText(getActivity(), "\"Roll (y) offset\" value is a digit ( -90 < roll < 90 )", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

        });
        zOffset = findPreference(getResources().getString(R.string.z_offset));
        zOffset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // Azimuth accepts 0 to 360 inclusive, so "360" is kept, while "-1" or "400" is
                    // refused and the previous value stays.
                    Integer intValue = Integer.parseInt(newValue.toString());
                    if(intValue < 0 || intValue > 360)
                    {
                        throw new Exception(); // Not between 0 and 360
                    }
                    return true;
                }
                catch(Exception ex)
                {
                    Toast.makeText(getActivity(), "\"Azimuth (z) offset\" value is a digit ( 0 < azimuth < 360 )", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

        });
    }
}
