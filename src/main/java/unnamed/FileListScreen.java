package unnamed;

import java.io.IOException;

import org.landarix.Midlet;

/**
 * Lists files as buttons.
 */
public final class FileListScreen extends ResourceDocumentLoader {

    /**
     * From the Actionhandler
     *
     * @param evt the action
     */
    public final void handleAction(final Pair evt) {
        final PickerPanel picker =
            (PickerPanel)evt.getFirst();
        final org.landarix.TransferScreen list =
            new org.landarix.TransferScreen();

        // One handler instance is shared by all buttons created below.
        final LinkActionHandler act = new LinkActionHandler(this);
        
        final Object files = evt.getSecond();

        // Convert the filenames to buttons
        final String[] names = HtmlParser.split(files.toString(), "|");
        // Read once, so every button in the list carries the same selected picker value.
        final String nameStr = picker.getSelectedValue();
        
        for (int iter = 0; iter < names.length; iter++) {
            String name = names[iter];
            String title = Midlet.instance.getTitle(name);

            if (title == null) {
                final String low = name.toLowerCase();

                if (low.endsWith(".xml") || low.endsWith(".txt")) {
                    // Drops the four-character extension when no title is registered, e.g.
                    // "intro.xml" becomes "intro"; other names are shown unchanged.
                    title = name.substring(0, low.length() - 4);
                } else title = name;
            }

            ChoiceItem button =
                list.addButton(title, "text");

            button.setUserData(new FileEntry
                (this, nameStr, name, title, -1));
            button.addListener(act);
        }

        Midlet.instance.getPaging().addChild(list);
    }


    /**
     * Reads a file into a string, returning an empty string on I/O errors.
     *
     * @param filename the file to read
     * @return The file contents
     */
    private static String readFile(final String filename) {
        try {
            final org.landarix.Resource file = new org.landarix.Resource(filename);

            final Utf8Reader rdr =
                new Utf8Reader(file.open());

            try {
                final StringBuffer result = new StringBuffer();
                int length;

                // Reads one character at a time until read returns a negative end marker.
                while ((length = rdr.read()) >= 0) {
                    result.append((char)length);
                }

                return result.toString();
            } finally {
                // Closes the reader even when reading fails partway.
                rdr.close();
            }

        } catch (final IOException exception) {
            exception.printStackTrace();
            // An I/O error gives the same result as an empty file, so callers cannot tell the two
            // apart.
            return "";

        }
    }


    /**
     * Gives other classes access to readFile.
     *
     * @param screen the screen
     * @param filename the file to read
     * @return The file contents
     */
    static String loadFile(final FileListScreen screen, final String filename) {
        return readFile(filename);
    }
}
