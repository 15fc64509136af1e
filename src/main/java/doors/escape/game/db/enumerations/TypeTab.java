/*
 * Lists the kinds of tab content a screen can show, from lists and contacts to media and mail.
 */
package doors.escape.game.db.enumerations;

public enum  TypeTab {
    LIST,
    CONTACTS,
    SINGLEPAGE,
    RSS,
    AUDIO,
    VIDEO,
    IMAGE,
    MAIL
}
