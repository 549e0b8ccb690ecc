package config;

/**
 * Config values; ActionConsumer changes a copy and applies its values back with the owner.
 */
public class Config {
    public Object values;

    public Config(Config config) {
        values = config.values;
    }

    public void apply(Object values, Object owner) {
        this.values = values;
    }
}
