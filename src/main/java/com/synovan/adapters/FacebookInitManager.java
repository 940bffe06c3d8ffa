/*
 * Holds one shared manager that initialises the Audience Network SDK and caches a bidder token.
 * initPlatforSDK applies the optional mediation service, initialises with the configured placement
 * ids and reports the result through the base class init callbacks. For that reason,
 * setMediationService and setidList must be called before initPlatforSDK to take effect.
 * getFaceBookToken fetches the token on a worker thread, with no more than one fetch pending, and
 * returns whatever is cached without waiting.
 */
package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import helpers.PrivacyUtil;
import threads.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookInitManager extends BaseSdkInitManager{

    public static final String IMPRESSION_ID ="FB Ad Impression";

    public static FacebookInitManager instance;

    public String mediationService = null;//MediationService runtime 设置

    public List<String> idList = new ArrayList<>();

    //bidding 令牌
    private volatile String bidToken = "";
    /**
     * Both fields are volatile because the token is written on a pool thread and read by callers
     * of getFaceBookToken.
     */
    private volatile boolean isGetToken = false;//只获取一次
    private FacebookInitManager() {
        TAG = "FacebookInitManager ";//log tag
    }

    public static FacebookInitManager getInstance() {
        if (instance == null) {
            synchronized (FacebookInitManager.class) {
                if (instance == null) {
                    instance = new FacebookInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are reported to the SDK through the mixed-audience flag.
        setChildDirected(PrivacyUtil.isAgeRestrictedUser());
    }

    public synchronized String getFaceBookToken(final Context context) {
        // Never waits: the first call starts the fetch and returns the current value, which can
        // still be the initial empty string, and calls made while a fetch is pending return the
        // cache without starting another.
        if (isGetToken) {
            return bidToken;
        }
        isGetToken = true;

        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                bidToken = BidderTokenProvider.getBidderToken(context);
                log(" getFaceBookToken:"+bidToken);

                //如果token未获取到，下次重新获取
                if (TextUtils.isEmpty(bidToken)) {
                    isGetToken = false;
                }
            }
        });

        return bidToken;
    }

    @Override
    public void initPlatforSDK(Context context) {
        if (!TextUtils.isEmpty(mediationService)) {
            AdSettings.setMediationService(mediationService);
        }
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult result) {
                        if (result.isSuccess()) {
                            OnInitSuccess("");
                        } else {
                            OnInitFaile("");
                        }
                    }
                })
                .withPlacementIds(idList)
                .initialize();
    }

    //设置是否标记为儿童跟定向
    public void setChildDirected(boolean b) {
        AdSettings.setMixedAudience(b);
    }

    public void setMediationService(String ms) {
        this.mediationService = ms;
    }

    public void setidList(List<String> idList) {
        this.idList = idList;
    }

}
