/*
 * Forwards each numeric value as true when its Int form exceeds zero; for example, 0.7 becomes
 * false.
 */
package com.ak41.mp3player.billing

import kotlinx.coroutines.flow.FlowCollector

class ToBooleanCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit((value as Number).toInt() > 0)
  }
}
