/*
 * Checks the InMobi native banner adapter from SDK start-up to clean-up inside a Robolectric
 * activity. The first handle call only starts the SDK, and the second one issues the load. A show
 * then renders the ad's texts into the root layout, and a click is reported through the recording
 * listener. After finish, a further show adds nothing.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Ads.idle;
import static testutil.Ads.plat;
import static testutil.Ads.zone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import config.AdConfig2;
import testutil.RecordingListener;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdaptersTest {

    @Test
    public void nativeBannerStartsSdkThenLoadsRendersAndClicks() {
        // Clears the SDK manager's singleton so this test begins with the SDK not started.
        ReflectionHelpers.setStaticField(InMobiSdkManager.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecordingListener listener = new RecordingListener();
        InMobiNativeBannerAdapter adapter = new InMobiNativeBannerAdapter(root, activity,
                zone(new AdConfig2(), "banner", 1), plat(867, "account,123", true), listener);

        // The SDK is not started yet, so handle returns false; once the main looper has run, the
        // second call returns true.
        assertFalse(adapter.handle());
        idle();
        assertTrue(adapter.handle());
        idle();
        adapter.startShowBannerAd();
        idle();
        View banner = root.getChildAt(0);
        // The rendered banner's TextViews, read depth-first, hold the title, the description and
        // the call-to-action label, each followed by "|".
        assertEquals("InMobi ad 123|Description of InMobi ad 123|Open|", texts(banner));
        banner.performClick();
        // Events arrive in order: load success with revenue 2.5, then the show, then the click
        // from performClick.
        assertEquals(List.of("success:2.5", "show", "click"), listener.events);

        adapter.finish();
        assertEquals(0, root.getChildCount());
        // A show after clean-up has no ad to render.
        adapter.startShowBannerAd();
        idle();
        assertEquals(0, root.getChildCount());
    }

    /**
     * Walks the view tree depth-first and joins each TextView's text with a trailing "|". For
     * example, a group holding TextViews "a" and "b" gives "a|b|". A view that is neither a
     * TextView nor a ViewGroup adds "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
