package com.bratetix.commonapp.request.upload;

/**
 * Posted after every cover upload, whatever the outcome.
 */
public class UploadCoverEvent {
    /**
     * When success is false, cover is not to be used.
     */
    public boolean success;
    public String cover;
}
