package com.bratetix.commonapp.request.upload;

import java.util.ArrayList;

/**
 * Posted after a file upload: tempname and http_address for one file, tempnames for several.
 */
public class UploadFileEvent {
    public String tempname;
    public String http_address;
    /**
     * The presenter posts the same instance for every call, so copy the values out before the next
     * upload.
     */
    public ArrayList<String> tempnames;
}
