/*
 * Handles clicks on widget-configuration controls, choosing the action by the mode fixed at
 * construction. The color pickers and the repository list are opened through the fragment's
 * composition dialog launcher with its child fragment manager. Because of that, the fragment must
 * be attached when the click arrives, or getChildFragmentManager throws. The fallback mode skips
 * the dialog launcher and opens a page through the dialog fragment's intent launcher.
 */
package app.widgets.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.eu.thedoc.valbenex.common.dialog.PandocDialogFragment;
import org.eu.thedoc.valbenex.widgets.launcher.list.ListNoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.recent.RecentWidgetConfigurationFragment;

/**
 * 小组件配置相关的简单操作点击监听器，按 mode 分发逻辑。
 *
 * mode=0：ListNoteWidgetConfigurationFragment - 打开背景颜色选择器
 * mode=1：NoteWidgetConfigurationFragment     - 打开文字颜色选择器
 * mode=2：RecentWidgetConfigurationFragment   - 打开收藏夹列表对话框
 * 其他：PandocDialogFragment                  - 打开 termux-setup-storage 文档
 */
public final class WidgetActionListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int mode;

    public WidgetActionListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // 选择背景颜色
                ListNoteWidgetConfigurationFragment frg = (ListNoteWidgetConfigurationFragment) fragment;
                // Background and text pickers across these listeners share this call shape; only
                // the trailing args key differs. The view tag must be a String or null for the
                // cast.
                frg.getComposition().dialogLauncher.getDialog().showColorPickerDialog(
                        frg.getChildFragmentManager(), view.getId(), (String) view.getTag(),
                        "args-background-color");
                break;
            }
            case 1: {
                // 选择文字颜色
                NoteWidgetConfigurationFragment frg = (NoteWidgetConfigurationFragment) fragment;
                frg.getComposition().dialogLauncher.getDialog().showColorPickerDialog(
                        frg.getChildFragmentManager(), view.getId(), (String) view.getTag(),
                        "args-text-color");
                break;
            }
            case 2: {
                // 选择收藏夹：打开收藏夹列表对话框
                RecentWidgetConfigurationFragment frg = (RecentWidgetConfigurationFragment) fragment;
                frg.getComposition().dialogLauncher.getDialog().showRepoListDialog(
                        frg.getChildFragmentManager(), "request-code-select-uri", null);
                break;
            }
            default: {
                // termux-setup-storage 文档
                PandocDialogFragment frg = (PandocDialogFragment) fragment;
                // Only the page is opened here, with no package or permission check, unlike the
                // default branches of LinkClickListener and WidgetClickListener.
                frg.getComposition().getIntentLauncher().openUrl("https://wiki.termux.com/wiki/Termux-setup-storage");
                break;
            }
        }
    }
}
