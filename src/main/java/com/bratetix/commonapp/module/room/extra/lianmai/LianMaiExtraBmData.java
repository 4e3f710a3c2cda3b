package com.bratetix.commonapp.module.room.extra.lianmai;

/**
 * The link-mic background bitmap is decoded.
 */
public class LianMaiExtraBmData {
}
