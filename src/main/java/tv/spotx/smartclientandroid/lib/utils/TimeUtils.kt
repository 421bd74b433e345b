/*
 * Converts Int, Double or Long amounts of any TimeUnit into whole milliseconds.
 */
package tv.spotx.smartclientandroid.lib.utils

import java.util.concurrent.TimeUnit

fun Int.toMs(unit: TimeUnit) = this.toDouble().toMs(unit)

/**
 * Fractions truncate toward zero, so 1.5 SECONDS gives 1500 and 0.0015 SECONDS gives 1.
 */
fun Double.toMs(unit: TimeUnit) = (this * unit.toMillis(1)).toLong()

fun Long.toMs(unit: TimeUnit) = this * unit.toMillis(1)
