/*
 * Turns an Int flow into a Boolean flow, collecting the source again for each collector.
 */
package com.ak41.mp3player.billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlow(private val source: Flow<Int>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each Int is mapped through ToBooleanCollector, so positive values arrive as true and zero or
    // negative as false.
    source.collect(ToBooleanCollector<Int>(collector))
  }
}
