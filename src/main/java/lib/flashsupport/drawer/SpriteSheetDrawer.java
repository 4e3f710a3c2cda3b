/*
 * Frame counter for the drawers: subclasses give the frame count per loop, and nextFrame() moves
 * frame through 0..count-1, restarting until the loops are used up.
 */
package lib.flashsupport.drawer;

import lib.flashsupport.callback.AnimCallBack;

/*精灵图集 drawer：按帧序号播放，播完 spriteLoopNum 遍（spriteLoop 为 true 时无限循环）后回调一次*/
public abstract class SpriteSheetDrawer {
    private AnimCallBack endCallBack;
    private int loopNum = 1;
    private boolean loop;
    private int frame;
    private int loopsPlayed;
    private boolean ended;

    public SpriteSheetDrawer spriteAnimationEndCallBack(AnimCallBack callBack) {
        this.endCallBack = callBack;
        return this;
    }

    /*小于 1 按 1 遍算*/
    public SpriteSheetDrawer spriteLoopNum(int loopNum) {
        this.loopNum = Math.max(1, loopNum);
        return this;
    }

    public SpriteSheetDrawer spriteLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    /*一遍的帧数*/
    public abstract int getFrameCount();

    /*走到下一帧；最后一遍播完停在最后一帧、回调并返回 false*/
    public boolean nextFrame() {
        if (ended) {
            return false;
        }
        // Example: 3 frames, spriteLoopNum(2): calls give frames 1, 2, 0, 1, 2 with true, then
        // false with the callback.
        if (frame + 1 < getFrameCount()) {
            frame++;
            return true;
        }
        loopsPlayed++;
        if (loop || loopsPlayed < loopNum) {
            frame = 0;
            return true;
        }
        // ended latches, so the callback fires only once.
        ended = true;
        if (endCallBack != null) {
            endCallBack.call();
        }
        return false;
    }
}
