/*
 * Serves fixed VAST XML and empty tracking responses from an in-process HTTP server on a free
 * loopback port, then checks what VastParseTask and HttpRequests fetch from it. Each test gets its
 * own server. startServer binds it and sets base before any test builds a document, since inline()
 * and the loop response embed base in their URLs. The handler logs every hit into requests, which
 * the tests count or compare to prove how many fetches were made and with which User-Agent. await
 * spins the Robolectric main looper so results posted back by the task reach their listener.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VAST documents and tracking pixels served from a loopback server that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class VastParseTaskTest {
    private HttpServer server;
    private String base;
    /** Path and User-Agent of each request the server got. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so repeated runs do not collide; a backlog of 0
        // takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Read after create, since only then is the chosen port known; every URL the tests build
        // starts with this.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final String path = exchange.getRequestURI().getPath();
                // The handler runs on the server's thread while the test thread reads the list,
                // hence the copy-on-write list.
                requests.add(path + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
                final byte[] body;
                if (path.equals("/inline.xml")) {
                    body = inline().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/loop.xml")) {
                    // The loop response is a wrapper whose ad tag points back to /loop.xml, so
                    // following it never reaches an inline ad.
                    body = wrapper(base + "/loop.xml").getBytes(StandardCharsets.UTF_8);
                } else {
                    body = new byte[0];
                }
                // Under HttpServer's rules a length of -1 means no body and 0 would mean chunked,
                // so empty replies such as /imp and /click send -1.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                final OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String inline() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"2.0\"><Ad id=\"1\"><InLine>"
                + "<Impression>" + base + "/imp</Impression><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile type=\"video/mp4\">" + base + "/ad.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private static String wrapper(String adTagUri) {
        return "<?xml version=\"1.0\"?><VAST version=\"2.0\"><Ad id=\"0\"><Wrapper>"
                + "<VASTAdTagURI>" + adTagUri + "</VASTAdTagURI></Wrapper></Ad></VAST>";
    }

    /** Runs main-thread work until the condition holds, for at most 10 s. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 1000 rounds of one idle plus a 10 ms sleep give the roughly 10 s limit; on timeout
        // it returns quietly and leaves the failure to the caller's assert.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private List<AdDocument> parse(String xml) throws Exception {
        final VastListener listener = HelperFactory.createHelper(RuntimeEnvironment.getApplication());
        new VastParseTask(listener).execute(new String[] {xml});
        // The listener's documents stay null until the task delivers its result on the main
        // thread, which only the looper idling in await lets through.
        await(() -> listener.documents != null);
        assertNotNull("no documents in 10 s", listener.documents);
        return listener.documents;
    }

    @Test
    public void followsTheWrapperToTheInlineAd() throws Exception {
        // The first wrapper is passed in as text, so only /inline.xml is fetched: two documents,
        // the wrapper first, and a single request.
        final List<AdDocument> documents = parse(wrapper(base + "/inline.xml"));
        assertEquals(2, documents.size());
        assertEquals(Arrays.asList(base + "/inline.xml"),
                DomHelper.findElementsByTag(documents.get(0).document, "VASTAdTagURI"));
        assertEquals(Arrays.asList(base + "/ad.mp4"),
                DomHelper.findElementsByTag(documents.get(1).document, "MediaFile"));
        assertEquals(1, requests.size());
    }

    @Test
    public void followsAtMostTwentyWrappers() throws Exception {
        // Every fetch of /loop.xml yields another wrapper; 21 documents are the given wrapper plus
        // 20 fetched ones, and 20 requests show the task stops after twenty hops.
        final List<AdDocument> documents = parse(wrapper(base + "/loop.xml"));
        assertEquals(21, documents.size());
        assertEquals(20, requests.size());
    }

    @Test
    public void firesEachTrackingUrlWithTheWebViewAgentAndSkipsABadOne() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The middle entry cannot be fetched, and the test expects it to be skipped without
        // stopping the rest.
        HttpRequests.fireUrls(Arrays.asList(base + "/imp", "not a url", base + "/click"), context);
        await(() -> requests.size() >= 2);
        final String agent = new android.webkit.WebView(context).getSettings().getUserAgentString();
        // Exact list equality checks the order and that no extra request was made, each one
        // carrying the WebView's default User-Agent.
        assertEquals(Arrays.asList("/imp " + agent, "/click " + agent), requests);
    }
}
