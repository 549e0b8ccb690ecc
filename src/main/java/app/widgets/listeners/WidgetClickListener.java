/*
 * Handles three click cases by mode: two open a color picker on a widget-configuration fragment,
 * and the default runs a permission flow for the dialog fragment. That flow first confirms the
 * com.termux package is installed. It then either marks the permission button as granted or asks
 * the system for the RUN_COMMAND permission. A missing package ends the flow with an error
 * message, and no request is made.
 */
package app.widgets.listeners;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.PandocDialogFragment;
import org.eu.thedoc.valbenex.widgets.launcher.list.ListNoteWidgetConfigurationFragment;
import org.eu.thedoc.valbenex.widgets.launcher.recent.RecentWidgetConfigurationFragment;

/**
 * 小组件通用点击监听器，按 mode 分发逻辑。
 *
 * mode=0：ListNoteWidgetConfigurationFragment - 打开文字颜色选择器
 * mode=1：RecentWidgetConfigurationFragment  - 打开背景颜色选择器
 * 其他：PandocDialogFragment - 检查 Termux 安装并申请权限
 */
public final class WidgetClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int mode;

    public WidgetClickListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // 选择文字颜色
                ListNoteWidgetConfigurationFragment frg = (ListNoteWidgetConfigurationFragment) fragment;
                frg.getComposition().dialogLauncher.getDialog().showColorPickerDialog(
                        frg.getChildFragmentManager(), view.getId(), (String) view.getTag(),
                        "args-text-color");
                break;
            }
            case 1: {
                // 选择背景颜色
                RecentWidgetConfigurationFragment frg = (RecentWidgetConfigurationFragment) fragment;
                frg.getComposition().dialogLauncher.getDialog().showColorPickerDialog(
                        frg.getChildFragmentManager(), view.getId(), (String) view.getTag(),
                        "args-background-color");
                break;
            }
            default: {
                // Pandoc 权限请求
                PandocDialogFragment frg = (PandocDialogFragment) fragment;
                // requireContext and requireActivity throw IllegalStateException if the dialog is
                // detached, so this branch must run while the dialog is attached.
                Context ctx = frg.requireContext();
                try {
                    // Used only as an install probe: the returned info is discarded, and a missing
                    // package throws NameNotFoundException. That jumps straight to the catch, so
                    // neither branch of the permission check runs.
                    ctx.getPackageManager().getApplicationInfo("com.termux", 1);
                    // A result of 0 is PackageManager.PERMISSION_GRANTED; the button then only
                    // switches to the check icon and the granted text.
                    if (ContextCompat.checkSelfPermission(frg.requireActivity(),
                            "com.termux.permission.RUN_COMMAND") == 0) {
                        frg.permissionButton.setIcon(frg.getResources().getDrawable(
                                R.drawable.ic_check, frg.requireActivity().getTheme()));
                        frg.permissionButton.setText(R.string.dialog_pandoc_button_permission_granted);
                    } else {
                        String[] requiredPermissions = {"com.termux.permission.RUN_COMMAND"};
                        // Shows the system prompt; the outcome is delivered later to the
                        // activity's onRequestPermissionsResult with request code 104, not to this
                        // listener, so the button is not updated here.
                        ActivityCompat.requestPermissions(
                                frg.requireActivity(),
                                requiredPermissions, 104);
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                    frg.showErrorMessage(frg.getString(R.string.pandoc_dialog_error_termux_not_installed));
                }
                break;
            }
        }
    }

}
