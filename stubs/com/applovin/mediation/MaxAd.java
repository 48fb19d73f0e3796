/* Stand-in for the AppLovin MAX SDK (no network): only the members the app calls. */
package com.applovin.mediation;

/** A blank ad, handed to the app by a load. */
public class MaxAd {
}
