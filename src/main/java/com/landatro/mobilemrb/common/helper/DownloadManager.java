/*
 * Wraps FileDownloader. getInstance sets the library up once with the application context.
 * download builds a task for a URL and a target path, starts it, and forwards only progress,
 * completion and error to the caller's DownloadListener. Pending, paused and warn events are
 * dropped, so the caller hears nothing for them.
 */
package com.landatro.mobilemrb.common.helper;

import com.dorredor.baseframe.BaseApplication;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 文件下载（FileDownloader），进度与结果交给 DownloadListener
 */
public class DownloadManager {

    private static DownloadManager instance;

    public interface DownloadListener {
        void onCompleted(BaseDownloadTask task);

        void onError(BaseDownloadTask task, Throwable throwable);

        void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);
    }

    /**
     * Setup happens together with the first construction, so any instance obtained here has an
     * initialised downloader before download calls getImpl.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            FileDownloader.setup(BaseApplication.getContext());
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Each call creates and starts a new task; listener must not be null, because every forwarded
     * event calls it directly.
     */
    public void download(String url, String path, final DownloadListener listener) {
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.onProgress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                listener.onCompleted(task);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                listener.onError(task, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
