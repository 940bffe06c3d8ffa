package example;

import android.app.Activity;
import android.os.Looper;

import com.synovan.adapters.VungleInterstitialAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import config.AdPlatConfig;
import config.InterstitialAdConfig;
import listeners.InterstitialAdListener2;

/**
 * Plays the mediation layer for one Vungle interstitial, under Robolectric (with the Vungle
 * stand-in): builds the zone and platform configs, starts the request, shows the ad and prints
 * each listener call. Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class VungleInterstitialExample {

    @Test
    public void requestAndShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The zone and its Vungle slot, as the mediation layer loads them: "{appId},{placementId}".
        InterstitialAdConfig zone = new InterstitialAdConfig();
        zone.adzCode = "example_interstitial";
        zone.adzType = 2;
        AdPlatConfig vungle = new AdPlatConfig();
        vungle.platId = VungleInterstitialAdapter.ADPLAT_ID;
        vungle.adIdVals = "exampleAppId,examplePlacement";
        zone.adPlatConfigs.add(vungle);

        VungleInterstitialAdapter adapter = new VungleInterstitialAdapter(activity, zone, vungle, new PrintingListener());
        System.out.println("handle() -> " + adapter.handle());
        runMainLooper(); // the SDK starts, then the ad loads
        System.out.println("isLoaded() -> " + adapter.isLoaded());
        if (adapter.isLoaded()) {
            adapter.startShowAd();
            runMainLooper(); // the ad plays and closes
        }
        adapter.finish();
    }

    private static void runMainLooper() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mediation layer's listener: prints each call as it comes. */
    static class PrintingListener implements InterstitialAdListener2 {
        @Override
        public void onRequestAdSuccess(double price) {
            System.out.println("onRequestAdSuccess price=" + price);
        }

        @Override
        public void onRequestAdFail(String msg) {
            System.out.println("onRequestAdFail " + msg);
        }

        @Override
        public void onShowAd() {
            System.out.println("onShowAd");
        }

        @Override
        public void onClickAd() {
            System.out.println("onClickAd");
        }

        @Override
        public void onCloseAd() {
            System.out.println("onCloseAd");
        }

        @Override
        public void onShowAdError(int code, String msg) {
            System.out.println("onShowAdError " + code + " " + msg);
        }

        @Override
        public void onBidPrice(double price) {
            System.out.println("onBidPrice " + price);
        }
    }
}
