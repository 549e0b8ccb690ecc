/*
 * Wraps one string with value-based equality and a record-style text form.
 */
package data.items;

import java.util.Objects;

public final class NamedValue
{

	public final String value;

	public NamedValue(String value)
	{
		this.value = value;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof NamedValue)
		{
			NamedValue other = (NamedValue) o;
			// Objects.equals treats two null values as equal.
			return Objects.equals(value, other.value);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// A null value hashes to 0, which stays consistent with equals.
		return Objects.hashCode(value);
	}

	// Record-style output: SimpleName[a=value]
	@Override
	public String toString()
	{
		Object[] values = new Object[1];
		values[0] = value;
		String[] names;
		// The names string lists field names separated by semicolons; an empty list would print
		// only the brackets.
		if ("a".length() == 0)
		{
			names = new String[0];
		}
		else
		{
			// Splitting "a" gives one name, so a value x prints as NamedValue[a=x].
			names = "a".split(";");
		}
		StringBuilder builder = new StringBuilder();
		builder.append(NamedValue.class.getSimpleName());
		builder.append("[");
		for (int i = 0; i < names.length; i++)
		{
			builder.append(names[i]);
			builder.append("=");
			builder.append(values[i]);
			// A separator goes only between pairs, never after the last one.
			if (i != names.length - 1)
			{
				builder.append(", ");
			}
		}
		return builder.append("]").toString();
	}
}
