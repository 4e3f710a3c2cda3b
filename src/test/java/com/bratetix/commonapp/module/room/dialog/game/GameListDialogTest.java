package com.bratetix.commonapp.module.room.dialog.game;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.testutil.StandInServer;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameListDialogTest {
    private GameItem picked;
    private String reward;

    @Test
    public void loadsGamesFromTheStandInPagesThemAndReportsThePickedOne() throws Exception {
        State state = new State();
        ApiServer server = StandInServer.start(state);
        try {
            State.User me = StandInServer.login(state, "me");
            for (int i = 1; i <= 10; i++) {
                // Adds ten games named game1 to game10, and only game5 gets true as its second
                // argument, which the later isFullScreenGame check depends on.
                state.web.addGame("game" + i, i == 5, 300, 200);
            }
            HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
            GameListDialog dialog = new GameListDialog(activity);
            // The dialog is given the logged-in user's haoma as the room number.
            dialog.setRoomNumber(me.haoma);
            dialog.setSelectListener(new GameSelectListener() {
                @Override
                public void onSelect(GameItem item) {
                    picked = item;
                }
            });
            dialog.show();
            final RecyclerView list = dialog.findViewById(R.id.rv_gamelist);
            // Games load asynchronously; once items appear, one more idle runs what was posted
            // after them.
            StandInServer.await(() -> list.getAdapter().getItemCount() > 0);
            ShadowLooper.idleMainLooper();

            // 10 games: two pages of 4 x 2, one dot each
            assertEquals(16, list.getAdapter().getItemCount());
            // One indicator dot per page.
            assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.indeLL)).getChildCount());
            // the grid fills columns of 2: its second cell is the first game of the second row
            RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
            // Cells run down each column: position 0 is game1 in row one and position 1 is game5,
            // the first game of row two.
            assertEquals("game5", ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());
            second.itemView.performClick();
            // Picking a game dismisses the dialog and calls onSelect with that game.
            assertFalse(dialog.isShowing());
            assertTrue(picked.isFullScreenGame());
            assertTrue(picked.getRealGameUrl(me.token, me.id, me.haoma, me.haoma).startsWith(server.baseUrl() + "iumobile/game/5.php?token="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rewardTipShowsThePriceAndReportsTheGift() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RewardTipDialog dialog = new RewardTipDialog(activity);
        dialog.setListener(new RewardTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String giftId) {
                reward = giftId;
            }
        });
        // Arguments are the gift id "8", its image path and its price "100".
        dialog.setData("8", "upload/gift/8.png", "100");
        dialog.show();
        // The price shown is the amount followed by the balance name from TxtCache.
        assertEquals("100" + TxtCache.getCache(activity).balance_name, ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        dialog.findViewById(R.id.iv_ok).performClick();
        assertEquals("8", reward);
        assertFalse(dialog.isShowing());
    }
}
