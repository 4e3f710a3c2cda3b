package com.bratetix.commonapp.pojo.file;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * The names of the uploaded files, in the order they were sent.
 */
public class UpLoadMultiResponse extends ResponseResult {
    /**
     * Index i names the i-th path given to uploadFiles, since the parts are added in that order.
     */
    public ArrayList<String> file;
}
