/*
 * Runs the two home tip screens under Robolectric against a local ApiServer from StandInServer,
 * which serves the tip picture and the tip page. The image test starts HomeImgTipActivity with a
 * picture path and a link, and waits until the picture has loaded. It then clicks the picture,
 * reads the Intent the activity tried to start, and clicks close. The web test starts
 * HomeWebTipActivity with a page URL and feeds the page's own close link to the WebView's client.
 * On a fresh instance it then checks how the back key behaves. Each test stops its server in a
 * finally block, so a failed assertion does not leave it running.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.content.Intent;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.commonapp.widget.dialog.web.HomeWebTipActivity;
import com.bratetix.tbs.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.ApiServer;
import server.State;

import static com.bratetix.commonapp.testutil.WebPages.fetch;
import static com.bratetix.commonapp.testutil.WebPages.find;
import static com.bratetix.commonapp.testutil.WebPages.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipScreensTest {

    @Test
    public void imageTipShowsItsPictureOpensItsLinkAndCloses() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        try {
            // The logged-in user's token is later expected inside the URL handed to WebActivity.
            State.User me = StandInServer.login(state, "me");
            // PICPATH points at an image on the local server, so the picture is loaded over HTTP;
            // PICURI is the link the picture opens.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeImgTipActivity.class)
                    .putExtra("PICPATH", server.baseUrl() + "upload/tip/pk_night.png")
                    .putExtra("PICURI", "https://web.example/act/pk.php");
            HomeImgTipActivity activity = Robolectric.buildActivity(HomeImgTipActivity.class, intent).setup().get();
            final ImageView picture = activity.findViewById(R.id.iv_tip);
            // Loading is asynchronous, so the click has to wait until the ImageView has a
            // drawable.
            StandInServer.await(() -> picture.getDrawable() != null);

            // a link on the web host opens in the app's web page, with the user's token
            picture.performClick();
            // Robolectric records started activities instead of launching them; this takes the one
            // the click asked for.
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("URL").startsWith("https://web.example/act/pk.php"));
            assertTrue(web.getStringExtra("URL").contains(me.token));
            activity.findViewById(R.id.iv_close).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void webTipLoadsItsPageAndClosesByItsLinkOrTheBackKey() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        try {
            String url = server.baseUrl() + "iumobile/h5/tip.php";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebTipActivity.class).putExtra("URL", url);
            HomeWebTipActivity activity = Robolectric.buildActivity(HomeWebTipActivity.class, intent).setup().get();
            WebView web = activity.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(url, shadow.getLastLoadedUrl());
            final ImageView top = activity.findViewById(R.id.iv_top);
            StandInServer.await(() -> top.getDrawable() != null);
            // The close link is read out of the served page itself; a true result means the client
            // consumed the URL instead of loading it.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request(find(fetch(url), "href=\"(liveapp://close)\""))));
            assertTrue(activity.isFinishing());

            // A fresh instance is needed because the first one is already finishing.
            HomeWebTipActivity again = Robolectric.buildActivity(HomeWebTipActivity.class, intent).setup().get();
            // a page with history goes back first
            shadowOf((WebView) again.findViewById(R.id.webView)).setCanGoBack(true);
            again.onBackPressed();
            assertFalse(again.isFinishing());
            shadowOf((WebView) again.findViewById(R.id.webView)).setCanGoBack(false);
            // With no history left, back closes the screen.
            again.onBackPressed();
            assertTrue(again.isFinishing());
        } finally {
            server.stop();
        }
    }
}
