/*
 * Checks one parsed value against a rule picked once, at construction, by an integer index.
 * Besides numeric bounds, some rules check strings. isValid casts the argument to Long, Double or
 * String as the rule expects, reads a static field of a parser class, and returns a comparison, a
 * length test or a regex match. The numeric rules accept a non-negative or strictly positive long,
 * a strictly positive double, or a double in the closed range 0 to 1. The string rules accept a
 * non-empty string or an identifier-like string.
 */
package com.yandex.div2;

import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.expressions.Expression;

import java.util.regex.Pattern;

/**
 * Validates a parsed value with one of several rules, chosen by {@link #ruleIndex}.
 */
public final class MultiRuleValueValidator implements ValueValidator {
    /**
     * The index is fixed for the instance's life. Values 0 to 28 select a numbered case, and any
     * other int falls to the default rule, a double in the range 0 to 1.
     */
    public final int ruleIndex;

    /**
     * The index is stored without a range check, so an out-of-range value silently selects the
     * default rule.
     */
    public MultiRuleValueValidator(int i) {
        this.ruleIndex = i;
    }

    // Each rule first reads a static constant of its parser class, which makes sure that class is initialized.
    @Override
    public final boolean isValid(Object obj) {
        // The cast precedes the static read in each case. A mismatched type throws
        // ClassCastException, and null throws NullPointerException on unboxing or on length(),
        // before any parser class is read.
        switch (this.ruleIndex) {
            case 0:
                long longValue = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression = DivEdgeInsetsJsonParser.DEFAULT_EXPRESSION;
                return longValue >= 0L;
            case 1:
                long longValue2 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression2 = DivEdgeInsetsJsonParser.DEFAULT_EXPRESSION;
                return longValue2 >= 0L;
            case 2:
                double doubleValue = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression3 = DivFadeTransitionJsonParser.DEFAULT_EXPRESSION;
                return doubleValue >= 0.0 && doubleValue <= 1.0;
            case 3:
                long longValue3 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression4 = DivFadeTransitionJsonParser.DEFAULT_EXPRESSION;
                return longValue3 >= 0L;
            case 4:
                long longValue4 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression5 = DivFadeTransitionJsonParser.DEFAULT_EXPRESSION;
                return longValue4 >= 0L;
            case 5:
                long longValue5 = ((Long) obj).longValue();
                // Rule 5 reads a field whose type is this same validator class, not an Expression
                // constant. The test itself accepts a non-negative long.
                MultiRuleValueValidator validator = DivFixedCountJsonParser.VALUE_VALIDATOR;
                return longValue5 >= 0L;
            case 6:
                // Rule 6 accepts any string of length 1 or more. "" fails, while a single space
                // passes because no trimming is done. Rule 7 below is identical.
                String str = (String) obj;
                Expression.ConstantExpression constantExpression6 = DivFixedLengthInputMaskPatternElementJsonParser.DEFAULT_EXPRESSION;
                return str.length() >= 1;
            case 7:
                String str2 = (String) obj;
                Expression.ConstantExpression constantExpression7 = DivFixedLengthInputMaskPatternElementJsonParser.DEFAULT_EXPRESSION;
                return str2.length() >= 1;
            case 8:
                long longValue6 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression8 = DivFixedSizeJsonParser.DEFAULT_EXPRESSION;
                return longValue6 >= 0L;
            case 9:
                // Rule 9 needs a full-string match: the first character must be an ASCII letter or
                // underscore, and the rest letters, digits or underscores. For example, "_a1" and
                // "x" pass, while "1a", "a-b", "" and "é" fail. Pattern.matches compiles the regex
                // on every call.
                String str3 = (String) obj;
                MultiRuleValueValidator validator2 = DivFunctionJsonParser.VALUE_VALIDATOR;
                return Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]*$", str3);
            case 10:
                double doubleValue2 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression9 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return doubleValue2 >= 0.0 && doubleValue2 <= 1.0;
            case 11:
                // Rule 11 is strictly positive, unlike rules 12 to 16 that follow it: 0 fails here
                // but passes those.
                long longValue7 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression10 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return longValue7 > 0L;
            case 12:
                long longValue8 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression11 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return longValue8 >= 0L;
            case 13:
                long longValue9 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression12 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return longValue9 >= 0L;
            case 14:
                long longValue10 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression13 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return longValue10 >= 0L;
            case 15:
                long longValue11 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression14 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return longValue11 >= 0L;
            case 16:
                long longValue12 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression15 = DivGalleryJsonParser.DEFAULT_EXPRESSION;
                return longValue12 >= 0L;
            case 17:
                double doubleValue3 = ((Double) obj).doubleValue();
                // Rules 17 to 19 read a DivAnimation field instead of an Expression constant.
                // Their tests are a unit-interval double and two non-negative longs.
                DivAnimation animation = DivGifImageJsonParser.DEFAULT_ANIMATION;
                return doubleValue3 >= 0.0 && doubleValue3 <= 1.0;
            case 18:
                long longValue13 = ((Long) obj).longValue();
                DivAnimation animation2 = DivGifImageJsonParser.DEFAULT_ANIMATION;
                return longValue13 >= 0L;
            case 19:
                long longValue14 = ((Long) obj).longValue();
                DivAnimation animation3 = DivGifImageJsonParser.DEFAULT_ANIMATION;
                return longValue14 >= 0L;
            case 20:
                double doubleValue4 = ((Double) obj).doubleValue();
                DivAnimation animation4 = DivGridJsonParser.DEFAULT_ANIMATION;
                return doubleValue4 >= 0.0 && doubleValue4 <= 1.0;
            case 21:
                long longValue15 = ((Long) obj).longValue();
                DivAnimation animation5 = DivGridJsonParser.DEFAULT_ANIMATION;
                return longValue15 >= 0L;
            case 22:
                long longValue16 = ((Long) obj).longValue();
                DivAnimation animation6 = DivGridJsonParser.DEFAULT_ANIMATION;
                return longValue16 >= 0L;
            case 23:
                long longValue17 = ((Long) obj).longValue();
                DivAnimation animation7 = DivGridJsonParser.DEFAULT_ANIMATION;
                return longValue17 >= 0L;
            case 24:
                double doubleValue5 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression16 = DivImageBackgroundJsonParser.DEFAULT_EXPRESSION;
                return doubleValue5 >= 0.0 && doubleValue5 <= 1.0;
            case 25:
                double doubleValue6 = ((Double) obj).doubleValue();
                DivAnimation animation8 = DivImageJsonParser.DEFAULT_ANIMATION;
                return doubleValue6 >= 0.0 && doubleValue6 <= 1.0;
            case 26:
                long longValue18 = ((Long) obj).longValue();
                DivAnimation animation9 = DivImageJsonParser.DEFAULT_ANIMATION;
                return longValue18 >= 0L;
            case 27:
                long longValue19 = ((Long) obj).longValue();
                DivAnimation animation10 = DivImageJsonParser.DEFAULT_ANIMATION;
                return longValue19 >= 0L;
            case 28:
                double doubleValue7 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression17 = DivIndicatorJsonParser.DEFAULT_EXPRESSION;
                // Rule 28 is strictly positive. 0.0 and -0.0 fail because -0.0 > 0.0 is false,
                // while 0.001 and positive infinity pass.
                return doubleValue7 > 0.0;
            // The default covers index 29 and any index outside 0 to 28. It expects a Double in
            // the range 0 to 1 inclusive, so NaN and 1.01 fail.
            default:
                double doubleValue8 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression18 = DivIndicatorJsonParser.DEFAULT_EXPRESSION;
                return doubleValue8 >= 0.0 && doubleValue8 <= 1.0;
        }
    }
}
