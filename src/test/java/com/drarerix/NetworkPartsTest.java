/*
 * Runs DataManager, ImageUtils and CustomNetworkImageView against a loopback HttpServer that
 * chooses its answer by path and logs every request it sees. DataManager results come back through
 * a MyHandler whose callback stores each message's what and obj. answer then waits for the next
 * stored message and checks its what. The server starts on a free port before each test and stops
 * after it.
 */
package com.drarerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.drarerix.models.ApiResponse;
import com.drarerix.utils.CustomNetworkImageView;
import com.drarerix.utils.DataManager;
import com.drarerix.utils.ImageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataManager, ImageUtils and CustomNetworkImageView against a server on loopback. Like an HTTP
 * cache that holds nothing, the server answers 504 to an only-if-cached request.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the server adds to it from its own thread while the test reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by the handler's callback and consumed in order by answer.
     */
    private final List<Object[]> messages = new ArrayList<>();
    private final DataManager.MyHandler handler = new DataManager.MyHandler(new DataManager.DataLoadCallback() {
        @Override
        public void dataLoaded(Message message) {
            messages.add(new Object[]{message.what, message.obj});
        }
    });
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/assets/recipe3.png"));
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), "UTF-8");
            }
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a missing header into "null", so requests without Cache-Control
            // count as not cache-only.
            boolean cacheOnly = String.valueOf(exchange.getRequestHeaders().getFirst("Cache-Control")).contains("only-if-cached");
            // Each entry is the method and path, then the body if any, then a cache-only marker,
            // for example "POST /post name=tea&".
            requests.add(exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body) + (cacheOnly ? " only-if-cached" : ""));
            // Paths ending in .png get the asset image, /bad gets truncated JSON and every other
            // path gets {"a":1}. Cache-only requests get 504, /error gets 500 and everything else
            // gets 200.
            byte[] answer = path.endsWith(".png") ? png : path.equals("/bad") ? "{oops".getBytes() : "{\"a\":1}".getBytes();
            int code = cacheOnly ? 504 : path.equals("/error") ? 500 : 200;
            exchange.sendResponseHeaders(code, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The code or response that the handler got for what. */
    private Object answer(int what) throws Exception {
        // Polls until a message is there, checks its what and removes it, so successive calls
        // consume messages in arrival order.
        Screens.waitFor(() -> messages.size() > 0);
        assertEquals(what, messages.get(0)[0]);
        return messages.remove(0)[1];
    }

    @Test
    public void requestsReachTheServerAndAnswerWithTheirWhat() throws Exception {
        DataManager dataManager = DataManager.getInstance();
        dataManager.makeGetRequest(handler, 1, context, url("/get"));
        assertTrue(answer(1) instanceof ApiResponse);
        Map<String, String> params = new HashMap<>();
        params.put("name", "tea");
        dataManager.makePostRequest(handler, 2, context, url("/post"), params);
        assertTrue(answer(2) instanceof ApiResponse);
        dataManager.makeDeleteRequest(handler, 3, context, url("/delete"), null);
        assertTrue(answer(3) instanceof ApiResponse);
        // The POST params arrive form-encoded with a trailing ampersand, and a DELETE with null
        // params sends no body.
        assertEquals(List.of("GET /get", "POST /post name=tea&", "DELETE /delete"), requests);
    }

    @Test
    public void malformedJsonAndErrorsGiveTheirCodes() throws Exception {
        DataManager dataManager = DataManager.getInstance();
        dataManager.makeGetRequest(handler, 4, context, url("/bad"));
        // Broken JSON is a parse error, while a 500 answer maps to UNKNOWN_ERROR.
        assertEquals(DataManager.DataLoadCallback.PARSING_ERROR, answer(4));
        dataManager.makeGetRequest(handler, 5, context, url("/error"));
        assertEquals(DataManager.DataLoadCallback.UNKNOWN_ERROR, answer(5));
        // The port is kept before stopping the server, so the next request goes to an address
        // where nothing listens and yields CONNECTION_ERROR.
        int port = server.getAddress().getPort();
        server.stop(0);
        dataManager.makeGetRequest(handler, 6, context, "http://127.0.0.1:" + port + "/gone");
        assertEquals(DataManager.DataLoadCallback.CONNECTION_ERROR, answer(6));

        // handleErrorResponse is called directly to cover a timeout, a parse error and a null
        // error.
        dataManager.handleErrorResponse(new TimeoutError(), 8, handler);
        assertEquals(DataManager.DataLoadCallback.CONNECTION_TIME_OUT, answer(8));
        dataManager.handleErrorResponse(new ParseError(), 9, handler);
        assertEquals(DataManager.DataLoadCallback.PARSING_ERROR, answer(9));
        dataManager.handleErrorResponse(null, 11, handler);
        assertEquals(DataManager.DataLoadCallback.UNKNOWN_ERROR, answer(11));
    }

    @Test
    public void imageComesFromTheNetworkWithAPlaceholderWhenNotCached() throws Exception {
        final ImageView imageView = new ImageView(context);
        final boolean[] placeholder = {false};
        ImageUtils.loadImage(context, url("/image.png"), imageView);
        Screens.waitFor(() -> {
            Drawable drawable = imageView.getDrawable();
            // The placeholder is visible only until the bitmap replaces it, so the flag is ORed
            // across polls rather than checked at the end.
            placeholder[0] |= drawable != null && shadowOf(drawable).getCreatedFromResId() == R.drawable.progress_animation;
            return requests.size() == 2 && drawable instanceof BitmapDrawable;
        });
        assertTrue(placeholder[0]);
        // The image is first asked for from cache only, which the server refuses with 504, and is
        // then fetched normally.
        assertEquals(List.of("GET /image.png only-if-cached", "GET /image.png"), requests);
    }

    @Test
    public void displayImageShowsALocalIdElseTheUrlElseNothing() throws Exception {
        final ImageView imageView = new ImageView(context);
        // A non-zero local id wins over the URL, id 0 with an asset URL loads from the APK, and id
        // 0 with no URL clears the view. None of these reaches the server.
        ImageUtils.displayImage(context, R.drawable.ic_app, url("/image.png"), imageView);
        assertEquals(R.drawable.ic_app, Screens.resourceOf(imageView));
        ImageUtils.displayImage(context, 0, "file:///android_asset/recipe1.png", imageView);
        Screens.waitFor(() -> imageView.getDrawable() instanceof BitmapDrawable);
        ImageUtils.displayImage(context, 0, null, imageView);
        assertNull(imageView.getDrawable());
        assertEquals(List.of(), requests);
    }

    @Test
    public void aLocalIdCancelsTheLoadThatARecycledViewStarted() throws Exception {
        final ImageView recycled = new ImageView(context);
        final ImageView other = new ImageView(context);
        ImageUtils.displayImage(context, 0, url("/image.png"), recycled);
        ImageUtils.displayImage(context, 0, url("/image.png"), other);
        ImageUtils.displayImage(context, R.drawable.ic_app, null, recycled);
        // The recycled view starts a network load and then gets a local id. Once the other view's
        // identical load has finished, the recycled view must still show the local icon, so its
        // earlier load was dropped.
        Screens.waitFor(() -> other.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.ic_app, Screens.resourceOf(recycled));
    }

    @Test
    public void localResourceStaysUntilAUrlIsSet() throws Exception {
        final CustomNetworkImageView imageView = new CustomNetworkImageView(context);
        // The local resource shows after a fixed 100 by 100 measure and layout, before any URL is
        // set.
        imageView.setLocalResource(R.drawable.heart);
        imageView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        imageView.layout(0, 0, 100, 100);
        assertEquals(R.drawable.heart, Screens.resourceOf(imageView));

        DataManager.getInstance().getRequestQueue(context);
        imageView.setImageUrl(url("/image.png"), DataManager.getInstance().getImageLoader());
        Screens.waitFor(() -> {
            // Layout is repeated on each poll so the view gets the layout passes in which it loads
            // and shows the URL's image.
            imageView.layout(0, 0, 100, 100);
            return imageView.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth() == 64;
        });
    }
}
