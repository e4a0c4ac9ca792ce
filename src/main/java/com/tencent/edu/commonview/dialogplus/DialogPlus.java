package com.tencent.edu.commonview.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A dialog that shows a content view at the top, centre or bottom of the screen over a coloured
 * background. Touching the background or pressing back cancels it when it is cancelable.
 */
public class DialogPlus {

    public enum Gravity {
        TOP(android.view.Gravity.TOP),
        CENTER(android.view.Gravity.CENTER),
        BOTTOM(android.view.Gravity.BOTTOM);

        final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    /**
     * HALF: the content takes half of the screen height; FULL: the whole screen.
     */
    public enum ScreenType {
        HALF,
        FULL
    }

    public interface OnDismissListener extends com.tencent.edu.commonview.dialogplus.OnDismissListener {
    }

    public static class Builder {
        private final Context context;
        private ViewHolder holder;
        private Gravity gravity = Gravity.BOTTOM;
        private ScreenType screenType;
        private boolean cancelable = true;
        private final int[] margins = new int[4];
        private int backgroundColor = 0x66000000;
        private int contentBackgroundColorResId = 0;
        private int inAnimation = 0;
        private int outAnimation = 0;
        private OnCancelListener onCancelListener;
        private com.tencent.edu.commonview.dialogplus.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setScreenType(ScreenType screenType) {
            this.screenType = screenType;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setContentBackgroundColorResourceId(int resId) {
            this.contentBackgroundColorResId = resId;
            return this;
        }

        public Builder setInAnimation(int animResId) {
            this.inAnimation = animResId;
            return this;
        }

        public Builder setOutAnimation(int animResId) {
            this.outAnimation = animResId;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(com.tencent.edu.commonview.dialogplus.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }

    private final Context context;
    private final Dialog dialog;
    private final Builder builder;
    private final View contentView;
    private com.tencent.edu.commonview.dialogplus.OnDismissListener onDismissListener;
    private boolean dismissing = false;

    private DialogPlus(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        this.onDismissListener = builder.onDismissListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundColor);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogPlus.this.builder.cancelable) {
                    cancel();
                }
            }
        });

        if (builder.holder != null) {
            builder.holder.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                            && DialogPlus.this.builder.cancelable) {
                        cancel();
                        return true;
                    }
                    return false;
                }
            });
            contentView = builder.holder.getView(LayoutInflater.from(context), root);
        } else {
            contentView = new View(context);
        }
        // Clicks on the content stay in the content.
        contentView.setClickable(true);
        // The content colour goes on a container around the holder's view, which keeps its own background.
        FrameLayout container = new FrameLayout(context);
        if (builder.contentBackgroundColorResId != 0) {
            container.setBackgroundColor(context.getResources().getColor(builder.contentBackgroundColorResId));
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (builder.screenType == ScreenType.FULL) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (builder.screenType == ScreenType.HALF) {
            height = context.getResources().getDisplayMetrics().heightPixels / 2;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                builder.screenType == ScreenType.HALF ? android.view.Gravity.BOTTOM : builder.gravity.value);
        params.setMargins(builder.margins[0], builder.margins[1], builder.margins[2], builder.margins[3]);
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(container, params);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (DialogPlus.this.builder.onCancelListener != null) {
                    DialogPlus.this.builder.onCancelListener.onCancel(DialogPlus.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(DialogPlus.this);
                }
            }
        });
    }

    public View getHolderView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setOnDismissListener(com.tencent.edu.commonview.dialogplus.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        if (builder.inAnimation != 0) {
            contentView.startAnimation(AnimationUtils.loadAnimation(context, builder.inAnimation));
        }
    }

    /**
     * Cancels as the user would: the cancel listener runs, then the dismiss listener.
     */
    public void cancel() {
        dialog.cancel();
    }

    /**
     * Plays the out animation, if any, then dismisses.
     */
    public void dismiss() {
        if (!dialog.isShowing() || dismissing) {
            return;
        }
        if (builder.outAnimation == 0) {
            dialog.dismiss();
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context, builder.outAnimation);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(out);
    }
}
