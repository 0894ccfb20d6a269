/*
 * Converts playback times between milliseconds, a clock string and a 0–100 progress value,
 * truncating toward zero at each step.
 */
package com.quanotix.utility;

public class Utilities {

    public String milliSecondsToTimer(long milliSecond) {

        String finalTimeString = "";
        String secondString = "";
        // Convert total duration into time
        int hour = (int) (milliSecond / (1000 * 60 * 60));
        int minutes = (int) (milliSecond % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSecond % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // The hour appears only when it is nonzero, and minutes are never padded: 65,000 ms gives
        // "1:05", and 3,725,000 ms gives "1:2:05".
        if (hour > 0) {
            finalTimeString = hour + ":";
        }
        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = "" + seconds;
        }
        finalTimeString = finalTimeString + minutes + ":" + secondString;
        // return timer string
        return finalTimeString;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;
        // Both durations are cut to whole seconds first, so 90,500 of 181,000 ms becomes 90/181,
        // about 49.7, and returns 49.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        // calculating percentage
        percentage = (((double) currentSeconds / totalSeconds) * 100);
        // return percentage
        return percentage.intValue();
    }

    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // Cutting the total to whole seconds first means progress 50 of 181,500 ms gives 90.5,
        // truncated to 90, and returns 90,000.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
