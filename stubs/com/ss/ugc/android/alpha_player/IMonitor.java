// Stand-in for ByteDance alpha_player's play monitor (not served here): told how each play went.
package com.ss.ugc.android.alpha_player;

public interface IMonitor {
    void monitor(boolean result, String playType, int what, int extra, String errorInfo);
}
