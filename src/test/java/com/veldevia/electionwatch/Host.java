package com.veldevia.electionwatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The host's part, shared by the tests and the start: what a device does and Robolectric does
 * not.
 */
public class Host {
    private static final Set<String> ROUTED = Set.of(
            "electionwatch.example", "api.example", "appstore.example", "reviews.example");
    private static StubServer sServer;
    private static volatile boolean sOffline;

    /**
     * Installs the manifest's content provider, as a device does before the app starts, and gives
     * the device its network: the servers' names lead to the local StubServer, other https hosts
     * are unknown.
     */
    public static StubServer boot() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        sOffline = false;
        if (sServer == null) {
            try {
                sServer = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (sOffline || !ROUTED.contains(url.getHost())) {
                        throw new UnknownHostException(url.getHost());
                    }
                    return new URL("http", "127.0.0.1", sServer.getPort(), url.getFile()).openConnection();
                }
            });
        }
        return sServer;
    }

    /** The device loses its connection to every server, until the next boot. */
    public static void goOffline() {
        sOffline = true;
    }

    /**
     * Lets the downloads and requests that the screens started end within the test, so that none
     * lands in a later one: both the app's tasks and Volley's dispatchers are idle twice in a row.
     */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] idleChecks = {0};
        waitFor(() -> {
            boolean idle = tasks.getActiveCount() == 0 && Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher)
                    .allMatch(t -> t.getState() == Thread.State.WAITING);
            idleChecks[0] = idle ? idleChecks[0] + 1 : 0;
            return idleChecks[0] >= 2;
        });
    }

    /** Lays out every item of the list, as a screen large enough for all of them would. */
    public static RecyclerView layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 20000);
        return list;
    }

    /** Idles the main looper while background work runs, until the condition holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        for (TextView shown : shownTexts(view, new ArrayList<>())) {
            if (shown.getText().length() > 0) {
                text.append(shown.getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** Taps the shown view whose text is the given one, as a user would. */
    public static void tap(View root, String label) {
        shownTexts(root, new ArrayList<>()).stream().filter(view -> label.contentEquals(view.getText()))
                .findFirst().orElseThrow(() -> new AssertionError("Nothing on screen reads " + label))
                .performClick();
    }

    private static List<TextView> shownTexts(View view, List<TextView> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    shownTexts(group.getChildAt(i), found);
                }
            }
        }
        return found;
    }

    /** Installs an app that has a launcher activity, as the device would have it. */
    public static void install(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
    }
}
