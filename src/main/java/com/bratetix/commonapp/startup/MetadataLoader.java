/*
 * Reads channel and API host settings from a JSON asset bundled with the app, merges them into the
 * channel and host caches stored for the application, and publishes the resulting host to
 * ApiHostConfig. loadMetaData reads each cache (or starts a fresh one), overwrites only the fields
 * the asset gives non-empty values for, fills U only while the cached value counts as unset, then
 * saves both caches. setApiHost follows the same read, update, save and publish path for a host
 * given by the caller. A secret passed to setSecret is only read inside loadMetaData, so it has to
 * be set before that call.
 */
package com.bratetix.commonapp.startup;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.host.HostCache;

import java.io.IOException;
import java.io.InputStream;

import lib.appu.AppUGenerator;
import lib.util.DataTransUtil;
import lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MetadataLoader {
    private static final String LOG_TAG = "MetadataHelper";
    private ChannelCache channelCache;
    private HostCache hostCache;
    private Activity activity;
    private String secret;

    public MetadataLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * A missing asset or malformed JSON is swallowed: the caches are then not saved, but any host
     * already in the stored host cache is still published at the end.
     */
    public void loadMetaData() {
        channelCache = ChannelCache.getCache(activity.getApplication());
        if (channelCache == null) {
            channelCache = new ChannelCache();
        }

        hostCache = HostCache.getCache(activity.getApplication());
        if (hostCache == null) {
            hostCache = new HostCache();
        }


        try {
            InputStream inputStream = activity.getAssets().open("jusi_qudao.txt");
            String string = DataTransUtil.Input2String(inputStream);
            try {
                JSONObject object = new JSONObject(string);
                String host = object.optString("HOST");
                // Each key overwrites its cached field only when non-empty, so an asset without
                // HOST keeps the previously saved host.
                if (!StringUtil.isEmptyOrNull(host)) {
                    hostCache.api_host = host;
                }
                String agent = object.optString("APP_AGENT");
                if (!StringUtil.isEmptyOrNull(agent)) {
                    channelCache.AGENT = agent;
                }

                String platform = object.optString("APP_PLATFORM");
                if (!StringUtil.isEmptyOrNull(platform)) {
                    channelCache.STORE_PLAT = platform;
                }

                if (StringUtil.isEmptyOrNull("")) {
                    if (isUnset()) {
                        String apiuOld = object.optString("APP_U");
                        channelCache.U = apiuOld;
                    }
                } else {
                    // Generates U from an app key, preferring the secret already in the channel
                    // cache over the one set through setSecret; if the result still counts as
                    // unset, the asset's APP_U entry is used instead.
                    if (isUnset()) {
                        String app_key = channelCache.secret;
                        if (StringUtil.isEmptyOrNull(app_key)) {
                            app_key = secret;
                        }
                        if (!StringUtil.isEmptyOrNull(app_key)) {
                            channelCache.secret = app_key;
                        }
                        Log.d(LOG_TAG, "getMetaData: app key =  app secret = ***");
                        channelCache.U = AppUGenerator.generate(App.getInstance(), "", app_key);
                    }
                    if (isUnset()) {
                        String apiuOld = object.optString("APP_U");
                        channelCache.U = apiuOld;
                    }
                }
                ChannelCache.saveCache(activity.getApplication(), channelCache);
                HostCache.saveCache(activity.getApplication(), hostCache);
            } catch (JSONException e) {
            }
            inputStream.close();
        } catch (IOException e) {
        }
        // Runs even after a read failure, so a host saved by an earlier load or by setApiHost
        // still reaches both host and webHost.
        if (!StringUtil.isEmptyOrNull(hostCache.api_host)) {
            ApiHostConfig.host = ApiHostConfig.webHost = hostCache.api_host;
        }
    }

    public void setSecret(String app_secret) {
        this.secret = app_secret;
    }

    /**
     * U counts as unset when it is empty or null or exactly "100" or "1000", so a cached "100" is
     * replaced on the next load while any other value is kept.
     */
    private boolean isUnset() {
        boolean result = StringUtil.isEmptyOrNull(channelCache.U);
        result = result ? true : "100".equals(channelCache.U);
        result = result ? true : "1000".equals(channelCache.U);
        return result;
    }

    /**
     * 设置域名
     */
    public void setApiHost(String apiHost) {
        setApiHost(apiHost, activity.getApplication());
    }

    /**
     * An empty apiHost leaves the stored host unchanged; the cache is still saved and its current
     * host published to ApiHostConfig again.
     */
    public void setApiHost(String apiHost, Application application) {
        hostCache = HostCache.getCache(application);
        if (hostCache == null) {
            hostCache = new HostCache();
        }
        if (!StringUtil.isEmptyOrNull(apiHost)) {
            hostCache.api_host = apiHost;
        }
        HostCache.saveCache(application, hostCache);
        if (!StringUtil.isEmptyOrNull(hostCache.api_host)) {
            ApiHostConfig.host = ApiHostConfig.webHost = hostCache.api_host;
        }
    }

}
