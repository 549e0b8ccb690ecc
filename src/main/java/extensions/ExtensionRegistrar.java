/*
 * Serves as both a ButtonModel extension and a plugin; each extend call adds a fresh
 * StrikethroughDelimiterProcessor to the given builder's delimiterProcessors.
 */
package extensions;

import model.ButtonModel;

import plugin.Plugin;

import app.markdown.strike.StrikethroughDelimiterProcessor;

public final class ExtensionRegistrar implements ButtonModel.Extension, Plugin {

    @Override
    public void extend(ButtonModel.Builder builder) {
        final StrikethroughDelimiterProcessor processor = new StrikethroughDelimiterProcessor();
        builder.delimiterProcessors.add(processor);
    }
}
