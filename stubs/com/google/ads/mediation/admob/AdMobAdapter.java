// Stand-in for AdMob's mediation adapter class, which is not served here.
// Only its .class is passed to AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
