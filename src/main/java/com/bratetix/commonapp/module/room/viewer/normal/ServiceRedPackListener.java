/*
 * Adds no code of its own; every callback comes from RedPackListener.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 全服红包的那一层：自己抢到的同样加余额并在公屏提示 */
class ServiceRedPackListener extends RedPackListener {
    ServiceRedPackListener(FullScreenPullActivity a) { super(a); }
}
