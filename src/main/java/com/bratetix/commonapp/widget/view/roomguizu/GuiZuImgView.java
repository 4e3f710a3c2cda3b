/*
 * Image view that shows one of the six drawables gb_1 to gb_6 from BitmapCache for a level given
 * as text. It hides itself when the level is not positive or not a number. The public string
 * setter parses the text and delegates to a private int setter, which picks the image.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.BitmapCache;

public class GuiZuImgView extends AppCompatImageView {
    public GuiZuImgView(Context context) {
        super(context);
    }

    public void setGuiZuLevel(String levelStr) {
        try {
            int level = Integer.valueOf(levelStr);
            setGuiZuLevel(level);
        } catch (NumberFormatException e) {
            // Text that cannot be parsed, including null, which Integer.valueOf also rejects with
            // NumberFormatException, maps to -1 and hides the view; e.g. "abc" hides it and "3"
            // shows gb_3.
            setGuiZuLevel(-1);
        }
    }

    public GuiZuImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuiZuImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero or a negative level uses GONE, so the view takes no layout space. Any positive level
     * sets VISIBLE first, so a view hidden earlier shows again.
     */
    private void setGuiZuLevel(int level) {
        if (level <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (level == 1) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_1));
            } else if (level == 2) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_2));
            } else if (level == 3) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_3));
            } else if (level == 4) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_4));
            } else if (level == 5) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_5));
            } else if (level == 6) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_6));
            } else {
                // Levels above 6 fall back to gb_1; e.g. 7 shows the same image as 1.
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gb_1));
            }
        }
    }
}
