/*
 * Checks one parsed number against a range rule picked once, at construction, by an integer index.
 * isValid casts the argument to Long or Double as the rule requires, reads a static field of a
 * parser class, and returns the result of one or two comparisons. Most rules are non-negative or
 * strictly positive bounds, or a double in the closed range 0 to 1. One rule bounds a long between
 * 0 and 360 inclusive. Callers must pass the boxed type the chosen rule expects, or the cast
 * throws.
 */
package com.yandex.div2;

import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.expressions.Expression;

/**
 * Validates a parsed number with one of several range rules, chosen by {@link #ruleIndex}.
 */
public final class NumericRangeValidator implements ValueValidator {
    /**
     * The index is final, so the rule never changes for an instance. Values 0 to 28 select a case,
     * and every other int, negative included, reaches the default rule, a double in the range 0 to
     * 1.
     */
    public final int ruleIndex;

    /**
     * The index is stored unchecked. Constructing with 29, 500 or -3 gives the same behaviour as
     * the default branch.
     */
    public NumericRangeValidator(int i) {
        this.ruleIndex = i;
    }

    // Each rule first reads a static constant of its parser class, which makes sure that class is initialized.
    @Override
    public final boolean isValid(Object obj) {
        // The cast comes first in each case, so a wrong boxed type throws ClassCastException, and
        // null throws NullPointerException on unboxing, before the parser class field is read.
        switch (this.ruleIndex) {
            case 0:
                long longValue = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression = DivIndicatorJsonParser.DEFAULT_EXPRESSION;
                return longValue >= 0L;
            case 1:
                double doubleValue = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression2 = DivIndicatorJsonParser.DEFAULT_EXPRESSION;
                // Rule 1 is a strictly positive double, unlike the non-negative longs of rules 0
                // and 2 beside it. 0.0 fails, 0.5 passes, and NaN fails.
                return doubleValue > 0.0;
            case 2:
                long longValue2 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression3 = DivIndicatorJsonParser.DEFAULT_EXPRESSION;
                return longValue2 >= 0L;
            case 3:
                double doubleValue2 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression4 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return doubleValue2 >= 0.0 && doubleValue2 <= 1.0;
            case 4:
                long longValue3 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression5 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return longValue3 >= 0L;
            case 5:
                long longValue4 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression6 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return longValue4 >= 0L;
            case 6:
                long longValue5 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression7 = DivInputJsonParser.DEFAULT_EXPRESSION;
                // Rules 6, 8 and 9 are strictly positive, while rules 4, 5, 7 and 10 allow zero.
                // For an input of 0, rules 6, 8 and 9 return false and the others true.
                return longValue5 > 0L;
            case 7:
                long longValue6 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression8 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return longValue6 >= 0L;
            case 8:
                long longValue7 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression9 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return longValue7 > 0L;
            case 9:
                long longValue8 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression10 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return longValue8 > 0L;
            case 10:
                long longValue9 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression11 = DivInputJsonParser.DEFAULT_EXPRESSION;
                return longValue9 >= 0L;
            case 11:
                double doubleValue3 = ((Double) obj).doubleValue();
                // Rule 11 reads a field typed as this validator class rather than an Expression
                // constant. Its test is a unit-interval double.
                NumericRangeValidator validator = DivLinearGradientColorPointJsonParser.VALUE_VALIDATOR;
                return doubleValue3 >= 0.0 && doubleValue3 <= 1.0;
            case 12:
                long longValue10 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression12 = DivLinearGradientJsonParser.DEFAULT_EXPRESSION;
                // Rule 12 is the only long check with two bounds, and both ends are inclusive: 0
                // and 360 pass, while -1 and 361 fail.
                return longValue10 >= 0L && longValue10 <= 360L;
            case 13:
                double doubleValue4 = ((Double) obj).doubleValue();
                NumericRangeValidator validator2 = DivMatchParentSizeJsonParser.VALUE_VALIDATOR;
                return doubleValue4 > 0.0;
            case 14:
                long longValue11 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression13 = DivNumberAnimatorJsonParser.DEFAULT_EXPRESSION;
                return longValue11 >= 0L;
            case 15:
                long longValue12 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression14 = DivNumberAnimatorJsonParser.DEFAULT_EXPRESSION;
                return longValue12 >= 0L;
            case 16:
                double doubleValue5 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression15 = DivPageTransformationOverlapJsonParser.DEFAULT_EXPRESSION;
                // Rules 16 to 19 alternate between a unit-interval test and an open-ended
                // non-negative test. An input of 1.5 fails rules 16 and 18 but passes rules 17 and
                // 19.
                return doubleValue5 >= 0.0 && doubleValue5 <= 1.0;
            case 17:
                double doubleValue6 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression16 = DivPageTransformationOverlapJsonParser.DEFAULT_EXPRESSION;
                return doubleValue6 >= 0.0;
            case 18:
                double doubleValue7 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression17 = DivPageTransformationOverlapJsonParser.DEFAULT_EXPRESSION;
                return doubleValue7 >= 0.0 && doubleValue7 <= 1.0;
            case 19:
                double doubleValue8 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression18 = DivPageTransformationOverlapJsonParser.DEFAULT_EXPRESSION;
                return doubleValue8 >= 0.0;
            case 20:
                double doubleValue9 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression19 = DivPageTransformationSlideJsonParser.DEFAULT_EXPRESSION;
                // Rules 20 to 23 repeat the same alternation for a different parser class. 0.3
                // passes all four, while 2.0 passes only rules 21 and 23.
                return doubleValue9 >= 0.0 && doubleValue9 <= 1.0;
            case 21:
                double doubleValue10 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression20 = DivPageTransformationSlideJsonParser.DEFAULT_EXPRESSION;
                return doubleValue10 >= 0.0;
            case 22:
                double doubleValue11 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression21 = DivPageTransformationSlideJsonParser.DEFAULT_EXPRESSION;
                return doubleValue11 >= 0.0 && doubleValue11 <= 1.0;
            case 23:
                double doubleValue12 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression22 = DivPageTransformationSlideJsonParser.DEFAULT_EXPRESSION;
                return doubleValue12 >= 0.0;
            case 24:
                double doubleValue13 = ((Double) obj).doubleValue();
                Expression.ConstantExpression constantExpression23 = DivPagerJsonParser.DEFAULT_EXPRESSION;
                return doubleValue13 >= 0.0 && doubleValue13 <= 1.0;
            case 25:
                long longValue13 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression24 = DivPagerJsonParser.DEFAULT_EXPRESSION;
                // Rules 25, 26 and 27 run the same non-negative long test, so for any Long they
                // return the same answer. Only the index differs.
                return longValue13 >= 0L;
            case 26:
                long longValue14 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression25 = DivPagerJsonParser.DEFAULT_EXPRESSION;
                return longValue14 >= 0L;
            case 27:
                long longValue15 = ((Long) obj).longValue();
                Expression.ConstantExpression constantExpression26 = DivPagerJsonParser.DEFAULT_EXPRESSION;
                return longValue15 >= 0L;
            case 28:
                double doubleValue14 = ((Double) obj).doubleValue();
                NumericRangeValidator validator3 = DivPercentageSizeJsonParser.VALUE_VALIDATOR;
                // Rule 28 is a strictly positive double. 0.0 fails, while 100.0 and positive
                // infinity pass, since there is no upper bound.
                return doubleValue14 > 0.0;
            // The default handles index 29 and any index outside 0 to 28. It requires a Double in
            // the range 0 to 1 inclusive, so 1.0 passes and 1.5 fails.
            default:
                double doubleValue15 = ((Double) obj).doubleValue();
                NumericRangeValidator validator4 = DivRadialGradientColorPointJsonParser.VALUE_VALIDATOR;
                return doubleValue15 >= 0.0 && doubleValue15 <= 1.0;
        }
    }
}
