/*
 * Drains the owner's pending message queue one item at a time at background thread priority. For
 * each item it decides whether the list change is a merge, a replacement or a plain addition. Gift
 * items are compared against recent entries of owner.msgItems, and a trailing welcome entry is
 * overwritten in place. The result goes out as MsgListChangeData, either directly to
 * owner.onCallNotifyAdapter or through EventBus, depending on owner.notifyDirectly. When the queue
 * empties or any step throws, owner.isDispatching is set back to false.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;

import org.greenrobot.eventbus.EventBus;

class MsgDispatchTask implements Runnable {
    final RoomMsgRL owner;

    MsgDispatchTask(RoomMsgRL owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 10 is the value of Process.THREAD_PRIORITY_BACKGROUND.
        Process.setThreadPriority(10);
        try {
            // The head item is read here but removed only after dispatch.
            while (this.owner.pendingMsgs.size() > 0) {
                RoomMsgItem item = (RoomMsgItem) this.owner.pendingMsgs.get(0);
                MsgListChangeData messageEvent = new MsgListChangeData();

                if (item.type == RoomMsgItem.SKK) {
                    // Only the last mergeRange + 1 entries are searched. With 10 items and
                    // mergeRange 3, the scan covers indexes 6 to 9; a negative start is clamped to
                    // 0.
                    int index = this.owner.msgItems.size() - 1 - this.owner.mergeRange;
                    index = index < 0 ? 0 : index;
                    for (int i = index; i <= this.owner.msgItems.size() - 1; i++) {
                        // Any exception ends the scan early, and whatever status was set before it
                        // stays.
                        try {
                            RoomMsgItem msg = (RoomMsgItem) this.owner.msgItems.get(i);
                            if (msg.type == RoomMsgItem.SKK) {
                                if (msg.userid.equals(item.userid)) {
                                    // A repeat SKK from the same sender gets status 2 with no
                                    // notifyIndex.
                                    messageEvent.notifyStatus = 2;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                } else if (item.type == RoomMsgItem.SGG) {
                    int index = this.owner.msgItems.size() - 1 - this.owner.mergeRange;
                    index = index < 0 ? 0 : index;
                    for (int i = index; i <= this.owner.msgItems.size() - 1; i++) {
                        try {
                            RoomMsgItem msg = (RoomMsgItem) this.owner.msgItems.get(i);
                            // Merges only when sender, receiver and gift all match and
                            // item.showtime minus msg.showtime is at most 3000. For example, 5000
                            // against 2500 merges but 6000 against 2500 does not. The first match
                            // in index order wins.
                            if (msg.type == RoomMsgItem.SGG && msg.userid.equals(item.userid) && msg.touserid.equals(item.touserid)
                                    && msg.giftid.equals(item.giftid)) {
                                long ss = item.showtime - msg.showtime;
                                if (ss <= 3000) {
                                    messageEvent.notifyStatus = 1;
                                    messageEvent.notifyIndex = i;
                                    msg.content = item.content;//内容使用最新的
                                    // The stored entry takes the newer time, so a further gift
                                    // within 3000 of it chains onto the same row.
                                    msg.showtime = item.showtime;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }


                } else if (this.owner.msgItems.size() > 1
                        && ((RoomMsgItem) this.owner.msgItems.get(this.owner.msgItems.size() - 1)).type == RoomMsgItem.WELCOME) {
                    // 最后一条是欢迎消息时直接替换
                    this.owner.msgItems.set(this.owner.msgItems.size() - 1, item);
                    // Status 1 with the last index reports the in-place replacement. This branch
                    // is reached only for types other than SKK and SGG, and never when the welcome
                    // is the sole entry.
                    messageEvent.notifyStatus = 1;
                    messageEvent.notifyIndex = this.owner.msgItems.size() - 1;
                } else {
                    // SKK and SGG items with no match skip this line and keep MsgListChangeData's
                    // initial status.
                    messageEvent.notifyStatus = 0;
                }
                messageEvent.roomMsgItem = item;

                // onCallNotifyAdapter runs synchronously on this thread; the other path posts
                // through EventBus.
                if (this.owner.notifyDirectly) {
                    this.owner.onCallNotifyAdapter(messageEvent);
                } else {
                    EventBus.getDefault().post(messageEvent);
                }
                // If anything above throws, the item stays at the head of pendingMsgs and the
                // remaining items stay queued.
                this.owner.pendingMsgs.remove(0);
            }
            this.owner.isDispatching = false;
        } catch (Exception e) {
            // 消息获取出现异常
            // 取消循环处理
            this.owner.isDispatching = false;
        }

    }
}
