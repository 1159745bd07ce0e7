/* Stand-in for the legacy ads SDK's mediation adapter (not served by any registry). */
package com.google.ads.mediation;

public interface MediationAdapter<NETWORK_EXTRAS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters> {
    Class<SERVER_PARAMETERS> getServerParametersType();

    void destroy();
}
