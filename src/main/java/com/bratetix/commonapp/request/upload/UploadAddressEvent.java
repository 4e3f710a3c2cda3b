package com.bratetix.commonapp.request.upload;

/**
 * Posted after an upload made for its address; tempname holds the http address.
 */
public class UploadAddressEvent {
    /**
     * Holds an http address despite its name.
     */
    public String tempname;
}
