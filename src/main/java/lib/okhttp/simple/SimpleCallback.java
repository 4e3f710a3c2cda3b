package lib.okhttp.simple;

/**
 * 只关心结果的回调
 */
public abstract class SimpleCallback extends CallBack {
}
