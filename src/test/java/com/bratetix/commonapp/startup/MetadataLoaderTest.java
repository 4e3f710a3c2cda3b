/*
 * Checks the order in which MetadataLoader and ApiHostConfig choose the API host. First comes the
 * value loadMetaData reads from the app's asset, then a host saved in HostCache once
 * ApiHostConfig.refresh runs, and last whatever setApiHost sets. It also checks that loadMetaData
 * fills the channel fields in ChannelCache while keeping a U that was already saved.
 */
package com.bratetix.commonapp.startup;

import android.app.Activity;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.host.HostCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MetadataLoaderTest {

    @Test
    public void hostComesFromAssetThenHostCacheThenSetApiHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // a real channel id is kept, only placeholders take the asset's APP_U
        ChannelCache channel = new ChannelCache();
        channel.U = "777";
        ChannelCache.saveCache(activity.getApplication(), channel);

        new MetadataLoader(activity).loadMetaData();
        assertEquals("http://127.0.0.1:8089/", ApiHostConfig.host);
        channel = ChannelCache.getCache(activity.getApplication());
        assertEquals("bratetix", channel.AGENT);
        assertEquals("android", channel.STORE_PLAT);
        assertEquals("777", channel.U);

        HostCache saved = new HostCache();
        saved.api_host = "http://127.0.0.1:9000/";
        HostCache.saveCache(activity.getApplication(), saved);
        ApiHostConfig.refresh();
        assertEquals("http://127.0.0.1:9000/", ApiHostConfig.host);

        MetadataLoader loader = new MetadataLoader(activity);
        loader.setApiHost("http://127.0.0.1:9001/");
        // An empty host is ignored: the earlier host stays both in ApiHostConfig and in HostCache.
        loader.setApiHost("");
        assertEquals("http://127.0.0.1:9001/", ApiHostConfig.host);
        assertEquals("http://127.0.0.1:9001/", HostCache.getCache(activity.getApplication()).api_host);
    }
}
