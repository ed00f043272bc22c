/*
 * Contract for objects that write themselves to a TSOutputStream and rebuild themselves from a
 * TSInputStream; Unserialize also receives a StopObject whose flag callers can set.
 */
package com.rallavio.lib.serialize;

import com.rallavio.lib.streaming.TSInputStream;
import com.rallavio.lib.streaming.TSOutputStream;

import java.io.IOException;

public interface SerializeObject {
	public class StopObject {
		private boolean stop = false;
		public boolean IsStop() {
			return stop;
		}
		public void Set(boolean flag) {
			stop = flag;
		}
	}
	public boolean Serialize(TSOutputStream dos) throws IOException;
	public boolean Unserialize(TSInputStream dis, StopObject stop) throws IOException;
}
