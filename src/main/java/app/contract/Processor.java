/*
 * Processor contract: Kotlin or Java backing, a State, Session creation from a Config, state
 * acceptance, clearing, and feeding text or Input.
 */
package app.contract;

import processing.Config;
import processing.Session;
import state.State;
import input.Input;

public interface Processor {

    boolean isKotlinBacked();

    State getState();

    Session createSession(Config options);

    boolean accepts(State state);

    void clear();

    boolean isJavaBacked();

    void process(Input data);

    void append(CharSequence data);

}
