package doors.escape.game.interfaces;

/**
 * Interface for display items
 */
public interface IDisplayElement {

    /**
     * Implementers render their own element when this is called.
     */
    public void displayElement();
}
