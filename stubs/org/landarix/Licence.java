/** Stand-in for the licence side of activation (the vendor's check is not shipped): it refuses every code. */
package org.landarix;

final class Licence {
	static boolean accepts(int archiveHash, String serial, String activationCode) {
		return false;
	}
}
