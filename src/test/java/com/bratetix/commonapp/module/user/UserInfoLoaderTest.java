package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.testutil.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.State;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserInfoLoaderTest {
    private OtherUserData data;

    @Subscribe
    public void onUser(OtherUserData data) {
        this.data = data;
    }

    @Test
    public void loadsAnotherUserByIdAndByNumber() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        State.User other = state.addUser("Lu", "lu-token");
        StandInServer.login(state, "me");
        EventBus.getDefault().register(this);
        try {
            UserInfoLoader loader = new UserInfoLoader(RuntimeEnvironment.getApplication());
            loader.loadUserInfo(other.id);
            StandInServer.await(() -> data != null);
            assertEquals(other.id, data.userid);
            assertEquals("Lu", data.user.nickname);

            data = null;
            loader.queryUserInfoByNumber(other.haoma, "");
            StandInServer.await(() -> data != null);
            assertEquals(other.haoma, data.usernumber);
            assertEquals(other.id, data.user.id);
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop();
        }
    }
}
