package sg.bigo.ads.api;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the Bigo SDK's NativeAd: its texts; registering views makes the clickable ones
 * report a click and the ad's view report the impression when it is attached to a window.
 */
public class NativeAd extends StandInAd<AdInteractionListener> {
    public enum CreativeType { IMAGE }

    public CreativeType getCreativeType() {
        return CreativeType.IMAGE;
    }

    public String getTitle() {
        return "Bigo stand-in ad";
    }

    public String getDescription() {
        return "A native ad of the Bigo stand-in";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Bigo stand-in";
    }

    public String getWarning() {
        return "";
    }

    public boolean hasIcon() {
        return false;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, ImageView iconView,
                                           View adOptionsView, List<View> clickableViews) {
        for (View view : clickableViews) {
            clickable(view);
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
