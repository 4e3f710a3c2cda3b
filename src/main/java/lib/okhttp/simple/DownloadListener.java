/*
 * Subclasses override onProgress to receive progress; the default ignores it.
 */
package lib.okhttp.simple;

/**
 * 下载进度，默认不处理
 */
public class DownloadListener {

    public void onProgress(long curr, long total) {
    }
}
