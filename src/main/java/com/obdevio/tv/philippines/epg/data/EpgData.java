package com.obdevio.tv.philippines.epg.data;

import com.obdevio.tv.philippines.epg.model.EpgChannel;
import com.obdevio.tv.philippines.epg.model.EpgProgramme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Channels and their programmes for the grid. Rows follow the map's iteration order, because the
 * caller indexes its own channel list by the row index the grid reports.
 */
public class EpgData {

    private final List<EpgChannel> channels = new ArrayList<>();
    private final List<List<EpgProgramme>> programmes = new ArrayList<>();

    public EpgData(Map<EpgChannel, List<EpgProgramme>> data) {
        // The row order is the map's iteration order. EpgChannel hashes by identity, so only a map
        // with a defined order, such as LinkedHashMap, keeps rows stable.
        for (Map.Entry<EpgChannel, List<EpgProgramme>> entry : data.entrySet()) {
            channels.add(entry.getKey());
            // The list order is kept as given, since a programme index points into it.
            List<EpgProgramme> list = entry.getValue();
            // A null list becomes an empty one, so every row can be iterated.
            programmes.add(list == null ? Collections.<EpgProgramme>emptyList() : list);
        }
    }

    public int getChannelCount() {
        return channels.size();
    }

    public EpgChannel getChannel(int channelIndex) {
        // Throws for an index outside 0..getChannelCount() - 1.
        return channels.get(channelIndex);
    }

    public List<EpgProgramme> getProgrammes(int channelIndex) {
        return programmes.get(channelIndex);
    }

    public boolean hasData() {
        return !channels.isEmpty();
    }

}
