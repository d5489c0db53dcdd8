package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backendstub.BackendStandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test plumbing: one stand-in server per sandbox, the app pointed at it, and the device's part. */
public final class TestBackend {
    private static BackendStandInServer server;
    private static final File EXTERNAL = new File(System.getProperty("java.io.tmpdir"),
            "snaku-device-" + ProcessHandle.current().pid() + "-" + System.identityHashCode(TestBackend.class));

    public static synchronized BackendStandInServer server() {
        // Frames run only as the clock moves, so endless animations (the splash logo) can't hold idle().
        ShadowChoreographer.setPaused(true);
        // A device keeps one external storage; the app computes its folders from it once.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        installProviders();
        onDevicePlatformForRetrofit();
        if (server == null) {
            server = BackendStandInServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Retrofit picks its Platform once per sandbox from java.vm.name; only "Dalvik" delivers answers on
     * the main looper, where the app touches its views, as on a device.
     */
    private static void onDevicePlatformForRetrofit() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            java.lang.reflect.Field platform = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
            platform.setAccessible(true);
            if (!platform.get(null).getClass().getName().endsWith("$Android")) {
                throw new AssertionError("Retrofit was set up off the device: answers would come on OkHttp threads");
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** As a device does at the app's start: creates the content providers its manifest declares. */
    private static void installProviders() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        try {
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS);
            for (android.content.pm.ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name)
                        .asSubclass(android.content.ContentProvider.class)).create(provider);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** While on, the app's API calls get HTTP 404 answers, as from a failing server. */
    public static void serverFails(boolean on) throws Exception {
        java.lang.reflect.Field client = apputil.APIclientData.class.getDeclaredField("retrofitClient");
        client.setAccessible(true);
        client.set(null, on ? new retrofit2.Retrofit.Builder().baseUrl(server.baseUrl() + "down/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build() : null);
    }

    /** Watches the notices of `list`'s adapter: what they got wrong so far, "" while they fit its rows. */
    public static java.util.function.Supplier<String> notices(androidx.recyclerview.widget.RecyclerView list) {
        androidx.recyclerview.widget.RecyclerView.Adapter<?> rows = list.getAdapter();
        int[] told = {rows.getItemCount()};
        StringBuilder wrong = new StringBuilder();
        rows.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { told[0] = rows.getItemCount(); }
            @Override public void onItemRangeInserted(int at, int n) {
                if (at > told[0]) wrong.append(" inserted at ").append(at).append(" of ").append(told[0]);
                told[0] += n;
            }
            @Override public void onItemRangeRemoved(int at, int n) { told[0] -= n; }
        });
        return () -> wrong + (told[0] == rows.getItemCount() ? "" : " told of " + told[0] + " rows, holds " + rows.getItemCount());
    }

    /** A pull-to-refresh gesture on the SwipeRefreshLayout: its listener is called. */
    public static void pull(View swipe) throws Exception {
        java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Idles the main looper until cond holds (Retrofit answers arrive on OkHttp's threads). */
    public static boolean idleUntil(java.util.function.BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (cond.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        shadowOf(getMainLooper()).idle();
        return cond.getAsBoolean();
    }

    /** Starts the activity that `from` asked for, as the device would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap drawn = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // A video surface (TextureView) leaves its area clear here; on a device it is black until frames come.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas screen = new Canvas(bitmap);
        screen.drawColor(android.graphics.Color.BLACK);
        screen.drawBitmap(drawn, 0, 0, null);
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
