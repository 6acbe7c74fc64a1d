package com.example.testsingleton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Checks whether the update server publishes another version than the installed one and, if so,
 * hands its download URL to the listener on the main thread.
 */
public class UpdateHelper {

    public interface OnUpdateCheckListener {
        void onUpdateCheckListener(String urlApp);
    }

    private final Context context;
    private OnUpdateCheckListener onUpdateCheckListener;

    private UpdateHelper(Context context) {
        this.context = context;
    }

    public static UpdateHelper with(Context context) {
        return new UpdateHelper(context);
    }

    public UpdateHelper onUpdateCheck(OnUpdateCheckListener onUpdateCheckListener) {
        this.onUpdateCheckListener = onUpdateCheckListener;
        return this;
    }

    /**
     * Fetches the published version off the main thread. Nothing happens when it matches the
     * installed one or when the server can't be reached.
     */
    public void check() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                Properties published = new Properties();
                try (InputStream in = new URL(SingletonConnection.setting("update.url")).openStream()) {
                    published.load(in);
                }
                String version = published.getProperty("version");
                if (version != null && !version.equals(installed)) {
                    String url = published.getProperty("url");
                    mainThread.post(() -> onUpdateCheckListener.onUpdateCheckListener(url));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
