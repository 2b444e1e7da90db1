package org.landarix;

import unnamed.ProtocolResolver;

/** A resource by URL or path: res:, /…, rms:store:id, http:, https:, file:/ and the entries of the loaded archives. */
public class Resource extends ProtocolResolver {
	public Resource(String name) {
		super(name);
	}
}
