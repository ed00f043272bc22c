// Stand-in for the pen library's ICursorData, written from this app's callers: marks a row type
// read from a database cursor.
package com.rallavio.lib.data.base;

public interface ICursorData {
}
