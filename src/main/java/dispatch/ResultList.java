/*
 * ArrayList of ButtonModel whose contains, indexOf, lastIndexOf and remove first reject objects of
 * any other type, answering false or -1 without searching.
 */
package dispatch;

import java.util.ArrayList;
import java.util.Iterator;

import model.Token;
import runtime.Preconditions;

public final class ResultList extends ArrayList<ButtonModel> {

	/**
	 * Walks each element, calling getClass, which throws on a null element, and checking that
	 * token is non-null; on an empty list the token is never checked.
	 */
	public final void reset(Token<?> token) {
		Iterator<ButtonModel> iterator = iterator();
		while (iterator.hasNext()) {
			iterator.next().getClass();
			Preconditions.checkParameterNotNull(token, "oldName");
		}
	}

	@Override
	public final boolean contains(Object object) {
		if (!(object instanceof ButtonModel)) return false;
		return super.contains((ButtonModel) object);
	}

	@Override
	public final int indexOf(Object object) {
		if (!(object instanceof ButtonModel)) return -1;
		return super.indexOf((ButtonModel) object);
	}

	@Override
	public final int lastIndexOf(Object object) {
		if (!(object instanceof ButtonModel)) return -1;
		return super.lastIndexOf((ButtonModel) object);
	}
	@Override
	public final boolean remove(Object object) {
		if (!(object instanceof ButtonModel)) return false;
		return super.remove((ButtonModel) object);
	}
}
