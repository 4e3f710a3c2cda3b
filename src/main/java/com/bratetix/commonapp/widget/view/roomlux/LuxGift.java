/*
 * Serializable data for one gift animation, holding its id and image, optional sources in several
 * formats, and playback settings.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import com.bratetix.commonapp.widget.view.roomlux.path.ImagePathFix;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

public class LuxGift implements Serializable {

    public String plist;
    public String flajson;
    public String giftid;
    public String giftimg;
    public String mp4BasePath;
    public String mp4;
    public ArrayList<ImagePathFix> imgspath;// 帧图相关
    public String svga;
    public float scale;
    public String mp3;
    public int repeat;

    /**
     * True when any of plist, flajson, svga, imgspath or mp4 is non-empty; giftimg, mp3 or
     * mp4BasePath alone return false.
     */
    public boolean isReady() {
        if (!StringUtil.isEmptyOrNull(plist)) {
            return true;
        }
        if (!StringUtil.isEmptyOrNull(flajson)) {
            return true;
        }
        if (!StringUtil.isEmptyOrNull(svga)) {
            return true;
        }

        if (!ListUtil.isEmptyOrNull(imgspath)) {
            return true;
        }
        if (!StringUtil.isEmptyOrNull(mp4)) {
            return true;
        }
        return false;
    }
}
