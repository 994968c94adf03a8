/*
 * Tests IniConfig built from text. Lines are split at the first '=', and keys and values are
 * trimmed. CRLF and LF endings both work, and '#' lines and lines without '=' are skipped. A named
 * section falls back to the top section, which ".", "" and null all name.
 */
package com.myapp.sdkproxy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IniConfigTest {

    @Test
    public void sectionsFallBackToTheTopSection() {
        IniConfig config = new IniConfig("# settings\r\nappid = 10001\r\nurl=a=b=c\r\nnot a pair\r\n"
                + "[paypoint]\n1 = 001,Gold,600\nappid = 20002\n\n[adpoint]\nrevive = Revive,3,x\n");
        assertEquals("10001", config.getValue(".", "appid"));
        assertEquals("10001", config.getValue("", "appid"));
        assertEquals("a=b=c", config.getValue(null, "url"));
        assertEquals("20002", config.getValue("paypoint", "appid"));
        assertEquals("a=b=c", config.getValue("adpoint", "url"));
        assertEquals("001,Gold,600", config.getValue("paypoint", "1"));
        // Fallback reaches only the top section, not other sections, and a section that does not
        // exist gives null.
        assertNull(config.getValue("adpoint", "1"));
        assertNull(config.getValue("nosuch", "appid"));
        assertNull(config.getValue(".", "not a pair"));
        assertEquals(2, config.getSection(".").size());
    }

    @Test
    public void aRepeatedHeaderStartsTheSectionAgain() {
        IniConfig config = new IniConfig("[a]\nx = 1\n[a]\ny = 2\n[b]\nz = 3\n[a]\nw = 4\n");
        // Adjacent repeated headers merge into one section. Once another section comes between,
        // the repeat replaces what came before: x and y are gone and only w is left.
        assertEquals("{x=1, y=2}", new IniConfig("[a]\nx = 1\n[a]\ny = 2\n").getSection("a").toString());
        assertEquals("{w=4}", config.getSection("a").toString());
        // getSection returns the live map, so a key put into the top section is seen through b's
        // fallback.
        config.getSection(".").put("k", "v");
        assertEquals("v", config.getValue("b", "k"));
    }
}
