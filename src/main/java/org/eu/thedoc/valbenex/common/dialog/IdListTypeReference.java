package org.eu.thedoc.valbenex.common.dialog;

import java.util.List;

/**
 * Subclassed so that List<Long> survives as the target type when parsing note ids.
 */
class IdListTypeReference extends v9.a_2<List<Long>> {
	public IdListTypeReference() {
		super();
	}
}
