/*
 * Copies a URL's content into update.apk in the cache directory on a new thread, then, on the UI
 * thread, asks the system to view it as an APK through a FileProvider content URI.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Updater {

    private final Activity activity;

    public Updater(Activity activity) {
        this.activity = activity;
    }

    public void download(String url) {
        // The same name every time, so a new download overwrites the previous one.
        File file = new File(activity.getCacheDir(), "update.apk");
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read blocks until at least one byte arrives or the stream ends with -1, so the
                // loop stops only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed download ends the thread here, and no installer is started.
                return;
            }
            // The authority is the package name plus ".files" and must match a FileProvider the
            // app declares with the cache directory among its paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Activities are started from the UI thread, so the call is posted there.
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }).start();
    }
}
