package com.mbridge.msdk.widget;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.Campaign;

/**
 * Stand-in for the Mintegral SDK's MBAdChoice: the ad choices view of a native campaign (empty).
 */
public class MBAdChoice extends View {
    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
    }
}
