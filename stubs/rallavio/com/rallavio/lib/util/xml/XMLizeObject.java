// Stand-in for the pen library's XMLizeObject, written from this app's callers (XmlWriter): an
// object that writes itself as XML.
package com.rallavio.lib.util.xml;

import com.rallavio.lib.streaming.TSOutputStream;

import java.io.IOException;

public interface XMLizeObject {
    boolean XMLize(TSOutputStream out) throws IOException;
}
