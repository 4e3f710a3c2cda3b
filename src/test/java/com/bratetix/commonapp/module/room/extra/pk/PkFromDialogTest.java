package com.bratetix.commonapp.module.room.extra.pk;

import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonbase.HostActivity;
import com.bratetix.live.entity.PKApplyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PkFromDialogTest {
    private final List<String> answers = new ArrayList<>();

    @Test
    public void showsTheRequesterAndReportsExactlyOneAnswer() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        try {
            StandInServer.login(state, "me");
            // This user is the requester; its haoma and nickname fill the apply info.
            State.User from = state.addUser("晚风", "wf-token");
            for (int i = 0; i < 12; i++) {
                state.web.addPkWin(from.id);
            }
            HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

            PkFromDialog accept = dialog(activity, from);
            assertEquals("晚风", ((TextView) accept.findViewById(R.id.tv_number)).getText().toString());
            assertEquals(activity.getString(R.string.PK_txt_2), ((TextView) accept.findViewById(R.id.tv_des)).getText().toString());
            // 12 PK wins on the stand-in: the requester's rank badge shows
            final View badge = accept.findViewById(R.id.iv_pklevel);
            StandInServer.await(() -> badge.getVisibility() == View.VISIBLE);
            accept.findViewById(R.id.tv_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(accept.isShowing());
            // Comparing the whole list proves that exactly one callback fired and that it was
            // accept.
            assertEquals("[accept " + from.haoma + "]", answers.toString());

            // Cleared so the refuse check sees only its own answer.
            answers.clear();
            PkFromDialog refuse = dialog(activity, from);
            refuse.findViewById(R.id.tv_refuse).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(refuse.isShowing());
            assertEquals("[reject " + from.haoma + "]", answers.toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds and shows a dialog whose request comes from the given user, with time "10", and whose
     * listener appends each answer to answers.
     */
    private PkFromDialog dialog(HostActivity activity, State.User from) {
        PKApplyInfo info = new PKApplyInfo();
        info.from = from.haoma;
        info.from_nickname = from.nickname;
        info.time = "10";
        PkFromDialog dialog = new PkFromDialog(activity);
        dialog.setListener(new PkFromDialog.PkFromListener() {
            @Override
            public void onAccept(PKApplyInfo info) {
                answers.add("accept " + info.from);
            }

            @Override
            public void onReject(PKApplyInfo info) {
                answers.add("reject " + info.from);
            }
        });
        dialog.setApplyInfo(info);
        dialog.show();
        return dialog;
    }
}
