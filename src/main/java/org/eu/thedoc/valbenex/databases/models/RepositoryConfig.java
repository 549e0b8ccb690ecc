/*
 * Settings read from JSON by Jackson: unknown keys are ignored, each field also accepts its listed
 * aliases, and missing keys keep the defaults set here.
 */
package org.eu.thedoc.valbenex.databases.models;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RepositoryConfig {
    @JsonProperty("mount")
    @JsonAlias({"Mount", "MOUNT"})
    public boolean mount = true;

    @JsonProperty("uid_regex")
    @JsonAlias("UID_REGEX")
    public String uidRegex = app.markdown.editor.RegexPatterns.MarkdownSyntax.DIGITS_IN_START.regex;
}
