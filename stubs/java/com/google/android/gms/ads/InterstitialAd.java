/*
 * Stand-in for play-services-ads' InterstitialAd, which no registry here serves. Ad services are
 * not rebuilt: the app only declares a field of it, and no ad is shown.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
