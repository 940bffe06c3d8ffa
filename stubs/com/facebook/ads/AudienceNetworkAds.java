package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Audience Network SDK's AudienceNetworkAds: initialize() answers success on the
 * main looper after the call returns.
 */
public class AudienceNetworkAds {

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the placement ids, and initialize always reports success; Audience Network can
         * report a failed start.
         */
        public InitSettingsBuilder withPlacementIds(List<String> placementIds) {
            return this;
        }

        public void initialize() {
            final InitListener l = listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (l != null) {
                    l.onInitialized(() -> true);
                }
            });
        }
    }
}
