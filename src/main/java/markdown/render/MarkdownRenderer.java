package markdown.render;

import com.vladsch.flexmark.util.ast.d0_2;
import com.vladsch.flexmark.util.ast.n_2;
import com.vladsch.flexmark.util.sequence.j_2;
import com.vladsch.flexmark.util.sequence.k_2;

import markdown.ast.h_2;

import f3.c1_2;

import html.render.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jb.f_2;

import lb.l_2;
import lb.m_2;

import lt.g;

import ub.e_2;

import ya.d_2;

import zb.a0_2;

/**
 * Holds a parser, an HTML renderer and a converter used by renderHtml, all built once from fixed
 * options in the constructor.
 */
public final class MarkdownRenderer {

    /**
     * Shared by every instance. Arrays.asList gives a fixed-size list, so entries cannot be added
     * or removed.
     */
    public static final List<a0_2> EXTENSIONS = Arrays.asList(new a0_2[]{
            new h_2(),
            new ab.b_2(),
            new va.a_2(),
            new cb.a_2(),
            new d_2()
    });
    public final l_2 parser;
    public final i_2 htmlRenderer;
    public final f_2 renderer;

    public MarkdownRenderer() {
        ub.l_2 options = new ub.l_2();
        options.a_7(l_2.l, EXTENSIONS);
        m_2.MARKDOWN.e(options);
        options.a_7(i_2.f, "<br />");
        Boolean enabled = Boolean.TRUE;
        // some options are written straight into the backing map
        HashMap values = options.a;
        values.put(i_2.I, enabled);
        values.put(i_2.H, enabled);
        options.a_7(i_2.z, enabled);
        Boolean disabled = Boolean.FALSE;
        values.put(h_2.k, disabled);
        values.put(h_2.h, disabled);
        Integer one = 1;
        values.put(h_2.e, one);
        values.put(h_2.d, one);
        values.put(h_2.f, enabled);
        values.put(h_2.g, enabled);
        values.put(gb.a_2.b, "");
        options.a_7(h_2.i, enabled);

        // Every option above is set before any builder is created from it.
        parser = new l_2(new l_2.a_2(options));

        i_2.a_2 arg1 = new i_2.a_2(options);
        arg1.g = new LinkedHashMap<>();
        arg1.h = new ArrayList<>();
        arg1.i = new ArrayList<>();
        arg1.d();
        htmlRenderer = new i_2(arg1);

        // The converter gets its own option set, separate from the parser's.
        ub.l_2 optionsBuilder = new ub.l_2();
        optionsBuilder.a_7(f_2.n, disabled);
        optionsBuilder.a_7(f_2.W, enabled);
        optionsBuilder.a_7(f_2.k, disabled);
        optionsBuilder.a_7(f_2.l, disabled);
        optionsBuilder.a_7(f_2.i, disabled);
        optionsBuilder.a_7(f_2.B, "---");
        f_2.b_2 converterBuilder = new f_2.b_2(optionsBuilder);
        converterBuilder.g = new ArrayList<>();
        converterBuilder.h = new ArrayList<>();
        converterBuilder.d();
        renderer = new f_2(converterBuilder);
    }

    /**
     * Static and independent of the fields. It builds a new parser with default Markdown settings
     * on every call, without setting the extension list.
     */
    public static String renderMarkdown(String source) {
        ub.l_2 optionsBuilder = new ub.l_2();
        m_2.MARKDOWN.e(optionsBuilder);
        e_2<Collection<a0_2>> extensionsKey = l_2.l;

        // Parse the input markdown source
        n_2 document = new l_2(new l_2.a_2(optionsBuilder)).a(source);

        d0_2 markdownRenderer = new d0_2();
        return markdownRenderer.a(document, 0);
    }

    public final String renderHtml(String markdown) {
        jb.h_2 converterOptions = this.renderer.a;
        g jsoupDoc = c1_2.e(markdown, "");
        ub.i_2 html = this.renderer.b;
        // prints the parsed HTML tree when the debug option is set
        if (f_2.j0.a(html).booleanValue()) {
            zb.b_2 flags = zb.b_2.k(j_2.a_2.class);
            flags.l(j_2.Q);
            k_2 printer = new k_2(null, flags);
            // Indents the debug tree by two spaces per level.
            printer.s = "  ";
            f_2.b(printer, g.c0("body", jsoupDoc));
            // Goes to standard output, not to the app log.
            System.out.println(printer.J(0, 0));
        }

        jb.m_2 mdRenderer = new jb.m_2(null, converterOptions.Y);
        f_2.d_2 mdRenderingContext = this.renderer.new d_2(html, mdRenderer, jsoupDoc);
        mdRenderingContext.C(mdRenderingContext, jsoupDoc);
        // Every "<br />" is removed from the result, including any that came from the input
        // itself.
        return mdRenderer.a.J(converterOptions.Z, 1).replaceAll("<br />", "");
    }
}
