// Stand-in for the InMobi SDK (not the real library): something that builds an analytics event.
package com.inmobi.commons.analytics.db;

public abstract class AnalyticsFunctions {
    public abstract AnalyticsEvent ˊ();
}
