/*
 * Sprite drawer whose loop length is the frame count of a parsed FlashSpriteSheet.
 */
package lib.flashsupport.drawer;

import lib.flashsupport.spritesheet.FlashSpriteSheet;

/*flash 导出的图集（flajson）drawer，scale = 视图宽 / 设计宽*/
public class FlashSpriteSheetDrawer extends SpriteSheetDrawer {
    public final FlashSpriteSheet spriteSheet;
    public final float scale;

    public FlashSpriteSheetDrawer(FlashSpriteSheet spriteSheet, float scale) {
        this.spriteSheet = spriteSheet;
        this.scale = scale;
    }

    @Override
    public int getFrameCount() {
        // 0 until parseJson has filled the sheet; read again on every nextFrame() call.
        return spriteSheet.getFrames().size();
    }
}
