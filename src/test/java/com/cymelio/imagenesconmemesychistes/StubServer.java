/*
 * Runs python3 stubs/server.py as a child process for each test, on the port of the app's host
 * setting, and waits until it accepts connections before the test starts. count reads the server's
 * live counts over plain HTTP, so tests can check what the app sent. waitFor lets Robolectric's
 * main looper run queued callbacks while background network threads finish.
 */
package com.cymelio.imagenesconmemesychistes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Test rule: runs stubs/server.py on the port of the app's host setting during each test. */
public class StubServer extends ExternalResource {

    private Process mProcess;
    /**
     * This is the same resource that Config starts from, so the app's requests reach this server.
     */
    private final String mHost = RuntimeEnvironment.getApplication().getString(R.string.host);

    @Override
    protected void before() throws Exception {
        // The host setting must carry an explicit port, since URL.getPort gives -1 when none is
        // written.
        int port = new URL(mHost).getPort();
        mProcess = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Tries a connection every 50 ms, and the first one that opens ends setup. It gives up
        // after 10 seconds, or as soon as the process has exited.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline || !mProcess.isAlive()) throw e;
                Thread.sleep(50);
            }
        }
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Public so a test can take the server down early; waiting for exit frees the port before the
     * next test starts.
     */
    public void stop() {
        mProcess.destroy();
        try {
            mProcess.waitFor();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A post's likes or views as the server counts them, read past the app. */
    public int count(String id, String key) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mHost + "/list").openConnection();
            connection.setRequestProperty("App-Number", "1");
            try (InputStream in = connection.getInputStream()) {
                JSONArray posts = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
                for (int i = 0; i < posts.length(); i++) {
                    // Returns the named integer field of the post whose id matches; for example,
                    // count("2", "likes") after the like in MainActivityTest returns 8.
                    if (posts.getJSONObject(i).getString("id").equals(id)) return posts.getJSONObject(i).getInt(key);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when no post has the id.
        throw new AssertionError("no post " + id);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling the main looper for 20 ms runs posted callbacks such as response deliveries;
            // the sleep gives background threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
