/*
 * Builds a form with an e-mail field, a password field and a centred button whose URL is "login",
 * and starts an AuthThread when that button fires. The entered values go into static fields, so
 * the next form that doLoad builds shows the last e-mail again.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The login form of the chosen platform: e-mail and password. "Anmelden" starts the login
 * (AuthThread); a failed login leaves the form open for another try.
 */
public final class LoginScreen extends FormPanel {
    static String username = "";
    static String password = "";
    int selectedIndex = 0;
    private EditableTextElement emailField;
    private EditableTextElement passwordField;

    public LoginScreen() {
        super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), null, false,
                "Anmelden", "", false, null);
    }

    /** Shows the form for the platform with that index. */
    public final void selectNetwork(int index) {
        selectedIndex = index;
        AppHelper.pushScreen(this);
    }

    protected final boolean doLoad(LoadingScreen loader, Object data, boolean refresh) {
        emailField = addField("E-Mail", 0);
        emailField.setText(username);
        // Only the e-mail is refilled; the password field starts empty each time.
        passwordField = addField("Passwort", TextField.PASSWORD);
        SocialSections.addCenteredButton(this, editor, "buttons/btn_white", "buttons/btn_flat",
                AppHelper.boldMediumFont, 0, "Anmelden", 1, "login");
        return true;
    }

    /**
     * Adds a bold label and then the field to the editor, so fields appear in the order they are
     * added.
     */
    private EditableTextElement addField(String label, int constraint) {
        TextLabel title = new TextLabel(label);
        title.getStyle().setFont(AppHelper.boldSmallFont);
        title.getStyle().setPadding(6, 2, 6, 6);
        editor.add(title);
        EditableTextElement field = new EditableTextElement();
        field.setConstraint(constraint);
        field.getStyle().setFont(AppHelper.mediumFont);
        field.getStyle().setMargin(0, 4, 6, 6);
        editor.add(field);
        return field;
    }

    public final void handleEvent(Envelope event) {
        // Events are ignored entirely while AppHelper.isTouchActive() is true.
        if (AppHelper.isTouchActive()) {
            return;
        }
        // The flag is set before the check and cleared again only when the event is not the login
        // button, so it stays set while AuthThread runs.
        AppHelper.setDragging(true);
        if (event.getValue() instanceof ListItem
                && ((ListItem) event.getValue()).getUrl().equals("login")) {
            // The e-mail is trimmed, but the password is kept exactly as typed.
            username = emailField.getText().trim();
            password = passwordField.getText();
            new AuthThread(this).start();
        } else {
            AppHelper.setDragging(false);
        }
    }

    public final boolean isBusy() {
        return false;
    }
}
