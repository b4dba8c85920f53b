/*
 * Sealed set of ad placement modes: one ad per page behind an on/off flag, ads repeating at an
 * interval, or ads at a nullable list of fixed positions.
 */
package com.telriro.premiumhelper.ui.phadsadapter

/**
 * Класс, отвечающий за настройки отображения.
 */
sealed class AdMode {

    /**
     * Отображение одной рекламы на странице
     *
     * @param enabled устанавливает отображение рекламы
     */
    data class OneAdPerPage(
        val enabled: Boolean = true
    ): AdMode()

    /**
     * Отображение рекламы с учетом интервале
     *
     * @param interval устанавливает интервал повторения рекламы на странице
     */
    data class Interval(
        val interval: Int = DEFAULT_INT
    ) : AdMode()

    /**
     * Показ рекламы на фиксированных позициях
     *
     * @param listOfAdPositions вовзращает список позиций размещения рекламы
     */
    data class FixedPositions(
        val listOfAdPositions: List<Int>?,
    ) : AdMode()

    companion object {

        /**
         * The default for Interval.interval. Inside AdMode this name resolves to this private
         * value, not to AdLoader's constant.
         */
        private const val DEFAULT_INT = 0
    }
}
