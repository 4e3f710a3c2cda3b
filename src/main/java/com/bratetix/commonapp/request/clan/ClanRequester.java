/*
 * Sends clan list, detail, join and quit requests through Downloader and turns the replies into
 * EventBus posts via package-private callbacks. Each request lazily creates a reusable status
 * object held here. The callbacks read that object and the activity field from this requester when
 * the reply arrives, so the most recent call's activity and clan id apply. Join and quit share one
 * JoinExitStatus instance.
 */
package com.bratetix.commonapp.request.clan;

import android.app.Application;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.clan.detail.JiaZuDetailStatus;
import com.bratetix.commonapp.module.clan.detail.JoinExitStatus;
import com.bratetix.commonapp.module.clan.list.JiaZuListStatus;
import com.bratetix.commonapp.pojo.clan.JiaZuItem;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;

public class ClanRequester {
    Application application;
    /**
     * 保存在presenter中，用于post
     */
    private JiaZuListStatus listStatus;

    /**
     * Set by loadDetail, applyJoin and applyQuit and read by their callbacks; loadList leaves it
     * unchanged.
     */
    BaseActivity activity;
    JiaZuDetailStatus detailStatus;
    JoinExitStatus joinExitStatus;

    public ClanRequester(Application application) {
        this.application = application;
    }

    public void loadList(int page,int num) {

        // Created on the first load and reused for every later page.
        if (listStatus == null) {
            listStatus = new JiaZuListStatus();
        }

        RequestParam params = new Downloader.Params();

        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        Downloader.get(application).post(ApiHostConfig.host + "v5/clan_list?", params, new ClanListCallback(this));
    }

    /**
     * Does nothing until loadList has created the status. After that, each call replaces the list
     * on the same object and posts it again.
     */
    final void postListEvent(ArrayList<JiaZuItem> list) {
        if (listStatus != null) {
            listStatus.list=list;
            EventBus.getDefault().post(listStatus);
        }
    }


    /**
     * Counts whole pages with integer division: 25 items with num 10 gives 2. An empty or null
     * list gives 0, and num must be nonzero or the division throws.
     */
    public static int pageCount(ArrayList<JiaZuItem> list, int num) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / num;
    }

    /**
     * True when the size is an exact multiple of num, for example 20 with num 10; 25 gives false,
     * as does an empty or null list.
     */
    public static boolean isFullPage(ArrayList<JiaZuItem> list, int num) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return (list.size() % num == 0);
    }

    public void loadDetail(BaseActivity activity, String clanid) {
        if (detailStatus == null) {
            detailStatus = new JiaZuDetailStatus();
        }
        detailStatus.clanid=clanid;
        // Stored before the request so ClanDetailCallback reports to this activity and finishes
        // it.
        this.activity=activity;

        RequestParam params = new Downloader.Params();

        params.add("id", clanid);
        Downloader.get(application).post(ApiHostConfig.host + "v5/clan_detail?", params, new ClanDetailCallback(this));
    }


    public void applyJoin(BaseActivity activity,String clanid) {
        if (joinExitStatus == null) {
            joinExitStatus = new JoinExitStatus();
        }
        // Join and quit write the same object, so the posted event carries the clanid of whichever
        // call ran last.
        joinExitStatus.clanid=clanid;
        this.activity=activity;
        RequestParam params = new Downloader.Params();

        params.add("clanid", clanid);
        params.add("format", "json");
        Downloader.get(application).post(ApiHostConfig.host + "ajax/applyjoinclan.php?", params, new ApplyJoinCallback(this));
    }

    public void applyQuit(BaseActivity activity,String clanid) {
        if (joinExitStatus == null) {
            joinExitStatus = new JoinExitStatus();
        }
        joinExitStatus.clanid=clanid;
        this.activity=activity;
        RequestParam params = new Downloader.Params();

        params.add("clanid", clanid);
        params.add("format", "json");
        Downloader.get(application).post(ApiHostConfig.host + "ajax/applyquitclan.php?", params, new ApplyQuitCallback(this));
    }
}
