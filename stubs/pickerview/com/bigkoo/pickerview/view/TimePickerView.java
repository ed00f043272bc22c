// Stand-in for the PickerView library's TimePickerView, written from this app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A dialog with Android's date picker (when year, month or day is shown) and time picker (when
 * hour or minute is shown). Confirming hands the picked date to the OnTimeSelectListener.
 */
public class TimePickerView {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final Calendar mDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar startDate, Calendar endDate, Calendar date) {
        mContext = context;
        mListener = listener;
        mType = type;
        mStartDate = startDate;
        mEndDate = endDate;
        mDate = date;
    }

    private boolean shown(int index) {
        return mType != null && index < mType.length && mType[index];
    }

    public void show() {
        final Calendar initial = Calendar.getInstance();
        if (mDate != null) initial.setTimeInMillis(mDate.getTimeInMillis());
        final LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        // Any shown year, month or day column brings up Android's whole date picker, so a hidden
        // column can still be changed, unlike the library, which shows a wheel only for each
        // column asked for.
        final DatePicker datePicker = shown(0) || shown(1) || shown(2) ? new DatePicker(mContext) : null;
        if (datePicker != null) {
            if (mStartDate != null) datePicker.setMinDate(mStartDate.getTimeInMillis());
            if (mEndDate != null) datePicker.setMaxDate(mEndDate.getTimeInMillis());
            datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        final TimePicker timePicker = shown(3) || shown(4) ? new TimePicker(mContext) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(initial.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        new AlertDialog.Builder(mContext)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = (Calendar) initial.clone();
                        if (datePicker != null) {
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            picked.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        // Seconds can never be picked here; when the seconds column is asked for
                        // they keep the opening date's value, while the library shows a seconds
                        // wheel.
                        if (!shown(5)) picked.set(Calendar.SECOND, 0);
                        if (mListener != null) mListener.onTimeSelect(picked.getTime(), content);
                    }
                })
                .show();
    }
}
