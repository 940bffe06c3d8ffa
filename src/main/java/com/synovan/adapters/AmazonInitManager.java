package com.synovan.adapters;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.common.common.OnlineConfigHelper;

import org.json.JSONObject;

/**
 * Starts the APS SDK with the app id given to initSDK.
 * <p>
 * {@link #getPrice(String)} reads the publisher's price table from the online configuration, key
 * {@value #PRICE_TABLE_KEY}: a JSON object that maps each APS price point to its price in
 * thousandths of the ecpm, e.g. {"pp_a": 1500, "pp_b": 800} (1500 is an ecpm of 1.5).
 */
public class AmazonInitManager extends BaseSdkInitManager {
    public static final String PRICE_TABLE_KEY = "amazon_price_points";

    public static AmazonInitManager instance;

    private AmazonInitManager() {
        TAG = "AmazonInitManager ";
    }

    public static AmazonInitManager getInstance() {
        if (instance == null) {
            synchronized (AmazonInitManager.class) {
                if (instance == null) {
                    instance = new AmazonInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * The price that the online price table gives the price point; 0 for a price point it does not
     * know, or with no (or no readable) table.
     */
    public static double getPrice(String pricePoint) {
        String table = OnlineConfigHelper.getOnlineConfigParams(PRICE_TABLE_KEY);
        if (pricePoint == null || table == null || table.isEmpty()) {
            return 0;
        }
        try {
            return new JSONObject(table).optDouble(pricePoint, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        AdRegistration.getInstance(initParams, ctx);
        if (AdRegistration.isInitialized()) {
            OnInitSuccess("");
        } else {
            OnInitFaile("");
        }
    }
}
