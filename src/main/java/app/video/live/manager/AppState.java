/*
 * Static flag that BootReceiver reads so the player is not started twice.
 */
package app.video.live.manager;

/**
 * Process-wide state: launched is set once the player screen has been created.
 */
public final class AppState {

    public static boolean launched;

    private AppState() {
    }
}
