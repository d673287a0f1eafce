package com.evdanix.duiba.luntan.util

/** A counter as shown on a post: as it is below 10000, else in ten-thousands ("1.2万"). */
class NumberTextFormatter {
    fun format(number: Int): String =
            if (number < 10000) number.toString() else String.format(java.util.Locale.US, "%.1f万", number / 10000.0)
}
