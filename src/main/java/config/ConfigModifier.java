/*
 * A callback that changes the Config it is given and returns nothing.
 */
package config;

public interface ConfigModifier {
    void modify(Config config);
}
