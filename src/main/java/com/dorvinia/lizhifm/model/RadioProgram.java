/*
 * Program subtype filled from a ProgramPbMessage, with a flag for head programs.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

/** A program in a radio's program list; head programs are shown above the others. */
public class RadioProgram extends Program {
    public boolean isHead;

    public void copyFrom(ModelProtos.ProgramPbMessage program, boolean isHead) {
        this.id = program.id;
        // program.radio is read without a presence check, so the message must carry a radio.
        this.radioId = program.radio.id;
        this.name = program.getName();
        this.duration = program.duration;
        this.createTime = program.createTime;
        this.isHead = isHead;
        if (program.hasFile()) {
            // The one file serves as both the high and the low bitrate with size 0, so
            // isHighQuality is true whenever a file exists.
            this.playUrls = new PlayUrls(program.getFile(), program.getFile(), 0);
        }
    }
}
