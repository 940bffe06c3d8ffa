/*
 * Checks that ThrowingFlow.collect and ThrowingFlowCollector.emit each end in a
 * NullPointerException when run inside runBlocking, and that collect hands the collector no value
 * first.
 */
package kotlinx.coroutines.flow;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

public class FlowClassesTest {

    @Test
    public void collectAndEmitThrowBeforeAnyValue() {
        List<Object> seen = new ArrayList<>();
        // From Java each suspend lambda takes its continuation as the last argument, which is
        // passed on to collect and emit.
        assertThrows(NullPointerException.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new ThrowingFlow().collect((value, c) -> {
                    seen.add(value);
                    return Unit.INSTANCE;
                }, cont)));
        assertTrue(seen.isEmpty());

        assertThrows(NullPointerException.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new ThrowingFlowCollector<String>().emit("value", cont)));
    }
}
