/*
 * Holds InMobi tracking settings as public mutable fields with fixed defaults, plus an LTV id read
 * through FileOperations under the keys impref and ltvid.
 */
package app.util;

import com.inmobi.commons.internal.FileOperations;
import com.inmobi.commons.internal.InternalSDKUtil;
import com.inmobi.commons.uid.UID;

public final class LtvSettings
{
    /**
     * A typed null, so ltvId starts out as no id.
     */
    private static final Long NULL_LONG = null;
    public UID uid = new UID();
    public InMobiEndpoints endpoints = new InMobiEndpoints();
    public TicConfig ticConfig = new TicConfig();
    Long ltvId = NULL_LONG;
    public int retryLimit = 5;
    public int timeoutMs = 1000;
    public int bufferSize = 100;
    public int maxAttempts = 3;
    public int batchSize = 20;
    public int flushIntervalSec = 50;
    public int sampleRate = 100;
    public int pollIntervalSec = 5;
    public TrackingConfig trackingConfig = new TrackingConfig();
    public int maxEntries = 100;

    // a stored value of 0 means no id
    public final Long getLtvId()
    {
        // Reads the stored value on every call and caches it in ltvId, overwriting the earlier
        // value. A stored 0 is returned as null, while the field keeps 0.
        this.ltvId = FileOperations.getLongPreferences(InternalSDKUtil.getContext(), "impref", "ltvid");
        if (0L == this.ltvId.longValue())
            return null;
        return this.ltvId;
    }
}
