/*
 * Timer job that asks the pen for its battery level on each run, but only when the current pen is
 * an ADP_611 or ADP_612; for any other type it logs and sends nothing.
 */
package com.rallavio.sdk.pen;

import android.util.Log;

import java.util.TimerTask;

final class BatteryInfoTask extends TimerTask
{
	final PenManager.TimerThread owner;
  
	BatteryInfoTask(final PenManager.TimerThread paramTimerThread) {

		this.owner = paramTimerThread;
	}

  @Override
  public final void run()
  {
    if ((this.owner.penManager.mCurPen.mPenType != PGPen.PEN_TYPE.ADP_611) && (this.owner.penManager.mCurPen.mPenType != PGPen.PEN_TYPE.ADP_612)) {
    	Log.e("PenManager", "Not Support Type");
    }
    else {
      PenManager.penInterface.penBatteryInfoReq();
    } 
    
  }
}
