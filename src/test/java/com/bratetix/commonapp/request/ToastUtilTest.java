package com.bratetix.commonapp.request;

import android.app.Activity;

import com.bratetix.commonapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    private String fromBackground(Runnable request) throws InterruptedException {
        Thread thread = new Thread(request);
        thread.start();
        thread.join();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void toastsRequestedOffTheMainThreadShow() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("hello", fromBackground(() -> ToastUtil.showShortToast(activity, "hello")));
        assertEquals("long", fromBackground(() -> ToastUtil.showLongToast(activity, "long")));
        assertEquals(activity.getString(R.string.module_base_net_exception),
                fromBackground(() -> ToastUtil.showResToast(activity, R.string.module_base_net_exception)));
        // an empty server message falls back to the generic text
        assertEquals(activity.getString(R.string.module_base_api_error),
                fromBackground(() -> new ToastUtil().showApiErrorToast(activity, "")));
        assertEquals("saved", fromBackground(() -> new ToastUtil().showSuccessToast(activity, "saved")));
    }
}
