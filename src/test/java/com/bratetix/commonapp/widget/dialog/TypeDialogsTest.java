/*
 * Shows the photo-source and video-source bottom sheets on a bare HostActivity and records each
 * listener callback in one list, in call order. Each option click is expected to dismiss its
 * dialog. The cancel button is clicked too, and because the final list has only three entries,
 * cancel must report nothing.
 */
package com.bratetix.commonapp.widget.dialog;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TypeDialogsTest {

    @Test
    public void photoAndVideoSheetsReportTheChosenSource() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Both listeners share this list, so the final string also checks the order of the
        // callbacks.
        final List<String> chosen = new ArrayList<>();
        PhotoTypeDialog photo = new PhotoTypeDialog(activity);
        photo.setListener(new PhotoTypeDialog.Listener() {
            @Override
            public void onTake() {
                chosen.add("camera");
            }

            @Override
            public void onAlbum() {
                chosen.add("dcim");
            }
        });
        photo.show();
        // the layout's width ratio 1.0 makes it a full-width sheet
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, photo.getWindow().getAttributes().width);
        photo.findViewById(R.id.tv_dcim).performClick();
        assertFalse(photo.isShowing());
        // Shown again because the previous pick dismissed it.
        photo.show();
        photo.findViewById(R.id.tv_cancel).performClick();

        VideoTypeDialog video = new VideoTypeDialog(activity);
        video.setListener(new VideoTypeDialog.VideoTypeListener() {
            @Override
            public void onTakeVideo() {
                chosen.add("take");
            }

            @Override
            public void onLocalVideo() {
                chosen.add("local");
            }
        });
        video.show();
        video.findViewById(R.id.tv_take_video).performClick();
        assertFalse(video.isShowing());
        // Shown again because taking a video dismissed it.
        video.show();
        video.findViewById(R.id.tv_local_video).performClick();
        // No camera entry appears, because only the album option of the photo sheet was clicked.
        assertEquals("[dcim, take, local]", chosen.toString());
    }
}
