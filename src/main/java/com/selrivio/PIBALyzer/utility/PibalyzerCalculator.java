/*
 * Turns sensor values and stored readings into balloon tracking figures. directionCalculation and
 * elevationCalculation correct one azimuth and one tilt by calibration offsets.
 * ascentRateCalculation derives a rise rate from balloon size, weight, temperature and pressure.
 * That rate is then passed with a list of readings to averageWindspeedCalculations and
 * layerCalculations, which return one result per reading in list order. All methods are static and
 * keep no state.
 */
package com.selrivio.PIBALyzer.utility;

import android.app.Activity;

import com.selrivio.PIBALyzer.classes.AverageWindspeedCalculation;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.classes.LayerCalculation;

import java.util.ArrayList;

public class PibalyzerCalculator {

    /**
     * Calculates the horizontal bearing (Direction) of the balloon.
     * formula used is direction = (azimuth - zOffset + 360) % 360, where 0 becomes 360
     */
    public static int directionCalculation(Activity activity, int zOffset, int currentAzimuth) {
        int direction;
        // Adding 360 keeps the remainder non-negative: azimuth 10 with offset 30 gives 340, and
        // azimuth 30 with offset 30 gives 0, which is returned as 360, so inputs in 0..359 give
        // 1..360.
        direction = (currentAzimuth - zOffset + 360) % 360;
        return direction == 0 ? 360 : direction;
    }

    /**
     * Calculates the elevation (inclination) of the phone.
     * formula used offset < 0, pitchOrRoll + Math.abs(offset), else, pitchOrRoll - Math.abs(offset)
     */
    public static int elevationCalculation(Activity activity, int xOffset, int yOffset, int xPitch, int yRoll, boolean preferenceSettingUseX) {
        int pitchOrRoll;
        int offset;
        if (preferenceSettingUseX) {
            pitchOrRoll = xPitch;
            offset = xOffset;
        } else {
            pitchOrRoll = yRoll;
            offset = yOffset;
        }
        // Both branches equal pitchOrRoll - offset, with negatives folded back: pitch 40 gives 45
        // with offset -5 and 35 with offset 5, and pitch 3 with offset 5 gives 2.
        return Math.abs(offset < 0 ? pitchOrRoll + Math.abs(offset) : pitchOrRoll - Math.abs(offset));
    }

    /**
     * Calculates the ascent rate of the balloon from its diameter, weight,
     * the temperature and the pressure, converted to feet, pounds,
     * fahrenheit and mmHg.
     */
    public static double ascentRateCalculation(boolean inchesNotMillimeters, boolean ouncesNotGrams, boolean fahrenheitNotCelsius, boolean inchesNotMMGH, double DiameterOfBaloon, double WeightOfBaloon, double Temperature, double Pressure) {
        // Each flag picks the conversion for its input, for example 20 °C becomes 9 * 20 / 5 + 32
        // = 68 °F and 29.92 inches becomes 25.4 * 29.92 ≈ 760 mmHg.
        double diameterFeet = (inchesNotMillimeters ? 0.0833333333 : 0.0032808399) * DiameterOfBaloon;
        double weightPounds = (ouncesNotGrams ? 0.0625 : 0.00220462262) * WeightOfBaloon;
        double temperatureFahrenheit = (fahrenheitNotCelsius ? Temperature : 9 * Temperature / 5 + 32);
        double pressureMMHg = (inchesNotMMGH ? 25.4 * Pressure : Pressure);
        // The ratio is 1 at 78 °F and 750 mmHg (538 / 538 * 750 / 750), and both density terms
        // scale with it.
        double densityRatio = (538.0f / (460.0f + temperatureFahrenheit)) * (pressureMMHg / 750.0f);
        double densityDifference = .0628 * densityRatio;
        double airDensity = .0729 * densityRatio;
        return Math.sqrt(65.05561172901922 / airDensity * (2.26 * diameterFeet * densityDifference / 3.0 - 4.0 * weightPounds / (Math.pow(diameterFeet, 2) * 3.14))) * 60.0;
    }

    /**
     * Calculates the average windspeed of the balloon for each captured reading,
     * from the ascent rate and the elevation of the reading.
     */
    public static ArrayList<AverageWindspeedCalculation> averageWindspeedCalculations(double ascentRate, double magneticVariation, ArrayList<CapturedReading> capturedReadings, boolean englishNotMetric) {
        double windSpeedUnit;
        ArrayList<AverageWindspeedCalculation> averageWindspeedCalculations = new ArrayList<>();
        for (int i = 0; i < capturedReadings.size(); i++) {
            // Each reading is used alone: the rate is divided by the tangent of its elevation, so
            // a higher elevation gives less speed and elevation 0 gives an infinite value.
            windSpeedUnit = ascentRate / Math.tan(capturedReadings.get(i).getElevation() * .017444444444444446) / 88.0;
            if (englishNotMetric) {
                // Every speed is rounded to one decimal as Math.round(v * 10.0) / 10.0, e.g. 3.46
                // → 34.6 → 35 → 3.5.
                averageWindspeedCalculations.add(new AverageWindspeedCalculation(Math.round(windSpeedUnit * 10.0) / 10.0, Math.round(windSpeedUnit * 88.0 * 10.0) / 10.0, Math.round(windSpeedUnit * 1.467 * 10.0) / 10.0, capturedReadings.get(i).getElapsedTime()));
            } else {
                averageWindspeedCalculations.add(new AverageWindspeedCalculation(Math.round(windSpeedUnit * 1.609344 * 10.0) / 10.0, Math.round(windSpeedUnit * 0.44704 * 60.0 * 10.0) / 10.0, Math.round(windSpeedUnit * 0.44704 * 10.0) / 10.0, capturedReadings.get(i).getElapsedTime()));
            }

        }
        return averageWindspeedCalculations;
    }

    /**
     * Calculates the height, direction and speed of the balloon
     * for each layer between two consecutive captured readings.
     */
    public static ArrayList<LayerCalculation> layerCalculations(double ascentRate, double magneticVariation, ArrayList<CapturedReading> capturedReadings, boolean englishNotMetric) {
        ArrayList<LayerCalculation> layerCalculations = new ArrayList<>();
        double dpr = 57.29577951308238;
        // x0, y0 and tim0 hold the previous reading's position and time, so the first layer starts
        // at the origin at time 0 and each later layer starts at the reading before it.
        double x0 = 0;
        double y0 = 0;
        double tim0 = 0;
        double x, y, azimuth, height, distance, delX, delY, speed, bearing, towards, magDirection, trueDirection;
        for (int i = 0; i < capturedReadings.size(); i++) {
            azimuth = magneticVariation + capturedReadings.get(i).getDirection() + 180 * 2;
            height = capturedReadings.get(i).getElapsedTime() * ascentRate * 0.005079991166666667;
            // Angles are divided by dpr before Math.tan, Math.sin and Math.cos, which take
            // radians; the ground distance is then split into x by the sine and y by the cosine of
            // the azimuth.
            distance = height / Math.tan(capturedReadings.get(i).getElevation() / dpr);
            x = Math.sin(azimuth / dpr) * distance;
            y = Math.cos(azimuth / dpr) * distance;
            delX = x - x0;
            delY = y - y0;
            speed = Math.sqrt(delX * delX + delY * delY) / (capturedReadings.get(i).getElapsedTime() - tim0);
            // A move east with delX 10 and delY 0 gives atan2(-10, -0.0) = -90°, so bearing 270,
            // towards 90, and with magneticVariation 10 a magnetic direction of 80.
            bearing = (Math.round(Math.atan2(-delX, -delY) * dpr) + 360L) % 360L;
            towards = (180 + bearing) % 360;
            magDirection = (towards - magneticVariation + 360) % 360;
            trueDirection = (towards + 360) % 360;
            if (magDirection == 0) magDirection = 360;
            if (trueDirection == 0) trueDirection = 360;
            height = (height / 2 / 0.30479947) * 2.0; // 0.3048 m and 2 ft.
            if (englishNotMetric) {
                layerCalculations.add(new LayerCalculation(Math.round(height), Math.round(magDirection), Math.round(trueDirection), Math.round(speed * 2.237 * 10.0) / 10.0, Math.round(speed * 3.281 * 60.0 * 10.0) / 10.0));
            } else {
                layerCalculations.add(new LayerCalculation(Math.round(height / 3.28), Math.round(magDirection), Math.round(trueDirection), Math.round(speed * 3.6 * 10.0) / 10.0, Math.round(speed * 60.0 * 10.0) / 10.0));
            }
            x0 = x;
            y0 = y;
            tim0 = capturedReadings.get(i).getElapsedTime();
        }

        return layerCalculations;
    }

}
