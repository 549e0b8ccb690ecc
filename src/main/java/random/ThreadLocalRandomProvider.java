/*
 * Supplies the calling thread's ThreadLocalRandom as the Random, passing it to m_2.e with the text
 * "current(...)" before returning it.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import qe.m_2;

public final class ThreadLocalRandomProvider extends ue.a_2 {

    @Override
    public final Random a() {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        m_2.e(random, "current(...)");
        return random;
    }

}
