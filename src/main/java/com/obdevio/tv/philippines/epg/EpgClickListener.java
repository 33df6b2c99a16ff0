package com.obdevio.tv.philippines.epg;

import com.obdevio.tv.philippines.epg.model.EpgChannel;
import com.obdevio.tv.philippines.epg.model.EpgProgramme;

/**
 * Callbacks from the EPG grid. Indexes are rows in EpgData order and positions in that row's
 * programme list.
 */
public interface EpgClickListener {

    /**
     * channelIndex counts all channels from the top, not only the visible rows.
     */
    void onChannelClicked(int channelIndex, EpgChannel channel);

    /**
     * programmeIndex is the position in EpgData.getProgrammes(channelIndex).
     */
    void onProgrammeClicked(int channelIndex, int programmeIndex, EpgProgramme programme);

    /** A channel logo finished loading, so the grid wants to be drawn again. */
    void onRedrawRequested();

}
