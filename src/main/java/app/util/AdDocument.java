package app.util;

import org.w3c.dom.Document;

/** One parsed VAST document. */
public final class AdDocument {
    public Document document;
}
