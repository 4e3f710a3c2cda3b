/*
 * A ViewPager that pages up and down instead of sideways. Each touch event has its x and y swapped
 * and rescaled before ViewPager sees it. Each page is then moved back from its horizontal slot
 * into a vertical one. The canScroll flag gates both touch entry points.
 */
package lib.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
 * 竖向翻页的 ViewPager：触摸坐标 x/y 互换交给 ViewPager 处理，
 * 页面变换把横向位移换成竖向位移。setCanScroll(false) 时不响应滑动。
 */
public class VerticalViewPager extends ViewPager {

    /**
     * While false, neither touch override passes events to ViewPager, so the pager ignores swipes.
     */
    private boolean canScroll = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // For position 1, the next page, this shifts it left by one width to undo
                // ViewPager's own offset, and the next line drops it one height down, so it sits
                // below the current page.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        // The swap is its own inverse, so a second call after intercepting gives children their
        // original coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // 还原给子 View
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(swapXY(ev));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        // Maps (x, y) to (y/h·w, x/w·h). With w=720 and h=1280, a touch at (0, 1280) becomes (720,
        // 0), so a vertical drag reads as a horizontal one.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }
}
