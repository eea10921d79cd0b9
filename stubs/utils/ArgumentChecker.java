// Stand-in for the ad network SDK's argument checks (not served here): checkNotNull does its real
// check, so a null throws with the message.
package utils;

public final class ArgumentChecker {

    private ArgumentChecker() {
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
