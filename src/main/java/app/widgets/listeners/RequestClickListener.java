/*
 * Dispatches a click to one of five actions by the mode fixed at construction. The target is held
 * as a plain Object so one listener type can serve both fragments and the media adapter, and each
 * branch casts it to the type its mode needs. Unlike the sibling listeners, the constructor takes
 * the target first and the mode second, and a wrong pairing only surfaces as a ClassCastException
 * on click.
 */
package app.widgets.listeners;

import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.PandocDialogFragment;
import org.eu.thedoc.valbenex.screens.media.MediaAdapter;
import org.eu.thedoc.valbenex.widgets.launcher.list.ListNoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.recent.RecentWidgetConfigurationFragment;

/**
 * 简单请求/导航点击监听器，用于对话框或刷新等简单操作。
 *
 * mode=0：ListNoteWidgetConfigurationFragment - 打开收藏夹列表对话框
 * mode=1：NoteWidgetConfigurationFragment    - 打开背景颜色选择器
 * mode=2：RecentWidgetConfigurationFragment  - 刷新
 * mode=3：MediaAdapter                        - 通知监听器 onFilterUnused
 * 其他：PandocDialogFragment                 - 跳转到 Termux RUN_COMMAND 文档
 *
 * target 为对应的 Fragment / Adapter 实例。
 */
public final class RequestClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public RequestClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // 选择收藏夹：打开收藏夹列表对话框
                ListNoteWidgetConfigurationFragment frg = (ListNoteWidgetConfigurationFragment) target;
                // The null last argument and the request key string are the same as in
                // WidgetActionListener's mode 2.
                frg.getComposition().dialogLauncher.getDialog().showRepoListDialog(
                        frg.getChildFragmentManager(), "request-code-select-uri", null);
                break;
            }
            case 1: {
                // 选择背景颜色
                NoteWidgetConfigurationFragment frg = (NoteWidgetConfigurationFragment) target;
                // The clicked view's id and tag go to the picker with the background-color args
                // key; the tag must be a String or null, or the cast throws.
                frg.getComposition().dialogLauncher.getDialog().showColorPickerDialog(
                        frg.getChildFragmentManager(), view.getId(), (String) view.getTag(),
                        "args-background-color");
                break;
            }
            case 2: {
                // 刷新
                ((RecentWidgetConfigurationFragment) target).refreshPresenter();
                break;
            }
            case 3: {
                ((MediaAdapter.MediaGalleryListener) ((MediaAdapter) target).extra).onFilterUnused();
                break;
            }
            default: {
                // Termux RUN_COMMAND 文档
                PandocDialogFragment frg = (PandocDialogFragment) target;
                frg.getComposition().getIntentLauncher().openUrl(
                        "https://github.com/termux/termux-app/wiki/RUN_COMMAND-Intent#allow-external-apps-property-mandatory");
                break;
            }
        }
    }
}
