/*
 * Reacts to Bluetooth broadcasts about the pen tracked by PenManager. Bond-state changes are only
 * logged. An ACL link coming up for the pending pen sets bondingInProgress. An ACL link dropping
 * for it clears that flag, then either replays a deferred connect or winds down the manager's
 * connection state. Once a pending pen exists, other devices are ignored. The receiver reads and
 * writes bondingInProgress, sppBusy and the pen state, all shared with PenManager.
 */
package com.rallavio.sdk.pen;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallavio.lib.log.LOG;

final class AclStateReceiver
        extends BroadcastReceiver {
	final PenManager manager;
	
	AclStateReceiver(final PenManager paramPenManager)
	{
		this.manager = paramPenManager;
	}
	
	@Override
	public final void onReceive(final Context paramContext, final Intent paramIntent)
	{
		  String str;
		  
		  
	      final String act = paramIntent.getAction();

		  // A bond broadcast does not return here; it then fails the ACL_CONNECTED test and leaves
		  // through the ACL_DISCONNECTED check below.
		  if (act.equals("android.bluetooth.device.action.BOND_STATE_CHANGED"))
		  {
		      final int bondStatus = paramIntent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);

	        // 12 and 11 are the platform's BOND_BONDED and BOND_BONDING values; any other state,
	        // including -1 for a missing extra, is not logged.
	        if (bondStatus == 12)
	      {
	        str = "PEN:CONNECT:BOND - bonding status changed to BOND_BONDED ";
	        LOG.e("PenManager", str);
	      }
	        else {
	      if (bondStatus == 11)
        {
          str = "PEN:CONNECT:BOND - bonding status changed to BOND_BONDING ";
          LOG.e("PenManager", str);
      
        }
	        }
		  }
	      if (act.equals("android.bluetooth.device.action.ACL_CONNECTED"))
	      {
	          final BluetoothDevice btDevice = (BluetoothDevice)paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

	        LOG.e("PenManager", "PEN:CONNECT:DISC -  ACTION_ACL_CONNECTED " + btDevice.getName() + " Cur State: " + this.manager.penGetPenState() );

	        // With no pending pen, the connect is only logged and no flag changes.
	        if (this.manager.pendingPen != null)
	        {
	          if(!btDevice.getAddress().equals(this.manager.pendingPen.mBtAddress)) {
		          return;
	        	}

	        	this.manager.bondingInProgress = true;
	        }
	      }
	      else
	      {
	        if (!act.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
		          return;
	        	}
	        LOG.e("PenManager", "PEN:CONNECT:DISC - ACL disconnected. Current State: " +  this.manager.penGetPenState() );
	          final BluetoothDevice localBluetoothDevice1 = (BluetoothDevice)paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

	        LOG.e("PenManager", "PEN:CONNECT:DISC -  ACTION_ACL_DISCONNECTED " + localBluetoothDevice1.getName() + " Cur State: " + this.manager.penGetPenState() );

	        if (this.manager.pendingPen != null)
	        {
	          if(!localBluetoothDevice1.getAddress().equals(this.manager.pendingPen.mBtAddress)) {
		          return;
	        	}

	          this.manager.bondingInProgress = false;
	          // sppBusy marks a connect request that was held back while the link was still up. It
	          // is sent now with the manager's stored address, interface type and request values,
	          // then cleared so it goes out once.
	          if (this.manager.sppBusy)
	          {
	            LOG.e("PenManager", "PEN:CONNECT:DISC -  +++++++++++++++++++++++++++++++++++++++++++++");
	            LOG.e("PenManager", "PEN:CONNECT:DISC -  Connect request is pending now try to connect");
	            LOG.e("PenManager", "PEN:CONNECT:DISC -  +++++++++++++++++++++++++++++++++++++++++++++");
	            PenManager.penInterface.penConnectReq(this.manager.getPenBtAddress(), PenManager.penInfType, this.manager.connectRequested, this.manager.unusedCounter);
	            this.manager.sppBusy = false;
	          }
	        
	          else if ((this.manager.penGetPenState() == PenCommand.PEN_CONNECT_STATE.STATE_CONNECTED) || (this.manager.penGetPenState() == PenCommand.PEN_CONNECT_STATE.STATE_CONNECTING) || (this.manager.penGetPenState() == PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTING))
	          {
	            // Connected, connecting and disconnecting states go through the manager's
	            // disconnect callback. Scanning is reset straight to STATE_DISCONNECTED, and any
	            // other state is left as it is.
	            this.manager.onCbDisconnected2();
	          }
	          else if (this.manager.penGetPenState() == PenCommand.PEN_CONNECT_STATE.STATE_SCANNING)
	          {
	            this.manager.penSetPenState(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED);
	          }
	        }
	      }
	}
}
