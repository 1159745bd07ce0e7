/*
 * Background task that parses VAST XML and follows wrapper redirects. It parses the first string,
 * collects each parsed document, and fetches the first VASTAdTagURI text over HTTP as the next
 * document. This continues until no link remains, 20 redirects have been made, the task is
 * cancelled or an error occurs. The listener is held weakly and on the main thread receives the
 * collected list, or null if the task was cancelled.
 */
package app.util;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.InputSource;

public final class VastParseTask extends AsyncTask {
    interface VastCallback {
        void onParsed(List<AdDocument> list);
    }
    
    /**
     * The weak reference keeps the task from holding its listener alive.
     */
    private final WeakReference<VastCallback> listenerRef;
    /**
     * The count persists across loop passes and caps the redirects made by this task at 20.
     */
    private int redirectCount;

    @Override
    protected final Object doInBackground(Object... obj) {
        return parseChain((String[]) obj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        VastCallback listener = listenerRef.get();
        if (listener != null) {
            listener.onParsed(list);
        }
    }

    public VastParseTask(VastAdHandler listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Only the first string is used. The result is null when no strings are given or an error
     * occurs before the list exists, and otherwise holds every document parsed before the chain
     * ended or failed.
     */
    private ArrayList parseChain(String... xmlStrings) {
        ArrayList ads = null;
        AndroidHttpClient httpClient = null;
        try {
            String xmlData;
            httpClient = HttpRequests.createHttpClient();
            if (xmlStrings != null && xmlStrings.length > 0) {
                xmlData = xmlStrings[0];
                ads = new ArrayList();
                do {
                    // This is the only exit from the loop: a missing or empty next document, or
                    // cancellation.
                    if (xmlData == null || xmlData.length() <= 0 || isCancelled()) {
                        return ads;
                    }
                    AdDocument doc = new AdDocument();
                    // The XML declaration is stripped because it is not allowed inside an element.
                    // The synthetic root gives the parser one root element even if the fragment
                    // has several.
                    String vastXml = "<MPMoVideoXMLDocRoot>" + xmlData.replaceFirst("<\\?.*\\?>", "") + "</MPMoVideoXMLDocRoot>";
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Coalescing merges CDATA into the surrounding text, so getText sees a wrapped
                    // URL as one text node.
                    factory.setCoalescing(true);
                    doc.document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(vastXml)));
                    ads.add(doc);
                    // Only the first wrapper link is followed, matched anywhere in the document.
                    List wrapperUris = DomHelper.findElementsByTag(doc.document, "VASTAdTagURI");
                    xmlData = null;
                    if (wrapperUris.size() > 0) {
                        xmlData = (String) wrapperUris.get(0);
                    }
                    // Once 20 redirects are used up, or no link exists, xmlData becomes null and
                    // the next pass returns.
                    if (xmlData != null && redirectCount < 20) {
                        redirectCount++;
                        HttpResponse response = httpClient.execute(new HttpGet(xmlData));
                        HttpEntity entity = response.getEntity();
                        xmlData = null;
                        if (entity != null) {
                            xmlData = StreamReader.readToString(entity.getContent());
                        }
                    }
                    else {
                        xmlData = null;
                    }
                } while (true);
            }
        } catch (Exception exception) {
            // A failed parse or HTTP fetch keeps the documents already parsed.
            return ads;
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }
        }
        return ads;
    }

    @Override
    protected final void onCancelled() {
        // Cancellation reports null, which lets the listener tell it apart from an empty result.
        VastCallback listener = listenerRef.get();
        if (listener != null) {
            listener.onParsed(null);
        }
    }
}
