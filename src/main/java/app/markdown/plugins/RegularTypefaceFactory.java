package app.markdown.plugins;

import cd.e_2;
import qg.j_2;
import zc.f_2;
import zc.r_2;

public final class RegularTypefaceFactory implements r_2 {
    public final ThemePlugin plugin;

    public RegularTypefaceFactory(ThemePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object a(f_2 renderState, j_2 renderNode) {
        return new e_2(plugin.boldTypeface);
    }
}
