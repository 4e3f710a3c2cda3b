package lib.pulllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/*
 * 下拉刷新 / 上拉加载容器。pullableView（默认第一个子 View）滚到顶时下拉、滚到底时上拉，
 * 内容跟手位移（阻尼 1/2）；超过 delayDist 松手触发：顶部 -> onPullUp + onRefresh，底部 -> onPullDown + onLoadMore。
 * needHeader/needFooter 为 true 时内容停在 delayDist 处（显示 header），到 finishPull() 前不再接受新的拉动；
 * 为 false 时立即弹回，可以马上再拉。
 */
public class PullLayout extends FrameLayout {

    public static class PullListener {
        /*底部上拉触发*/
        public void onPullDown(PullLayout pullLayout) {
        }

        /*顶部下拉触发*/
        public void onPullUp(PullLayout pullLayout) {
        }

        public void onRefresh() {
        }

        public void onLoadMore() {
        }
    }

    /*顶部提示视图*/
    public interface Header {
        View getView(ViewGroup parent);

        /*拉动中，dist 为当前下拉距离*/
        void onPull(float dist, float triggerDist);

        void onRefreshing();
    }

    private static final int IDLE = 0, PULL_HEAD = 1, PULL_FOOT = 2, BUSY = 3;

    private final int touchSlop;
    private View pullableView;
    private Header header;
    private View headerView;
    private PullListener pullListener;
    private boolean canPullHead = true;
    private boolean canPullFoot = true;
    private boolean needHeader = true;
    private boolean needFooter = true;
    private float delayDist;
    private int state = IDLE;
    private float offset;
    private float downY;
    private ValueAnimator animator;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        delayDist = 60 * getResources().getDisplayMetrics().density;
    }

    public void setPullableView(View pullableView) {
        this.pullableView = pullableView;
    }

    public void setCanPullHead(boolean canPullHead) {
        this.canPullHead = canPullHead;
    }

    public void setCanPullFoot(boolean canPullFoot) {
        this.canPullFoot = canPullFoot;
    }

    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
        if (headerView != null && !needHeader) {
            headerView.setVisibility(INVISIBLE);
        }
    }

    public void setNeedFooter(boolean needFooter) {
        this.needFooter = needFooter;
    }

    /*触发距离，也是刷新时内容停留的距离（px）*/
    public void setDelayDist(float delayDist) {
        this.delayDist = delayDist;
    }

    public void setHeader(Header header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header.getView(this);
        headerView.setVisibility(INVISIBLE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    /*刷新/加载完成，内容弹回*/
    public void finishPull() {
        state = IDLE;
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && tryStart(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state != BUSY;
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_HEAD) {
                    setOffset(Math.max(0, (ev.getY() - downY) / 2));
                } else if (state == PULL_FOOT) {
                    setOffset(Math.min(0, (ev.getY() - downY) / 2));
                } else {
                    tryStart(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean tryStart(float y) {
        if (state != IDLE) {
            return state != BUSY;
        }
        float dy = y - downY;
        View target = getPullable();
        if (dy > touchSlop && canPullHead && !target.canScrollVertically(-1)) {
            state = PULL_HEAD;
        } else if (dy < -touchSlop && canPullFoot && !target.canScrollVertically(1)) {
            state = PULL_FOOT;
        } else {
            return false;
        }
        downY = y;
        if (animator != null) {
            animator.cancel();
        }
        return true;
    }

    private void release() {
        if (state == PULL_HEAD && offset >= delayDist) {
            state = needHeader ? BUSY : IDLE;
            animateTo(needHeader ? delayDist : 0);
            if (header != null) {
                header.onRefreshing();
            }
            if (pullListener != null) {
                pullListener.onPullUp(this);
                pullListener.onRefresh();
            }
        } else if (state == PULL_FOOT && -offset >= delayDist) {
            state = needFooter ? BUSY : IDLE;
            animateTo(needFooter ? -delayDist : 0);
            if (pullListener != null) {
                pullListener.onPullDown(this);
                pullListener.onLoadMore();
            }
        } else if (state == PULL_HEAD || state == PULL_FOOT) {
            state = IDLE;
            animateTo(0);
        }
    }

    private View getPullable() {
        if (pullableView != null) {
            return pullableView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return this;
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                child.setTranslationY(offset);
            }
        }
        if (headerView != null) {
            headerView.setTranslationY(offset - headerView.getHeight());
            headerView.setVisibility(needHeader && offset > 0 ? VISIBLE : INVISIBLE);
            if (state == PULL_HEAD) {
                header.onPull(offset, delayDist);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
