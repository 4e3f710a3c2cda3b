package com.bratetix.commonapp.request.upload;

import android.app.Application;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.util.Downloader;

import java.io.File;
import java.util.ArrayList;

import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * Uploads files (multipart, with progress) and user changes. Results go to the view and, for
 * file uploads, out as the events below, which are reused for every call.
 */
public class UploadPresenter {
    /**
     * Package-private so the callbacks in this package can read the view, application and events
     * directly.
     */
    Application application;
    UploadView view;
    // label shown before the percentage
    String prefix = "";
    // reload the user after a photo upload or a save
    boolean refreshUserInfo;
    /**
     * One instance per presenter, filled again and reposted on each call; a receiver that keeps it
     * sees later uploads overwrite it.
     */
    UploadFileEvent uploadEvent = new UploadFileEvent();
    UploadAddressEvent addressEvent = new UploadAddressEvent();
    UploadCoverEvent coverEvent = new UploadCoverEvent();

    public UploadPresenter(Application application, UploadView view) {
        this.application = application;
        this.view = view;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRefreshUserInfo(boolean refreshUserInfo) {
        this.refreshUserInfo = refreshUserInfo;
    }

    /**
     * Posts uploadEvent with the name and address the server gave the file.
     */
    public void uploadFile(String path) {
        // This uses the same endpoint as uploadAddress; only the callback differs, and with it the
        // event that is posted.
        upload("v5/upload/file?", path, new UploadFileCallback(this));
    }

    /**
     * Posts uploadEvent with the names of all files, in order.
     */
    public void uploadFiles(ArrayList<String> paths) {
        // An empty list still posts, just with no files.
        RequestParam params = new Downloader.Params();
        for (String path : paths) {
            // Every file goes under "file[]", so the server receives one array in the order of
            // paths.
            params.addFile("file[]", new File(path));
        }
        Downloader.get(application).post(ApiHostConfig.host + "v5/upload/files?", params, new UploadMultiCallback(this));
    }

    /**
     * Posts addressEvent with the file's http address.
     */
    public void uploadAddress(String path) {
        upload("v5/upload/file?", path, new UploadAddressCallback(this));
    }

    /**
     * Posts coverEvent, also when the upload fails.
     */
    public void uploadCover(String path) {
        upload("v5/upload/cover?", path, new UploadCoverCallback(this));
    }

    /**
     * A photo for the user's album.
     */
    public void uploadPhoto(String path) {
        upload("v5/user/upload_photo?", path, new RefreshAfterUploadCallback(this));
    }

    /**
     * Saves the user's fields in params (nickname, summary, ...).
     */
    public void saveUserInfo(RequestParam params) {
        Downloader.get(application).post(ApiHostConfig.host + "v5/user/save?", params, new RefreshAfterSaveCallback(this));
    }

    /**
     * The user is reloaded after it, so the new update_avatar_time reaches UserCache.
     */
    public void uploadAvatar(String path) {
        upload("v5/user/upload_avatar?", path, new UserRefreshCallback(this));
    }

    /**
     * An identity photo for verification; the reloaded user is then under review.
     */
    public void uploadVerify(String path) {
        upload("v5/user/upload_verify?", path, new UserRefreshErrorCallback(this));
    }

    /**
     * path is the API path appended to ApiHostConfig.host, and file is the local file. Each upload
     * sends a single part named "file".
     */
    private void upload(String path, String file, HttpCallback callback) {
        RequestParam params = new Downloader.Params();
        // new File does not check that the path exists.
        params.addFile("file", new File(file));
        Downloader.get(application).post(ApiHostConfig.host + path, params, callback);
    }
}
