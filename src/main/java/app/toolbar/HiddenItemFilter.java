/*
 * True for buttons whose enabled flag is false, so removeIf with it drops disabled buttons.
 */
package app.toolbar;

import java.util.function.Predicate;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class HiddenItemFilter implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ((ButtonModel) obj).enabled ^ true;
    }
}
