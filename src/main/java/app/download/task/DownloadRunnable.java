/*
 * Downloads one DownloadEntry into a local file over HTTP on an executor thread, with resume,
 * fallback mirror URLs and checks after the download. run() calls download() repeatedly until an
 * attempt sets finished or entry.tryTimes reaches maxRetries; tryTimes both counts attempts and
 * picks the URL the next attempt uses. Each attempt saves the entry, connects, streams bytes into
 * the file, verifies the length and an optional MD5, then sets entry.status and notifies the
 * DownloadListener. The finally block closes the streams and saves or deletes state through
 * finishTask. Pause and cancel arrive only as the entry's paused and cancelled flags, checked
 * between buffer reads.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.database.DownloadDatabase;
import app.manager.DownloadCallback;
import app.manager.DownloadCallbackHolder;
import app.model.DownloadEntry;
import app.model.DownloadStatus;
import app.util.UrlUtil;
import app.download.core.DownloadConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 下载任务
 *
 */
public class DownloadRunnable implements Runnable {
    /**
     * DownloadTask passes itself here and forwards each event to its handler as a message code.
     */
    public final DownloadListener listener;
    /**
     * Byte position where this attempt starts writing and where the Range header starts;
     * recomputed at the start of every attempt.
     */
    public int resumeOffset;
    /**
     * Set true when an attempt reaches paused, cancelled or completed; left false so run() loops
     * into another attempt.
     */
    public boolean finished = false;
    /**
     * With tryTimes counted from 0, attempts are 0, 1 and 2; every check against maxRetries - 1
     * marks the last attempt, where failures pause instead of retrying.
     */
    public int maxRetries = 3;
    /**
     * Replaced inside download() when the file does not exist, so this can differ from the File
     * held by DownloadTask.
     */
    public File file;
    public DownloadEntry entry;
    /**
     * Fetched in run() and may be null, in which case logs, the MD5-failure upload and the
     * out-of-space report are skipped.
     */
    public DownloadCallback reporter;
    public String sessionTag;

    public DownloadRunnable(Context context, DownloadEntry entry, File file, DownloadListener listener) {
        this.file = file;
        this.entry = entry;
        this.listener = listener;
        this.sessionTag = System.currentTimeMillis() + "";
    }

    /**
     * Returns the MD5 as lowercase hex, two characters per byte (32 for the 16-byte digest), or
     * the empty string if opening, reading or hashing throws.
     */
    public static String fileMd5(File file) {
        String value = "";
        FileInputStream in = null;
        try {
            //步奏1：获取MEssageDigest对象
            MessageDigest digest = MessageDigest.getInstance("md5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024 * 10];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);//步奏2：分段更新数据
            }
            //步奏3：加密的所有数据
            byte[] bs = digest.digest();
            //步奏4：转十六进制
            StringBuffer sb = new StringBuffer();
            for (byte b : bs) {
                // The mask maps the signed byte to 0..255; byte -1 gives "ff", byte 10 gives "a",
                // which is then padded to "0a".
                String change = Integer.toHexString(b & 0xff);
                //奇数位会漏零，需要补零
                if (change.length() == 1) {
                    sb.append("0");
                }
                sb.append(change);
            }
            value = sb.toString();
            try {
                in.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * One attempt: it leaves finished true on pause, cancel or completion, or leaves it false with
     * tryTimes advanced when run() should try again.
     */
    public final void download() {
        // Clearing both flags before saving means a pause or cancel left over from an earlier run
        // does not stop this attempt at once.
        entry.status = DownloadStatus.downloading;
        entry.cancelled = false;
        entry.paused = false;
        DownloadDatabase.getInstance().saveWithRetry(entry);
        InputStream dataStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile raf = null;
        BufferedInputStream bis = null;
        try {
            // Recomputes the target path, here with a null context, when the file does not exist
            // yet or resetEntry deleted it.
            if (!file.exists()) {
                file = DownloadConfig.getConfig().getFile(entry.url, null);
            }
            String realUrl = UrlUtil.resolveUrl(entry.url.trim());

            // Attempt 0 uses url, 1 uses reUrl and 2 uses reUrl2; an empty mirror keeps the
            // primary url resolved just above, as does any other count.
            switch (entry.tryTimes) {
                case 0:
                    realUrl = UrlUtil.resolveUrl(entry.url.trim());
                    break;
                case 1:
                    if (!TextUtils.isEmpty(entry.reUrl)) {
                        realUrl = UrlUtil.resolveUrl(entry.reUrl.trim());
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(entry.reUrl2)) {
                        realUrl = UrlUtil.resolveUrl(entry.reUrl2.trim());
                    }
                    break;
                default:
                    realUrl = UrlUtil.resolveUrl(entry.url.trim());
            }

            URL url = new URL(realUrl.trim());

            connection = (HttpURLConnection) url.openConnection();
            if (connection == null) {
                realUrl = UrlUtil.resolveUrl(entry.url.trim());
                url = new URL(realUrl.trim());
                connection = (HttpURLConnection) url.openConnection();
            }
            // Keeps the URL actually used, so logs and the MD5-failure upload name the source that
            // served the file.
            entry.tempUrl = realUrl;
//            管理分段下载的长度，用于重试下载。
            resumeOffset = entry.currentLength - 1;
            // Resumes one byte before the recorded length, only when the total is known and the
            // offset lies inside it; currentLength 1000 of 5000 gives "bytes=999-" and a seek to
            // 999, while an unknown total or an offset past the end restarts at 0.
            if (entry.totalLength > 0 && resumeOffset >= 0) {
                if (resumeOffset > entry.totalLength - 1) {
                    resumeOffset = 0;
                }
            } else {
                resumeOffset = 0;
            }
            if (resumeOffset != 0) {
                connection.setRequestProperty("Range", "bytes=" + resumeOffset + "-");
            }

            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setDoInput(true);
            // Redirects are not followed, so a 302 shows up in respCode; only on the last attempt
            // is it accepted, and then it pauses, which also keeps the read loop from running.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("GET");
            //防止在弱网情况下getInputStream阻塞
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            connection.connect();

            int respCode = connection.getResponseCode();
            // Any other code, and a 302 before the last attempt, goes to the else branch, which
            // moves to the next URL.
            if (respCode == HttpURLConnection.HTTP_PARTIAL
                    || respCode == HttpURLConnection.HTTP_OK
                    || (respCode == HttpURLConnection.HTTP_MOVED_TEMP && entry.tryTimes == maxRetries - 1)) {


                if (respCode == HttpURLConnection.HTTP_MOVED_TEMP && entry.tryTimes == maxRetries - 1) {
                    reportLog(reporter, "download connection return responseCode " + respCode + " " + connection.getHeaderField("location"), 0, entry.packName);
                    // the redirect's own body is not the file
                    pauseTask();
                }
                if (respCode == HttpURLConnection.HTTP_OK) {
                    // a 200 sends the whole file, also where the range was ignored
                    resumeOffset = 0;
                    entry.currentLength = 0;
                }
                // A Range header is only sent when the total is known, so this runs only for full
                // replies; a missing header's -1 becomes 0, meaning unknown, which disables the
                // size check below and progress updates.
                if (entry.totalLength == 0)
                    entry.totalLength = Math.max(connection.getContentLength(), 0);
                // Mode "rw" creates a missing file and keeps existing bytes, which resuming relies
                // on.
                raf = new RandomAccessFile(file, "rw");
                setFilePermission(file.getPath());
                dataStream = connection.getInputStream();


                raf.seek(resumeOffset);
                byte[] buff = new byte[3072];
                int readLen;
                bis = new BufferedInputStream(dataStream);
                // Flags are rechecked after each read of up to 3072 bytes, so pause or cancel
                // stops writing within one buffer.
                while (!entry.cancelled && !entry.paused) {
                    readLen = bis.read(buff, 0, buff.length);
                    if (readLen != -1) {
                        raf.write(buff, 0, readLen);
                        entry.currentLength += readLen;
                        listener.onProgress(entry.currentLength);
                    } else {
                        break;
                    }
                }
                connection.disconnect();
                raf.close();
                bis.close();
                dataStream.close();
                // Paused or cancelled attempts skip verification; their status is set further
                // down.
                if (entry.paused || entry.cancelled) {

                } else {
                    // Before the last attempt, a size mismatch deletes the file and restarts from
                    // zero on the next URL; on the last attempt a mismatch goes on to the MD5
                    // check, or to success when no MD5 is set.
                    if (entry.totalLength > 0 && file.length() != entry.totalLength && entry.tryTimes < maxRetries - 1) {
                        reportLog(reporter, "download length is not the same " + respCode, 0, entry.packName);
                        resetEntry(entry, file);
                    } else {
                        if (!TextUtils.isEmpty(entry.md5)) {
                            String realMd5 = fileMd5(file);
                            // equals is case-sensitive, so entry.md5 must be lowercase hex to
                            // match fileMd5's output.
                            if (!realMd5.equals(entry.md5)) {
                                reportLog(reporter, "download filed md5 is not the same", 0, entry.packName);
                                if (entry.tryTimes < maxRetries - 1) {
                                    resetEntry(entry, file);
                                } else {
                                    if (reporter != null) {
                                        reporter.uplodaFile(entry.tempUrl, file);
                                    }
                                    pauseTask();
                                }
                            } else {
                                reportLog(reporter, "download success", 1, entry.packName);
                                entry.progress = 100.0d;
                                entry.status = DownloadStatus.completed;
                            }
                        } else {
                            reportLog(reporter, "download success", 1, entry.packName);
                            entry.progress = 100.0d;
                            entry.status = DownloadStatus.completed;
                        }
                    }
                }
            } else {
                // tryTimes advances without resetting, so the next attempt resumes the same
                // partial file from the next URL.
                reportLog(reporter, "download connection return responseCode " + respCode + " " + connection.getHeaderField("location"), 0, entry.packName);
                if (entry.tryTimes < maxRetries - 1) {
                    finished = false;
                    entry.tryTimes++;
                } else {
                    pauseTask();
                }
            }
            // Paused wins over cancelled, and completed counts only when neither flag is set; a
            // status still downloading leaves finished false for another loop.
            if (entry.paused) {
                entry.status = DownloadStatus.paused;
                listener.onPause();
                finished = true;
            } else if (entry.cancelled) {
                listener.onCancel();
                entry.status = DownloadStatus.cancelled;
                finished = true;
            } else if (entry.status == DownloadStatus.completed) {
                Log.d("test", getClass().getName() + "----------------下载完成");
                // the main thread hears of the completion before finishTask runs: it gets the file now
                entry.filePath = file.getAbsolutePath();
                listener.onComplete();
                finished = true;
            }
        } catch (IOException e) {
            Log.d("test", getClass().getName() + "--------------IoException");
            e.printStackTrace();
            reportLog(reporter, "download IO Exception " + e.getMessage() + ", e.toString() " + e.toString(), 0, entry.packName);
            // Matches the exception text for out-of-space or missing-file errors, which also
            // delete the partial file and zero the lengths so the retry starts over.
            if (e.toString().contains("space") || e.toString().contains("No such file")) {
                if (reporter != null) {
                    reporter.onNoMemory(entry);
                }
                resetEntry(entry, file);
                // resetEntry counts a try, and the lines below count this one
                entry.tryTimes--;
            }
            if (entry.tryTimes < maxRetries - 1) {
                finished = false;
                entry.tryTimes++;
            } else {
                pauseTask();
            }
        } catch (Exception e) {
            Log.d("test", getClass().getName() + "--------------Exception");
            e.printStackTrace();
            reportLog(reporter, "download Exception " + e.getMessage() + ", e.toString() " + e.toString(), 0, entry.packName);
            // Any other exception before the last attempt deletes the file and restarts from zero,
            // with resetEntry advancing tryTimes.
            if (entry.tryTimes < maxRetries - 1) {
                finished = false;
                resetEntry(entry, file);
            } else {
                pauseTask();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (bis != null) {
                    bis.close();
                }
                if (dataStream != null) {
                    dataStream.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
            }
            // A terminal status resets the count so a later start begins at the primary url again;
            // a downloading status keeps it for the next loop in run().
            if (entry != null && (entry.status == DownloadStatus.paused || entry.status == DownloadStatus.cancelled || entry.status == DownloadStatus.completed || entry.status == DownloadStatus.error)) {
                entry.tryTimes = 0;
            }
            // Runs after every attempt, including retried ones, so the entry is saved after each
            // failed try too.
            finishTask(file);
        }
    }

    /**
     * Serves both as a requested pause and as the give-up state after the last failed attempt;
     * finished stops the loop in run().
     */
    public final void pauseTask() {
        entry.paused = true;
        entry.status = DownloadStatus.paused;
        listener.onPause();
        finished = true;
    }

    @Override
    public void run() {
        reporter = DownloadCallbackHolder.getInstance().getCallback();
        if (reporter != null) {
            reportLog(reporter, "download start " + entry.packName, 3, entry.packName);
        }
        // Each download() call either sets finished or advances tryTimes, so this runs at most
        // maxRetries attempts.
        while (!finished && entry.tryTimes < maxRetries) {
            Log.d("test", DownloadRunnable.class.getName() + "-----------------" + entry.tryTimes);
            download();
        }
    }

    /**
     * Discards progress and the partial file and counts a try, so the next attempt starts at byte
     * 0 with the next URL and rereads the total from Content-Length.
     */
    public final void resetEntry(DownloadEntry entry, File file) {
        entry.pos1 = 0;
        entry.progress = 0.0d;
        entry.currentLength = 0;
        entry.totalLength = 0;
        entry.status = DownloadStatus.downloading;
        entry.tryTimes++;
        if (file.exists()) {
            entry.filePath = "";
            file.delete();
        }
    }

    /**
     * Cancelled clears progress and deletes the file without saving; error removes the database
     * row and the file; any other status saves the entry, with its path when the file exists.
     */
    public final void finishTask(File file) {
        if (entry.status == DownloadStatus.cancelled) {
            entry.pos1 = 0;
            entry.progress = 0.0d;
            entry.currentLength = 0;
            entry.totalLength = 0;
            if (file.exists()) {
                entry.filePath = "";
                file.delete();
            }
        } else if (entry.status == DownloadStatus.error) {
            DownloadDatabase.getInstance().delete(entry);
            if (file.exists()) {
                file.delete();
            }
        } else {
            if (file.exists()) {
                entry.filePath = file.getAbsolutePath();
            }
            DownloadDatabase.getInstance().saveWithRetry(entry);
        }
    }

    /**
     * Runs chmod as a separate process and blocks until it exits.
     */
    public void setFilePermission(String path) {
        try {
            String[] command = {"chmod", "644", path};
            Runtime.getRuntime().exec(command).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures pass errorCode 0, success 1 and the start log 3.
     */
    public final void reportLog(DownloadCallback reporter, String message, int errorCode, String packName) {
        if (reporter != null)
            reporter.reportProgressLog(sessionTag, entry, message, errorCode, packName);
    }

    interface DownloadListener {
        void onPause();

        void onCancel();

        void onProgress(int currentLength);

        void onComplete();

    }

}
