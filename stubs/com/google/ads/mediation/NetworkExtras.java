package com.google.ads.mediation;

/**
 * Stand-in for the legacy ads SDK's marker of an ad network's extra settings.
 */
public interface NetworkExtras {
}
