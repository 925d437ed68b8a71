package utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

object StringUtils {
    /** Below 1000 the plain number, above it a short form: 1500 is "1.5K", 2500000 is "2.5M". */
    fun format(number: Int): String {
        val size = abs(number.toLong())
        if (size < 1000) return number.toString()
        val short = DecimalFormat("0.#", DecimalFormatSymbols(Locale.ROOT)).apply { roundingMode = RoundingMode.DOWN }
        return if (size < 1_000_000) short.format(number / 1e3) + "K" else short.format(number / 1e6) + "M"
    }

    /** Every digit, grouped by thousands with a space: 1500 is "1 500". */
    fun numberFormat(number: Int) = String.format(Locale.ROOT, "%,d", number).replace(',', ' ')
}
