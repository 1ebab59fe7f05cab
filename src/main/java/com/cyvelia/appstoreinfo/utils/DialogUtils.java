/*
 * One helper that asks the user to confirm before an action runs.
 */
package com.cyvelia.appstoreinfo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {
    /**
     * Asks to confirm the message. The positive button closes the dialog and runs the listener
     * with that button; Cancel only closes it.
     */
    public static void showConfirmDialog(Activity activity, String message, String positive, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The handler is set after show, since getButton returns the button only once the dialog
        // is shown; it dismisses first and then passes the button view to the listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            dialog.dismiss();
            listener.onClick(view);
        });
    }
}
