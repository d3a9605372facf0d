// Stand-in for com.aspsine.multithreaddownload.DownloadManager (MultiThreadDownload library, not served):
// downloads over OkHttp on background threads, reporting to each CallBack on the main thread.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Running downloads by tag; a tag already running is not started twice. */
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private DownloadConfiguration configuration = new DownloadConfiguration();
    private ExecutorService executor;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Sets the configuration for downloads started from now on; running ones go on as they are. */
    public synchronized void init(Context context, DownloadConfiguration configuration) {
        this.configuration = configuration;
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(configuration.maxThreadNum);
    }

    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (executor == null) {
            throw new IllegalStateException("DownloadManager.init() was not called");
        }
        if (tasks.containsKey(tag)) {
            return;
        }
        Task task = new Task(request, tag, callBack, configuration.threadNum);
        tasks.put(tag, task);
        task.post(callBack::onStarted);
        executor.execute(task);
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.stop(false);
        }
    }

    public synchronized void cancelAll() {
        for (Task task : tasks.values()) {
            task.stop(true);
        }
    }

    private synchronized void finished(Task task) {
        tasks.remove(task.tag);
    }

    private class Task implements Runnable {
        final DownloadRequest request;
        final String tag;
        final CallBack callBack;
        final int threadNum;
        final List<Call> calls = new ArrayList<>();
        final AtomicLong finished = new AtomicLong();
        volatile boolean paused;
        volatile boolean canceled;
        volatile Throwable partError;
        long total = -1;
        int lastProgress = -1;
        long lastReport;

        Task(DownloadRequest request, String tag, CallBack callBack, int threadNum) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
            this.threadNum = threadNum;
        }

        void post(Runnable r) {
            mainHandler.post(r);
        }

        void stop(boolean cancel) {
            if (cancel) canceled = true; else paused = true;
            synchronized (calls) {
                for (Call call : calls) call.cancel();
            }
        }

        Response open(long from, long to) throws IOException {
            Request.Builder builder = new Request.Builder().url(request.uri);
            builder.header("Range", "bytes=" + from + "-" + (to >= 0 ? String.valueOf(to) : ""));
            Call call = client.newCall(builder.build());
            synchronized (calls) {
                calls.add(call);
            }
            if (paused || canceled) call.cancel();
            return call.execute();
        }

        @Override
        public void run() {
            File file = null;
            try {
                post(callBack::onConnecting);
                Response first = open(0, -1);
                if (!first.isSuccessful()) {
                    first.close();
                    throw new DownloadException(first.code(), "HTTP " + first.code() + " " + first.message(), null);
                }
                final boolean rangeSupport = first.code() == 206;
                total = rangeSupport ? totalOf(first.header("Content-Range")) : first.body().contentLength();
                final long connectedTotal = total;
                post(() -> callBack.onConnected(connectedTotal, rangeSupport));

                File folder = request.folder;
                if (!folder.mkdirs() && !folder.isDirectory()) { // tasks started together may race to make it
                    first.close();
                    throw new DownloadException(0, "cannot create folder " + folder, null);
                }
                file = new File(folder, fileName());
                try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                    // Every start truncates the file and fetches from byte 0, so a paused download
                    // in this stub begins again from the start, whereas the library keeps
                    // per-thread progress in a database and resumes from it.
                    raf.setLength(0);
                }
                if (rangeSupport && total > 0 && threadNum > 1) {
                    first.close();
                    downloadInParts(file);
                } else {
                    write(first, file, 0);
                }
                if (partError != null) throw partError;
                if (!paused && !canceled) {
                    report(true);
                    post(callBack::onCompleted);
                }
            } catch (Throwable e) {
                if (!paused && !canceled) {
                    final DownloadException de = e instanceof DownloadException ? (DownloadException) e
                            : new DownloadException(0, String.valueOf(e.getMessage()), e);
                    post(() -> callBack.onFailed(de));
                }
            } finally {
                finished(this);
                if (canceled) {
                    if (file != null) file.delete();
                    post(callBack::onDownloadCanceled);
                } else if (paused) {
                    post(callBack::onDownloadPaused);
                }
            }
        }

        /** Splits [0, total) into threadNum ranges, each fetched on its own thread into the file. */
        void downloadInParts(final File file) throws InterruptedException {
            List<Thread> threads = new ArrayList<>();
            long part = total / threadNum;
            for (int i = 0; i < threadNum; i++) {
                final long from = i * part;
                final long to = i == threadNum - 1 ? total - 1 : from + part - 1;
                Thread thread = new Thread(() -> {
                    try {
                        Response response = open(from, to);
                        if (response.code() != 206) {
                            response.close();
                            throw new DownloadException(response.code(), "HTTP " + response.code() + " " + response.message(), null);
                        }
                        write(response, file, from);
                    } catch (Throwable e) {
                        if (partError == null) partError = e;
                        stopOthers();
                    }
                }, "download-" + tag + "-" + i);
                threads.add(thread);
                thread.start();
            }
            for (Thread thread : threads) thread.join();
        }

        void stopOthers() {
            synchronized (calls) {
                for (Call call : calls) call.cancel();
            }
        }

        void write(Response response, File file, long position) throws IOException {
            try (InputStream in = response.body().byteStream();
                 RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.seek(position);
                byte[] buffer = new byte[8192];
                int n;
                while (!paused && !canceled && partError == null && (n = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, n);
                    finished.addAndGet(n);
                    report(false);
                }
            } finally {
                response.close();
            }
        }

        /** Posts progress when the percent changes, at most every 100 ms unless forced. */
        synchronized void report(boolean force) {
            final long done = finished.get();
            final long all = total > 0 ? total : done;
            final int progress = all > 0 ? (int) (done * 100 / all) : 0;
            long now = System.currentTimeMillis();
            if (force || (progress != lastProgress && now - lastReport >= 100)) {
                lastProgress = progress;
                lastReport = now;
                post(() -> callBack.onProgress(done, all, progress));
            }
        }

        String fileName() {
            if (request.name != null && request.name.length() > 0) return request.name;
            String last = Uri.parse(request.uri).getLastPathSegment();
            return last != null ? last : tag.hashCode() + "";
        }
    }

    /** The total from a Content-Range header such as "bytes 0-99/1000", or -1. */
    private static long totalOf(String contentRange) {
        if (contentRange == null) return -1;
        int slash = contentRange.lastIndexOf('/');
        try {
            return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
