package com.bratetix.commonapp.core.live;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.hot.TagLiveListData;
import com.bratetix.commonapp.module.hot.recommendview.GuiZuRecListData;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.livelist.LiveListResponse;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * Pages of the live lists. The hot, secondary and tag lists of the hot page are posted as
 * HotLiveStatus; the noble list (fetchMore) and the tag pages' lists (fetchTagList) carry the
 * request id, so each page takes only its own results. A failed request posts a null list.
 */
public class LiveFetcher {
    /**
     * Chooses which event type post() sends for a reply.
     */
    private static final int HOT = 0, GUIZU = 1, TAG = 2;
    private final Application application;
    /**
     * Tag copied into each request when it is sent; see setRequestId.
     */
    private int requestId;

    public LiveFetcher(Application application) {
        this.application = application;
    }

    /**
     * Only requests sent after this call carry the new id. Replies already on their way keep the
     * id they were sent with.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Pages are fixed windows of pageSize lives. The lives received so far (the listed ones plus
     * loadedCount shown elsewhere) are rounded up to the next window, so lives the list dropped as
     * repeats don't shift the paging: 98 listed + 2 elsewhere gives 100, 97 + 0 gives 100 too.
     */
    public static int computeOffset(ArrayList<LiveItem> liveList, int pageSize, int loadedCount) {
        // pageSize must be above zero. A null list counts as 0 lives, so 0 + 0 gives offset 0.
        int count = (liveList == null ? 0 : liveList.size()) + loadedCount;
        return (count + pageSize - 1) / pageSize * pageSize;
    }

    public void loadHotList(int offset, int pageSize) {
        request("v5/live_hot?", offset, pageSize, null, HOT);
    }

    public void loadSecondaryList(int offset, int pageSize) {
        request("v5/live_secondary?", offset, pageSize, null, HOT);
    }

    public void loadTagList(int offset, int pageSize, String tagid) {
        // Posted as HotLiveStatus, unlike fetchTagList, because it feeds the hot page.
        request("v5/live_tag?", offset, pageSize, tagid, HOT);
    }

    /**
     * The noble recommended list, posted as GuiZuRecListData.
     */
    public void fetchMore(int offset, int pageSize) {
        request("v5/live_guizu?", offset, pageSize, null, GUIZU);
    }

    /**
     * One tag's lives, posted as TagLiveListData.
     */
    public void fetchTagList(int offset, int pageSize, String tagid) {
        request("v5/live_tag?", offset, pageSize, tagid, TAG);
    }

    private void request(final String path, int offset, int pageSize, String tagid, final int kind) {
        RequestParam params = new Downloader.Params();
        params.add("offset", String.valueOf(offset));
        params.add("num", String.valueOf(pageSize));
        if (tagid != null) {
            params.add("tagid", tagid);
        }
        // The id is copied now, so a setRequestId call before the reply arrives can't relabel it.
        final int id = requestId;
        Downloader.get(application).post(ApiHostConfig.host + path, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String s) {
                ArrayList<LiveItem> list = null;
                try {
                    LiveListResponse response = new Gson().fromJson(s, LiveListResponse.class);
                    // A non-200 code posts a null list, the same as a failed request.
                    if ("200".equals(response.getApi_code())) {
                        // A 200 reply with no data becomes an empty list, which ends paging, not a
                        // failure.
                        list = response.data == null ? new ArrayList<LiveItem>() : response.data;
                    }
                } catch (Exception e) {
                    // A reply that can't be parsed is logged and still posts a null list, so the
                    // page always hears back.
                    Downloader.get(application).saveError(callMessage, path, s);
                }
                post(kind, id, list);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                post(kind, id, null);
            }
        });
    }

    /**
     * Only the noble and tag events carry the id; HotLiveStatus has no id, so any listener takes
     * it.
     */
    private static void post(int kind, int id, ArrayList<LiveItem> list) {
        if (kind == GUIZU) {
            GuiZuRecListData data = new GuiZuRecListData();
            data.hashCode = id;
            data.livelist = list;
            EventBus.getDefault().post(data);
        } else if (kind == TAG) {
            TagLiveListData data = new TagLiveListData();
            data.hashCode = id;
            data.livelist = list;
            EventBus.getDefault().post(data);
        } else {
            HotLiveStatus status = new HotLiveStatus();
            status.livelist = list;
            EventBus.getDefault().post(status);
        }
    }
}
