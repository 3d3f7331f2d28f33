/*
 * Downloads one URL into a file on a background thread and reports to an OnDownloadListener
 * through a handler on the main looper. start resets the cancel flag and the byte counter, then
 * runs download. download sends a first request with an open Range and reads the total size. When
 * the reply is 206 with a known size and more than one thread was asked for, it drops that
 * connection and fetches fixed-size ranges in parallel into the same preallocated file; otherwise
 * it streams the first reply from offset 0. Every copy loop shares the cancelled flag and the
 * downloaded counter, so progress is the sum over all parts, and delete stops each loop after its
 * next read.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件下载：服务器支持 Range 时分 threadCount 段并行下载，否则单线程下载。
 * 文件存为 destDir/URLEncoder.encode(fileName)；回调都在主线程。
 */
public class DownloadUtil {

    /**
     * Every callback runs on the main thread. downloadStart gets the total size, which is -1 when
     * the server gives none, and downloadProgress gets the bytes written so far across all parts.
     */
    public interface OnDownloadListener {
        void downloadStart(int fileSize);

        void downloadProgress(int downloadedSize);

        void downloadEnd();

        void downloadFailed();
    }

    private final int threadCount;
    private final String destDir;
    private final String fileName;
    private final String url;
    private final Handler mainHandler;
    /**
     * Shared by all worker threads; delete sets it and start resets it.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Running byte total for all parts; each copy adds what it writes.
     */
    private final AtomicInteger downloaded = new AtomicInteger(0);
    private OnDownloadListener listener;

    public DownloadUtil(int threadCount, String destDir, String fileName, String url, Context context) {
        // A count of zero or less is raised to 1, which always takes the single-stream path.
        this.threadCount = Math.max(1, threadCount);
        this.destDir = destDir;
        this.fileName = fileName;
        this.url = url;
        // Uses the process main looper when the context gives none, so callbacks run on the main
        // thread either way.
        this.mainHandler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    private File getFile() {
        // Encoding turns '/' into %2F, so the file always sits directly in destDir; for example,
        // "a b.apk" becomes "a+b.apk".
        return new File(destDir, URLEncoder.encode(fileName));
    }

    public void start() {
        // Both are reset before the thread starts, so a restart after delete begins uncancelled
        // and counts from zero.
        cancelled.set(false);
        downloaded.set(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (IOException e) {
                    LogUtils.e("DownloadUtil", "download " + url + ": " + e);
                    failed();
                }
            }
        }, "DownloadUtil").start();
    }

    /** 取消下载并删除已下载的文件 */
    public void delete() {
        cancelled.set(true);
        getFile().delete();
    }

    private void download() throws IOException {
        File dir = new File(destDir);
        // A failed mkdirs becomes an IOException, which start turns into a failed download.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        final File file = getFile();
        // "bytes=0-" asks for the whole file. A server that honours ranges answers 206 with the
        // total in Content-Range; other servers answer 200.
        HttpURLConnection first = open(0, -1);
        int code = first.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            first.disconnect();
            throw new IOException("HTTP " + code);
        }
        final int total = totalLength(first);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.downloadStart(total);
            }
        });
        boolean ok;
        // The parallel path needs all three conditions. A 200 reply, a total of -1, or a
        // threadCount of 1 takes the single-stream branch instead.
        if (code == HttpURLConnection.HTTP_PARTIAL && total > 0 && threadCount > 1) {
            first.disconnect();
            ok = downloadInParts(file, total);
        } else {
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                // Truncates any older file of the same name before writing from offset 0.
                out.setLength(0);
                ok = copy(first.getInputStream(), out);
            } finally {
                out.close();
                first.disconnect();
            }
        }
        // A cancelled download posts neither downloadEnd nor downloadFailed.
        if (ok && !cancelled.get()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.downloadEnd();
                }
            });
        } else if (!cancelled.get()) {
            failed();
        }
    }

    /** 下载失败：删掉不完整的文件并告诉 listener（已取消的不算） */
    private void failed() {
        getFile().delete();
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, so a delete that lands after this post still
                // suppresses the callback.
                if (listener != null && !cancelled.get()) listener.downloadFailed();
            }
        });
    }

    private boolean downloadInParts(final File file, int total) throws IOException {
        RandomAccessFile init = new RandomAccessFile(file, "rw");
        // Preallocating the full length lets each part seek to its own offset and write without
        // touching the other parts.
        init.setLength(total);
        init.close();
        // Ceiling division: a total of 10 with 3 threads gives a block of 4 and the ranges 0-3,
        // 4-7 and 8-9.
        int block = (total + threadCount - 1) / threadCount;
        final AtomicBoolean failed = new AtomicBoolean(false);
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < threadCount; i++) {
            final int start = i * block;
            final int end = Math.min(total, start + block) - 1;
            // Small files can run out of data before the threads run out: a total of 2 with 4
            // threads gives 0-0 and 1-1, then start 2 exceeds end 1 and the loop stops at two
            // parts.
            if (start > end) {
                break;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = open(start, end);
                        // Each part opens its own handle, so a seek in one thread never moves
                        // another thread's file position.
                        RandomAccessFile out = new RandomAccessFile(file, "rw");
                        try {
                            // A 200 reply would stream the whole file from byte 0 into this part's
                            // slot, so any code other than 206 fails the part.
                            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                                throw new IOException("range not honoured");
                            }
                            out.seek(start);
                            if (!copy(conn.getInputStream(), out)) {
                                failed.set(true);
                            }
                        } finally {
                            out.close();
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        LogUtils.e("DownloadUtil", "part " + start + "-" + end + ": " + e);
                        failed.set(true);
                    }
                }
            });
            threads.add(t);
            t.start();
        }
        // An interrupt stops the waiting, restores the thread's interrupt flag and reports
        // failure, even though the parts may still be running.
        for (Thread t : threads) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // False when any part failed or was cancelled.
        return !failed.get();
    }

    private HttpURLConnection open(int start, int end) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // A negative end leaves the range open: open(0, -1) sends "bytes=0-" and open(4, 7) sends
        // "bytes=4-7".
        conn.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
        return conn;
    }

    /** 206 时取 Content-Range 里的总长，否则取 Content-Length；未知为 -1 */
    private static int totalLength(HttpURLConnection conn) {
        String range = conn.getHeaderField("Content-Range");
        if (range != null && range.contains("/")) {
            try {
                // Takes the text after the last '/': "bytes 0-99/1000" gives 1000, while "*" fails
                // to parse and falls through to Content-Length.
                return Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return conn.getContentLength();
    }

    /** 拷贝到文件当前位置；被取消时返回 false */
    private boolean copy(InputStream in, RandomAccessFile out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                // Checked after each read and before the write, so a cancelled copy drops the
                // buffer it just read and returns false.
                if (cancelled.get()) {
                    return false;
                }
                out.write(buffer, 0, n);
                // The counter is shared, so done is the total across all parts. Each chunk posts
                // one progress message.
                final int done = downloaded.addAndGet(n);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !cancelled.get()) listener.downloadProgress(done);
                    }
                });
            }
            return true;
        } finally {
            // Closes the input on every exit, including cancel and exceptions; the caller closes
            // the file and the connection.
            in.close();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
