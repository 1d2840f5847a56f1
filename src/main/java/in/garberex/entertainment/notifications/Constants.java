/*
 * Defines a single shared string constant named for a Firebase token.
 */
package in.garberex.entertainment.notifications;

public class Constants {
    public static final String FIREBASE_TOKEN = "firebase token";
}
