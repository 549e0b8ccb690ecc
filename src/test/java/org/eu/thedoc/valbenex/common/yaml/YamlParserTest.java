package org.eu.thedoc.valbenex.common.yaml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class YamlParserTest {

    @Test
    public void frontMatterGivesTheNoteAttributes() throws Exception {
        YamlParser.YamlMetadata meta = YamlParser.getInstance().mapper.readValue(
                "Title: Trip\nuid: 20240101\ntags: [travel, ideas]\nauthors: Ann\nurl: https://example.org\n"
                        + "star: true\nunknown: ignored\n",
                YamlParser.YamlMetadata.class);

        assertEquals("Trip", meta.title);
        assertEquals("20240101", meta.id);
        assertEquals(Arrays.asList("travel", "ideas"), meta.tags);
        assertEquals(List.of("Ann"), meta.authors);
        assertEquals(List.of("https://example.org"), meta.source);
        assertTrue(meta.bookmark);
        assertNull(meta.date);
    }

    @Test
    public void mergedValuesAreSortedUniqueAndFormatted() {
        // Existing values stay as written; new parts are trimmed and formatted, duplicates are
        // dropped regardless of case.
        assertEquals("A,B,c", YamlParser.mergeValues("c", Arrays.asList(" a , b", "", "C"), String::toUpperCase));
        assertEquals("", YamlParser.mergeValues("", List.of(" ", ","), s -> s));
        assertEquals("x\0y\0", YamlParser.joinWithNul(List.of("x", "y")));
    }
}
