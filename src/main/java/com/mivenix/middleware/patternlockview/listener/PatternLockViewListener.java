/*
 * Callbacks for the stages of drawing a pattern on PatternLockView: start, each progress step with
 * dots, completion and clearing.
 */
package com.mivenix.middleware.patternlockview.listener;

import com.mivenix.middleware.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();

}
