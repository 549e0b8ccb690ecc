/*
 * Single-method contract turning a Config and one of its Requests into a Resolution.
 */
package app.contract;

import processing.Config;
import processing.Resolution;

public interface Resolver {

    Resolution resolve(Config config, Config.Request request);

}
