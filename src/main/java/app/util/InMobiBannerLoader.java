/*
 * Builds an ordered list of InMobi banner sizes from the config and works through it on a Handler.
 * Each handled message clears the previous banner, creates one for the next size, stores it in
 * bannerRef, currentSize and currentSlot, attaches an InMobiBannerListener that receives this
 * loader, and starts the load. When the sizes run out or a banner cannot be made,
 * RefreshRelativeLayout.resumeAdView is called with a null view.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEvent;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.inmobi.commons.AnimationType;
import com.inmobi.monetization.IMBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.custom.InMobi;
import jp.co.telrotia.android.common.am.custom.RefreshRelativeLayout;

import org.json.JSONObject;

/**
 * Tries banner sizes one by one; each message 100 on handler takes the next size from the
 * iterator.
 */
public final class InMobiBannerLoader {
    private final ActivityContextRef activityRef;
    final AdConfig adConfig;
    private final String appId;
    final CustomEventBannerListener bannerListener;
    final AtomicReference<IMBanner> bannerRef;
    public final Handler handler;
    public final AtomicReference<InMobiBannerCache> currentSlot = new AtomicReference<>();
    /**
     * Stays -1 until a banner is created, then holds the size code of the latest one.
     */
    final AtomicInteger currentSize = new AtomicInteger(-1);
    final CustomEvent customEvent;
    final Iterator<Pair<Integer, AdSize>> sizeIterator;
    private final long slotId;

    public InMobiBannerLoader(Activity a, InMobi customEvent, AtomicReference<IMBanner> bannerRef, AdConfig adConfig, String appId, int[] sizeArray, AdSize[] adSizes, CustomEventBannerListener listener) {
        // -1 when absent; only a positive slot id selects the slot-based constructor in
        // createBanner.
        this.slotId = adConfig.config.optLong("slotId", -1);
        this.customEvent = customEvent;
        this.bannerListener = listener;
        this.appId = appId;
        this.activityRef = new ActivityContextRef(a);
        this.adConfig = adConfig;
        this.bannerRef = bannerRef;
        boolean burst = adConfig.config.optBoolean("burst", true);
        boolean shuffle = adConfig.config.optBoolean("shuffle", false);
        boolean use4 = adConfig.config.optBoolean("use4", true);
        List<Pair<Integer, AdSize>> sizeList = new ArrayList<>();
        // Pairs sizeArray[i] with adSizes[i]; entries beyond the shorter array are dropped, so 3
        // codes and 2 sizes give 2 pairs.
        int sizeCount = Math.min(sizeArray.length, adSizes.length);
        for (int i = 0; i < sizeCount; i++) {
            sizeList.add(Pair.of(Integer.valueOf(sizeArray[i]), adSizes[i]));
        }
        // Code 4 with a 300x50 size goes last, before any shuffle.
        if (use4) {
            sizeList.add(Pair.of(Integer.valueOf(4), new AdSize(300, 50)));
        }
        if (shuffle) {
            Collections.shuffle(sizeList);
        }
        // With burst off only the first entry is tried, which needs a non-empty list; use4, on by
        // default, provides one.
        if (!burst) {
            sizeList = sizeList.subList(0, 1);
        }
        if (DebugFlags.enabled.get()) {
            List<Integer> sizeDbgTokens = new ArrayList<>();
            for (Pair<Integer, AdSize> size : sizeList) {
                sizeDbgTokens.add(size.first);
            }
            new StringBuilder("InMobi use size: ").append(sizeDbgTokens);
        }
        this.sizeIterator = sizeList.iterator();
        // The no-argument Handler binds to the constructing thread's looper, so every attempt runs
        // on that thread.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.what == 100) {
                    try {
                        // The previous banner is cleared before each attempt so only one is held
                        // in bannerRef.
                        InMobi.clearBanner(InMobiBannerLoader.this.bannerRef);
                        if (!InMobiBannerLoader.this.sizeIterator.hasNext()) {
                            RefreshRelativeLayout.resumeAdView(InMobiBannerLoader.this.bannerListener, (ViewGroup) null);
                        } else {
                            Pair<Integer, AdSize> next = InMobiBannerLoader.this.sizeIterator.next();
                            Integer model = next.first;
                            new StringBuilder("InMobi instantiating banner: ").append(model).append(", factory=").append(System.identityHashCode(InMobiBannerLoader.this));
                            IMBanner banner = InMobiBannerLoader.this.createBanner(model.intValue());
                            // Null when the activity is gone or the constructor threw.
                            if (banner == null) {
                                RefreshRelativeLayout.resumeAdView(InMobiBannerLoader.this.bannerListener, (ViewGroup) null);
                            } else {
                                // Size and banner are recorded before loading so the listener can
                                // read them.
                                InMobiBannerLoader.this.currentSize.set(model.intValue());
                                InMobiBannerLoader.this.bannerRef.set(banner);
                                JSONObject config = InMobiBannerLoader.this.adConfig.config;
                                if (banner != null && config != null) {
                                    try {
                                        // Registration failures are ignored so they cannot stop
                                        // the load.
                                        if (config.optBoolean("ha")) {
                                            InMobiBannerHelper.getInstance().register(banner);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                int sec = InMobiBannerLoader.this.adConfig.config.optInt("refresh", -1);
                                banner.setAnimationType(AnimationType.ROTATE_HORIZONTAL_AXIS);
                                // The banner's own refresh is set to -1; the configured refresh
                                // seconds go to InMobiBannerCache instead.
                                banner.setRefreshInterval(-1);
                                // forceSec defaults to 20 when refresh is missing or negative,
                                // else -20; refresh 30 with no forceSec gives -20.
                                InMobiBannerCache c = new InMobiBannerCache(banner, sec, InMobiBannerLoader.this.adConfig.config.optInt("forceSec", InMobiBannerLoader.this.adConfig.config.optInt("refresh", -1) < 0 ? 20 : -20));
                                InMobiBannerLoader.this.currentSlot.set(c);
                                // Size codes of 10 or more set the listener's flag; wbcheck
                                // defaults to true.
                                banner.setIMBannerListener(new InMobiBannerListener(InMobiBannerLoader.this, next.second, model.intValue() >= 10, InMobiBannerLoader.this.adConfig.config.optBoolean("wbcheck", true)));
                                new StringBuilder("Loading InMobi banner: size=").append(model).append(", placement=").append(next.second).append(", id=").append(System.identityHashCode(banner));
                                banner.ˊ(true);
                                new StringBuilder("Done InMobi banner: size=").append(model).append(", id=").append(System.identityHashCode(banner));
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Returns null when the stored object is absent or not an Activity, or when construction
     * throws. A positive slotId builds by slot and then sets app id and size; otherwise the app id
     * and size go straight to the constructor.
     */
    final IMBanner createBanner(int size) {
        try {
            IMBanner banner = null;
            Object target = this.activityRef.reference.get();
            Activity a = target != null && Activity.class.isInstance(target) ? Activity.class.cast(target) : null;
            if (a != null) {
                if (this.slotId > 0) {
                    banner = new IMBanner(a, this.slotId);
                    banner.setAppId(this.appId);
                    banner.setAdSize(size);
                } else {
                    banner = new IMBanner(a, this.appId, size);
                }
            }
            return banner;
        } catch (Throwable th) {
            return null;
        }
    }
}
