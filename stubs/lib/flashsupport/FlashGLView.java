// Stand-in for the maker's lib.flashsupport.FlashGLView, a GL view that renders DisplayObjects
// with OpenGL (no GL here). It draws nothing: it keeps the display objects and steps their
// animations at FPS on the main Looper while not paused, so their end callbacks fire as in a run.
package lib.flashsupport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlashGLView extends View {
    static final int FPS = 30;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DisplayObject> children = new ArrayList<>();
    private volatile boolean paused;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            List<DisplayObject> now;
            synchronized (children) {
                now = new ArrayList<>(children);
            }
            // an end callback may remove its object
            for (DisplayObject child : now) {
                child.onFrame();
            }
            schedule();
        }
    };

    public FlashGLView(Context context) {
        super(context);
    }

    public FlashGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChild(DisplayObject child) {
        synchronized (children) {
            children.add(child);
        }
        schedule();
    }

    public void removeChild(DisplayObject child) {
        synchronized (children) {
            children.remove(child);
        }
    }

    public void onPause() {
        paused = true;
        mainHandler.removeCallbacks(frame);
    }

    public void onResume() {
        paused = false;
        schedule();
    }

    private void schedule() {
        mainHandler.removeCallbacks(frame);
        synchronized (children) {
            if (!paused && !children.isEmpty()) {
                mainHandler.postDelayed(frame, 1000 / FPS);
            }
        }
    }
}
