// Stand-in for the async-http library's AssertUtils, written from this app's callers: only its
// type is named (a field that stays null), so it has no members.
package com.loopj.android.http;

public final class AssertUtils {
    private AssertUtils() {
    }
}
