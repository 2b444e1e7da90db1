/*
 * Reads a whole character stream into a buffer, wraps it as email data and builds a transfer menu
 * from it. Each menu button carries an action string as user data and reports to this object's
 * handleAction. That method opens the SMS or email screen for the stored source on the midlet's
 * paging, or sends the back command. buildMenu must run before any button is pressed, since it
 * sets the source those screens receive.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.landarix.Midlet;

/**
 * Screen to share content
 */
public final class ShareScreen extends DocumentLoader
    implements ActionHandler
{

    /**
     * Source text
     */
    private org.landarix.EmailData source;


    /**
     * Styles used for the buttons
     */
    private StyleSheet styles =
        Midlet.instance.getStyleSheet();


    /**
     * Builds the transfer menu
     *
     * @param email the data to transfer
     *
     * @return the menu
     */
    public final Widget buildMenu(final org.landarix.EmailData email) {
        // handleAction hands this stored source to the SMS and email screens.
        this.source = email;

        final org.landarix.TransferScreen menu =
            new org.landarix.TransferScreen();

        final org.landarix.Config vars = org.landarix.Config.getInstance();

        menu.getContent().addChild(
            new TextLabel(vars.getText("transfer") + ":"));
        
        // The button variable is reused for each button, and each user data string is the key that
        // handleAction matches.
        ChoiceItem button = menu.createButton(
            vars.getText("transfer.sms"),
            (Slot)this.styles.getStyles().get("sms"));
        button.setUserData("sms");
        button.addListener(this);
        
        // Text and HTML email buttons appear only when that body is non-null, while SMS and back
        // always appear.
        if (email.getTextBody() != null) {
            button = menu.createButton(
                vars.getText("transfer.email") + " - " + "text",
                (Slot)this.styles.getStyles().get("email"));
            button.setUserData("textemail");
            button.addListener(this);
        }

        if (email.getHtmlBody() != null) {
            button = menu.createButton(
                vars.getText("transfer.email") + " - " + "html",
                (Slot)this.styles.getStyles().get("email"));
            button.setUserData("htmlemail");
            button.addListener(this);
        }

        button = menu.createButton(
            vars.getText("back"),
            (Slot)this.styles.getStyles().get("back"));
        button.setUserData("back");
        button.addListener(this);
        
        return menu;
    }


    /**
     * Parses the Reader, and returns a Widget object
     *
     * @param dat the reader
     * @return Widget object
     */
    public final Widget parseReader(final Reader dat, final Object[] index) {
        try {
            final StringBuffer src = new StringBuffer();
            final char[] buf = new char[1024];
            int ch = 0;
            int len = 0;

            // Skip a leading byte order mark
            if ((ch = dat.read()) >= 0 && ch != 0xfeff) {
                // On an empty stream the first read gives -1, so nothing is appended and the loop
                // below ends at once.
                src.append((char)ch);
            }

            // Read the remains of the file
            while ((len = dat.read(buf)) > 0) {
                src.append(buf, 0, len);
            }

            return buildMenu(new BufferedEmailData(this, src));

        } catch (IOException exc) {
            exc.printStackTrace();
            // A read failure yields null instead of a menu.
            return null;

        }
    }


    /**
     * Not supported
     *
     * @param dat the source
     * @return always null
     */
    public final Widget parse(final MarkupReader dat, final Object[] index) {
        return null;
    }


    /**
     * From the Actionhandler
     *
     * @param evt the action
     */
    public final void handleAction
        (final Pair evt)
    {
        final Widget activeButton =
            (Widget)evt.getFirst();
        // Keys other than the four set in buildMenu fall through every branch and do nothing.
        final Object action = activeButton.getUserData();

        if ("sms".equals(action)) {
            final org.landarix.SmsScreen screen = new org.landarix.SmsScreen(this.source);
            Midlet.instance.getPaging().addChild(screen);
            
        } else if ("textemail".equals(action)) {
            final org.landarix.EmailScreen screen = new org.landarix.EmailScreen(this.source, false);
            Midlet.instance.getPaging().addChild(screen);

        } else if ("htmlemail".equals(action)) {
            final org.landarix.EmailScreen screen = new org.landarix.EmailScreen(this.source, true);
            Midlet.instance.getPaging().addChild(screen);

        } else if ("back".equals(action)) {
            Midlet.instance.doCommand("back");
        }
    }
}
