/*
 * Keeps an MraidView through the parent holder and captures the view's Context once at
 * construction.
 */
package app.util;

import android.content.Context;

import com.mopub.mobileads.MraidView;

public final class MraidContextHolder extends MraidViewHolder {
    Context context;

    public MraidContextHolder(MraidView view) {
        super(view);
        this.context = view.getContext();
    }
}
