/*
 * Accepts a list only when it holds at least one element, and index 0 applies the same check as
 * every other index.
 */
package com.yandex.div2

import com.yandex.div.internal.parser.ListValidator

/**
 * Requires a non-empty list.
 */
internal class NonEmptyListValidator(private val ruleIndex: Int) : ListValidator<Any> {

    override fun isValid(list: List<Any>): Boolean {
        return when (ruleIndex) {
            0 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
