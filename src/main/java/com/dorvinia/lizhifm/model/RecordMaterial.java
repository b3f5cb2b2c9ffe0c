/*
 * Plain row holder of recorded material: its contribution, owner, start time, upload and jockey
 * ids.
 */
package com.dorvinia.lizhifm.model;

/** A row of record_material. */
public class RecordMaterial {
    public long contributionId;
    public long owner;
    public long startTime;
    public long uploadId;
    public long jockey;
}
