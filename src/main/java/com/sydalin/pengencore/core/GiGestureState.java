/*
 * Defines five gesture states as fixed singleton objects, each pairing a name with an integer
 * code, and maps codes back to states. Constants are built in declaration order, numbered from a
 * shared counter; lookup tries the code as an array index, then scans.
 */
package com.sydalin.pengencore.core;

public final class GiGestureState {
	public final static GiGestureState kGiGesturePossible = new GiGestureState("kGiGesturePossible");
	public final static GiGestureState kGiGestureBegan = new GiGestureState("kGiGestureBegan");
	public final static GiGestureState kGiGestureMoved = new GiGestureState("kGiGestureMoved");
	public final static GiGestureState kGiGestureEnded = new GiGestureState("kGiGestureEnded");
	public final static GiGestureState kGiGestureCancel = new GiGestureState("kGiGestureCancel");

	public final int swigValue() {
		return swigValue;
	}

	public final String toString() {
		return swigName;
	}

	public static GiGestureState swigToEnum(int swigValue) {
		// Fast path: codes match array positions here, so code 2 returns kGiGestureMoved directly.
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		// The scan covers codes that differ from their index; unmatched codes such as 7 or -1
		// throw.
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException(
				"No enum " + GiGestureState.class + " with value " + swigValue);
	}

	@SuppressWarnings("unused")
	private GiGestureState(String swigName) {
		this.swigName = swigName;
		// swigNext has no initializer and starts at 0, so Possible gets 0 through Cancel 4.
		this.swigValue = swigNext++;
	}

	@SuppressWarnings("unused")
	private GiGestureState(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		// Later one-argument constructions continue numbering after this explicit code.
		swigNext = swigValue + 1;
	}

	@SuppressWarnings("unused")
	private GiGestureState(String swigName, GiGestureState swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue + 1;
	}

	private final int swigValue;
	private final String swigName;
	private static int swigNext;
	/**
	 * Declared after the constants, so the array holds the already-built instances in code order.
	 */
	private static GiGestureState[] swigValues = {kGiGesturePossible, kGiGestureBegan, kGiGestureMoved, kGiGestureEnded, kGiGestureCancel};
}
