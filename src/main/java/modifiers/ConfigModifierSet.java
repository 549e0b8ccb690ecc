/*
 * Pairs a mutable list of config modifiers with an untyped owner object.
 */
package modifiers;

import java.util.List;

import config.ConfigModifier;

public class ConfigModifierSet {
    public List<ConfigModifier> modifiers;
    public Object owner;
}
