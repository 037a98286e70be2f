package nvf.photo.once.entity;

/**
 * Reply of api/getPolicy: code 200 and the policy as escaped HTML.
 */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        /**
         * Field names must match the JSON keys. The text is escaped HTML, not ready-to-show HTML.
         */
        public String privContent;
    }
}
