package com.amazon.device.ads;

import androidx.annotation.NonNull;

/**
 * Stand-in for the APS SDK's DTBAdCallback: the answer to a bid request.
 */
public interface DTBAdCallback {
    void onFailure(@NonNull AdError adError);

    void onSuccess(@NonNull DTBAdResponse dtbAdResponse);
}
