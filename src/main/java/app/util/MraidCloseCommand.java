/*
 * MRAID command task whose execute step makes one call through the view given to its constructor.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class MraidCloseCommand extends MraidTask {
    public MraidCloseCommand(HashMap<String, String> hashMap, MraidView mraidView) {
        super(hashMap, mraidView);
    }

    @Override
    final void execute() {
        super.view.ˎ.ʻ();
    }
}
