// Stand-in for the MPAndroidChart library's Description, written from this app's callers.
package com.github.mikephil.charting.components;

/** The chart's description label; this app only switches it off, and the stand-in has no text to draw. */
public class Description extends ComponentBase {
}
