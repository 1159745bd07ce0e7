package app.util;

/** The "tic" part of the LTV settings, handed to InMobi's ThinICE. */
public final class TicConfig {
    public long sessionInterval;
    public long sendRetryTime;
    public int sendHistorySize;
    public int wfdLimit;
    public int cofLimit;
    public boolean enabled;
    public boolean scCellWifi;
    public boolean scCellEdge;
    public boolean scOnEvent;
    public boolean scViewWindow;
    public String endpoint;
    public long maxRetries;
    public long retryInterval;
    public boolean autoSession;
    public long autoSessionInterval;
    public long autoSessionMax;
}
