/*
 * Runs WebActivity on a page served by the local ApiServer and plays the part of the page's script
 * by calling the JsBridge that the activity registered under the name liveapp. Values the page
 * would pass are taken from the page's own HTML, which is fetched separately and matched with
 * regular expressions, so the test follows whatever the served page contains. After each bridge
 * call the test looks at what the activity did: the JavaScript it evaluated, the share icon, or
 * the Intent it tried to start, which Robolectric records instead of launching.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.JsBridge;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;
import com.bratetix.commonapp.widget.activity.share.TuiGuangShareActivity;
import com.bratetix.commonbase.HostActivity;
import com.bratetix.tbs.WebView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import server.ApiServer;
import server.State;

import static com.bratetix.commonapp.testutil.WebPages.fetch;
import static com.bratetix.commonapp.testutil.WebPages.find;
import static com.bratetix.commonapp.testutil.WebPages.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsAStandInPageAndRunsItsActions() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        try {
            State.User me = StandInServer.login(state, "me");
            // The URL carries the user's token, and the activity is expected to load it unchanged.
            String url = server.baseUrl() + "iumobile/h5/invite.php?token=" + me.token;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", url);
            WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            WebView web = activity.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(url, shadow.getLastLoadedUrl());
            // what the page's script reaches as window.liveapp
            JsBridge liveapp = (JsBridge) shadow.getJavascriptInterface("liveapp");
            String page = fetch(url);
            // The router resolves these names to classes; mapping them to HostActivity gives the
            // share and user-info jumps a class whose start Robolectric can record.
            ActivityRouter.register("SHARECHOOSEACTIVITY", HostActivity.class);
            ActivityRouter.register("USERINFOACTIVITY", HostActivity.class);

            // share: the page asks to be shared, the app asks for its data, the page gives it
            liveapp.share();
            assertEquals("fromAppGetShare()", shadow.getLastEvaluatedJavascript());
            // The captured call arguments are wrapped in brackets and parsed as a JSON array, so a
            // call written shareInfo("a", "b", "c") gives ["a","b","c"]; the page has to pass at
            // least three strings.
            JSONArray info = new JSONArray("[" + find(page, "liveapp\\.shareInfo\\((.*)\\);") + "]");
            liveapp.shareInfo(info.getString(0), info.getString(1), info.getString(2));
            // Runs queued main-thread work, so any view update posted by the bridge call is
            // applied before the icon is checked.
            ShadowLooper.idleMainLooper();
            View share = activity.findViewById(R.id.iv_share);
            assertEquals(View.VISIBLE, share.getVisibility());
            share.performClick();
            // The expected share URL is the server's register page, with the user's haoma as the
            // invite value.
            assertEquals(server.baseUrl() + "iumobile/h5/register.php?invite=" + me.haoma,
                    shadowOf(activity).getNextStartedActivity().getStringExtra("SHAREURL"));

            // an action: the promotion page with the page's QR data
            liveapp.call(find(page, "A\\[\"extension_code\"\\] = (\\{.*\\});"));
            Intent tuiguang = shadowOf(activity).getNextStartedActivity();
            assertEquals(TuiGuangShareActivity.class.getName(), tuiguang.getComponent().getClassName());
            // page_qr_w comes from the page's extension_code object, where the served page writes
            // 240.
            assertEquals("240", ((TuiGuangInfo) tuiguang.getSerializableExtra("tuiguanginfo")).page_qr_w);

            // jump: the page's link to the user's page
            String link = find(page, "href=\"(liveapp://userinfo[^\"]*)\"");
            // A true result means the client handled the liveapp: link itself instead of loading
            // it.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request(link)));
            assertEquals(me.id, shadowOf(activity).getNextStartedActivity().getStringExtra("USERID"));

            // close
            liveapp.close();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
