/*
 * Builds NativeBannerAd views with a shared set of texts, renders them under Robolectric and
 * checks both what the render listener is told and which views end up in the ad's tree. Render
 * type 1 places a media view handed in; render type 0 loads an image from a URL, and its answer
 * comes back from another thread, so those tests pump the main looper through Ads.waitFor before
 * asserting. collect and textsOf walk the tree to find the views and texts the ad built.
 */
package nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.Ads;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdTest {
    private final Context context = UserApp.curApp();
    /**
     * One word per listener call, in order, so a test sees both what was reported and how often.
     */
    private final List<String> told = new ArrayList<>();
    private final NativeBannerAd.NativeBannerRenderListener listener = new NativeBannerAd.NativeBannerRenderListener() {
        @Override
        public void onRenderSuccess(NativeBannerAd nativeBannerAd) {
            told.add("success");
        }

        @Override
        public void onRenderFail(String msg) {
            told.add("fail");
        }
    };

    private NativeBannerAd.NativeBannerAdBuilder texts() {
        return new NativeBannerAd.NativeBannerAdBuilder().setNativeAdLayout(new RelativeLayout(context))
                .setTitle("Title").setDesc("Description").setCtaText("Install");
    }

    /**
     * Depth-first with each parent before its children, so texts come out in tree order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> textsOf(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void rendersGivenMediaViewWithTexts() {
        View media = new View(context);
        TextView titleView = new TextView(context);
        View adOptions = new View(context);
        NativeBannerAd ad = texts().setRenderType(1).setMediaView(media).setTitleView(titleView)
                .setAdOptionsView(adOptions).setMediaLayoutType(2).setFixType(1).setMediaW(120).build(context);
        ad.render(listener);

        assertEquals(List.of("success"), told);
        // Title, description and call-to-action must appear in this order in the tree.
        assertEquals(List.of("Title", "Description", "Install"), textsOf(ad));
        assertEquals("Title", titleView.getText().toString());
        List<View> views = new ArrayList<>();
        collect(ad, views);
        assertTrue(views.contains(media) && views.contains(adOptions));
        // setMediaW(120) ends up as the width of the media view's layout params.
        assertEquals(120, media.getLayoutParams().width);
    }

    @Test
    public void rendersImageFromUrlOffTheMainThread() {
        String url = NativeBannerAdTest.class.getResource("/placeholder.png").toString();
        NativeBannerAd ad = texts().setRenderType(0).setMediaUrl(url).build(context);
        ad.render(listener);
        Ads.waitFor(() -> !told.isEmpty());

        assertEquals(List.of("success"), told);
        List<View> views = new ArrayList<>();
        collect(ad, views);
        assertTrue(views.stream().anyMatch(view -> view instanceof ImageView && ((ImageView) view).getDrawable() != null));
    }

    @Test
    public void failsWithoutMedia() {
        // Three ways to fail: type 1 with no media view, type 0 with no URL, and type 0 with a URL
        // to no file.
        texts().setRenderType(1).build(context).render(listener);
        texts().setRenderType(0).build(context).render(listener);
        texts().setRenderType(0).setMediaUrl("file:///no/such/image.png").build(context).render(listener);
        // The failures may come back from another thread, so the looper is pumped until all three
        // arrive.
        Ads.waitFor(() -> told.size() == 3);
        assertEquals(List.of("fail", "fail", "fail"), told);
    }

    @Test
    public void timedOutRenderTellsNothing() throws InterruptedException {
        String url = NativeBannerAdTest.class.getResource("/placeholder.png").toString();
        NativeBannerAd ad = texts().setRenderType(0).setMediaUrl(url).build(context);
        ad.render(listener);
        // Timing out right after render, before the image comes back; the sleep lets the load
        // finish and idle runs what it posted, yet the listener hears nothing and the ad stays
        // empty.
        ad.setTimeOut();
        Thread.sleep(300);
        Ads.idle();
        assertTrue(told.isEmpty());
        assertEquals(0, ad.getChildCount());
    }
}
