/*
 * Five dragging states: left toggle, right toggle, conflicting toggles, drag ended, and none.
 */
package app.video.converter.model.predefine

enum class DraggingState {
    DRAGGING_LEFT_TOGGLE,
    DRAGGING_RIGHT_TOGGLE,
    DRAGGING_CONFLICT_TOGGLE,
    DRAGGING_END,
    NO_DRAGGING
}
