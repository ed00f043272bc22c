// Stand-in for the pen library's ICursorDataAdapter, written from this app's callers: reads the
// row a cursor is on.
package com.rallavio.lib.data.base;

import android.database.Cursor;

public interface ICursorDataAdapter {
    ICursorData Cursor2Data(Cursor cursor);
}
