/*
 * Runs a timed capture session in the background and reports it to the rest of the app through
 * local broadcasts. onCreate reads the sound switches, the interval in seconds and the iteration
 * count from the default shared preferences. It then builds a countdown timer for the whole
 * session and a runnable that fires at the end of each interval. An ACTION_START command starts
 * the timer, which broadcasts the remaining time once a second. It also posts the first interval's
 * sounds and the runnable, which broadcasts each capture and schedules the next interval's sounds
 * before reposting itself. onDestroy clears every handler, cancels the timer, releases the players
 * and restores the previous uncaught-exception handler.
 */
package com.selrivio.PIBALyzer.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.utility.ExceptionDialogue;
import com.selrivio.PIBALyzer.utility.StringFormatters;

public class CapturingService extends Service {
    /**
     * Action names and extra keys for the broadcasts: TIMER_TICK carries the remaining-time text
     * under TIMER_TICK_MESSAGE, and CAPTURE carries the elapsed seconds and two texts under the
     * three CAPTURE keys; ACTION_START is the only action onStartCommand acts on.
     */
    public static final String NEXT_CAPTURE_MESSAGE = "com.pibalyzer.PIBALyzer.action.NEXT_CAPTURE_MESSAGE";
    public static final String CURRENT_CAPTURE_MESSAGE = "com.pibalyzer.PIBALyzer.action.CURRENT_CAPTURE_MESSAGE";
    public static final String CURRENT_CAPTURE_SECONDS = "com.pibalyzer.PIBALyzer.action.CURRENT_CAPTURE_SECONDS";
    public static final String TIMER_TICK_MESSAGE = "com.pibalyzer.PIBALyzer.action.TIMER_TICK_MESSAGE";
    public static final String TIMER_TICK = "com.pibalyzer.PIBALyzer.action.TIMER_TICK";
    public static final String CAPTURE = "com.pibalyzer.PIBALyzer.action.CAPTURE";
    public static final String ACTION_START = "com.pibalyzer.PIBALyzer.action.ACTION_START";
    public static final String ACTION_STOP = "com.pibalyzer.PIBALyzer.action.ACTION_STOP";
    /**
     * Created in onCreate from raw resources and released in onDestroy; the posted sound runnables
     * start them.
     */
    private static MediaPlayer mpCountdown;
    private static MediaPlayer mpBeep;
    private static MediaPlayer mpFinishing;
    /**
     * One-based count that the capturing runnable tests before incrementing; the run that raises
     * it past Iterations ends the chain.
     */
    private int CurrentIteration = 1;
    private CountDownTimer Timer;
    private Runnable CapturingRunnable;
    /**
     * Each Handler posts to the looper of the thread that constructs the service, the main thread
     * for a Service, so every posted runnable runs there and shares these fields without locking.
     */
    private Handler handlerForCapturing = new Handler();
    private Handler handlerForBeep = new Handler();
    private Handler handlerForCountDown = new Handler();
    private Handler handlerForFinishing = new Handler();
    private int Interval;
    private int Iterations;
    private boolean PlayCountdown;
    private boolean PlayBeeps;
    private boolean PlayFinishing;
    private LocalBroadcastManager broadcaster;
    private Thread.UncaughtExceptionHandler oldHandler;

    /**
     * Broadcasts one tick whose text is either the formatted remaining time from onTick or the
     * literal "00:00".
     */
    public void sendTicks(String inTime_tick) {
        Intent intent = new Intent(TIMER_TICK);
        intent.putExtra(TIMER_TICK_MESSAGE, inTime_tick);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Broadcasts one capture: seconds elapsed at that capture, the text for the next capture and
     * the text for the current one, both "FINISHED" on the last run.
     */
    public void sendCapture(int captureSeconds, String nextDataCapture, String currentDataCapture) {
        Intent intent = new Intent(CAPTURE);
        intent.putExtra(CURRENT_CAPTURE_SECONDS, captureSeconds);
        intent.putExtra(NEXT_CAPTURE_MESSAGE, nextDataCapture);
        intent.putExtra(CURRENT_CAPTURE_MESSAGE, currentDataCapture);

        broadcaster.sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // This replaces the process-wide default handler and chains to the one installed before
        // it, so that handler still runs after the dialog. With no earlier handler the process
        // exits with status 2. onDestroy puts the earlier handler back.
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(
                            Thread thread,
                            Throwable throwable) {
                        ExceptionDialogue.showExceptionDialogue(
                                CapturingService.this, throwable.getMessage());
                        if (oldHandler != null)
                            oldHandler.uncaughtException(
                                    thread,
                                    throwable
                            );
                        else {
                            System.exit(2);
                        }
                    }
                }
        );
        broadcaster = LocalBroadcastManager.getInstance(this);

        mpBeep = MediaPlayer.create(this, R.raw.beep);
        mpCountdown = MediaPlayer.create(this, R.raw.countdown);
        mpFinishing = MediaPlayer.create(this, R.raw.finish);

        PlayCountdown = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.countDownSound), true);
        PlayBeeps = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.captureSound), true);
        PlayFinishing = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.finishingSound), true);

        // Both values are stored as strings and parsed here, so a non-numeric preference throws
        // NumberFormatException from onCreate; the defaults give 15-second intervals and 5
        // iterations.
        Interval = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getResources().getString(R.string.intervalSeconds), "15"));
        Iterations = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getResources().getString(R.string.iterations), "5"));
        // Session length in milliseconds: 15 s times 5 iterations gives 75000 ms, so the ticks
        // count down from 75 s.
        Timer = createCountDownTimer(Interval * Iterations * 1000);

        // Runs at the end of each interval, schedules the sounds for the next interval, then
        // reschedules itself. With 5 iterations it runs at 15, 30, 45, 60 and 75 s; the fifth run
        // sends "FINISHED" and ends the chain.
        CapturingRunnable = new Runnable() {

            @Override
            public void run() {

                try {

                    //count down thing
                    if (CurrentIteration <= Iterations - 1 &&
                            PlayCountdown) {
                        // With an interval under 11 s the delay is negative, which Handler treats
                        // as zero, so the countdown starts at once.
                        handlerForCountDown.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    mpCountdown.start();
                                } catch (Exception e) {
                                }
                            }
                        }, (Interval * 1000 - 11000));//10 sec before the capture +1 sec before the next interval
                    }


                    //beep thing
                    if (CurrentIteration <= Iterations - 2 &&
                            PlayBeeps) {
                        // With 5 iterations runs 1 to 3 schedule beeps at 29, 44 and 59 s, after
                        // the first at 14 s from onStartCommand; run 4 schedules the finishing
                        // sound for 74 s instead.
                        handlerForBeep.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    mpBeep.start();
                                } catch (Exception e) {
                                }
                            }
                        }, (Interval * 1000 - 1000));//1 sec before the next interval
                    }


                    //finishing thing
                    if (CurrentIteration == Iterations - 1 &&
                            PlayFinishing) {
                        // Posted on handlerForBeep, so clearing that handler cancels it. The
                        // timer's onFinish sends nothing; the last run sends "00:00" again,
                        // whatever the sounds.
                        handlerForBeep.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendTicks("00:00");
                                    mpFinishing.start();
                                } catch (Exception e) {
                                }
                            }
                        }, (Interval * 1000 - 1000));//1 sec before the next interval
                    }


                    // Incremented before the broadcast, so the first run, 15 s in, sends
                    // captureSeconds (2-1)*15 = 15 and next-capture text from 75000 - 2*15000 =
                    // 45000 ms.
                    CurrentIteration++;

                    if (CurrentIteration <= Iterations) {
                        sendCapture((CurrentIteration - 1) * Interval, StringFormatters.millisToTimeFormat(
                                (Iterations * Interval) * 1000 -
                                        ((CurrentIteration) * Interval) * 1000),
                                StringFormatters.captureAmountFormat(CurrentIteration, Iterations)
                        );
                    } else {
                        // The last run ends the session, whatever the iteration count and sounds.
                        sendTicks("00:00");
                        sendCapture(Iterations * Interval, "FINISHED", "FINISHED");
                    }

                } finally {
                    // Sits in finally so the repost happens even when the body throws; it tests
                    // the incremented count, so the run that sent FINISHED posts nothing more.
                    if (CurrentIteration <= Iterations) {

                        handlerForCapturing.postDelayed(CapturingRunnable, Interval * 1000);
                    }
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If we get killed, after returning from here, restart


        if (intent != null && ACTION_START.equals(intent.getAction())) {
            // Only an explicit start intent begins a session; a null intent, as in a sticky
            // restart, falls through and schedules nothing.
            Timer.start();
            // The runnable schedules sounds only for the interval after its own run, so the first
            // interval's countdown and beep are posted here.
            if (PlayCountdown) {
                handlerForCountDown.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mpCountdown.start();
                        } catch (Exception e) {
                        }
                    }
                }, (Interval * 1000 - 11000));//10 sec before the capture +1 sec before the next interval
            }
            if (PlayBeeps) {
                handlerForBeep.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mpBeep.start();
                        } catch (Exception e) {
                        }
                    }
                }, (Interval * 1000 - 1000));//1 sec before the next interval
            }
            // The first capture comes one interval after start; from there CapturingRunnable
            // reposts itself.
            handlerForCapturing.postDelayed(CapturingRunnable, Interval * 1000);
        }


        return START_STICKY;
    }

    /**
     * Ticks every 1000 ms, each tick broadcasting the remaining milliseconds as formatted text.
     */
    private CountDownTimer createCountDownTimer(long timerCount) {
        return new CountDownTimer(timerCount, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendTicks(StringFormatters.millisToTimeFormat(millisUntilFinished));

            }

            @Override
            public void onFinish() {

            }
        };
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, dropping scheduled sounds and
        // the next CapturingRunnable post, which ends the capture chain.
        if (handlerForBeep != null)
            handlerForBeep.removeCallbacksAndMessages(null);

        if (handlerForCapturing != null)
            handlerForCapturing.removeCallbacksAndMessages(null);

        if (handlerForCountDown != null)
            handlerForCountDown.removeCallbacksAndMessages(null);

        if (handlerForFinishing != null)
            handlerForFinishing.removeCallbacksAndMessages(null);

        // Stops further tick broadcasts.
        Timer.cancel();
        releaseMediaPlayer(mpCountdown);
        releaseMediaPlayer(mpBeep);
        releaseMediaPlayer(mpFinishing);
        // Restores the handler saved in onCreate; if that was null, the default is cleared.
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);

    }

    private void releaseMediaPlayer(MediaPlayer mp) {
        // Exceptions from stopping or releasing are caught and ignored, so one failing player does
        // not keep onDestroy from releasing the rest and restoring the exception handler.
        try {
            if (mp.isPlaying())
                mp.stop();

            if (mp != null)
                mp.release();
        } catch (Exception e) {
        }
    }
}
