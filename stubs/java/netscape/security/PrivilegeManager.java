package netscape.security;

/**
 * Stand-in for the web browser's privilege manager of the applet days. On a desktop JVM every
 * privilege is already granted, so asking for one does nothing.
 */
public class PrivilegeManager {

    public static void enablePrivilege(String privilege) {
    }
}
