package com.bratetix.beauty;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.beauty.kit.ImgFaceunityFilter;
import com.bratetix.commonapp.R;
import com.bratetix.ksy.BeautyCallback;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeautyHelperTest {

    private static ImgFaceunityFilter filterOf(KSYStreamerJava streamer) {
        return (ImgFaceunityFilter) streamer.getImgTexFilterMgt().getExtraFilter();
    }

    @Test
    public void settingsAreSavedRestoredAndAppliedToTheStreamer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KSYStreamerJava streamer = new KSYStreamerJava(activity);
        final BeautyHelper helper = new BeautyHelper(streamer);
        helper.initRoomBeauty(activity);
        assertEquals(0.7f, filterOf(streamer).getParam("blur_level"), 0.001f);

        BeautyOptionDialog dialog = new BeautyOptionDialog(activity);
        dialog.setBeautyConfig(helper.getBeautyConfig());
        dialog.setBeautyHelper(helper);
        dialog.setListener(new BeautyCallback() {
            @Override
            public void onFaceU50BlurLevel(int level) {
                helper.changeFaceU_5_0BlurLevel(level);
            }

            @Override
            public void onFaceU50EnlargeEye(int value, int max) {
                helper.changeFaceU_5_0EnlargeEye((float) value / max);
            }
        });
        dialog.show();
        SeekBar blur = dialog.findViewById(R.id.sb_blur);
        SeekBar eye = dialog.findViewById(R.id.sb_eye);
        assertEquals(4, blur.getProgress());
        assertEquals(25, eye.getProgress());

        dialog.onProgressChanged(blur, 3, true);
        dialog.onProgressChanged(eye, 40, true);
        assertEquals(0.5f, filterOf(streamer).getParam("blur_level"), 0.001f);
        assertEquals(0.8f, filterOf(streamer).getParam("eye_enlarging"), 0.001f);
        ((CheckBox) dialog.findViewById(R.id.cb_beauty)).setChecked(false);
        assertFalse(filterOf(streamer).isBeautyOn());
        helper.turnOnMirror();
        assertTrue(streamer.isFrontCameraMirror());
        helper.saveRoomBeautyConfig(activity);
        helper.onDestory();

        KSYStreamerJava next = new KSYStreamerJava(activity);
        new BeautyHelper(next).initRoomBeauty(activity);
        assertEquals(0.5f, filterOf(next).getParam("blur_level"), 0.001f);
        assertEquals(0.8f, filterOf(next).getParam("eye_enlarging"), 0.001f);
        assertTrue(filterOf(next).isBeautyOn());
    }
}
