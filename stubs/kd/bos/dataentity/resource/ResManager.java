// Stand-in for the platform's ResManager: gives the default text, as no language pack is here.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resId, String project, Object... args) {
        return text;
    }
}
