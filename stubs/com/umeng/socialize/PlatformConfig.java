// Stand-in for Umeng share and login (com.umeng.socialize), written for this project.
package com.umeng.socialize;

/**
 * App keys of the share and login platforms. The stand-in talks to no platform and keeps none.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
