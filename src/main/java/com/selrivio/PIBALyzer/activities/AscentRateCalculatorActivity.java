/*
 * Shows a form for balloon diameter, weight, temperature and pressure and returns a computed
 * ascent rate to the activity that started it. Four preference fragments record the unit choices
 * as booleans in the default shared preferences, and the Calculate click handler reads them back
 * from there. The field text comes from the saved Bundle when the activity is recreated, and
 * otherwise from the last values stored in preferences. On Calculate, validate runs first; if it
 * passes, the text is stored, PibalyzerCalculator computes the rate, and the activity finishes
 * with RESULT_OK.
 */
package com.selrivio.PIBALyzer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.fragments.AscentRateCalculatorFahrenheitNotCelsiusPreferences;
import com.selrivio.PIBALyzer.fragments.AscentRateCalculatorInchesNotMMGHPreferences;
import com.selrivio.PIBALyzer.fragments.AscentRateCalculatorInchesNotMillimetersPreferences;
import com.selrivio.PIBALyzer.fragments.AscentRateCalculatorOuncesNotGramsPreferences;
import com.selrivio.PIBALyzer.utility.ExceptionDialogue;
import com.selrivio.PIBALyzer.utility.PibalyzerCalculator;

public class AscentRateCalculatorActivity extends AppCompatActivity
{
	/**
	 * Bundle keys for the raw text of the four fields. onSaveInstanceState writes them, and
	 * onCreate reads them only when a saved Bundle is passed in.
	 */
	public final static String DIAMETER_STATE = "com.pibalyzer.PIBALyzer.DIAMETER_STATE";
	public final static String WEIGHT_STATE = "com.pibalyzer.PIBALyzer.WEIGHT_STATE";
	public final static String TEMPERATURE_STATE = "com.pibalyzer.PIBALyzer.TEMPERATURE_STATE";
	public final static String PRESSURE_STATE = "com.pibalyzer.PIBALyzer.PRESSURE_STATE";

	/**
	 * Key under which the ascent rate is returned as a double. It is set only on the RESULT_OK
	 * path, never on the home/back path.
	 */
	public final static String ASCENT_RATE_EXTRA = "com.pibalyzer.PIBALyzer.ASCENT_RATE_EXTRA";

	private EditText DiameterOfBaloon;
	private EditText WeightOfBaloon;
	private EditText Temperature;
	private EditText Pressure;
	private Toolbar toolbar;
	private Button Calculate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any exception during setup, such as a missing view, is shown in a dialog instead of
		// crashing. The activity then stays open with only the part of setup that finished.
		try
		{
			setContentView(R.layout.activity_ascent_rate_calculator);

			findViewById(R.id.mainLayout).requestFocus();

			initToolbar();

			// Each unit fragment goes into its own frame. The click handler reads those choices by
			// preference key, so these fragments and that handler must use the same keys.
			getFragmentManager().beginTransaction().replace(R.id.preference_frame_fahrenheit_not_celsius, new AscentRateCalculatorFahrenheitNotCelsiusPreferences()).commit();
			getFragmentManager().beginTransaction().replace(R.id.preference_frame_inches_not_millimeters, new AscentRateCalculatorInchesNotMillimetersPreferences()).commit();
			getFragmentManager().beginTransaction().replace(R.id.preference_frame_inches_not_mmgh, new AscentRateCalculatorInchesNotMMGHPreferences()).commit();
			getFragmentManager().beginTransaction().replace(R.id.preference_frame_ounces_not_grams, new AscentRateCalculatorOuncesNotGramsPreferences()).commit();

			DiameterOfBaloon = findViewById(R.id.diameterOfBaloon);
			WeightOfBaloon = findViewById(R.id.weightOfBaloon);
			Temperature = findViewById(R.id.temperature);
			Pressure = findViewById(R.id.pressure);

			// Saved state wins over preferences, so edits that were never calculated survive a
			// rotation. On a fresh start, the fields show the last text that passed validate, or
			// the string-resource defaults if nothing was stored.
			if (savedInstanceState != null)
			{
				DiameterOfBaloon.setText(savedInstanceState.getString(DIAMETER_STATE));
				WeightOfBaloon.setText(savedInstanceState.getString(WEIGHT_STATE));
				Temperature.setText(savedInstanceState.getString(TEMPERATURE_STATE));
				Pressure.setText(savedInstanceState.getString(PRESSURE_STATE));
			}
			else
			{
				DiameterOfBaloon.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.lastDiameterOfBalloon), getResources().getString(R.string.lastDiameterOfBalloon_default)));
				WeightOfBaloon.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.lastWeightOfBalloon), getResources().getString(R.string.lastWeightOfBalloon_default)));
				Temperature.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.lastTemperature), getResources().getString(R.string.lastTemperature_default)));
				Pressure.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.lastPressure), getResources().getString(R.string.lastPressure_default)));
			}

			Calculate = findViewById(R.id.calculatePibalAscentRate);

			Calculate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The unit flags are read at click time, so a change made in the fragments on
					// this screen applies to the next calculation. Each flag is true when its key
					// has never been stored.
					boolean inchesNotMillimeters = (PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).getBoolean(getResources().getString(R.string.inchesNotMillimeters), true));
					boolean ouncesNotGrams = (PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).getBoolean(getResources().getString(R.string.ouncesNotGrams), true));
					boolean fahrenheitNotCelsius = (PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).getBoolean(getResources().getString(R.string.fahrenheitNotCelsius), true));
					boolean inchesNotMMGH = (PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).getBoolean(getResources().getString(R.string.inchesNotMMGH), true));

					// Only the diameter and weight unit flags affect validation. The temperature
					// and pressure flags only reach the calculation.
					if (validate(inchesNotMillimeters, ouncesNotGrams))
					{
						// The text is stored only after validation, so the next fresh launch
						// pre-fills values that are known to parse. commit() writes synchronously,
						// and each line opens its own editor.
						PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).edit().putString(getResources().getString(R.string.lastDiameterOfBalloon), DiameterOfBaloon.getText().toString()).commit();
						PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).edit().putString(getResources().getString(R.string.lastWeightOfBalloon), WeightOfBaloon.getText().toString()).commit();
						PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).edit().putString(getResources().getString(R.string.lastTemperature), Temperature.getText().toString()).commit();
						PreferenceManager.getDefaultSharedPreferences(AscentRateCalculatorActivity.this).edit().putString(getResources().getString(R.string.lastPressure), Pressure.getText().toString()).commit();

						// validate has already parsed each of these four strings without error, so
						// these parseDouble calls do not fail on the same text.
						double ascentRate = PibalyzerCalculator.ascentRateCalculation
							(
								inchesNotMillimeters
								, ouncesNotGrams
								, fahrenheitNotCelsius
								, inchesNotMMGH
								, Double.parseDouble(DiameterOfBaloon.getText().toString())
								, Double.parseDouble(WeightOfBaloon.getText().toString())
								, Double.parseDouble(Temperature.getText().toString())
								, Double.parseDouble(Pressure.getText().toString())
							);

						Intent returnIntent = new Intent();

						returnIntent.putExtra(ASCENT_RATE_EXTRA, ascentRate);

						// The result is set before finish() so the caller receives the extra with
						// RESULT_OK.
						setResult(Activity.RESULT_OK, returnIntent);

						finish();
					}
				}
			});

		}
		catch (Exception ex)
		{
			ExceptionDialogue.showExceptionDialogue(this, "onCreate\n" + ex.getMessage());
		}
	}

	/**
	 * Returns false after the first failed check, showing one toast. The millimeter diameter check
	 * runs first, then the ounce weight check, then all four fields are parsed. For example, in
	 * millimeter mode a diameter of 150 shows the millimeters toast and returns false, while 200
	 * goes on to the next check. A weight in grams has no range check here.
	 */
	private boolean validate(boolean inchesNotMillimeters, boolean ouncesNotGrams)
	{
		try
		{
			// a diameter in millimeters must be at least 189
			// a weight in ounces must be at most 1.408

			if (!inchesNotMillimeters && (Double.parseDouble(DiameterOfBaloon.getText().toString()) < 189))
			{
				Toast.makeText(AscentRateCalculatorActivity.this, "Millimeters value can't be less than 189", Toast.LENGTH_LONG).show();

				return false;
			}
			else if (ouncesNotGrams && (Double.parseDouble(WeightOfBaloon.getText().toString()) > 1.408))
			{
				Toast.makeText(AscentRateCalculatorActivity.this, "Ounces value can't be more than 1.408", Toast.LENGTH_LONG).show();

				return false;
			}

			// The results are discarded. These calls only make non-numeric diameter, weight,
			// temperature or pressure text fail, whatever the units. The last two have no range check.
			Double.parseDouble(DiameterOfBaloon.getText().toString());
			Double.parseDouble(WeightOfBaloon.getText().toString());
			Double.parseDouble(Temperature.getText().toString());
			Double.parseDouble(Pressure.getText().toString());

			return true;
		}
		catch (Exception e)
		{
			// Any parse failure, including an empty field, lands here. That includes a failure
			// inside the range checks: for example, "abc" as a millimeter diameter throws in the
			// first condition and shows this generic message, not the range message.
			Toast.makeText(AscentRateCalculatorActivity.this, "Fill all the fields correctly", Toast.LENGTH_LONG).show();
		}

		return false;
	}

	/**
	 * Installs the layout toolbar as the support action bar, so getSupportActionBar returns it and
	 * ab can enable the up arrow.
	 */
	public void initToolbar()
	{
		/* Toolbar setting **/
		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		/** Getting the actionbar to set the title and add the back icon */
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(" Ascent Rate Calculator");
	}

	/*
	 * Handling home button as back button
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow finishes with RESULT_CANCELED and an Intent with no extras, so the caller
		// gets no ascent rate.
		switch (item.getItemId())
		{
			case android.R.id.home:
				Intent returnIntent = new Intent();

				setResult(Activity.RESULT_CANCELED, returnIntent);

				finish();

				return true;

			default:

				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the text as typed, even empty or invalid, so partial input survives recreation.
		// onCreate puts it back before any preference values are considered.
		outState.putString(DIAMETER_STATE, DiameterOfBaloon.getText().toString());
		outState.putString(WEIGHT_STATE, WeightOfBaloon.getText().toString());
		outState.putString(TEMPERATURE_STATE, Temperature.getText().toString());
		outState.putString(PRESSURE_STATE, Pressure.getText().toString());

		super.onSaveInstanceState(outState);
	}
}
