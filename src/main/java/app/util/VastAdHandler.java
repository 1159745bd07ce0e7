package app.util;

/** What a VastParseTask hands its parsed documents to. */
interface VastAdHandler extends VastParseTask.VastCallback {
}
