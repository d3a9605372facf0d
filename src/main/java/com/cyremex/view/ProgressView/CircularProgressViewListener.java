package com.cyremex.view.ProgressView;

/**
 * Callbacks from a circular progress view about progress values, animation resets and mode
 * changes.
 */
public interface CircularProgressViewListener {
    public void onProgressUpdate(float currentProgressValue);

    /**
     * @param currentProgressValue The new progress value
     */
    public void onProgressUpdateEnd(float currentProgressValue);

    public void onAnimationReset();

    /**
     * Used to notify about changing the view mode
     *
     * @param isIndeterminate true for INDETERMINATE mode, false for
     *                        DETERMINATE mode
     */
    public void onModeChanged(boolean isIndeterminate);
}
