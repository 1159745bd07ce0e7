/* Stand-in for AdWhirl's AdWhirlLayout (ad networks are not rebuilt): a plain container that caps
 * its size; it fetches nothing. */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class AdWhirlLayout extends RelativeLayout {
    /** The activity the layout was made for. */
    public final WeakReference<Activity> ˊ;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    public AdWhirlLayout(Activity activity) {
        super(activity);
        this.ˊ = new WeakReference<Activity>(activity);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(cap(widthMeasureSpec, maxWidth), cap(heightMeasureSpec, maxHeight));
    }

    private static int cap(int spec, int max) {
        final int size = MeasureSpec.getSize(spec);
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return size <= max ? spec : MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec));
    }
}
