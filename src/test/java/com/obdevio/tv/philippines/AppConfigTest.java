/*
 * Unit tests of how AppConfig picks ad types for a page. A page listed in ads_page takes its own
 * slot, and any other page takes the global types. A global zero turns a kind off even on a listed
 * page.
 */
package com.obdevio.tv.philippines;

import com.google.gson.Gson;
import com.obdevio.tv.philippines.model.AppConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppConfigTest {

    /**
     * Parses the given globals plus one slot for page 2 (banner 4, interstitial 1, native 9) and
     * builds the page table as the app does.
     */
    AppConfig config(String globals) {
        AppConfig config = new Gson().fromJson("{" + globals
                + ",ads_page:[{page:'2',banner:'4',interstitial:'1',native:'9'}]}", AppConfig.class);
        config.buildAdsByPage();
        return config;
    }

    @Test
    public void pagesTakeTheirSlotOrTheGlobalTypes() {
        AppConfig config = config("banner_type:'1',interstitial_type:'3',native_type:'1'");

        assertEquals(4, config.getAdForPage(2).getBanner());
        assertEquals(1, config.getAdForPage(2).getInterstitial());
        assertEquals(9, config.getAdForPage(2).getNative());

        // Page 5 has no slot, so the globals 1 and 3 apply.
        assertEquals(1, config.getAdForPage(5).getBanner());
        assertEquals(3, config.getAdForPage(5).getInterstitial());
    }

    @Test
    public void aGlobalZeroSwitchesAKindOffOnASlottedPage() {
        AppConfig config = config("banner_type:'0',interstitial_type:'3',native_type:'0'");

        // A global 0 for banner and native overrides the slot's 4 and 9, while interstitial keeps
        // the slot's 1 over the global 3.
        assertEquals(0, config.getAdForPage(2).getBanner());
        assertEquals(1, config.getAdForPage(2).getInterstitial());
        assertEquals(0, config.getAdForPage(2).getNative());
    }
}
