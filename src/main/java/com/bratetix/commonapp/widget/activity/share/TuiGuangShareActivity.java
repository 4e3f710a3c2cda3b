/*
 * Shows a promotion share page built from a TuiGuangInfo received in the intent. A background
 * image and a QR image are loaded from its URLs. onViewReady then scales them so the background
 * takes 80% of the parent's width and the QR image keeps its place on it. The text share URL can
 * be copied to the clipboard. The white layout holding both images can be captured as a bitmap and
 * written as a JPEG to external storage. The sizing reads the parent's measured width, so it only
 * gives sensible sizes once that view has been laid out.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.SysUtil;

public class TuiGuangShareActivity extends BaseTransActivity implements View.OnLayoutChangeListener {

    private TuiGuangInfo tuiGuangInfo;

    private View parentLayout;
    private ImageView qrBgView;
    private ImageView qrView;
    private RelativeLayout whiteBgLayout;
    private RelativeLayout buttonLayout;

    /**
     * Writes the bitmap under the external storage's download folder, named by the current
     * millisecond time with a .jpg suffix, then passes the path to SysUtil.notifyDCIM. A null
     * bitmap gives the capture-failed toast, while any exception while storing gives the
     * save-failed toast instead.
     */
    public void saveBitmap(Bitmap bitmap) {  //保存bitmap 至本地
        if (null != bitmap) {
            try {
                String storePath = Environment.getExternalStorageDirectory().getPath() + "/download/" + DateUtil.getCurrentMS() + ".jpg";
                BitmapUtil.storeImage(bitmap, storePath);
                SysUtil.notifyDCIM(TuiGuangShareActivity.this, storePath);
                showToast("二维码已保存");
            } catch (Exception e) {
                showToast("二维码保存失败");
            }
        } else {
            showToast("二维码截图失败");
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Read under the same "tuiguanginfo" key that WebActivity.openTuiGuangShare writes; every
        // later sizing, loading and copying step reads fields of this object.
        tuiGuangInfo = (TuiGuangInfo) intent.getSerializableExtra("tuiguanginfo");
    }

    public void closePage(View v) {
        finish();
    }



    /**
     * Copies share_url_str, not share_url; share_url is the address loaded into the QR image view
     * by initData.
     */
    public void copyUrl(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(ClipData.newPlainText("qr url", tuiGuangInfo.share_url_str));
        showToast("复制成功！");
    }

    /**
     * Copies the drawing cache into a new bitmap because turning the cache off discards the cached
     * one; the returned copy stays usable after that.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        whiteBgLayout = findViewById(R.id.rl_white_bg);
        buttonLayout = findViewById(R.id.rl_btn);
        qrBgView = findViewById(R.id.iv_qr_code_bg);
        qrView = findViewById(R.id.iv_qr_code);
        parentLayout = findViewById(R.id.parentLL);

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tuiguang_share);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        try {
            // This is float division: with a parent 1080 px wide and page_bg_w "750", rate is
            // 1.44, and 1.152 after the 0.8 factor. A non-numeric string throws here, and the
            // catch then leaves the inflated sizes as they were.
            double rate = parentLayout.getWidth() / Float.valueOf(tuiGuangInfo.page_bg_w);
            rate = rate * 0.8f;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrBgView.getLayoutParams();
            // Every size from the info is scaled by the same rate. With rate 1.152, a 750 x 1334
            // background becomes 864 x 1536 because the casts truncate, and a 200 px QR side
            // becomes 230.
            layoutParams.width = (int) (Integer.valueOf(tuiGuangInfo.page_bg_w) * rate);
            layoutParams.height = (int) (Integer.valueOf(tuiGuangInfo.page_bg_h) * rate);

            RelativeLayout.LayoutParams qrLayoutParmas = (RelativeLayout.LayoutParams) qrView.getLayoutParams();
            qrLayoutParmas.width = (int) (Integer.valueOf(tuiGuangInfo.page_qr_w) * rate);
            qrLayoutParmas.height = (int) (Integer.valueOf(tuiGuangInfo.page_qr_h) * rate);
            // The background's own top margin is added to the info's top offset before scaling, so
            // the QR's offset follows wherever the background starts.
            qrLayoutParmas.topMargin = (int) ((layoutParams.topMargin + Integer.valueOf(tuiGuangInfo.top)) * rate);
            qrLayoutParmas.leftMargin = (int) (Integer.valueOf(tuiGuangInfo.left) * rate);

            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            // The button row is made exactly as wide as the scaled background.
            btnParams.width = layoutParams.width;
            // the sizes are changed in place, after the first layout: lay them out again
            qrBgView.requestLayout();
            qrView.requestLayout();
            buttonLayout.requestLayout();
        } catch (Exception e) {

        }
    }

    public void saveQrCode(View v) {
        Bitmap bitmap = captureView(whiteBgLayout);
        saveBitmap(bitmap);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        parentLayout.addOnLayoutChangeListener(this);
        ImageLoader.load(this, qrBgView, tuiGuangInfo.share_page_bg);
        ImageLoader.load(this, qrView, tuiGuangInfo.share_url);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }
}
