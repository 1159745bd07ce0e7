package app.util;

/**
 * Holds the result of an ad request, including data about the ad request itself, success
 * or failure, AdSettings, and an optional unique ad unit identifier.
 */
public final class AdResponse {
    
    /** Listener for responding to AdResponses. */
    public interface ResultListener {
        void onResult(int status);
    }

    /** The request data for the ad request. */
    public final AdRequestData request;
    
    /** The AdSettings for the ad request. */
    public final AdSettings settings;

    /**
     * Optional; it is null for responses built from a status alone.
     */
    public final String adUnitId;

    public final AdExtras extras;

    /** The error or status code of the ad response. */
    public final int status;
    
    /**
     * Status-only response: request, settings, adUnitId and extras are all null, so callers must
     * null-check them.
     */
    public AdResponse(int status) {
        this(null, null, null, null, status);
    }

    /**
     * Creates a response.
     *
     * @param request   The ad request
     * @param settings  Any settings relevant to the ad response
     * @param adUnitId  Optional unique identifier for an ad
     * @param extras    Optional extras included with the response
     * @param status    The status code of this response
     */
    public AdResponse(
            AdRequestData request,
            AdSettings settings,
            String adUnitId,
            AdExtras extras,
            int status) {

        this.request = request;
        this.settings = settings;
        this.adUnitId = adUnitId;
        this.extras = extras;
        this.status = status;
    }
}
