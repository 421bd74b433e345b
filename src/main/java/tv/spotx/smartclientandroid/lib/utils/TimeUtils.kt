package tv.spotx.smartclientandroid.lib.utils

fun Int.toMs(unit: TimeUnit) = this.toDouble().toMs(unit)

/**
 * toLong drops the fraction toward zero; NaN gives 0, huge values clamp.
 */
fun Double.toMs(unit: TimeUnit) = (this * unit.duration).toLong()

fun Long.toMs(unit: TimeUnit) = this * unit.duration
