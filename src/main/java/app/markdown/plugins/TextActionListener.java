package app.markdown.plugins;

/**
 * CopyPlugin calls this with the cleaned span text and the action "copy_content".
 */
public interface TextActionListener {

	/**
	 * Perform text action.
	 *
	 */
	void onTextAction(String text, String action);
}
