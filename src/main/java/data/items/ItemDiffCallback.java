package data.items;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * Item identity compares title only; contents also compare type and summary; a null old title throws.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback
	{

		@Override
		public boolean areItemsTheSame(@NonNull Object o, @NonNull Object t1)
		{
			OrderItem oldItem = (OrderItem) o;
			OrderItem newItem = (OrderItem) t1;

			return oldItem.title.equals(newItem.title);
		}

		@Override
		public boolean areContentsTheSame(@NonNull Object o, @NonNull Object t1)
		{
			OrderItem oldItem = (OrderItem) o;
			OrderItem newItem = (OrderItem) t1;

			return oldItem.title.equals(newItem.title)
					&& Objects.equals(oldItem.summary, newItem.summary)
					&& Objects.equals(oldItem.type, newItem.type);
		}
}
