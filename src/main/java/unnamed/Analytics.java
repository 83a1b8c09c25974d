package unnamed;

/**
 * Stand-in for the analytics service that the app reports its events to: the events go to the
 * app's log instead.
 */
public final class Analytics {
    public static void trackEvent(String event) {
        AppHelper.log(0, "Analytics event: " + event);
    }
}
