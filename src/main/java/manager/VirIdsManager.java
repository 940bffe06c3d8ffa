package manager;

import android.text.TextUtils;

import config.AdPlatConfig;
import config.AdzConfig;
import gson.config.bean.local.VirIds;
import logging.LogUtil;

/**
 * Maps an ad that a mediating SDK loaded back to the configured platform it came from.
 */
public class VirIdsManager {
    private static VirIdsManager instance;

    public static synchronized VirIdsManager getInstance() {
        if (instance == null) {
            instance = new VirIdsManager();
        }
        return instance;
    }

    /**
     * In the zone's platform config of plat id parentPlatId, the VirIds entry whose virId is the
     * loaded instance id; null when there is none.
     */
    public VirIds getVirIdsByUnitid(AdzConfig zone, String network, String instanceId, int parentPlatId) {
        if (zone != null && zone.adPlatConfigs != null) {
            for (AdPlatConfig plat : zone.adPlatConfigs) {
                if (plat.platId != parentPlatId || plat.admobPlatVirIds == null) {
                    continue;
                }
                for (VirIds virIds : plat.admobPlatVirIds) {
                    if (TextUtils.equals(virIds.virId, instanceId)) {
                        return virIds;
                    }
                }
            }
        }
        LogUtil.LogDByDebug("VirIdsManager no VirIds for network " + network + " instance " + instanceId + " under plat " + parentPlatId);
        return null;
    }
}
