package nvf.photo.once.entity;

import java.util.Map;

/**
 * Reply of api/queryConfigByKey: code 200 when the key is known, and the ad settings.
 */
public class AdConfigModel {
    /**
     * The JSON parser fills these fields by name, so renaming a field changes which key it reads.
     */
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
