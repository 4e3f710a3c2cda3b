package com.bratetix.commonapp.widget.activity.share;

/**
 * Posted on EventBus when a share asked for by a game page (SHARECALLBACK) is done: the page then
 * gets its extra life.
 */
public class ShareGetGameLife {
}
