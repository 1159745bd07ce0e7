// Stand-in for the InMobi SDK (not the real library): one analytics event of a type, with the
// fields its callers set (ᐝ custom parameters, ˎ app id, ˏ and ﾞ device ids).
package com.inmobi.commons.analytics.db;

public class AnalyticsEvent {
    public final String type;
    public String ᐝ;
    public String ˎ;
    public String ˏ;
    public String ﾞ;

    public AnalyticsEvent(String type) {
        this.type = type;
    }
}
