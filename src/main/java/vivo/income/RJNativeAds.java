package vivo.income;

/**
 * Native ad unit that ImpAd keeps a field for; this build loads none.
 */
public class RJNativeAds {
}
