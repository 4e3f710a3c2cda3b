/*
 * SpriteSheetDrawer runs call() once, when its last loop ends.
 */
package lib.flashsupport.callback;

/*动画回调*/
public interface AnimCallBack {
    void call();
}
