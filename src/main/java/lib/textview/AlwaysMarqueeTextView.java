package lib.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/*
 * 跑马灯文本：不依赖焦点，自己用动画把文字从右边外滚到左边外。
 * startMarquee() 一直滚；startMarquee(text, count) 滚 count 遍后回调 AnimListener.onAnimEnd()。
 */
public class AlwaysMarqueeTextView extends TextView {

    public interface AnimListener {
        /*按次数滚动的文字滚完了*/
        void onAnimEnd();
    }

    /*宿主里只作字段类型*/
    public interface MarqueeListener {
    }

    private static final float SPEED_DP_PER_S = 80;

    private AnimListener animListener;
    private ValueAnimator animator;
    private boolean pending;
    private boolean measuring;
    private int pendingRepeat;

    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    public void startMarquee() {
        scroll(ValueAnimator.INFINITE);
    }

    public void startMarquee(String text, int count) {
        setText(text);
        scroll(Math.max(count, 1) - 1);
    }

    public void stopMarquee() {
        if (measuring) { // TextView 重新排版时也会调到同名的 stopMarquee()，不算外部停止
            return;
        }
        pending = false;
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            measuring = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pending && w > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (pending) {
                        scroll(pendingRepeat);
                    }
                }
            });
        }
    }

    private void scroll(int repeat) {
        stopMarquee();
        if (getWidth() == 0) { // 还没布局，有了宽度再开始（onSizeChanged）
            pendingRepeat = repeat;
            pending = true;
            return;
        }
        int from = -getWidth();
        int to = (int) getPaint().measureText(getText().toString());
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) ((to - from) * 1000 / (SPEED_DP_PER_S * getResources().getDisplayMetrics().density)));
        animator.setRepeatCount(repeat);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                scrollTo(0, 0);
                if (animListener != null) {
                    animListener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMarquee();
        super.onDetachedFromWindow();
    }
}
