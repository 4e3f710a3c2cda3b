package com.bratetix.commonapp.module.room.extra;

/**
 * The cover shown while the video is paused is decoded.
 */
public class AnchorPauseBitmapData {
}
