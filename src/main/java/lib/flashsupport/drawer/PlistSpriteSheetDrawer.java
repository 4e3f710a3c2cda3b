/*
 * Sprite drawer over a list of plist frames, also holding the canvas height, source sprite size
 * and placement gravity given at construction.
 */
package lib.flashsupport.drawer;

import java.util.ArrayList;

import lib.flashsupport.entity.PlistFrameInfo;

/*plist 图集 drawer：画布高 totalH，每帧按 spriteW x spriteH 的源尺寸放在画布的 gravity 位置*/
public class PlistSpriteSheetDrawer extends SpriteSheetDrawer {
    public static final int CANVAS_GRAVITY_CENTER = 0;

    public final float totalH;
    public final float spriteW;
    public final float spriteH;
    public final int gravity;
    /**
     * Kept as given, not copied: frames added to the list later lengthen each loop.
     */
    public final ArrayList<PlistFrameInfo> frames;

    public PlistSpriteSheetDrawer(float totalH, float spriteW, float spriteH, int gravity, ArrayList<PlistFrameInfo> frames) {
        this.totalH = totalH;
        this.spriteW = spriteW;
        this.spriteH = spriteH;
        this.gravity = gravity;
        this.frames = frames;
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }
}
