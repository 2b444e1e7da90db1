package unnamed;

/** A file listed by the search: the searched text, the file path and title, and the match offset (-1: not found yet). */
final class FileEntry {
    final String text;
    final String path;
    final String title;
    final int offset;

    FileEntry(final FileListScreen screen, final String text, final String path, final String title, final int offset) {
        this.text = text;
        this.path = path;
        this.title = title;
        this.offset = offset;
    }
}
