package lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/*主线程倒计时：start 后先 onStart、立即 onTick 一次，之后每 interval 一次，到点 onFinish；stop 取消*/
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private boolean running;

    public CountDownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public abstract void onStart();

    public synchronized void start() {
        handler.removeCallbacks(tick);
        running = true;
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        onStart();
        handler.post(tick);
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (!running) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    running = false;
                    onFinish();
                    return;
                }
                onTick(left);
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };
}
