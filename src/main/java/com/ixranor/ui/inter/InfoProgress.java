package com.ixranor.ui.inter;

/**
 * Marks a screen that shows its own progress indicator (showProgress/dismissProgress of its
 * base class); it asks for no method of its own.
 */
public interface InfoProgress {
}
