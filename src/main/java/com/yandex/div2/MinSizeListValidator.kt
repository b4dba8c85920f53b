/*
 * Checks a list against a minimum size chosen by the constructor index. Most indices, and any
 * index without its own branch, require at least one element, while a few require two.
 */
package com.yandex.div2

import com.yandex.div.internal.parser.ListValidator

/**
 * Minimum list size checks; the constructor argument selects which check applies.
 */
internal class MinSizeListValidator(private val ruleIndex: Int) : ListValidator<Any> {

    /**
     * The index is fixed at construction, so one instance always applies the same bound. For
     * example, index 13 rejects a one-element list that index 12 accepts.
     */
    override fun isValid(list: List<Any>): Boolean {
        return when (ruleIndex) {
            0 -> list.size >= 1
            1 -> list.size >= 1
            2 -> list.size >= 1
            3 -> list.size >= 1
            4 -> list.size >= 1
            5 -> list.size >= 1
            6 -> list.size >= 1
            7 -> list.size >= 1
            8 -> list.size >= 1
            9 -> list.size >= 1
            10 -> list.size >= 1
            11 -> list.size >= 1
            12 -> list.size >= 1
            13 -> list.size >= 2
            14 -> list.size >= 2
            15 -> list.size >= 1
            16 -> list.size >= 1
            17 -> list.size >= 2
            18 -> list.size >= 2
            19 -> list.size >= 1
            20 -> list.size >= 1
            21 -> list.size >= 1
            22 -> list.size >= 1
            23 -> list.size >= 1
            24 -> list.size >= 1
            25 -> list.size >= 1
            26 -> list.size >= 1
            27 -> list.size >= 1
            28 -> list.size >= 1
            else -> list.size >= 1
        }
    }
}
