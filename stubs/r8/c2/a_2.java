// Shrunk name of kotlin.random.jdk8.PlatformThreadLocalRandom: draws from ThreadLocalRandom.
package c2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class a_2 extends b2.a_2 {
    @Override
    public Random a() {
        return ThreadLocalRandom.current();
    }
}
