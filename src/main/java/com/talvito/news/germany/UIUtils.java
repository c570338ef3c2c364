package com.talvito.news.germany;

import android.app.Activity;
import android.view.WindowManager;

public class UIUtils {

    /**
     * Keeps the screen on while the activity's window is shown, so reading is not cut off.
     */
    public static void setKeepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
