/*
 * Checks two ways of attaching one throwable to another as suppressed, ReflectiveSuppressor and
 * its subtype SafeSuppressor: both attach normally, but they differ on self-suppression. It also
 * checks that null in either argument is refused, and which Kotlin random class each suppressor's
 * createDelegate returns. Each test builds its own exceptions, so no state is shared between them.
 */
package app.suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

import org.junit.Test;

import app.game.variant.PlatformSuppressor;
import app.suppression.fallback.SafeSuppressor;

public class SuppressorTest {

	@Test
	public void bothKindsAddTheSuppressedException() {
		// SafeSuppressor fits in a ReflectiveSuppressor array, so one loop runs both through the
		// same check.
		for (ReflectiveSuppressor suppressor : new ReflectiveSuppressor[]{new ReflectiveSuppressor(), new SafeSuppressor()}) {
			Throwable cause = new Exception("cause"), exception = new Exception("exception");
			suppressor.addSuppressed(cause, exception);
			assertArrayEquals(new Throwable[]{exception}, cause.getSuppressed());
		}
	}

	@Test
	public void selfSuppressionPropagatesUnwrappedFromReflectiveAndIsSwallowedBySafe() {
		Throwable self = new Exception("self");
		// Throwable.addSuppressed refuses self-suppression with IllegalArgumentException; the
		// reflective kind lets it out wrapped in InvocationTargetException.
		InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
				() -> new ReflectiveSuppressor().addSuppressed(self, self));
		assertTrue(thrown.getCause() instanceof IllegalArgumentException);

		new SafeSuppressor().addSuppressed(self, self);
		// The safe kind returns normally and attaches nothing.
		assertEquals(0, self.getSuppressed().length);
	}

	@Test
	public void nullArgumentIsRefusedNamingTheParameter() {
		Throwable some = new Exception();
		// The null goes in the cause position here and in the exception position for the safe
		// kind, so each message must name its own parameter.
		NullPointerException reflective = assertThrows(NullPointerException.class,
				() -> new ReflectiveSuppressor().addSuppressed(null, some));
		assertTrue(reflective.getMessage().endsWith("parameter cause"));
		NullPointerException safe = assertThrows(NullPointerException.class,
				() -> new SafeSuppressor().addSuppressed(some, null));
		assertTrue(safe.getMessage().endsWith("parameter exception"));
	}

	@Test
	public void defaultRandomIsFallbackThreadLocalAndPlatformForThePlatformSuppressor() {
		assertSame(FallbackThreadLocalRandom.class, new ReflectiveSuppressor().createDelegate().getClass());
		assertSame(FallbackThreadLocalRandom.class, new SafeSuppressor().createDelegate().getClass());
		assertSame(PlatformThreadLocalRandom.class, new PlatformSuppressor().createDelegate().getClass());
	}
}
