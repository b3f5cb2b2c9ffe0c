/*
 * Parcelable snapshot of the current program that is passed to the player process. writeToParcel
 * and CREATOR.createFromParcel must handle the same fields in the same order, including each
 * PlayUrl's seven fields, so adding a field means changing both at the same place. The play url
 * list travels as a count followed by its items, with -1 standing for a null list.
 */
package com.dorvinia.lizhifm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player shows and plays for the current program; duration and position in ms. It is
 * handed to the player process, so it is Parcelable.
 */
public class PlayingProgramData implements Parcelable {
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

    public static final Creator<PlayingProgramData> CREATOR = new Creator<PlayingProgramData>() {
        @Override
        public PlayingProgramData createFromParcel(Parcel source) {
            PlayingProgramData data = new PlayingProgramData();
            data.programId = source.readLong();
            data.programName = source.readString();
            data.artistName = source.readString();
            data.radioName = source.readString();
            data.radioBand = source.readString();
            data.coverPath = source.readString();
            data.duration = source.readInt();
            data.position = source.readInt();
            data.flags = source.readInt();
            int count = source.readInt();
            // A count of -1 rebuilds a null list, while 0 gives an empty list, so null and empty
            // stay distinct across the trip.
            if (count >= 0) {
                data.playUrls = new ArrayList<PlayUrl>();
                for (int i = 0; i < count; i++) {
                    PlayUrl url = new PlayUrl();
                    url.file = source.readString();
                    url.format = source.readString();
                    url.sampleRate = source.readInt();
                    url.bitrate = source.readInt();
                    // Booleans travel as ints, and any non-zero value reads as true.
                    url.stereo = source.readInt() != 0;
                    url.size = source.readInt();
                    url.download = source.readString();
                    data.playUrls.add(url);
                }
            }
            // This is read last because it was written after the play urls.
            data.mediaButtonEnabled = source.readInt() != 0;
            return data;
        }

        @Override
        public PlayingProgramData[] newArray(int size) {
            return new PlayingProgramData[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no content flags are reported.
        return 0;
    }

    /** The play urls go as a count (-1 for none) and each url's fields. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(programId);
        dest.writeString(programName);
        dest.writeString(artistName);
        dest.writeString(radioName);
        dest.writeString(radioBand);
        dest.writeString(coverPath);
        dest.writeInt(duration);
        dest.writeInt(position);
        // this.flags picks the program's own field over the parameter of the same name.
        dest.writeInt(this.flags);
        // For three urls this writes 3 followed by three groups of fields; for a null list it
        // writes -1 and nothing else.
        dest.writeInt(playUrls == null ? -1 : playUrls.size());
        if (playUrls != null) {
            for (PlayUrl url : playUrls) {
                dest.writeString(url.file);
                dest.writeString(url.format);
                dest.writeInt(url.sampleRate);
                dest.writeInt(url.bitrate);
                dest.writeInt(url.stereo ? 1 : 0);
                dest.writeInt(url.size);
                dest.writeString(url.download);
            }
        }
        dest.writeInt(mediaButtonEnabled ? 1 : 0);
    }
}
