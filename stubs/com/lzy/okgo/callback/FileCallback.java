// Stand-in for OkGo's FileCallback: saves the body to a file, reporting progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null folder or name throws here, while OkGo's FileCallback falls back to a default
        // download folder and a name taken from the response.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength(), done = 0;
        int shown = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != shown && percent < 100) progress((shown = percent) / 100f);
            }
        }
        progress(1f);
        return file;
    }

    private void progress(float fraction) {
        Progress p = new Progress(fraction);
        HttpUtils.runOnUiThread(() -> downloadProgress(p));
    }
}
