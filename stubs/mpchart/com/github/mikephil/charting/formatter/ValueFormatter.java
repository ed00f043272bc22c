// Stand-in for the MPAndroidChart library's ValueFormatter, written from this app's callers.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns axis and data values into label text. */
public abstract class ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.#");

    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
