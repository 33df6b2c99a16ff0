package com.obdevio.tv.philippines.epg.model;

/**
 * One channel row of the timetable grid. Equality is by identity, so two channels with the same
 * name id stay separate keys in the grid's map.
 */
public class EpgChannel {

    private final String image;
    private final String name;
    private final String nameId;

    public EpgChannel(String image, String name, String nameId) {
        this.image = image;
        this.name = name;
        this.nameId = nameId;
    }

    /** Logo URL, loaded by the grid with Glide. */
    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * The grid never reads this; callers can use it to match rows to their own channels.
     */
    public String getNameId() {
        return nameId;
    }

}
