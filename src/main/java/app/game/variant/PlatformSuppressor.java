/*
 * Keeps SafeSuppressor's addSuppressed but supplies a PlatformThreadLocalRandom as the random
 * delegate.
 */
package app.game.variant;

import app.suppression.fallback.SafeSuppressor;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import kotlin.random.Random;

public class PlatformSuppressor extends SafeSuppressor {

    @Override
    public Random createDelegate() {
        return new PlatformThreadLocalRandom();
    }
}
