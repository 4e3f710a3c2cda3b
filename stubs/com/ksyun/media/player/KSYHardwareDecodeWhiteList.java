// Stand-in for the KSY hardware-decode white list (a list the vendor serves per device model;
// not served here). It answers from the device's own codec list instead.
package com.ksyun.media.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class KSYHardwareDecodeWhiteList {
    /** Status of a list that is loaded and can be asked. */
    public static final int STATUS_LOADED = 12;
    private static KSYHardwareDecodeWhiteList instance;

    public static synchronized KSYHardwareDecodeWhiteList getInstance() {
        if (instance == null) {
            instance = new KSYHardwareDecodeWhiteList();
        }
        return instance;
    }

    public int getCurrentStatus() {
        return STATUS_LOADED;
    }

    public boolean supportHardwareDecodeH264() {
        return hasHardwareDecoder("video/avc");
    }

    public boolean supportHardwareDecodeH265() {
        return hasHardwareDecoder("video/hevc");
    }

    private static boolean hasHardwareDecoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() || !info.isHardwareAccelerated()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return true;
                }
            }
        }
        return false;
    }
}
