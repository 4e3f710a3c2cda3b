/*
 * Runs TuiGuangShareActivity on promotion data taken from the server's invite page, the way the
 * page's script would pass it to the app, and checks the share picture it draws. The test waits
 * until both the background and the QR code have drawables, then idles the main looper a little
 * longer so layout settles. It compares the QR code with the image fetched from share_url and
 * checks the sizes and offsets the layout derives from the container width. Finally it saves the
 * picture and closes the page. The server stops in finally, so a failed assertion still releases
 * it.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.widget.activity.web.WebActionParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import server.ApiServer;
import server.State;

import static com.bratetix.commonapp.testutil.WebPages.fetch;
import static com.bratetix.commonapp.testutil.WebPages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuiGuangShareActivityTest {

    @Test
    public void drawsTheSharePictureWithItsQrCode() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        try {
            State.User me = StandInServer.login(state, "me");
            // the promotion data as the invite page hands it to the app
            String page = fetch(server.baseUrl() + "iumobile/h5/invite.php?token=" + me.token);
            // The regex captures the JSON object assigned to A["extension_code"] in the page.
            // WebActionParams turns it into the TuiGuangInfo that the activity reads from the
            // tuiguanginfo extra.
            TuiGuangInfo info = new WebActionParams(find(page, "A\\[\"extension_code\"\\] = (\\{.*\\});")).getTuiGuangInfo();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuiGuangShareActivity.class).putExtra("tuiguanginfo", info);
            TuiGuangShareActivity activity = Robolectric.buildActivity(TuiGuangShareActivity.class, intent).setup().get();
            final ImageView bg = activity.findViewById(R.id.iv_qr_code_bg);
            final ImageView qr = activity.findViewById(R.id.iv_qr_code);
            StandInServer.await(() -> bg.getDrawable() != null && qr.getDrawable() != null);
            // The extra 100 ms lets pending layout passes run, so the widths and offsets below are
            // final.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            // the QR code the stand-in made for the invite link
            Bitmap code;
            try (InputStream in = new URL(info.share_url).openStream()) {
                code = BitmapFactory.decodeStream(in);
            }
            // Only widths are compared: the drawn QR bitmap must keep the size of the image the
            // server returns.
            assertEquals(code.getWidth(), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
            // the 600 x 900 background takes 80% of the width; the QR code sits at its 180, 560
            double rate = activity.findViewById(R.id.parentLL).getWidth() / 600.0 * 0.8;
            assertEquals((int) (600 * rate), bg.getWidth());
            assertEquals((int) (240 * rate), qr.getWidth());
            assertEquals((int) (560 * rate), qr.getTop());
            assertEquals((int) (180 * rate), qr.getLeft());

            activity.saveQrCode(null);
            assertEquals("二维码已保存", ShadowToast.getTextOfLatestToast());
            // The saved picture must be the only file in the external download directory, and it
            // must not be empty.
            File[] saved = new File(Environment.getExternalStorageDirectory(), "download").listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].length() > 0);
            activity.closePage(null);
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
