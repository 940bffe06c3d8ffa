/*
 * Collecting this flow throws NullPointerException immediately, and the collector never receives a
 * value.
 */
package kotlinx.coroutines.flow

import kotlinx.coroutines.InternalCoroutinesApi

class ThrowingFlow : Flow<Nothing?> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Nothing?>) {
        throw NullPointerException()
    }
}
