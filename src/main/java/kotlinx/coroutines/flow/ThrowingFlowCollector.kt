/*
 * Every emit into this collector throws NullPointerException, whatever the value.
 */
package kotlinx.coroutines.flow

class ThrowingFlowCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
