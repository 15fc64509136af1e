/*
 * Callback for opening a screen by tag, optionally adding it to the back stack.
 */
package doors.escape.game.interfaces;

public interface NavigationListener {

    public void openScreen(String tag, boolean addToBackStack);
}
