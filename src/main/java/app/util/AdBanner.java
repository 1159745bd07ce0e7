/*
 * Builds and runs one banner ad placement. loadAd sizes an AdWhirlLayout, wraps it in a Container
 * that it adds to the caller's parent view, stores a DfpPlacement and schedules a GpsAdLoader
 * through AdManager. The layout is held by a weak reference in layoutRef, so resume, pause,
 * destroy, stop and detach return early once it is gone; otherwise they walk its view tree to
 * reach GpsAdView and PausableAdView instances. Container times how long the current ad has been
 * on screen. When the window becomes visible again after more than 20 seconds, and no finder
 * refresh succeeded, it reloads the ad with the stored placement. destroy shuts the loader down
 * and destroys ad views; detach calls destroy if needed, cleans up the tree, then clears layoutRef
 * and removes the layout from its parent.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.telrotia.android.common.am.GpsAdView;

public class AdBanner
        extends AdBannerBase
{
    private final String adUnitId;
    private final String keyword;
    final String fallbackKeyword;
    /**
     * The weak reference sits inside an AtomicReference so that getLayout(true) can take and clear
     * it in one step. It stays null until the last step of loadAd's try block succeeds.
     */
    private final AtomicReference<WeakReference<AdWhirlLayout>> layoutRef = new AtomicReference<WeakReference<AdWhirlLayout>>();
    /**
     * Set by loadAd. destroy takes and clears it, so each loader it holds is shut down at most
     * once.
     */
    private final AtomicReference<GpsAdLoader> adLoaderRef = new AtomicReference<GpsAdLoader>();
    /**
     * Set only by destroy, and only after a layout was found. detach reads it so it does not call
     * destroy a second time.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Shared between loadAd, which replaces it on each call, and Container, which returns it from
     * getAdRequest and passes it to GpsAdView.loadAd on a timed reload.
     */
    final AtomicReference<DfpPlacement> adRequestRef = new AtomicReference<DfpPlacement>();

    /**
     * Hosts the AdWhirlLayout as its child at index 0. Both findChild lookups and
     * onWindowVisibilityChanged depend on that position.
     */
    final class Container
            extends RelativeLayout
            implements AdContainer
    {
        /**
         * Measures how long the current ad has been shown while the window is visible. Its elapsed
         * and paused durations are passed to AdViewFinder.tryRefresh and compared with the 20000
         * ms limit.
         */
        final Stopwatch stopwatch = new Stopwatch();
        final AdListener adListener = new LoadListener();

        PlayerController.Callback callback;

        /**
         * Handed to GpsAdLoader as the ad listener, so load results from the loader come back
         * here.
         */
        final class LoadListener
                extends AdListener
        {
            @Override
            public final void onAdFailedToLoad(int errorCode)
            {
                // A failed load clears the timing of the previous ad. The stopwatch is not
                // restarted here.
                stopwatch.reset();
                DebugFlags.VERBOSE.get();
            }

            @Override
            public final void onAdLoaded()
            {
                DebugFlags.VERBOSE.get();
                // Resetting, pausing and then starting only on a visible window means time is
                // counted only while the banner is on screen. On a hidden window the stopwatch
                // stays paused until onWindowVisibilityChanged starts it.
                stopwatch.reset();
                stopwatch.pause();

                if (ViewUtils.getWindowVisibilitySafe(Container.this) == View.VISIBLE)
                    stopwatch.start();

                // Looks up the GpsAdView as the first child of the AdWhirlLayout, which is itself
                // the first child of this container. If either is missing the lookup yields null
                // and no impression is recorded.
                final View gpsView = findChild(GpsAdView.class, (RelativeLayout)
                        findChild(AdWhirlLayout.class, Container.this));

                final PublisherAdView adView;

                // The impression is recorded only while the GpsAdView's reference still yields a
                // PublisherAdView.
                if (gpsView != null &&
                    (adView = ((GpsAdView) gpsView).publisherAdViewRef.get()) != null)
                {
                    adView.recordManualImpression();
                }
            }
        }

        Container(Activity activity, AttributeSet attrs)
        {
            super(activity, null);
        }

        @Override
        public final DfpPlacement getAdRequest()
        {
            return adRequestRef.get();
        }

        /**
         * Checks only the child at index 0, never later children or deeper levels. It returns null
         * for a null parent, a parent with no children, or a first child of another type. For
         * example, a container whose first child is the AdWhirlLayout returns that layout.
         */
        @SuppressWarnings("unchecked")
        static <T> T findChild(final Class<T> type, final RelativeLayout parent)
        {
            if (parent == null ||
                parent.getChildCount() <= 0)
            {
                return null;
            }

            final View child = parent.getChildAt(0);

            if (type.isInstance(child))
                return type.cast(child);
            else
                return null;
        }

        /**
         * Walks the subtree with ViewTreeWalker and keeps the first match the visitor sees; later
         * matches are ignored because foundRef is filled only while empty. The AtomicReference
         * serves as a holder that the anonymous visitor can write into.
         */
        @SuppressWarnings("unchecked")
        private <T> T findDescendant(final Class<T> type,
                                     final RelativeLayout parent)
        {
            if (parent == null)
                return null;

            final AtomicReference<T> foundRef = new AtomicReference<T>();

            ViewTreeWalker.walkChildren(parent, new ViewTreeWalker.ViewVisitor()
            {
                @Override
                public final void visit(final int depth,
                                        final View v)
                {
                    if (foundRef.get() == null &&
                        type.isInstance(v))
                    {
                        foundRef.set(type.cast(v));
                    }
                }
            });

            return foundRef.get();
        }

        @Override
        public final void dispatchWindowFocusChanged(final boolean hasFocus)
        {
            // Any exception from super during focus dispatch is swallowed, so it does not
            // propagate out of this container.
            try
            {
                super.dispatchWindowFocusChanged(hasFocus);
            }
            catch (final Exception e)
            {
                // ignore
            }
        }

        @Override
        protected final void onLayout(final boolean changed,
                                      final int l,
                                      final int t,
                                      final int r,
                                      final int b)
        {
            // As with focus dispatch, exceptions thrown while laying out the children are
            // swallowed.
            try
            {
                super.onLayout(changed, l, t, r, b);
            }
            catch (final Exception e)
            {
                // ignore
            }
        }

        @Override
        protected final void onWindowVisibilityChanged(final int visibility)
        {
            DebugFlags.VERBOSE.get();
            super.onWindowVisibilityChanged(visibility);

            // A hidden window only stops the timer and skips the refresh and reload logic.
            if (visibility != View.VISIBLE)
            {
                stopwatch.stop();
                return;
            }

            final boolean retried;

            {
                // Searches for an AdViewFinder anywhere beneath the AdWhirlLayout. Without one,
                // retried is false and only the elapsed time decides the next step.
                final AdWhirlLayout layout = findChild(AdWhirlLayout.class, Container.this);
                final AdViewFinder finder;

                if (layout == null)
                    finder = null;
                else
                    finder = findDescendant(AdViewFinder.class, layout);

                if (finder == null)
                    retried = false;
                else
                {
                    retried = finder.tryRefresh(stopwatch.getElapsedMs(), stopwatch.getPausedDurationMs());

                    DebugFlags.VERBOSE.get();
                }
            }

            // For example, after a refresh, or with 15000 ms elapsed, the stopwatch simply
            // resumes. With 25000 ms elapsed and no refresh, the method reloads the ad.
            if (retried ||
                stopwatch.getElapsedMs() <= 20000)
            {
                stopwatch.start();
            }
            else
            {
                DebugFlags.VERBOSE.get();

                try
                {
                    final RelativeLayout adWhirlLayout = findChild(AdWhirlLayout.class, Container.this);
                    final GpsAdView adView;

                    if (adWhirlLayout == null)
                        adView = null;
                    else
                        adView = findChild(GpsAdView.class, adWhirlLayout);

                    if (adView != null)
                    {
                        // The timer is reset before loadAd, and the method returns without
                        // starting it. If no GpsAdView is found or the reload throws, the method
                        // also ends without restarting the stopwatch.
                        stopwatch.reset();
                        adView.loadAd(adRequestRef.get());
                        DebugFlags.VERBOSE.get();
                        return;
                    }
                }
                catch (final Throwable t)
                {
                    // ignore
                }
            }
        }

        /**
         * Applies the same timing reset as onAdLoaded. It finds the GpsAdView anywhere beneath
         * this container with findDescendant instead of relying on fixed child positions.
         */
        @Override
        public final void recordImpression()
        {
            stopwatch.reset();
            stopwatch.pause();

            if (ViewUtils.getWindowVisibilitySafe(this) == View.VISIBLE)
                stopwatch.start();

            final View view = findDescendant(GpsAdView.class, this);

            if (view != null)
            {
                PublisherAdView adView = ((GpsAdView) view).publisherAdViewRef.get();
                if (adView != null)
                    adView.recordManualImpression();
            }
        }
    }

    protected AdBanner(final String adUnitId,
             final String keyword,
             final String fallbackKeyword,
             final boolean showBottomPadding,
             final boolean throttleForeground)
    {
        this.adUnitId = adUnitId;
        this.keyword = keyword;
        // fallbackKeyword is kept only when it differs from a non-null keyword. With keyword "a":
        // fallback "a" gives null and fallback "b" gives "b". With keyword null the result is
        // always null.
        this.fallbackKeyword = keyword != null && !keyword.equals(fallbackKeyword) ? fallbackKeyword : null;
    }

    /**
     * With swap true, the stored reference is taken and cleared atomically, so only one caller
     * gets the layout to remove. With swap false it is read without clearing. Either way the
     * result is null if loadAd never stored a layout, an earlier swap cleared it, or it has been
     * garbage-collected.
     */
    private AdWhirlLayout getLayout(boolean swap)
    {
        final WeakReference<AdWhirlLayout> layoutWeakRef;

        if (swap)
            layoutWeakRef = layoutRef.getAndSet(null);
        else
            layoutWeakRef = layoutRef.get();

        if (layoutWeakRef == null)
            return null;
        else
            return layoutWeakRef.get();
    }

    @Override
    public final void loadAd(final String directedFor,
                             Activity activity,
                             ViewGroup parent)
    {
        RelativeLayout.LayoutParams wrapContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        AdWhirlLayout layout = new AdWhirlLayout(activity);

        // A 320x53 box converted to pixels is the default. It is kept unless the policy supplies
        // box dimensions or the chosen size differs from 320x53.
        int height = new AdSize(320, 53).getHeightInPixels(activity);
        int width = new AdSize(320, 53).getWidthInPixels(activity);

        Application app = activity.getApplication();
        AdSize plannedSize = AdSize.BANNER;
        AdSizeSpec spec = AdSizeSpec.obtain(AdSizeSpec.DEFAULT, activity);

        // AdSizeSpec.obtain must report a non-negative width and height; a negative value aborts
        // loadAd before any view is created.
        if (spec.width < 0)
            throw new UnsupportedOperationException("Ad size was not set before getWidth() was called.");
        int widthSpec = spec.width;

        if (spec.height < 0)
            throw new UnsupportedOperationException("Ad size was not set before getHeight() was called.");
        int heightSpec = spec.height;

        AdSize size = new AdSize(widthSpec, heightSpec);
        // Picks the largest of the three standard banner sizes that fits within the spec's width
        // and height.
        AdSize realized = pickBestSize(size, AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD);

        Pair<Point, AdSize> result;

        new StringBuilder().append("Placement size ").append(size).append(" => ").append(realized);

        // result.first is an explicit pixel box, or null; result.second is the size to request.
        // Without an AdPolicyApp, or with policy code 1, there is no box. Code 4 requests a medium
        // rectangle in a box one full banner wide and one medium rectangle tall. Any other code
        // boxes the realized size at its own pixel dimensions.
        if (!(app instanceof AdPolicyApp)) {
            result = Pair.of(null, realized);
        } else {
            int policyCode = ((AdPolicyApp)app).getDisplayMode(4);
            if (policyCode == 1) {
                result = Pair.of(null, realized);
            } else {
                int boxHeight = realized.getHeightInPixels(activity);
                int boxWidth = realized.getWidthInPixels(activity);
                AdSize requestSize = realized;
                if (policyCode == 4) {
                    requestSize = AdSize.MEDIUM_RECTANGLE;
                    boxWidth = AdSize.FULL_BANNER.getWidthInPixels(activity);
                    boxHeight = AdSize.MEDIUM_RECTANGLE.getHeightInPixels(activity);
                }
                result = Pair.of(new Point(boxWidth, boxHeight), requestSize);
            }
        }

        Point dimensions = result.first;
        AdSize realAdSize = result.second;
        // An explicit box wins. Otherwise the requested size's own pixels apply, unless that size
        // equals 320x53, whose pixels were already computed. For example, LEADERBOARD with no box
        // caps the layout at leaderboard pixels.
        if (dimensions != null) {
            height = dimensions.y;
            width = dimensions.x;
        } else if (realAdSize != null && !new AdSize(320, 53).equals(realAdSize)) {
            height = realAdSize.getHeightInPixels(activity);
            width = realAdSize.getWidthInPixels(activity);
        }

        layout.setMaxWidth(width);
        layout.setMaxHeight(height);

        wrapContent.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The gravity is changed only when the parent is a RelativeLayout; other parents keep
        // their own gravity.
        if (parent instanceof RelativeLayout)
            ((RelativeLayout) parent).setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        final RelativeLayout.LayoutParams uberLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        uberLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        new StringBuilder("Placement: ").append(realAdSize);

        final DfpPlacement adRequest = new DfpPlacement(realAdSize, directedFor);
        // Stored before the Container exists, so getAdRequest and any timed reload see this
        // placement.
        adRequestRef.set(adRequest);

        final Container container = new Container(activity, null);

        // Any exception here is dropped. layoutRef is set last, so a failure leaves it unset, and
        // the lifecycle methods then return early, though adLoaderRef may already hold the loader.
        try
        {
            // Adding the layout first puts it at index 0, the position findChild inspects.
            container.addView(layout, wrapContent);
            container.callback = playerCallback;

            parent.addView(container, uberLayout);

            final String adUnitId = this.adUnitId;
            final GpsAdLoader adLoader = new GpsAdLoader(activity,
                                                         layout,
                                                         adUnitId,
                                                         adRequest,
                                                         container.adListener,
                                                         keyword,
                                                         getKeywords());

            adLoaderRef.set(adLoader);

            final ScheduleLoadRunnable adPolicyRunnable =
                    new ScheduleLoadRunnable(adLoader);

            AdManager.getInstance().schedule(adPolicyRunnable);

            layoutRef.set(new WeakReference<AdWhirlLayout>(layout));
        }
        catch (final Exception e)
        {
            // ignore
        }
    }

    /**
     * Copies the base class's keywords, skips null entries and appends fallbackKeyword when set.
     * For example, ["x", null, "y"] with fallback "z" gives ["x","y","z"]. Null base keywords give
     * ["z"] with that fallback, or an empty array without one.
     */
    private String[] getKeywords()
    {
        final String[] baseKeywords = keywordsRef.get();

        if (baseKeywords == null && fallbackKeyword != null)
            return new String[]{fallbackKeyword};

        final List<String> keywords = new ArrayList<String>();
        final int limit = baseKeywords == null ? 0 : baseKeywords.length;
        String keyword;

        for (int i = 0; i < limit; ++i)
            if ((keyword = baseKeywords[i]) != null)
                keywords.add(keyword);

        if (fallbackKeyword != null)
            keywords.add(fallbackKeyword);

        return keywords.toArray(new String[keywords.size()]);
    }

    /**
     * Reads exactly the first three candidates and skips any that are wider or taller than
     * current. A fitting candidate replaces the best only if it is at least as wide and as tall.
     * For example, with current 500x100: BANNER 320x50 fits, FULL_BANNER 468x60 fits and dominates
     * it, and LEADERBOARD 728x90 is too wide, so the result is FULL_BANNER. When nothing fits, the
     * result is BANNER.
     */
    private static AdSize pickBestSize(AdSize current, AdSize... candidateSizes)
    {
        AdSize bestSize = null;

        for (int i = 0; i < 3; ++i)
        {
            final AdSize candidate = candidateSizes[i];

            if (candidate.getWidth() > current.getWidth() || candidate.getHeight() > current.getHeight())
                continue;

            if (bestSize == null)
                bestSize = candidate;
            else if (bestSize.getWidth() <= candidate.getWidth() && bestSize.getHeight() <= candidate.getHeight())
                bestSize = candidate;
        }

        if (bestSize == null)
            return AdSize.BANNER;
        else
            return bestSize;
    }

    @Override
    public final void resume()
    {
        final AdWhirlLayout adWhirlLayout = getLayout(false);

        if (adWhirlLayout == null)
            return;

        ViewTreeWalker.walk(
                adWhirlLayout.ˊ.get(), adWhirlLayout, new ViewTreeWalker.ViewVisitor()
                {
                    @Override
                    public final void visit(final int depth,
                                            final View v)
                    {
                        // GpsAdView is tested first, so a view of both types is resumed through
                        // GpsAdView.resume only once.
                        if (v instanceof GpsAdView)
                            ((GpsAdView) v).resume();
                        else if (v instanceof PausableAdView)
                            ((PausableAdView) v).resume();
                    }
                });
    }

    @Override
    public final void pause()
    {
        final AdWhirlLayout adWhirlLayout = getLayout(false);

        if (adWhirlLayout == null)
            return;

        ViewTreeWalker.walk(
                adWhirlLayout.ˊ.get(), adWhirlLayout, new ViewTreeWalker.ViewVisitor()
                {
                    @Override
                    public final void visit(final int depth,
                                            final View v)
                    {
                        // The same type order as in resume: each matching view receives exactly
                        // one pause call.
                        if (v instanceof GpsAdView)
                            ((GpsAdView) v).pause();
                        else if (v instanceof PausableAdView)
                            ((PausableAdView) v).pause();
                    }
                });
    }

    @Override
    public final void destroy()
    {
        {
            // The loader shuts down even when the layout has already been collected, because this
            // block runs before the layout check.
            final GpsAdLoader loader = adLoaderRef.getAndSet(null);

            if (loader != null)
            {
                // The loader is marked not running, and its handler's queue is changed before the
                // listener reference is cleared, so later messages have no listener to reach.
                loader.running.set(false);
                loader.handler.removeMessages(100);
                loader.handler.sendEmptyMessage(101);

                final ListenerReference listenerRef = loader.listenerRef;

                if (listenerRef != null)
                    listenerRef.set(null);
            }
        }

        final AdWhirlLayout adWhirlLayout = getLayout(false);

        if (adWhirlLayout == null)
            return;

        // Reached only with a live layout. If the layout is gone, a later detach calls destroy
        // again, and that call finds adLoaderRef already null.
        destroyed.set(true);
        playerCallback = null;

        ViewTreeWalker.walk(
                adWhirlLayout.ˊ.get(), adWhirlLayout, new ViewTreeWalker.ViewVisitor()
                {
                    @Override
                    public final void visit(final int depth,
                                            final View v)
                    {
                        // NonAdView instances are excluded. The try/finally ensures
                        // GpsAdView.destroy runs even if ViewTreeWalker.release throws.
                        if (!(v instanceof NonAdView) &&
                            v instanceof GpsAdView)
                        {
                            try
                            {
                                ViewTreeWalker.release(v);
                            }
                            finally
                            {
                                ((GpsAdView) v).destroy();
                            }
                        }
                    }
                });
    }

    @Override
    public final void detach()
    {
        // The order matters: destroy first, then the cleanup walk while layoutRef still holds the
        // layout, then getLayout(true) clears it. Reversing the last two steps would leave the
        // cleanup walk nothing to walk.
        if (!destroyed.get())
            destroy();

        {
            final AdWhirlLayout layout = getLayout(false);

            if (layout != null)
                ViewTreeWalker.walk(
                        layout.ˊ.get(), layout, ViewTreeWalker.CLEANUP);
        }

        final AdWhirlLayout layout = getLayout(true);

        if (layout != null)
        {
            try
            {
                // The layout is hidden and invalidated before it is removed from its parent, which
                // is normally the Container. Exceptions are ignored.
                layout.setVisibility(AdWhirlLayout.GONE);
                layout.postInvalidate();
                final ViewParent parent = layout.getParent();

                if (parent instanceof ViewGroup)
                    ((ViewGroup) parent).removeView(layout);
            }
            catch (final Exception e)
            {
                // ignore
            }
        }
    }

    @Override
    public final void stop()
    {
        final AdWhirlLayout adWhirlLayout = getLayout(false);

        if (adWhirlLayout == null)
            return;

        ViewTreeWalker.walkChildren(
                adWhirlLayout, new ViewTreeWalker.ViewVisitor()
                {
                    @Override
                    public final void visit(final int depth,
                                            final View v)
                    {
                        // visits the tree without acting on any view
                    }
                });
    }
}
