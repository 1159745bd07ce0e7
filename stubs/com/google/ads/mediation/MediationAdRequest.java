/* Stand-in for the legacy Google ads mediation request (ad networks are not rebuilt): a type only. */
package com.google.ads.mediation;

public class MediationAdRequest {
}
