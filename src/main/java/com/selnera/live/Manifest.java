/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.selnera.live;

public  final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.selnera.live.permission.JPUSH_MESSAGE";
  }
}
