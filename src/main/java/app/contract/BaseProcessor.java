/*
 * Gives Processor its defaults: the backing checks test whether the runtime object is a
 * KotlinProcessor or a TableParser, clear, append and process do nothing, and accepts ignores the
 * state and answers true only for a KotlinProcessor.
 */
package app.contract;

import processing.KotlinProcessor;
import markdown.table.TableParser;
import state.State;
import input.Input;

public abstract class BaseProcessor implements Processor {

    @Override
    public boolean isKotlinBacked() {
        return this instanceof KotlinProcessor;
    }

    @Override
    public boolean isJavaBacked() {
        return this instanceof TableParser;
    }

    @Override
    public void clear() {

    }

    @Override
    public void append(CharSequence data) {

    }

    @Override
    public void process(Input data) {

    }

    @Override
    public boolean accepts(State state) {
        return this instanceof KotlinProcessor;
    }
}
