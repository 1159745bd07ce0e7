/* Stand-in for the legacy ads SDK's marker of an ad network's extra settings. */
package com.google.ads.mediation;

public interface NetworkExtras {
}
