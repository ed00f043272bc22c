/*
 * Wraps a native action dispatcher held by a handle, forwarding action, drawing and selection
 * queries to pengencoreJNI along with the handles of their arguments. The handle and an ownership
 * flag are shared state: delete frees the native object only when owned, then zeroes the handle,
 * and finalize calls delete.
 */
package com.sydalin.pengencore.core;

public class MgActionDispatcher {
  private long nativeHandle;
  protected boolean swigCMemOwn;

  protected MgActionDispatcher(long cObjectHandle, boolean disownNative) {
    swigCMemOwn = disownNative;
    nativeHandle = cObjectHandle;
  }

  /**
   * A null instance yields 0, so callers can pass null as a zero handle.
   */
  protected static long getCPtr(MgActionDispatcher instance) {
    if (instance == null) {
      return 0;
    }
    return instance.nativeHandle;
  }

  /**
   * Clearing the flag before the native free, then zeroing the handle, makes later calls,
   * including from finalize, free nothing twice.
   */
  public synchronized void delete() {
    if (nativeHandle != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pengencoreJNI.delete_MgActionDispatcher(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public boolean doAction(MgMotion sender, int flags) {
    return pengencoreJNI.MgActionDispatcher_doAction(nativeHandle, this, MgMotion.getCPtr(sender), sender, flags);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public boolean showInDrawing(MgMotion sender, MgShape shape) {
    return pengencoreJNI.MgActionDispatcher_showInDrawing(nativeHandle, this, MgMotion.getCPtr(sender), sender, MgShape.getCPtr(shape), shape);
  }

  public boolean showInSelect(MgMotion sender, int indexNo, MgShape shape, Box2d selLimit) {
    return pengencoreJNI.MgActionDispatcher_showInSelect(nativeHandle, this, MgMotion.getCPtr(sender), sender, indexNo, MgShape.getCPtr(shape), shape, Box2d.getCPtr(selLimit), selLimit);
  }
}
