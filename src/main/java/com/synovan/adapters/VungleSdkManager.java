package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Vungle SDK with the app id given to initSDK, and keeps the bid token of each
 * placement for the server-side bidding adapters.
 */
public class VungleSdkManager extends BaseSdkInitManager {
    public static VungleSdkManager instance;

    private final Map<String, String> tokens = new HashMap<>();

    private VungleSdkManager() {
        TAG = "VungleSdkManager ";
    }

    public static VungleSdkManager getInstance() {
        if (instance == null) {
            synchronized (VungleSdkManager.class) {
                if (instance == null) {
                    instance = new VungleSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        Vungle.init(initParams, ctx.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(VungleException exception) {
                OnInitFaile(exception.getLocalizedMessage());
            }
        });
    }

    /**
     * Whether a bid token for the placement is at hand; when none is kept, asks the SDK for one.
     */
    public synchronized boolean isTokenReady(String placementId) {
        if (!tokens.containsKey(placementId)) {
            String token = Vungle.getAvailableBidTokens(UserApp.curApp(), placementId, 0);
            if (!TextUtils.isEmpty(token)) {
                tokens.put(placementId, token);
            }
        }
        boolean ready = tokens.containsKey(placementId);
        log("isTokenReady " + placementId + ": " + ready);
        return ready;
    }

    /**
     * Drops the kept token, so that the next bid waits for a fresh one.
     */
    public synchronized void removeToken(String placementId) {
        tokens.remove(placementId);
    }
}
