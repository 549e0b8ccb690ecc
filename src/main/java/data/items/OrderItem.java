/*
 * Mutable order entry with type, title and summary; the empty constructor leaves all three null.
 */
package data.items;

public final class OrderItem
	{
		public String type;
		public String title;
		public String summary;
		@SuppressWarnings("unused")
		public OrderItem(){}

		public OrderItem(String type, String title, String summary)
		{
			this.type = type;
			this.title = title;
			this.summary = summary;
		}
}
