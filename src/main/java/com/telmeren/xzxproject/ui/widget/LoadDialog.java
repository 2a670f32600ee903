/*
 * Builds a modal spinner dialog in code and keeps at most one per activity in a static weak map,
 * so show and dismiss can find it from any context that wraps that activity. show resolves the
 * activity, reuses or creates the dialog, sets the text and shows it only if it is hidden. dismiss
 * removes the entry before closing, so the next show builds a new dialog.
 */
package com.telmeren.xzxproject.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small modal progress dialog: a spinner above the message. One dialog per context; showing again
 * on the same context only changes the message. A null context, or one that belongs to no live
 * activity, does nothing.
 */
public class LoadDialog extends Dialog {

    // The dialog holds its activity, so it is kept weakly too: else the entry would keep the key alive.
    private static final Map<Activity, WeakReference<LoadDialog>> DIALOGS = new WeakHashMap<>();

    private final TextView mMessage;

    /**
     * Private, so dialogs come only from show, which also registers them in the map.
     */
    private LoadDialog(Activity activity) {
        super(activity);
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth(dp(activity, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(activity, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        mMessage = new TextView(activity);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, dp(activity, 10), 0, 0);
        layout.addView(mMessage);
        setContentView(layout);
        // A GradientDrawable with no colour set replaces the window's own background, so only the
        // layout's rounded dark box is drawn.
        getWindow().setBackgroundDrawable(new GradientDrawable());
        // Back closes it; a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private static int dp(Context context, int value) {
        // Rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, plus 0.5 gives 53.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks down the chain of wrapped base contexts until it meets an activity. A context with
     * none in its chain, such as the application context, ends the loop and gives null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void show(Context context, String message) {
        Activity activity = activityOf(context);
        // Attaching a dialog to a finishing or destroyed activity would put a window on a screen
        // that is going away.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        WeakReference<LoadDialog> shown = DIALOGS.get(activity);
        // The entry can outlive its dialog once the weak reference is cleared; a null here makes a
        // new one.
        LoadDialog dialog = shown == null ? null : shown.get();
        if (dialog == null) {
            dialog = new LoadDialog(activity);
            DIALOGS.put(activity, new WeakReference<>(dialog));
        }
        // The text is set before the first show, so the dialog never appears with the old or an
        // empty message.
        dialog.mMessage.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        // The entry is removed even when nothing is closed, so a stale reference is not reused by
        // a later show.
        WeakReference<LoadDialog> shown = DIALOGS.remove(activity);
        LoadDialog dialog = shown == null ? null : shown.get();
        // Once the activity is destroyed its window is gone, so only the map entry is dropped.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
