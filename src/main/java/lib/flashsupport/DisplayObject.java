/*
 * Chainable holder of one sprite drawer: tween() and end() just return this, and each onFrame()
 * call advances the drawer.
 */
package lib.flashsupport;

import lib.flashsupport.drawer.SpriteSheetDrawer;

/*显示对象：FlashGLView 的一个子节点，由 drawer 逐帧绘制*/
public class DisplayObject {
    private SpriteSheetDrawer drawer;

    public DisplayObject with(SpriteSheetDrawer drawer) {
        this.drawer = drawer;
        return this;
    }

    /*开始描述补间动画；tween() 到 end() 之间没有关键帧就只播精灵帧*/
    public DisplayObject tween() {
        return this;
    }

    public DisplayObject end() {
        return this;
    }

    /*走一帧，动画已结束返回 false*/
    public boolean onFrame() {
        // With no drawer the animation counts as ended.
        return drawer != null && drawer.nextFrame();
    }
}
