/*
 * Validates parsed numbers against a bound picked by the constructor index. Its companion holds
 * static helpers that pass flags to Field.Companion.a or read a required string property from
 * JSON.
 */
package com.yandex.div2

import com.yandex.div.internal.parser.JsonPropertyParser
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.template.Field
import com.yandex.div.serialization.ParsingContext
import org.json.JSONObject

/**
 * Range checks for parsed numbers; the constructor argument selects which check applies.
 */
internal class RangeValueValidator(private val ruleIndex: Int) : ValueValidator<Any> {

    /**
     * Each branch casts before comparing, so a value of the wrong type throws ClassCastException
     * instead of returning false. One example is a Double reaching a Long branch. Indices without
     * a branch, including 0 to 2, take the else check.
     */
    override fun isValid(value: Any): Boolean {
        return when (ruleIndex) {
            3 -> (value as Long) >= 0
            4 -> (value as Long) >= 0
            5 -> (value as Double) > 0.0
            6 -> (value as Long) >= 0
            7 -> (value as Long) >= 0
            8 -> (value as Long) >= 0
            9 -> (value as Long) >= 0
            10 -> (value as Long) >= 0
            11 -> (value as Long) >= 0
            12 -> (value as Long) >= 0
            // After the cast, value is smart-cast to Double, so 0.0 and 1.0 pass while 1.5 fails.
            13 -> (value as Double) >= 0.0 && value <= 1.0
            14 -> (value as Long) >= 0
            15 -> (value as Long) >= 0
            16 -> (value as Long) >= 0
            17 -> (value as Long) >= 0
            18 -> (value as Long) >= 0
            19 -> (value as Long) >= 0
            20 -> (value as Double) >= 0.0 && value <= 1.0
            21 -> (value as Long) >= 0
            22 -> (value as Long) >= 0
            23 -> (value as Long) >= 0
            24 -> (value as Long) >= 0
            // The upper bound is exclusive: 99 passes and 100 fails.
            25 -> (value as Long) >= 0 && value < 100
            26 -> (value as Long) >= 0
            27 -> (value as Long) >= 0
            28 -> (value as Long) >= 0
            else -> (value as Long) >= 0
        }
    }

    companion object {
        @JvmStatic
        fun b(field: Field.Companion, useMergeToMutation: Boolean, needMergePreviousEachTime: Boolean, needResolveOnlyLinks: Boolean, message: String?): UnsupportedOperationException {
            field.a(useMergeToMutation)
            field.a(needMergePreviousEachTime)
            field.a(needResolveOnlyLinks)
            return UnsupportedOperationException(message)
        }

        @JvmStatic
        fun c(needsApplyAll: Boolean, needsResetAll: Boolean, needsPostProcessingForInheritance: Boolean, needMergePreviousEachTime: Boolean, needResolveOnlyLinks: Boolean) {
            // Passes the five flags to Field.Companion.a one at a time, in parameter order.
            Field.Companion.a(needsApplyAll)
            Field.Companion.a(needsResetAll)
            Field.Companion.a(needsPostProcessingForInheritance)
            Field.Companion.a(needMergePreviousEachTime)
            Field.Companion.a(needResolveOnlyLinks)
        }

        @JvmStatic
        fun a(parsingContext: ParsingContext, key: String, valueParser: JSONObject, valueValidator: String, data: JSONObject): String {
            // The "type" property is always read from data whatever key is given, and a missing
            // value throws h before any cast is tried.
            val value = JsonPropertyParser.a("type", data) ?: throw com.yandex.div.json.h("type", data)
            try {
                return value as String
            } catch (e: ClassCastException) {
                throw com.yandex.div.json.n(data, "type", value)
            } catch (e: Exception) {
                throw com.yandex.div.json.g(data, "type", value, e)
            }
        }
    }
}
