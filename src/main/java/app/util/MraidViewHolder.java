/*
 * Keeps a fixed reference to one MraidView for classes in this package.
 */
package app.util;

import com.mopub.mobileads.MraidView;

class MraidViewHolder
{
    final MraidView view;

    MraidViewHolder(MraidView view)
    {
        this.view = view;
    }
}
