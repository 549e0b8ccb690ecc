package app.markdown.plugins;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import qg.j_2;
import zc.f_2;
import zc.r_2;

public final class TertiaryColorSpanFactory implements r_2 {
    public final ThemePlugin plugin;

    public TertiaryColorSpanFactory(ThemePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object a(f_2 renderState, j_2 renderNode) {
        return new ForegroundColorSpan(Color.parseColor(plugin.theme.getTertiaryColor()));
    }
}
