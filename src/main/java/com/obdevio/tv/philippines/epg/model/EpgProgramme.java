package com.obdevio.tv.philippines.epg.model;

/**
 * One programme cell of the timetable grid; start and end are epoch milliseconds.
 */
public class EpgProgramme {

    private final long start;
    private final long end;
    private final String title;

    /**
     * The grid treats start as inclusive and end as exclusive, both for on-air and for taps.
     */
    public EpgProgramme(long start, long end, String title) {
        this.start = start;
        this.end = end;
        this.title = title;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

}
