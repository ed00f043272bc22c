/*
 * Turns connection results from the streaming library into PenManager updates. A failure code
 * becomes a PEN_CONNECT_FAILURE_CODE reported with STATE_DISCONNECTED. A success is reported as
 * STATE_CONNECTED and starts the manager's timer. Both paths set the pen state only inside the
 * listener check, so with no connectStateListener the state is left unchanged. onPenServiceStarted
 * does nothing.
 */
package com.rallavio.sdk.pen;

import com.rallavio.lib.streaming.ble.OnPenConnectListener;

final class PenConnectHandler
        implements OnPenConnectListener
{
	final PenManager manager;
	
	PenConnectHandler(final PenManager paramPenManager)
	{
		this.manager = paramPenManager;
	}
	
	
    @Override
    public final void onConnectFailed(final int paramInt)
    {
        PenCommand.PEN_CONNECT_FAILURE_CODE localPEN_CONNECT_FAILURE_CODE;

        // Codes 0 to 6 map in order onto NONE, TIMEOUT, POWER_OFF, DEVICE_BUSY, CANCELLED,
        // INVALID_EXCHANGE and SOCKET_ERROR; any other value, such as 7 or -1, falls back to
        // REASON_NONE.
        switch (paramInt) {

          case 0:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE;
        	  break;
          case 1:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_TIMEOUT;
        	  break;
          case 2:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_POWER_OFF;
        	  break;
          case 3:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_DEVICE_BUSY;
        	  break;
          case 4:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_CANCELLED;
        	  break;
          case 5:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_INVALID_EXCHANGE;
        	  break;
          case 6:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_SOCKET_ERROR;
        	  break;
          default:
        	  localPEN_CONNECT_FAILURE_CODE = PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE;
        	  break;
        }

	    if (this.manager.connectStateListener != null)
	    {
	      // The listener hears STATE_DISCONNECTED first, while the state then stored is
	      // STATE_CONNECT_FAILED.
	      this.manager.connectStateListener.onConnectState(PenCommand.PEN_CONNECT_STATE.STATE_DISCONNECTED, localPEN_CONNECT_FAILURE_CODE);
	      this.manager.setPenState(PenCommand.PEN_CONNECT_STATE.STATE_CONNECT_FAILED);
	    }
    }

	@Override
	public final void onConnected(int paramBoolean)
    {
		 if (this.manager.connectStateListener != null)
		   {
		    this.manager.connectStateListener.onConnectState(PenCommand.PEN_CONNECT_STATE.STATE_CONNECTED, PenCommand.PEN_CONNECT_FAILURE_CODE.REASON_NONE);
		    this.manager.setPenState(PenCommand.PEN_CONNECT_STATE.STATE_CONNECTED);
		   }

		 // Runs whether or not a listener is registered.
		 this.manager.startTimer();
	}
	
	
	@Override
	public final void onPenServiceStarted()
    {
    }
	
}
