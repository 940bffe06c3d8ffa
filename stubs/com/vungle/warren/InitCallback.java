package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for the Vungle SDK's start-up callback.
 */
public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);
}
