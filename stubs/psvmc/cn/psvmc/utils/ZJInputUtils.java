/*
 * Stand-in for the cn.psvmc.utils library's ZJInputUtils, written from this app's callers:
 * hideInput(activity) closes the soft keyboard of that activity's window.
 */
package cn.psvmc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ZJInputUtils {

    private ZJInputUtils() {
    }

    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
