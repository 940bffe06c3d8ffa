package gson.config.bean.local;

/**
 * A platform that a mediating SDK loads for the slot, and its id there.
 */
public class VirIds {
    public int platformId;
    public int adzPlat;
    public String virId;

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getVirId() {
        return virId;
    }
}
