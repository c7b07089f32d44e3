package com.selrivio.PIBALyzer;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static final int XOffsetNotYOffset_default = 2130968576;
        public static final int altitudeEnglishNotMetric_default = 2130968580;
        public static final int captureSound_default = 2130968581;
        public static final int countDownSound_default = 2130968582;
        public static final int fahrenheitNotCelsius_default = 2130968583;
        public static final int finishingSound_default = 2130968584;
        public static final int inchesNotMMGH_default = 2130968585;
        public static final int inchesNotMillimeters_default = 2130968586;
        public static final int ouncesNotGrams_default = 2130968588;
        public static final int windspeedEnglishNotMetric_default = 2130968589;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131034154;
        public static final int colorBackground = 2131034155;
        public static final int colorListViewBackground = 2131034156;
        public static final int colorPrimary = 2131034157;
        public static final int colorPrimaryDark = 2131034158;
        public static final int colorStartCapture = 2131034159;
        public static final int colorStartCapturePressed = 2131034160;
        public static final int colorStopCapture = 2131034161;
        public static final int colorStopCapturePressed = 2131034162;
        public static final int colorTextButton = 2131034163;
        public static final int colorTextDisabled = 2131034164;
        public static final int colorTextPrimary = 2131034165;
        public static final int edittext_background = 2131034183;
        public static final int ic_launcher_background = 2131034190;
        public static final int materialcolorpicker__white = 2131034203;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131099723;
        public static final int activity_vertical_margin = 2131099724;
    }

    public static final class drawable {
        private drawable() {}

        public static final int aim = 2131165274;
        public static final int calibration = 2131165284;
        public static final int capture_button_start = 2131165285;
        public static final int capture_button_stop = 2131165286;
        public static final int cross_aim = 2131165287;
        public static final int pibalyzer = 2131165312;
        public static final int raised_button_background = 2131165313;
    }

    public static final class id {
        private id() {}

        public static final int about = 2131230726;
        public static final int aim1 = 2131230747;
        public static final int aim2 = 2131230748;
        public static final int altitude = 2131230751;
        public static final int averageWindspeedCalculationsListView = 2131230768;
        public static final int buttons = 2131230773;
        public static final int calculatePibalAscentRate = 2131230774;
        public static final int calculateReadings = 2131230775;
        public static final int capture = 2131230776;
        public static final int capturedReadingsListView = 2131230777;
        public static final int circle = 2131230783;
        public static final int cross_aim = 2131230791;
        public static final int dataCapture = 2131230794;
        public static final int dataCaptureHolder = 2131230795;
        public static final int device_mounting_configuration = 2131230803;
        public static final int diameterOfBaloon = 2131230804;
        public static final int diameterOfBaloonHolder = 2131230805;
        public static final int direction = 2131230806;
        public static final int directionHolder = 2131230807;
        public static final int elapsedTime = 2131230810;
        public static final int elevation = 2131230811;
        public static final int elevationHolder = 2131230812;
        public static final int fab = 2131230819;
        public static final int fpm = 2131230826;
        public static final int fps = 2131230827;
        public static final int goToMagneticVariationCalculator = 2131230829;
        public static final int goToPibalAscentRateCalculator = 2131230830;
        public static final int layerCalculationsListView = 2131230843;
        public static final int logo = 2131230849;
        public static final int magneticVariation = 2131230850;
        public static final int mainLayout = 2131230851;
        public static final int mph = 2131230856;
        public static final int nextDataCapture = 2131230862;
        public static final int nextDataCaptureHolder = 2131230863;
        public static final int orientationDirection = 2131230869;
        public static final int orientationElevation = 2131230870;
        public static final int pibalAscentRate = 2131230875;
        public static final int preference_frame = 2131230877;
        public static final int preference_frame_fahrenheit_not_celsius = 2131230878;
        public static final int preference_frame_inches_not_millimeters = 2131230879;
        public static final int preference_frame_inches_not_mmgh = 2131230880;
        public static final int preference_frame_ounces_not_grams = 2131230881;
        public static final int preferences = 2131230882;
        public static final int pressure = 2131230883;
        public static final int pressureHolder = 2131230884;
        public static final int saveReadings = 2131230891;
        public static final int savedCapturings = 2131230895;
        public static final int sensorValues = 2131230914;
        public static final int sessionDate = 2131230915;
        public static final int sessionTime = 2131230916;
        public static final int startNewCapture = 2131230932;
        public static final int surfaceView = 2131230936;
        public static final int tabs = 2131230938;
        public static final int temperature = 2131230942;
        public static final int temperatureHolder = 2131230943;
        public static final int timeElapsed = 2131230954;
        public static final int timeElapsedHolder = 2131230955;
        public static final int title = 2131230956;
        public static final int titleColumn1 = 2131230957;
        public static final int titleColumn2 = 2131230958;
        public static final int titleColumn3 = 2131230959;
        public static final int titleColumn4 = 2131230960;
        public static final int titleColumn5 = 2131230961;
        public static final int tool_bar = 2131230964;
        public static final int values = 2131230977;
        public static final int verifyingText = 2131230978;
        public static final int viewpager = 2131230980;
        public static final int weightOfBaloon = 2131230982;
        public static final int weightOfBaloonHolder = 2131230983;
        public static final int windDirectionMagnetic = 2131230984;
        public static final int windDirectionTrue = 2131230985;
        public static final int windSpeedFPM = 2131230986;
        public static final int windSpeedMPH = 2131230987;
    }

    public static final class integer {
        private integer() {}

        public static final int intervalSeconds_default = 2131296265;
        public static final int iterations_default = 2131296266;
        public static final int xOffset_default = 2131296273;
        public static final int yOffset_default = 2131296274;
        public static final int zOffset_default = 2131296275;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_about = 2131427356;
        public static final int activity_ascent_rate_calculator = 2131427357;
        public static final int activity_average_windspeed_calculations = 2131427358;
        public static final int activity_capture = 2131427359;
        public static final int activity_captured_readings = 2131427360;
        public static final int activity_device_mounting_configuration = 2131427361;
        public static final int activity_layer_calculations = 2131427362;
        public static final int activity_main = 2131427363;
        public static final int activity_orientation = 2131427364;
        public static final int activity_output_calculations = 2131427365;
        public static final int activity_preferences = 2131427366;
        public static final int activity_splash = 2131427367;
        public static final int average_windspeed_list_view_item = 2131427370;
        public static final int capture_session_list_view_item = 2131427371;
        public static final int captured_reading_list_view_item = 2131427372;
        public static final int layer_list_view_item = 2131427387;
        public static final int tool_bar = 2131427400;
        public static final int tool_bar_no_elevation = 2131427401;
    }

    public static final class menu {
        private menu() {}

        public static final int menu_main = 2131492864;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_add_white_24dp = 2131558400;
        public static final int ic_keyboard_arrow_right_white_24dp = 2131558401;
        public static final int ic_launcher = 2131558402;
        public static final int ic_launcher_foreground = 2131558403;
        public static final int ic_launcher_round = 2131558404;
    }

    public static final class raw {
        private raw() {}

        public static final int beep = 2131623936;
        public static final int countdown = 2131623937;
        public static final int finish = 2131623938;
    }

    public static final class string {
        private string() {}

        public static final int MMGHNotInchesSummary = 2131689472;
        public static final int XOffsetNotYOffset = 2131689473;
        public static final int XOffsetNotYOffsetSummary = 2131689474;
        public static final int XOffsetNotYOffsetTitle = 2131689475;
        public static final int YOffsetNotXOffsetSummary = 2131689476;
        public static final int altitudeEnglishNotMetric = 2131689516;
        public static final int altitudeEnglishNotMetricSummary = 2131689517;
        public static final int altitudeEnglishNotMetricTitle = 2131689518;
        public static final int altitudeMetricNotEnglishSummary = 2131689519;
        public static final int app_name = 2131689520;
        public static final int ascentRateCalculator = 2131689522;
        public static final int averageWindSpeedCalculations = 2131689523;
        public static final int calculateButton = 2131689525;
        public static final int calibrationVerifyingText = 2131689526;
        public static final int cameraBegin = 2131689527;
        public static final int cameraDataCapture = 2131689528;
        public static final int cameraDataCaptureDefaultValue = 2131689529;
        public static final int cameraDirection = 2131689530;
        public static final int cameraDirectionDefaultValue = 2131689531;
        public static final int cameraElevation = 2131689532;
        public static final int cameraElevationDefaultValue = 2131689533;
        public static final int cameraNextDataCapture = 2131689534;
        public static final int cameraNextDataCaptureDefaultValue = 2131689535;
        public static final int cameraTimeElapsed = 2131689536;
        public static final int cameraTimeElapsedDefaultValue = 2131689537;
        public static final int cancelButton = 2131689538;
        public static final int captureSound = 2131689539;
        public static final int captureSoundSummary = 2131689540;
        public static final int captureSoundTitle = 2131689541;
        public static final int capturedReadings = 2131689542;
        public static final int celsiusNotFahrenheitSummary = 2131689543;
        public static final int colorCamera = 2131689546;
        public static final int colorCameraSummary = 2131689547;
        public static final int colorCameraTitle = 2131689548;
        public static final int colorCamera_default = 2131689549;
        public static final int countDownSound = 2131689550;
        public static final int countDownSoundSummary = 2131689551;
        public static final int countDownSoundTitle = 2131689552;
        public static final int degree = 2131689553;
        public static final int diameterOfBalloon = 2131689554;
        public static final int elapsedTime = 2131689555;
        public static final int englishAltitude = 2131689556;
        public static final int englishWindSpeedFPM = 2131689557;
        public static final int englishWindSpeedMPH = 2131689558;
        public static final int englishfpm = 2131689559;
        public static final int englishfps = 2131689560;
        public static final int englishmph = 2131689561;
        public static final int fahrenheitNotCelsius = 2131689564;
        public static final int fahrenheitNotCelsiusSummary = 2131689565;
        public static final int fahrenheitNotCelsiusTitle = 2131689566;
        public static final int finishingSound = 2131689567;
        public static final int finishingSoundSummary = 2131689568;
        public static final int finishingSoundTitle = 2131689569;
        public static final int ftOnMeters = 2131689570;
        public static final int gramsNotOuncesSummary = 2131689571;
        public static final int inchesNotMMGH = 2131689573;
        public static final int inchesNotMMGHSummary = 2131689574;
        public static final int inchesNotMMGHTitle = 2131689575;
        public static final int inchesNotMillimeters = 2131689576;
        public static final int inchesNotMillimetersSummary = 2131689577;
        public static final int inchesNotMillimetersTitle = 2131689578;
        public static final int intervalSeconds = 2131689579;
        public static final int intervalSecondsSummary = 2131689580;
        public static final int intervalSecondsTitle = 2131689581;
        public static final int iterations = 2131689582;
        public static final int iterationsSummary = 2131689583;
        public static final int iterationsTitle = 2131689584;
        public static final int lastAscentRate = 2131689585;
        public static final int lastAscentRate_default = 2131689586;
        public static final int lastDiameterOfBalloon = 2131689587;
        public static final int lastDiameterOfBalloon_default = 2131689588;
        public static final int lastMagneticVariation = 2131689589;
        public static final int lastMagneticVariation_default = 2131689590;
        public static final int lastPressure = 2131689591;
        public static final int lastPressure_default = 2131689592;
        public static final int lastTemperature = 2131689593;
        public static final int lastTemperature_default = 2131689594;
        public static final int lastWeightOfBalloon = 2131689595;
        public static final int lastWeightOfBalloon_default = 2131689596;
        public static final int layerCalculations = 2131689597;
        public static final int listViewTitleCompassReading = 2131689598;
        public static final int listViewTitleElapsedTime = 2131689599;
        public static final int listViewTitleVerticalAngle = 2131689600;
        public static final int magneticVariation = 2131689601;
        public static final int menuItemAbout = 2131689602;
        public static final int menuItemDeviceMountingConfigurationPreferences = 2131689603;
        public static final int menuItemPreferences = 2131689604;
        public static final int metricAltitude = 2131689605;
        public static final int metricWindSpeedKMH = 2131689606;
        public static final int metricWindSpeedMPM = 2131689607;
        public static final int metrickmh = 2131689608;
        public static final int metricmpm = 2131689609;
        public static final int metricmps = 2131689610;
        public static final int millimetersNotInchesSummary = 2131689611;
        public static final int nextButton = 2131689613;
        public static final int ouncesNotGrams = 2131689614;
        public static final int ouncesNotGramsSummary = 2131689615;
        public static final int ouncesNotGramsTitle = 2131689616;
        public static final int pibalAscentRate = 2131689622;
        public static final int pressure = 2131689623;
        public static final int saveButton = 2131689624;
        public static final int savedCapturings = 2131689625;
        public static final int startNewCapture = 2131689627;
        public static final int temperature = 2131689629;
        public static final int toMainScreenButton = 2131689630;
        public static final int toNewCapture = 2131689631;
        public static final int weightOfBalloon = 2131689632;
        public static final int windDirectionMagnetic = 2131689633;
        public static final int windDirectionTrue = 2131689634;
        public static final int windspeedEnglishNotMetric = 2131689635;
        public static final int windspeedEnglishNotMetricSummary = 2131689636;
        public static final int windspeedEnglishNotMetricTitle = 2131689637;
        public static final int windspeedMetricNotEnglishSummary = 2131689638;
        public static final int xOffsetSummary = 2131689639;
        public static final int xOffsetTitle = 2131689640;
        public static final int x_offset = 2131689641;
        public static final int yOffsetSummary = 2131689642;
        public static final int yOffsetTitle = 2131689643;
        public static final int y_offset = 2131689644;
        public static final int zOffsetSummary = 2131689645;
        public static final int zOffsetTitle = 2131689646;
        public static final int z_offset = 2131689647;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131755014;
        public static final int FullScreenAppTheme = 2131755206;
        public static final int RaisedButton = 2131755221;
    }

    public static final class xml {
        private xml() {}

        public static final int fragment_ascent_rate_calculations_fahrenheit_not_celsius_preferences = 2131886080;
        public static final int fragment_ascent_rate_calculations_inches_not_millimeters_preferences = 2131886081;
        public static final int fragment_ascent_rate_calculations_inches_not_mmgh_preferences = 2131886082;
        public static final int fragment_ascent_rate_calculations_ounces_not_grams_preferences = 2131886083;
        public static final int fragment_device_mounting_configuration = 2131886084;
        public static final int fragment_preferences = 2131886085;
    }
}
