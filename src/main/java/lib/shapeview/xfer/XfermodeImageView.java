package lib.shapeview.xfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/*needXfer 时用圆形遮罩（DST_IN）把图裁成圆，否则按普通 ImageView 画*/
public class XfermodeImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean needXfer = true;
    private Bitmap mask;

    public XfermodeImageView(Context context) {
        this(context, null);
    }

    public XfermodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setNeedXfer(boolean needXfer) {
        if (this.needXfer != needXfer) {
            this.needXfer = needXfer;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (!needXfer || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        canvas.drawBitmap(getMask(w, h), 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }

    private Bitmap getMask(int w, int h) {
        if (mask == null || mask.getWidth() != w || mask.getHeight() != h) {
            mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            new Canvas(mask).drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, p);
        }
        return mask;
    }
}
