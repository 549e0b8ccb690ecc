/*
 * Captures the generic type List<Long> so that Gson can deserialize JSON id arrays.
 */
package org.eu.thedoc.valbenex.common.dialog;

import java.util.List;

class IdListTypeReference extends com.google.gson.reflect.TypeToken<List<Long>> {
	public IdListTypeReference() {
		super();
	}
}
