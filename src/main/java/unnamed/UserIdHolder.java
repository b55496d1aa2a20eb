/*
 * Parses DeviceInfo.getUid() into userId once, when the class loads; a non-numeric uid leaves it
 * 0.
 */
package unnamed;

public class UserIdHolder {
    public static int userId = 0;

    static {
        try {
            String uid = DeviceInfo.getUid();
            userId = Integer.valueOf(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
