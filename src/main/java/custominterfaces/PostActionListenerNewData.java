/*
 * Reports whether view, delete or follow succeeded for item pos.
 */
package custominterfaces;

public interface PostActionListenerNewData {
    void PostViewAction(int pos, boolean isDone);

    void DeleteAction(int pos, boolean isDone);

    void FollowAction(int pos, boolean isDone);
}
