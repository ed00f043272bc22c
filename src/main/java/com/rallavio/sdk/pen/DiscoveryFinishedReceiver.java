/*
 * When discovery finishes and the manager's pendingFlag is set, wakes one thread waiting on
 * sessionLock; otherwise it only logs.
 */
package com.rallavio.sdk.pen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallavio.lib.log.LOG;

final class DiscoveryFinishedReceiver
        extends BroadcastReceiver {
	final PenManager manager;
	
	DiscoveryFinishedReceiver(PenManager paramPenManager)
	{
		this.manager = paramPenManager;
	}
	
	@Override
	public final void onReceive(final Context paramContext, final Intent paramIntent)
	{
		LOG.d("PenManager", "PGSDK:SCAN - discoveryFinishedMonitor()");
		  if (this.manager.pendingFlag) {
			  // notify must be called while holding the lock's monitor, or it throws
			  // IllegalMonitorStateException.
			  synchronized (this.manager.sessionLock) {
				  this.manager.sessionLock.notify();
				  return;
			  }
		  }
	}
}
