package org.landarix;

/**
 * A shared text, as plain text and as HTML; either may be null.
 */
public interface EmailData {
	String getTextBody();

	String getHtmlBody();
}
