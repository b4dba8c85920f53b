/*
 * Two horizontal directions, left and right, with no behaviour attached.
 */
package app.video.converter.model.predefine

enum class Direction {
    LEFT, RIGHT
}
