/*
 * Exercises UploadPresenter end to end. Each test writes a file into the app's cache directory,
 * has the presenter upload it to an in-process API server, and then checks what the server stored
 * in its State and what the presenter reported. The presenter reports in two ways: through
 * UploadView calls, which Screen records, and through EventBus events, which this test class
 * receives itself and keeps in one field. setUp registers with EventBus only after
 * StandInServer.start, because start replaces the default bus. It also sets the prefix that starts
 * each progress text.
 */
package com.bratetix.commonapp.request.upload;

import android.app.Application;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonapp.util.Downloader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import lib.okhttp.simple.DownloadListener;
import lib.okhttp.simple.RequestParam;
import server.ApiServer;
import server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadPresenterTest {
    private ApiServer server;
    private State state;
    private State.User user;
    private Application app;
    private UploadPresenter presenter;
    private final Screen screen = new Screen();
    /**
     * Holds the last upload event of any of the three types. Tests cast it to the type the call
     * should post, and reset it to null before a second call.
     */
    private Object event;

    /** Records what the presenter shows. */
    static class Screen implements UploadView {
        /**
         * Every progress text is kept in order, so a test can check both that there were several
         * updates and what the last one said.
         */
        final ArrayList<String> progress = new ArrayList<>();
        String result;
        boolean dismissed;

        public void updateProgress(String text) {
            progress.add(text);
        }

        public void dismissProgress() {
            dismissed = true;
        }

        public void showApiSuccess(String msg) {
            result = "ok " + msg;
        }

        public void showApiError(String msg) {
            result = "error " + msg;
        }

        public void showNetException() {
            result = "net";
        }

        public void showJsonException() {
            result = "json";
        }
    }

    /**
     * The three handlers share one field because each test waits on only one kind of upload event
     * at a time.
     */
    @Subscribe
    public void onUpload(UploadFileEvent e) {
        event = e;
    }

    @Subscribe
    public void onAddress(UploadAddressEvent e) {
        event = e;
    }

    @Subscribe
    public void onCover(UploadCoverEvent e) {
        event = e;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        state = new State();
        server = StandInServer.start(state);
        user = StandInServer.login(state, "anchor");
        presenter = new UploadPresenter(app, screen);
        presenter.setPrefix("上传");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Writes size bytes, each equal to the name's first character, so the content can be compared
     * and its length checked on the server. Returns the path the presenter uploads.
     */
    private String file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) name.charAt(0));
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    /**
     * Waits for any outcome on the screen, then requires that the progress display was dismissed
     * along with it.
     */
    private void awaitResult() throws Exception {
        StandInServer.await(() -> screen.result != null);
        assertTrue(screen.dismissed);
    }

    @Test
    public void oneFileReportsProgressAndIsStored() throws Exception {
        // A file of 100000 bytes must produce more than one progress update, and the last one must
        // read 100.0%.
        presenter.uploadFile(file("a.jpg", 100000));
        StandInServer.await(() -> event != null);
        UploadFileEvent e = (UploadFileEvent) event;
        // The server's copy, looked up by the temporary name from the event, must match the local
        // file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "a.jpg").toPath()), state.file(e.tempname));
        // The public address is the server's base URL followed by that temporary name.
        assertEquals(server.baseUrl() + e.tempname, e.http_address);
        assertTrue(screen.progress.size() > 1);
        assertEquals("上传 100.0%", screen.progress.get(screen.progress.size() - 1));
        assertEquals("ok 上传成功", screen.result);
    }

    @Test
    public void severalFiles() throws Exception {
        // Two files of 10 and 20 bytes. The event lists both temporary names in upload order, so
        // the second stored file has 20 bytes.
        presenter.uploadFiles(new ArrayList<>(Arrays.asList(file("b.png", 10), file("c.png", 20))));
        StandInServer.await(() -> event != null);
        ArrayList<String> names = ((UploadFileEvent) event).tempnames;
        assertEquals(2, names.size());
        assertEquals(20, state.file(names.get(1)).length);
    }

    @Test
    public void addressCanBeDownloaded() throws Exception {
        // The address event's tempname goes straight to Downloader, which fetches it into
        // copy/d.txt. All 300 bytes must come back.
        presenter.uploadAddress(file("d.txt", 300));
        StandInServer.await(() -> event != null);
        String address = ((UploadAddressEvent) event).tempname;
        File copy = new File(app.getCacheDir(), "copy/d.txt");
        assertTrue(Downloader.get(app).download(address, copy.getPath(), new DownloadListener()));
        assertEquals(300, copy.length());
    }

    @Test
    public void coverIsPostedOnSuccessAndFailure() throws Exception {
        presenter.uploadCover(file("e.jpg", 50));
        StandInServer.await(() -> event != null);
        UploadCoverEvent e = (UploadCoverEvent) event;
        assertTrue(e.success);
        // On success, cover equals the URL that ApiHostConfig builds from the user's haoma.
        assertEquals(ApiHostConfig.getCoverUrl(user.haoma), e.cover);

        event = null;
        // After logout the same upload fails: an event is still posted and the API error reaches
        // the screen.
        StandInServer.logout();
        presenter.uploadCover(file("e.jpg", 50));
        StandInServer.await(() -> event != null);
        assertFalse(e.success);
        assertEquals("error 请先登录", screen.result);
    }

    @Test
    public void avatarThenUserReload() throws Exception {
        // The avatar upload ends with a user reload. The await holds until the server has set a
        // new update_avatar_time and UserCache holds the same value.
        presenter.uploadAvatar(file("f.jpg", 40));
        StandInServer.await(() -> !"0".equals(user.update_avatar_time)
                && user.update_avatar_time.equals(UserCache.getInstance().update_avatar_time));
        // The server stores the avatar at a path built from the user id.
        assertEquals(40, state.file("upload/avatar/" + user.id + ".jpg").length);
        assertEquals("ok 头像已更新", screen.result);

        screen.result = null;
        // After a verify upload, the reload that follows leaves UserCache reporting the verifying
        // state.
        presenter.uploadVerify(file("g.jpg", 40));
        StandInServer.await(() -> UserCache.getInstance().isVerifing());
        assertEquals("ok 已提交审核", screen.result);
    }

    @Test
    public void photoAndSaveThenRefresh() throws Exception {
        // With this flag on, a successful photo upload also reloads the user info.
        presenter.setRefreshUserInfo(true);
        presenter.uploadPhoto(file("h.jpg", 30));
        awaitResult();
        assertEquals(1, user.photos.size());

        // the photo's own user reload may still be on its way: the save's answer comes first
        screen.result = null;
        RequestParam params = new Downloader.Params();
        params.add("nickname", "New name");
        presenter.saveUserInfo(params);
        awaitResult();
        StandInServer.await(() -> "New name".equals(UserCache.getInstance().nickname));
        // After the save and the reload, the API host is still the test server's base URL set in
        // setUp.
        assertEquals(server.baseUrl(), ApiHostConfig.host);

        screen.result = null;
        params = new Downloader.Params();
        // A blank nickname is rejected by the server, and the rejection arrives through
        // showApiError.
        params.add("nickname", " ");
        presenter.saveUserInfo(params);
        awaitResult();
        assertEquals("error 昵称不能为空", screen.result);
    }
}
