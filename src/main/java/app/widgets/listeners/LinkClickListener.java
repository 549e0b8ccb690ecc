/*
 * Routes a view click to one of three actions chosen by the integer mode fixed at construction.
 * The stored fragment is cast to whatever type that mode expects, so a mismatched mode and
 * fragment pair only fails, with a ClassCastException, on the first click and not when the
 * listener is built.
 */
package app.widgets.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.eu.thedoc.valbenex.common.dialog.PandocDialogFragment;
import org.eu.thedoc.valbenex.widgets.launcher.list.ListNoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetConfigurationFragment;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.Clipboards;

/**
 * 简单链接/导航点击监听器，按 mode 分发对应操作。
 *
 * mode=0：ListNoteWidgetConfigurationFragment - 刷新
 * mode=1：NoteWidgetConfigurationFragment     - 打开笔记选择对话框
 * 其他：PandocDialogFragment                  - 复制 pandoc 安装命令到剪贴板并打开 Termux
 */
public final class LinkClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int mode;

    public LinkClickListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 or 1, negatives included, falls to the default branch and must be
        // paired with the dialog fragment.
        switch (mode) {
            case 0: {
                // 刷新
                ((ListNoteWidgetConfigurationFragment) fragment).refreshPresenter();
                break;
            }
            case 1: {
                // 选择笔记
                NoteWidgetConfigurationFragment frg = (NoteWidgetConfigurationFragment) fragment;
                // The request key string is the same one RequestClickListener and
                // WidgetActionListener pass to showRepoListDialog; the two empty strings and true
                // are passed through unchanged.
                frg.getComposition().dialogLauncher.getDialog().showNoteLinksDialog(
                        frg.getChildFragmentManager(), "", "", true, "request-code-select-uri");
                break;
            }
            default: {
                // Pandoc 安装助手
                PandocDialogFragment frg = (PandocDialogFragment) fragment;
                // The install command is copied before the package is opened, so it is already on
                // the clipboard when that app comes to the front.
                Clipboards.copyToClipboard(frg.requireContext(), "pkg install pandoc", false);
                AndroidUtils.openAppByPackage(frg.requireContext(), "com.termux", "https://f-droid.org/en/packages/", true);
                break;
            }
        }
    }
}
