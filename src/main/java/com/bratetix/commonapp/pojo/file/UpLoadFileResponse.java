package com.bratetix.commonapp.pojo.file;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * file is the name the server gave the upload, http_address where it can be fetched.
 */
public class UpLoadFileResponse extends ResponseResult {
    /**
     * The single-file upload in UploadPresenter posts both of these in UploadFileEvent.
     */
    public String file;
    public String http_address;
}
