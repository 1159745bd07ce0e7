/*
 * Callbacks for one InMobi banner's request outcome, user interaction with its parameters, and its
 * full screen being shown, dismissed or left for another app.
 */
package app.util;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

/** What an InMobi banner reports. */
public interface BannerListener {
    void onBannerInteraction(IMBanner banner, Map<String, String> params);

    void onBannerRequestFailed(IMBanner banner, IMErrorCode code);

    void onBannerRequestSucceeded(IMBanner banner);

    void onDismissBannerScreen(IMBanner banner);

    void onLeaveApplication(IMBanner banner);

    void onShowBannerScreen(IMBanner banner);
}
