/*
 * Stand-in for the server platform support factory: only the members the service layer calls.
 */
package oracle.jrf;

public class ServerPlatformSupportFactory {
    public static ServerPlatformSupport getInstance() {
        return new ServerPlatformSupport();
    }
}
