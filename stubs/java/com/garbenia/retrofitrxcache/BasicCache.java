// Stand-in for com.garbenia.retrofitrxcache.BasicCache (RetrofitRxCache library, not served).
package com.garbenia.retrofitrxcache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A disk cache of response texts: one file per key under the context's cache dir. */
public class BasicCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    public BasicCache(File dir) {
        this.dir = dir;
    }

    public static BasicCache fromCtx(Context context) {
        return new BasicCache(new File(context.getCacheDir(), "rxcache"));
    }

    /** The cached text for the key, or null. */
    public synchronized String get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File tmp = new File(dir, fileFor(key).getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        tmp.renameTo(fileFor(key));
    }

    private File fileFor(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
