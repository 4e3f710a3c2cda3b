/*
 * Subclasses must implement onSuccess and onFailure; overriding onProgress is optional, as its
 * default does nothing.
 */
package lib.okhttp.simple;

/**
 * 请求回调的基类，Downloader 在主线程回调
 */
public abstract class CallBack {

    public abstract void onSuccess(CallMessage callMessage, String result);

    public abstract void onFailure(CallMessage callMessage, Throwable throwable);

    /*上传进度，done 为 true 时已发送完*/
    public void onProgress(long curr, long total, boolean done) {
    }
}
