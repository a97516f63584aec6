package com.games.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.e.GreatMatka.R;

/**
 * Builds the progress dialog the way the activities do inline.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * Returns the dialog showing: not cancelable, on a transparent window, with layout_progress as
     * its content. It is shown first so its window exists to be styled.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_progress);
        } catch (Exception e) {
            // Styling failures leave the plain dialog in place
        }
        return dialog;
    }
}
