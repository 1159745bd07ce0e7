/*
 * Listens to the title edit box, but all three callbacks are empty. Typing changes neither the
 * modified flag nor any stored value, and OkClickListener writes only column p.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleWatcher implements TextWatcher {
    final FileChooserActivity activity;

    TitleWatcher(final FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s,
            final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s,
            final int start, final int before, final int count) {
    }
}
