package unnamed;

import java.util.Vector;

import org.landarix.Midlet;
import org.landarix.TransferScreen;

/**
 * Opens a clicked file-list entry, whose FileEntry is the widget's user data, through Midlet
 * actions. A .txt entry becomes a "widget:text:path:title:offset:snippet" command with path, title
 * and snippet encoded. An .xml entry sends its path as the action. Any other extension is ignored,
 * and extensions match case-insensitively.
 */
final class LinkActionHandler implements ActionHandler {
   private final FileListScreen screen;

   private LinkActionHandler(FileListScreen screen, byte unused) {
      this.screen = screen;
   }

   public final void handleAction(Pair pair) {
      Widget widget = (Widget)pair.getFirst();
      FileEntry entry = (FileEntry)widget.getUserData();
      if(entry.path.toLowerCase().endsWith(".txt")) {
         // An offset of -1 means no position is known yet, so the file is searched for the entry
         // text with the screen's characters. With zero matches nothing is opened.
         if(this.screen.getChars() != null && entry.offset == -1) {
            String content = FileListScreen.loadFile(this.screen, entry.path);
            Vector matches = HtmlParser.findAllMatches(content, entry.text, this.screen.getChars(), this.screen.getCharMap());
            System.out.println(new StringBuffer().append("size: ").append(matches.size()).toString());
            if(matches.size() > 0) {
               // several matches: let the user pick one
               if(matches.size() > 1) {
                  TransferScreen list = new TransferScreen();

                  for(int i = 0; i < matches.size(); ++i) {
                     TextCaret match = (TextCaret)matches.elementAt(i);
                     ChoiceItem item = list.addButton(new StringBuffer().append(match.getColumn()).append(" - ").append(entry.title).toString(), "text");
                     // Each choice carries a FileEntry with a fixed offset and this handler as
                     // listener, so picking one comes back here and takes the direct path below.
                     // The snippet starts at the match's column and spans its line value in
                     // characters.
                     item.setUserData(new FileEntry(this.screen, content.substring(match.getColumn(), match.getColumn() + match.getLine()), entry.path, entry.title, match.getColumn()));
                     item.addListener(this);
                  }

                  Midlet.instance.getPaging().addChild(list);
                  return;
               }

               TextCaret match = (TextCaret)matches.elementAt(0);
               // A negative column gives no position to cut from, so the entry's own text is sent
               // as the snippet.
               String snippet = match.getColumn() >= 0?content.substring(match.getColumn(), match.getColumn() + match.getLine()):entry.text;
               Midlet.instance.processAction((new StringBuffer()).append("widget:text:").append(Midlet.instance.encodeString(entry.path)).append(":").append(Midlet.instance.encodeString(entry.title)).append(":").append(match.getColumn()).append(":").append(Midlet.instance.encodeString(snippet)).toString());
            }

            return;
         }

         Midlet.instance.processAction((new StringBuffer()).append("widget:text:").append(Midlet.instance.encodeString(entry.path)).append(":").append(Midlet.instance.encodeString(entry.title)).append(":").append(entry.offset).append(":").append(Midlet.instance.encodeString(entry.text)).toString());
         return;
      }

      if(entry.path.toLowerCase().endsWith(".xml")) {
         Midlet.instance.processAction(entry.path);
      }

   }

   LinkActionHandler(FileListScreen screen) {
      this(screen, (byte)0);
   }
}
