/*
 * Wraps an ad view in a RelativeLayout sized to an AdSize converted from dp to pixels. It forwards
 * refresh checks, pause and resume to a RefreshableAd and owns the CustomEvent so destroyEvent can
 * destroy it once. Both factories go through buildLayout, which centers the ad view and, in debug
 * mode, adds a red label tagged with labelTag in the bottom-right corner. The static helpers take
 * an ad view that already sits in a parent. They resume the enclosing PlacementContainer, update
 * the debug label, or hand the enclosing GpsAdView back to its loader. onMeasure lets children use
 * at least the ad size, and onAttachedToWindow pins the layout to the bottom center of a
 * FrameLayout parent.
 */
package jp.co.telrotia.android.common.am.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEvent;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import jp.co.telrotia.android.common.am.GpsAdView;

import app.util.AdViewFinder;
import app.util.DebugFlags;
import app.util.DfpPlacement;
import app.util.EventHolder;
import app.util.GpsAdLoader;
import app.util.PausableAdView;
import app.util.PlacementContainer;
import app.util.RefreshHandler;
import app.util.ViewUtils;

public final class RefreshRelativeLayout<T extends View> extends RelativeLayout implements PausableAdView, AdViewFinder
{
    /**
     * destroyEvent clears this with getAndSet(null), so the event's destroy runs at most once even
     * if destroyEvent is called again.
     */
    private final EventHolder<CustomEvent> eventRef;
    /**
     * Holds the same object as refreshTarget. This field drives refresh checks and label text;
     * refreshTarget drives pause and resume. Both are null when built without a RefreshableAd.
     */
    private final RefreshableAd<T> refreshAd;
    private final PausableAdView refreshTarget;
    /**
     * Pixel sizes already converted by buildLayout; onMeasure uses them as a lower bound for
     * children.
     */
    private final int width, height;

    // marks the debug label view
    private static final Object labelTag = new Object();


    private RefreshRelativeLayout(final Context context, final CustomEvent event, final int width, final int height,
        final RefreshableAd<T> adView)
    {
        super(context);

        this.refreshTarget = this.refreshAd = adView;
        this.width = width;
        this.height = height;
        this.eventRef = new EventHolder<CustomEvent>(true, event);
    }


    @Override
    public final boolean isRefreshDue(final long elapsedMs, final long pausedMs) {
        // Without a RefreshableAd the layout never reports a refresh as due.
        return this.refreshAd != null  ?  this.refreshAd.isRefreshDue(elapsedMs, pausedMs)  :  false;
    }


    @Override
    public final void pause() {
        if ( this.refreshTarget != null )
            this.refreshTarget.pause();
    }

    @Override
    public final void resume() {
        if ( this.refreshTarget != null )
            this.refreshTarget.resume();
    }


    /**
     * Passes a null label, so the debug label shows only the RefreshableAd's own text.
     */
    public static RefreshRelativeLayout create(final Context context, final CustomEvent event,
        final AdSize size, final View adView, final RefreshHandler refreshTimer)
    {
        return buildLayout(context, event, size.getWidth(), size.getHeight(), adView, refreshTimer, null);
    }

    public static <T extends View> RefreshRelativeLayout<T> createWithLabel(final Context context, final CustomEvent event,
        final AdSize size, final T adView, final RefreshableAd<T> refreshAd, final String label)
    {
        return buildLayout(context, event, size.getWidth(), size.getHeight(), adView, refreshAd, label);
    }
    


    /**
     * Converts dp to pixels and truncates. For example, a 320x50 dp size at density 2.0 gives
     * 640x100 px.
     */
    private static <T extends View> RefreshRelativeLayout<T> buildLayout(final Context context, final CustomEvent event,
            final int width, final int height, final T adView, final RefreshableAd<T> refreshAd, final String label)
    {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics);
        final int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);

        final RefreshRelativeLayout<T> layout = new RefreshRelativeLayout<T>(context, event, w, h, refreshAd);
        final LayoutParams adLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLayoutParams.addRule(CENTER_IN_PARENT);

        // A failed addView is ignored, for example when adView already has a parent. The layout is
        // still returned, without the ad.
        try {
            layout.addView(adView, adLayoutParams);
        } catch (Exception e) { }

        // The label is added only when debug is on, a RefreshableAd exists and its getLabel is
        // non-null.
        if ( DebugFlags.enabled.get() && layout.refreshAd != null )
        {
            final String text0 = layout.refreshAd.getLabel();
            if ( text0 != null )
            {
                // Vertical padding is a third of the horizontal: at density 2.0, 3 dp is 6 px, so
                // the text gets 6 px at the sides and 2 px above and below.
                final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
                final LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                labelLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                labelLayoutParams.setMargins(0, 0, 0, padding);

                final TextView labelView = new TextView(layout.getContext());
                labelView.setTag(labelTag);
                labelView.setPadding(padding, padding / 3, padding, padding / 3);
                // Shows "base" alone, or "base:label" when a non-empty label is given.
                labelView.setText(TextUtils.isEmpty(label)?  text0 : text0 + ":" + label);
                labelView.setTextColor(0xffffffff);
                // ARGB with alpha 0xb0, a partly transparent red.
                labelView.setBackgroundColor(0xb0ff0000);

                try {
                    layout.addView(labelView, labelLayoutParams);
                } catch (Exception e) { }
            }
        }
        return layout;
    }
    


    /**
     * Does nothing when no tagged TextView is found or there is no RefreshableAd.
     */
    private static void setLabelText(RefreshRelativeLayout<?> layout, final String label)
    {
        final View labelView0 = layout.findViewWithTag(labelTag);
        final TextView labelView = labelView0 != null  &&  TextView.class.isInstance(labelView0)  ?  TextView.class.cast(labelView0)  :  null;
        
        if ( layout.refreshAd != null  &&  labelView != null )
            labelView.setText(TextUtils.isEmpty(label)?
                layout.refreshAd.getLabel() : layout.refreshAd.getLabel() + ":" + label);
    }



    /**
     * In debug mode the label is recolored only when there is an enclosing GpsAdView with a
     * GpsAdLoader tag and a unit id starting with "/". A requestCount of 1 gives green, and any
     * other count gives blue. The AdView's unit id is preferred over the PublisherAdView's. The
     * gravity change further down runs whether or not debug is on.
     */
    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if ( DebugFlags.enabled.get() )
        {
            final View labelView0 = this.findViewWithTag(labelTag);
            final TextView labelView = labelView0 != null  &&  TextView.class.isInstance(labelView0)  ?  TextView.class.cast(labelView0)  :  null;

            if ( labelView == null )
                return;

            final GpsAdView gpsView = ViewUtils.findAncestorOfGroup(this, GpsAdView.class);
            if ( gpsView == null )
                return;

            final Object tag0 = gpsView.getTag();
            final GpsAdLoader loader = tag0 != null  &&  GpsAdLoader.class.isInstance(tag0)  ?  GpsAdLoader.class.cast(tag0)  :  null;

            final AdView adView = gpsView.adViewRef.get();
            final PublisherAdView publisherView = gpsView.publisherAdViewRef.get();

            final String unitId = adView != null  ?  adView.getAdUnitId()  :
                (publisherView != null  ?  publisherView.getAdUnitId()  :  null);

            if ( loader != null  &&  unitId != null  &&  unitId.startsWith("/") )
                labelView.setBackgroundColor(
                    loader.requestCount.get() == 1?  0xb000a000  :  0xb00000ff);
        }

        try {
            final ViewGroup.LayoutParams params0 = this.getLayoutParams();
            final FrameLayout.LayoutParams params = params0 != null  &&  FrameLayout.LayoutParams.class.isInstance(params0)?  FrameLayout.LayoutParams.class.cast(params0) : null;

            // Gravity is only set when the parent gave FrameLayout params; other parents keep
            // their params unchanged.
            if ( params != null )
            {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // Assigning the params again makes the view request a new layout with the new
                // gravity.
                this.setLayoutParams(params);
            }

        } catch ( final Throwable ignored ) { }
    }


    /**
     * Passes a null label, so the debug label is never changed on this path.
     */
    public static boolean handleGpsAdLoaded(final CustomEventBannerListener listener, final GpsAdView gpsAdView) {
        return handleAdLoaded(listener, gpsAdView, null);
    }

    /**
     * Returns false, without calling the listener, when either argument is null or the view has no
     * parent. Otherwise it returns true after resuming the container.
     */
    public static boolean handleAdLoaded(final CustomEventBannerListener listener, final ViewGroup adView, String label)
    {
        if ( listener == null  ||  adView == null )
            return false;

        final ViewParent refreshLayout = adView.getParent();
        if ( refreshLayout == null )
            return false;

        final PlacementContainer container = ViewUtils.findAncestorOfType(adView, PlacementContainer.class);
        if ( container != null )
            container.resume();

        // Only a direct RefreshRelativeLayout parent gets its label updated; deeper ancestors are
        // not searched.
        if ( DebugFlags.enabled.get()  &&  label != null  &&  refreshLayout instanceof RefreshRelativeLayout )
        {
            final RefreshRelativeLayout<?> layout = (RefreshRelativeLayout<?>) refreshLayout;
            setLabelText(layout, label);
        }

        return true;
    }


    /**
     * Unlike handleAdLoaded, this reports onFailedToReceiveAd when the view is null or detached. A
     * null listener returns false with no other effect.
     */
    public static boolean resumeAdView(final CustomEventBannerListener listener, final ViewGroup adView)
    {
        if ( listener == null )
            return false;

        if ( adView == null  ||  adView.getParent() == null )
        {
            listener.onFailedToReceiveAd();

            return false;
        }

        if ( adView.getParent() != null )
        {
            try
            {
                final GpsAdView gpsAdView = ViewUtils.findAncestorOfGroup(adView, GpsAdView.class);
                final DfpPlacement dfpPlacement;

                final PlacementContainer container = ViewUtils.findAncestorOfType(adView, PlacementContainer.class);
                if ( container != null )
                    dfpPlacement = container.getPlacement();
                else
                    dfpPlacement = null;

                // A GpsAdLoader stored in the tag takes the view back through discardView. Without
                // one, the placement is applied directly, and that placement is null when no
                // PlacementContainer encloses the view. Exceptions here are swallowed and the
                // method still returns true.
                if ( gpsAdView != null )
                {
                    final Object tag = gpsAdView.getTag();
                    final GpsAdLoader loader = tag != null  &&  GpsAdLoader.class.isInstance(tag)  ?  GpsAdLoader.class.cast(tag)  :  null;

                    if ( loader != null )
                        loader.discardView(gpsAdView);
                    else
                        gpsAdView.applyPlacement(dfpPlacement);
                }
            }
            catch ( final Exception ignored ) { }
        }

        return true;
    }



    /**
     * Steps run in a fixed order: note the debug label, destroy nested layouts, destroy this
     * layout's event, then remove all children and put the label back so it survives a reload. If
     * the event was already taken, children are left in place. Any throwable is swallowed.
     */
    public final void destroyEvent()
    {
        try
        {
            View label = null;

            if ( DebugFlags.enabled.get() )
                for ( int i = 0, end = getChildCount(); i < end; i++ )
                {
                    final View child = getChildAt(i);
                    if ( labelTag == child.getTag() )
                        label = child;
                }

            destroyChildLayouts();

            final CustomEvent event = eventRef.reference.getAndSet(null);
            if ( event != null )
            {
                try {
                    event.destroy();
                } catch (Throwable err) {
                    // A failing destroy gets the same cleanup as a successful one, so children are
                    // removed either way.
                    removeAllViews();
                    if ( DebugFlags.enabled.get()  &&  label != null )
                        addView(label);

                    return;
                }

                removeAllViews();
                if ( DebugFlags.enabled.get()  &&  label != null )
                    addView(label);
            }
        }
        catch ( final Throwable err )
        { }
    }

    /**
     * Each nested layout runs its own destroyEvent, so destruction reaches layouts at any depth
     * before the outer event is destroyed.
     */
    private void destroyChildLayouts()
    {
        for ( int i = 0, end = getChildCount(); i < end; i++ )
        {
            final RefreshRelativeLayout<?> child = ViewUtils.findChildOfType(RefreshRelativeLayout.class, getChildAt(i));

            if ( child != null )
                child.destroyEvent();
        }
    }



    /**
     * For example, when the parent offers 300 px and the ad is 640 px wide, each child may measure
     * up to 640 px, so the ad is not squeezed below its size.
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // children may use at least the ad size
        final int widthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(MeasureSpec.getSize(widthMeasureSpec), this.width),
                MeasureSpec.AT_MOST);

        final int heightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(MeasureSpec.getSize(heightMeasureSpec), this.height),
                MeasureSpec.AT_MOST);

        int w = 0, h = 0;

        for ( int i = 0, end = this.getChildCount(); i < end; i++ )
        {
            final View child = this.getChildAt(i);
            child.measure(widthSpec, heightSpec);

            w = Math.max(w, child.getMeasuredWidth());
            h = Math.max(h, child.getMeasuredHeight());
        }

        // The layout's own bounds become the largest child width and height measured above, not
        // what the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
    }



    /**
     * isRefreshDue receives elapsed and paused time in milliseconds. A null getLabel suppresses
     * the debug label in buildLayout.
     */
    public static interface RefreshableAd<AD extends View> extends PausableAdView
    {
        public boolean isRefreshDue(final long elapsedMs, final long pausedMs);
        public String getLabel();
    }
}
