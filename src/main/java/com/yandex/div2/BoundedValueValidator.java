/*
 * Checks one parsed number against a bound. The rule is picked once, at construction, by an
 * integer index. isValid casts the argument to Long or Double as that rule expects, reads a static
 * field of a parser class, and returns the result of one or two comparisons. The rules have four
 * shapes: a non-negative long, a strictly positive long, a non-negative double, and a double in
 * the closed range 0 to 1. Callers must pass the boxed type that the chosen rule casts to.
 */
package com.yandex.div2;

import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.expressions.Expression;

/**
 * Validates a parsed number with one of several bound rules, chosen by {@link #ruleIndex}.
 */
public final class BoundedValueValidator implements ValueValidator {
    /**
     * The index is final, so an instance applies the same check for its whole life. Values 0 to 28
     * select a numbered case. Any other int, negative ones included, falls to the default rule,
     * which tests for a non-negative long.
     */
    public final int ruleIndex;

    /**
     * The index is not range-checked here. A value such as 99 or -1 is stored as given and later
     * handled by the default branch.
     */
    public BoundedValueValidator(int i) {
        this.ruleIndex = i;
    }

    // Each rule first reads a static constant of its parser class, which makes sure that class is initialized.
    @Override
    public final boolean isValid(Object obj) {
        // In every case the cast runs before the static read. An argument of the wrong boxed type
        // therefore throws ClassCastException, and null throws NullPointerException on unboxing,
        // before the parser class is touched. Nothing is cached, so each call repeats the cast and
        // the comparison.
        switch (this.ruleIndex) {
            case 0:
                // Rule 0 accepts a non-negative long: 0 passes, -1 fails, and Long.MAX_VALUE
                // passes because there is no upper bound.
                long longValue = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression = DivScaleTransitionJsonParser.DEFAULT_EXPRESSION;
                return longValue >= 0L;
            case 1:
                // Rule 1 uses the closed unit interval. 0.0 and 1.0 pass and 1.0000001 fails. NaN
                // fails because both comparisons are false for NaN, and -0.0 passes because -0.0
                // >= 0.0 holds in Java.
                double doubleValue = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression2 = DivScaleTransitionJsonParser.DEFAULT_EXPRESSION;
                return doubleValue >= 0.0 && doubleValue <= 1.0;
            case 2:
                double doubleValue2 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression3 = DivScaleTransitionJsonParser.DEFAULT_EXPRESSION;
                return doubleValue2 >= 0.0 && doubleValue2 <= 1.0;
            case 3:
                // Rule 3 has no upper bound: 2.5 and positive infinity pass, while negative
                // infinity and NaN fail.
                double doubleValue3 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression4 = DivScaleTransitionJsonParser.DEFAULT_EXPRESSION;
                return doubleValue3 >= 0.0;
            case 4:
                long longValue2 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression5 = DivScaleTransitionJsonParser.DEFAULT_EXPRESSION;
                return longValue2 >= 0L;
            case 5:
                double doubleValue4 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression6 = DivSelectJsonParser.DEFAULT_EXPRESSION;
                return doubleValue4 >= 0.0 && doubleValue4 <= 1.0;
            case 6:
                long longValue3 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression7 = DivSelectJsonParser.DEFAULT_EXPRESSION;
                return longValue3 >= 0L;
            case 7:
                long longValue4 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression8 = DivSelectJsonParser.DEFAULT_EXPRESSION;
                return longValue4 >= 0L;
            case 8:
                long longValue5 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression9 = DivSelectJsonParser.DEFAULT_EXPRESSION;
                // Rule 8 is strictly positive, unlike the zero-allowing long rules around it. Here
                // 0 fails and 1 is the smallest value that passes.
                return longValue5 > 0L;
            case 9:
                long longValue6 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression10 = DivSelectJsonParser.DEFAULT_EXPRESSION;
                return longValue6 >= 0L;
            case 10:
                long longValue7 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression11 = DivSelectJsonParser.DEFAULT_EXPRESSION;
                return longValue7 >= 0L;
            case 11:
                double doubleValue5 = ((Double) obj).doubleValue();
                // The static read here is a DivAnimation field rather than an Expression constant.
                // The comparison that follows is the same unit-interval test as rule 1.
                DivAnimation animation = DivSeparatorJsonParser.DEFAULT_ANIMATION;
                return doubleValue5 >= 0.0 && doubleValue5 <= 1.0;
            case 12:
                long longValue8 = ((Long) obj).longValue();
                DivAnimation animation2 = DivSeparatorJsonParser.DEFAULT_ANIMATION;
                return longValue8 >= 0L;
            case 13:
                long longValue9 = ((Long) obj).longValue();
                DivAnimation animation3 = DivSeparatorJsonParser.DEFAULT_ANIMATION;
                return longValue9 >= 0L;
            case 14:
                double doubleValue6 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression12 = DivShadowJsonParser.DEFAULT_EXPRESSION;
                return doubleValue6 >= 0.0 && doubleValue6 <= 1.0;
            case 15:
                long longValue10 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression13 = DivShadowJsonParser.DEFAULT_EXPRESSION;
                return longValue10 >= 0L;
            case 16:
                long longValue11 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression14 = DivSlideTransitionJsonParser.DEFAULT_EXPRESSION;
                return longValue11 >= 0L;
            case 17:
                long longValue12 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression15 = DivSlideTransitionJsonParser.DEFAULT_EXPRESSION;
                return longValue12 >= 0L;
            case 18:
                double doubleValue7 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression16 = DivSliderJsonParser.DEFAULT_EXPRESSION;
                return doubleValue7 >= 0.0 && doubleValue7 <= 1.0;
            case 19:
                long longValue13 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression17 = DivSliderJsonParser.DEFAULT_EXPRESSION;
                return longValue13 >= 0L;
            case 20:
                long longValue14 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression18 = DivSliderJsonParser.DEFAULT_EXPRESSION;
                return longValue14 >= 0L;
            case 21:
                long longValue15 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression19 = DivSliderTextStyleJsonParser.DEFAULT_EXPRESSION;
                return longValue15 >= 0L;
            case 22:
                long longValue16 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression20 = DivSliderTextStyleJsonParser.DEFAULT_EXPRESSION;
                // Rule 22 is strictly positive, while rule 21 just before it allows zero. For an
                // input of 0, rule 21 returns true and rule 22 returns false.
                return longValue16 > 0L;
            case 23:
                double doubleValue8 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression21 = DivStateJsonParser.DEFAULT_EXPRESSION;
                return doubleValue8 >= 0.0 && doubleValue8 <= 1.0;
            case 24:
                long longValue17 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression22 = DivStateJsonParser.DEFAULT_EXPRESSION;
                return longValue17 >= 0L;
            case 25:
                long longValue18 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression23 = DivStateJsonParser.DEFAULT_EXPRESSION;
                return longValue18 >= 0L;
            case 26:
                long longValue19 = ((Long) obj).longValue();
                // Rule 26 reads a DivFixedSize field. Its test is strictly positive, so 0 fails
                // and 1 passes.
                DivFixedSize fixedSize = DivStretchIndicatorItemPlacementJsonParser.DEFAULT_SIZE;
                return longValue19 > 0L;
            case 27:
                double doubleValue9 = ((Double) obj).doubleValue();
                DivStrokeStyle.Solid solidStyle = DivStrokeJsonParser.DEFAULT_STYLE;
                // Rule 27 accepts a non-negative double with no cap: 0.0 and 1e9 pass, -0.5 fails.
                return doubleValue9 >= 0.0;
            case 28:
                double doubleValue10 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression24 = DivSwitchJsonParser.DEFAULT_EXPRESSION;
                return doubleValue10 >= 0.0 && doubleValue10 <= 1.0;
            // The default covers index 29 and every index outside 0 to 28. It demands a Long
            // argument and accepts values of 0 and above.
            default:
                long longValue20 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression25 = DivSwitchJsonParser.DEFAULT_EXPRESSION;
                return longValue20 >= 0L;
        }
    }
}
