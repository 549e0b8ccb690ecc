/*
 * Self-typed builder contract that turns a KeySpec2 into a KeyBuildResult.
 */
package crypto.keyspec;

public interface KeySpecBuilder<B extends KeySpecBuilder<B>> {

    KeyBuildResult build(KeySpec2 spec);
}
