package app.util;

import android.content.Context;

import java.util.List;

/**
 * Receives the documents of a VastParseTask: the ad's document and those of the wrappers before
 * it, or null when the task was cancelled.
 */
public final class VastListener implements VastAdHandler {
    final Context context;
    volatile List<AdDocument> documents;

    VastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onParsed(List<AdDocument> list) {
        documents = list;
    }
}
