package com.bratetix.commonapp.request.upload;

/**
 * The screen an UploadPresenter reports to: progress text, then one result message.
 */
public interface UploadView {
    void updateProgress(String progress);

    void dismissProgress();

    /**
     * Exactly one of the four result calls follows each upload.
     */
    void showApiSuccess(String msg);

    void showApiError(String msg);

    void showNetException();

    void showJsonException();
}
