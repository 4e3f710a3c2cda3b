package lib.okhttp.simple;

/**
 * 带上传进度的回调
 */
public abstract class HttpCallback extends CallBack {
}
