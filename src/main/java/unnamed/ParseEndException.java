package unnamed;

/** Thrown inside HtmlParser when the input or the root element ends. */
final class ParseEndException extends Exception {
}
