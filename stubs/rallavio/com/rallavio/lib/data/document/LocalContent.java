// Stand-in for the pen library's LocalContent, written from this app's callers: a named range of
// page addresses.
package com.rallavio.lib.data.document;

public class LocalContent {
    public String mContentName;
    public String mStartAddress;
    public long mStartAddress64 = 0;
    public String mStopADdress;
    public long mStopAddress64 = 0;
}
