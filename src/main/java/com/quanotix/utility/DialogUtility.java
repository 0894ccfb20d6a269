package com.quanotix.utility;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an alert with one OK button.
 */
public final class DialogUtility {

    public static void alert(Context context, int message) {
        alert(context, context.getString(message));
    }

    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
