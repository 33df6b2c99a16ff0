package com.obdevio.tv.philippines.data;

import com.obdevio.tv.philippines.model.Channel;
import com.obdevio.tv.philippines.model.Programme;

/**
 * One row of a list; itemType tells the adapters which of the fields it carries.
 */
public class AbstractData {

    /**
     * Which of the fields below are set depends on this type; adapters switch on it.
     */
    public enum type { CHANNEL, PROGRAMME, SEARCH, INDICATOR, ADS }

    public type itemType;
    public Channel channel;
    public Programme programme;
    public String title;
    public String tag;
    public int position;
}
