// Stand-in for the PickerView library's OnTimeSelectListener, written from this app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The date and time the user confirmed; v is the picker's view. */
    void onTimeSelect(Date date, View v);
}
