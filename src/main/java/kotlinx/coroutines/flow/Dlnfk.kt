package kotlinx.coroutines.flow

class Dlnfk : Flow<Nothing?> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Nothing?>) {
        // Collecting always throws before any value reaches the collector.
        throw NullPointerException()
    }
}
