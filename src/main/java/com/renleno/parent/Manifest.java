/*
 * Holds the name of the app's own push-message permission as a constant for use in code.
 */
package com.renleno.parent;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.renleno.parent.permission.JPUSH_MESSAGE";
  }
}
