/*
 * Holds only the callback a list uses to report the program now playing, whether it was reached by
 * moving forward, and its position. PlayerManager implements this callback.
 */
package com.dorvinia.lizhifm.audioengine.playlist;

import com.dorvinia.lizhifm.model.Program;

/** Where a list's programs come from; its listener hears which program of a list plays now. */
public interface PlaySource {
    interface OnProgramChangedListener {
        void onProgramChanged(boolean isNext, Program program, int position);
    }
}
