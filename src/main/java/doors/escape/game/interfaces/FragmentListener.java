/*
 * Callback for swapping the shown fragment by tag, with back-stack choice, title and subtitle.
 */
package doors.escape.game.interfaces;

public interface FragmentListener {

    void changeFragment(String tag, boolean addToBackStack, String title, String subtitle);
}
