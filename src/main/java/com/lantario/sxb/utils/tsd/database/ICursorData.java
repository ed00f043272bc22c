/*
 * Marker type for objects built from a database row by Cursor2Data.
 */
package com.lantario.sxb.utils.tsd.database;

public interface ICursorData {
}
