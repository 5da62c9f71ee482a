/*
 * Runs UpdateInfoCallback against a local com.sun HttpServer with three contexts: a code-1 reply
 * carrying a download URL, a code-0 reply, and one that closes without answering. post submits an
 * ActivityPostTask straight to HttpClient's thread pool and polls the pool's completed-task count
 * until the task finishes. It then idles the main looper so the callback's posted work runs, and
 * looks up UpdateDialog by tag. ShadowLog, cleared in setUp, shows whether the failure message was
 * logged.
 */
package com.fz.sdk.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltetro.sdk.http.ActivityPostTask;
import com.caltetro.sdk.http.HttpClient;
import com.caltetro.sdk.http.HttpRequest;
import com.fz.sdk.dialog.UpdateDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's base API callback (ApiCallback) as UpdateInfoCallback uses it: code 1 reaches
 * onDataObject() and shows UpdateDialog; an error code and a dropped connection reach onError()
 * and show nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiReplyTest {
    private HttpServer server;
    /**
     * Counts hits on /drop so a test can prove the request reached the server, and that the
     * missing dialog does not come from a failed connect.
     */
    private final AtomicInteger dropped = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; post reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/ok", "{\"code\":1,\"data\":{\"adDownloadUrl\":\"http://127.0.0.1/game.apk\",\"updateInfo\":\"v2\"}}");
        reply("/refused", "{\"code\":0,\"msg\":\"no update\"}");
        server.createContext("/drop", ex -> {
            dropped.incrementAndGet();
            ex.close(); // no status line: the client sees the connection end
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(String path, String body) {
        server.createContext(path, ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not its char count, so
            // non-ASCII text would still match.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    /** Posts to path as HttpRequests.postWithActivity does, then runs the reply on the main looper. */
    private UpdateDialog post(String path) throws Exception {
        // The cast assumes HttpClient.threadPool is a ThreadPoolExecutor, because only that type
        // offers getCompletedTaskCount.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpClient.threadPool;
        // Taking the count before execute makes the loop below wait for this task, not for one
        // finished earlier.
        long done = pool.getCompletedTaskCount();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        pool.execute(new ActivityPostTask(new HttpRequest(url), "{}", activity, new UpdateInfoCallback(activity)));
        // Up to 200 polls of 50 ms, about 10 seconds; if the count never moves, the loop just ends
        // and the assertions that follow fail instead of hanging.
        for (int i = 0; i < 200 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(50);
        }
        // Idling the looper runs the callback's main-thread work, and executePendingTransactions
        // attaches any committed dialog before findFragmentByTag.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        return (UpdateDialog) activity.getFragmentManager().findFragmentByTag(UpdateDialog.TAG);
    }

    private boolean failureLogged() {
        // Matches the exact log message, so any change to its text makes both the success and
        // failure checks wrong.
        return ShadowLog.getLogs().stream().anyMatch(l -> "获取更新信息失败。".equals(l.msg));
    }

    @Test
    public void codeOneWithDownloadUrlShowsUpdateDialog() throws Exception {
        UpdateDialog dialog = post("/ok");
        assertNotNull(dialog);
        assertEquals("http://127.0.0.1/game.apk", dialog.downloadUrl);
        assertFalse(failureLogged());
    }

    @Test
    public void errorCodeShowsNoDialog() throws Exception {
        assertNull(post("/refused"));
        assertTrue(failureLogged());
    }

    @Test
    public void droppedConnectionShowsNoDialog() throws Exception {
        assertNull(post("/drop"));
        assertTrue(dropped.get() > 0);
        assertTrue(failureLogged());
    }
}
