package com.rallavio.sdk.pen;

import com.rallavio.lib.log.LOG;

final class PenInfoRetryTask implements Runnable
{
	final PenManager manager;
  
	PenInfoRetryTask(final PenManager paramPenManager)
	{
	    this.manager = paramPenManager;
	  }
	// Requests the pen info once a second until the session is ready, at most 10 times.
	@Override
	public final void run()
	  {
	    for (int i = 0; !this.manager.sessionReady; i++) {
	        LOG.d("PenManager", "PGSDK:CMD:PEN_INFO:DEBUG - penGetPenInfo() retry : " + i);
	        PenManager.penInterface.penPenInfoReq();

	        try {
	            // An interrupt ends the retries.
	            Thread.sleep(1000L);
	          } catch (InterruptedException localInterruptedException) {
	            Thread.currentThread().interrupt();
	            break;
	          }

	        if (i == 9) {
	          break;
	        }
	      }
	    // This is logged even when all 10 attempts ran without sessionReady becoming true.
	    LOG.d("PenManager", "PGSDK:CMD:PEN_INFO:DEBUG - Got PenInfo!!!");
	  }
}
