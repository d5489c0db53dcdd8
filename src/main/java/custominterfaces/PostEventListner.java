package custominterfaces;

/**
 * Receives the result of a post or user action sent through Utils. type is "follow", "view",
 * "whatsapp", "favourite" or "Deleted"; msg is the server message, or an error text.
 */
public interface PostEventListner {
    void PostActionReciver(int pos, String type, boolean success, String msg);
}
