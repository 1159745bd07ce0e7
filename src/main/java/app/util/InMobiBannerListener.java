/*
 * Relays InMobi banner events to the loader's banner listener and, when refresh is on, watches the
 * banner's WebViews through a BannerCleaner. The cleaner posts to this listener's handler. When it
 * flags a message as handled, the WebView in that message is traced up to its IMBanner, and a
 * found banner is reported as a NO_FILL failure. Request success cancels the slot's queued REFRESH
 * message, reapplies and restarts the slot's RefreshHandler, then hands the banner to
 * RefreshRelativeLayout or wraps it in a new layout. Failures are routed by whether the banner has
 * a parent and by error code.
 */
package app.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.google.ads.AdSize;
import com.inmobi.androidsdk.BannerView;
import com.inmobi.androidsdk.Ipc;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.telrotia.android.common.am.custom.RefreshRelativeLayout;

final class InMobiBannerListener
implements BannerListener
{
    private final AdSize adSize;
    private final InMobiBannerLoader loader;
    /**
     * When false, a successful request skips the WebView scan entirely.
     */
    private final boolean refreshEnabled;
    /**
     * Shared by the handler and both visitors. It is created after the handler because it is built
     * around that handler.
     */
    final BannerCleaner refresher;
    final Handler handler;

    public InMobiBannerListener(InMobiBannerLoader loader, AdSize adSize, boolean startDisabled, boolean refreshEnabled)
    {
        this.loader = loader;
        this.adSize = adSize;
        this.refreshEnabled = refreshEnabled;
        this.handler = new Handler()
        {
            @Override
            public final void handleMessage(Message message)
            {
                if (message == null)
                    return;
                // Only messages the cleaner flags through this holder go on to the WebView check.
                AtomicBoolean handled = new AtomicBoolean(false);
                InMobiBannerListener.this.refresher.handleMessage(message, handled);
                if (handled.get())
                {
                    Object obj = message.obj;
                    // The message object is expected to be a Pair whose first element is the
                    // WebView.
                    Pair<?, ?> pair = ((obj != null) && Pair.class.isInstance(obj)) ? Pair.class.cast(obj) : null;
                    Object first = pair.first;
                    WebView webView = ((first != null) && WebView.class.isInstance(first)) ? WebView.class.cast(first) : null;
                    InMobiBannerListener.this.handleWebView(webView);
                }
            }
        };
        // The cleaner is built with this listener's handler and message codes 100 to 103.
        BannerCleaner cleaner = new BannerCleaner(this.handler, null, 100, 101, 102, 103);
        this.refresher = cleaner;
        // With startDisabled set, the cleaner starts turned off.
        cleaner.enabled.set(!startDisabled);
    }

    /**
     * Walks up from the WebView to its IMBanner. When one is found, it is reported as failed with
     * NO_FILL and nothing else runs.
     */
    final void handleWebView(WebView webView)
    {
        if (webView == null)
            return;
        IMBanner banner = ViewUtils.findAncestorOfType((View) webView, IMBanner.class);
        if (banner != null)
        {
            onBannerRequestFailed(banner, IMErrorCode.NO_FILL);
            return;
        }
        RefreshRelativeLayout.handleAdLoaded(this.loader.bannerListener, banner, null);
    }

    @Override
    public final void onBannerInteraction(IMBanner banner, Map<String, String> params)
    {
        this.loader.bannerListener.onClick();
    }

    @Override
    public final void onBannerRequestFailed(IMBanner banner, IMErrorCode code)
    {
        new StringBuilder("Request failed InMobi banner: err=").append(code).append(", id=").append(System.identityHashCode(banner));
        // A banner that is not in any view hierarchy gets message 100 sent to the loader's handler
        // instead of any listener call.
        if (banner.getParent() == null)
        {
            this.loader.handler.sendEmptyMessage(100);
            return;
        }
        // For a network error, a new RefreshTask is set as the current slot's pending task, if
        // there is a slot, and the listener is not told.
        if (IMErrorCode.NETWORK_ERROR.equals(code))
        {
            RefreshHandler cache = this.loader.currentSlot.get();
            if (cache != null)
                cache.pendingTask.set(cache.new RefreshTask());
            return;
        }
        // Any other error on an attached banner resumes the ad view through RefreshRelativeLayout.
        RefreshRelativeLayout.resumeAdView(this.loader.bannerListener, banner);
    }

    @Override
    public final void onBannerRequestSucceeded(IMBanner banner)
    {
        String impressionId = Ipc.getImpressionId(ViewUtils.findChildOfType(BannerView.class, banner));
        // An empty impression id is treated as an INTERNAL_ERROR failure, while a null id passes.
        if ((impressionId != null) && (impressionId.length() <= 0))
        {
            onBannerRequestFailed(banner, IMErrorCode.INTERNAL_ERROR);
            return;
        }
        if (this.refreshEnabled)
        {
            ViewTreeWalker.ViewVisitor visitor;
            // Unattached banner: each WebView found gets a reset cleaner, counter 0, the cleaner
            // as picture listener, and a check after 15000 ms. Attached banner: the cleaner is
            // reset once before the walk, and each WebView is only scheduled at the cleaner's own
            // delayMs.
            if (banner.getParent() == null)
            {
                visitor = new ViewTreeWalker.ViewVisitor()
                {
                    @Override
                    public final void visit(int depth, View view)
                    {
                        WebView webView = ((view != null) && WebView.class.isInstance(view)) ? WebView.class.cast(view) : null;
                        if (webView == null)
                            return;
                        InMobiBannerListener.this.refresher.reset();
                        InMobiBannerListener.this.refresher.counter.set(0);
                        webView.setPictureListener(InMobiBannerListener.this.refresher);
                        InMobiBannerListener.this.refresher.schedule(webView, 15000L);
                    }
                };
            }
            else
            {
                this.refresher.reset();
                this.refresher.counter.set(0);
                visitor = new ViewTreeWalker.ViewVisitor()
                {
                    @Override
                    public final void visit(int depth, View view)
                    {
                        WebView webView = ((view != null) && WebView.class.isInstance(view)) ? WebView.class.cast(view) : null;
                        if (webView == null)
                            return;
                        BannerCleaner cleaner = InMobiBannerListener.this.refresher;
                        cleaner.schedule(webView, cleaner.delayMs);
                    }
                };
            }
            // Applies the chosen visitor to the views under the banner.
            ViewTreeWalker.walk(banner, visitor);
        }
        InMobiBannerLoader bannerLoader = this.loader;
        AdSize size = this.adSize;
        RefreshHandler cache = bannerLoader.currentSlot.get();
        if (cache != null)
        {
            // Removing the queued REFRESH before reapplying and restarting leaves only the
            // restarted cycle. Any error from startRefresh is swallowed.
            cache.removeMessages(RefreshHandler.REFRESH);
            cache.applyToView(cache.adView);
            try
            {
                cache.startRefresh();
            }
            catch (Throwable e)
            {
            }
        }
        // The label is the loader's current size as text. If handleAdLoaded returns false, the
        // banner is wrapped in a new RefreshRelativeLayout built with that label and the current
        // slot, and delivered through onReceivedAd.
        String label = Integer.toString(bannerLoader.currentSize.get());
        if (!RefreshRelativeLayout.handleAdLoaded(bannerLoader.bannerListener, banner, label))
        {
            RefreshRelativeLayout layout = RefreshRelativeLayout.createWithLabel(banner.getContext(), bannerLoader.customEvent, size, banner, bannerLoader.currentSlot.get(), label);
            bannerLoader.bannerListener.onReceivedAd(layout);
        }
    }

    @Override
    public final void onDismissBannerScreen(IMBanner banner)
    {
        this.loader.bannerListener.onDismissScreen();
    }

    @Override
    public final void onLeaveApplication(IMBanner banner)
    {
        this.loader.bannerListener.onLeaveApplication();
    }

    @Override
    public final void onShowBannerScreen(IMBanner banner)
    {
        this.loader.bannerListener.onPresentScreen();
    }
}
