// Stand-in for ByteDance alpha_player's scale types (not served here): how a video fits its view.
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill, ScaleAspectFit, ScaleAspectFill
}
