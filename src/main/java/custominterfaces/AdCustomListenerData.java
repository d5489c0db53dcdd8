package custominterfaces;

/**
 * Called once a full-screen ad request is over, whether an ad was shown or not.
 */
public interface AdCustomListenerData {
    void AdEventListener(int eventId, int extra);
}
