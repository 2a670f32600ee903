/*
 * Stand-in for the cn.addapp.pickers library (an AndroidPicker fork), which no registry serves:
 * a full-width android.app.Dialog whose content the subclass makes on first show.
 */
package cn.addapp.pickers.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog {

    protected final Activity activity;
    private final Dialog dialog;
    private View contentView;
    private int gravity = Gravity.BOTTOM;
    private int animationStyle;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    protected abstract View makeContentView();

    public Context getContext() {
        return activity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void show() {
        if (contentView == null) {
            contentView = makeContentView();
            dialog.setContentView(contentView);
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
