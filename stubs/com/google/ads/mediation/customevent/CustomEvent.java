/* Stand-in for the legacy Google ads mediation custom-event API (ad networks are not rebuilt). */
package com.google.ads.mediation.customevent;

public interface CustomEvent {
    void destroy();
}
