/*
 * Holds the ad unit IDs read by Final and How for banner and interstitial ads.
 */
package com.bk.bk.donsecurity;

public class Constant {
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/1111111111";
}
