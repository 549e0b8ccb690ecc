/*
 * Two built-in snippets, each a name paired with a body, which ResetSnippetsTask writes back after
 * deleting every stored snippet.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.StringPairModel;

public final class DefaultSnippets {

    public static final List<StringPairModel> defaults = Arrays.asList(
            new StringPairModel("Heading With Subtasks", "# \n\n- [ ]\n- [ ]\n- [ ]"),
            new StringPairModel("Default YAML", "---\ntitle: $title$\n---\n")
    );
}
