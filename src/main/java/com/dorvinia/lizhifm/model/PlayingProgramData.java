package com.dorvinia.lizhifm.model;

import java.util.List;

/** What the player shows and plays for the current program; duration and position in ms. */
public class PlayingProgramData {
    public long programId;
    public String programName;
    public String artistName;
    public String radioName;
    public String radioBand;
    public String coverPath;
    public int duration;
    public int position;
    public int flags;
    public List<PlayUrl> playUrls;
    public boolean mediaButtonEnabled;
}
