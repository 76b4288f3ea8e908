/*
 * Exposes one custom permission name as a shared string constant.
 */
package com.garvatia.tmcxing;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.garvatia.tmcxing.permission.JPUSH_MESSAGE";
  }
}
