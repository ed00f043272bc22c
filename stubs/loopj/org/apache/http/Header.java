// Stand-in for HttpCore's Header as the async-http library hands it to its response handlers,
// written from this app's callers: a name and a value.
package org.apache.http;

public interface Header {
    String getName();

    String getValue();
}
