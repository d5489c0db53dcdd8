package custominterfaces;

/**
 * Receives the tap on a snackbar's action; id is the value the snackbar was shown with.
 */
public interface SnakeBarActionListnerTaf {
    void SnakeBarClickAction(int id);
}
