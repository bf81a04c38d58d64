/*
 * Holds the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.lorlerel.jengobuyer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.lorlerel.jengobuyer.permission.C2D_MESSAGE";
  }
}
