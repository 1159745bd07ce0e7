/*
 * MRAID command task that handles a get-resize-properties request by passing that command type and
 * a fixed unsupported-action message to the view.
 */
package app.util;

import com.mopub.mobileads.MraidCommandFactory;
import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class MraidResizePropertiesCommand extends MraidTask {
    public MraidResizePropertiesCommand(HashMap<String, String> hashMap, MraidView mraidView) {
        super(hashMap, mraidView);
    }

    @Override
    final void execute() {
        super.view.ˊ(MraidCommandFactory.MraidJavascriptCommand.GET_RESIZE_PROPERTIES, "Unsupported action getResizeProperties.");
    }
}
