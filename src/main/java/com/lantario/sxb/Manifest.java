/*
 * Holds one nested constant: the application's custom permission name string.
 */
package com.lantario.sxb;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE = "com.lantario.sxb.permission.JPUSH_MESSAGE";
  }
}
