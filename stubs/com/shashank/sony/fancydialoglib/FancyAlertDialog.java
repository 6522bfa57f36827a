/*
 * Stand-in for the FancyAlertDialog library (not served here): build() shows a plain AlertDialog
 * whose header carries the icon and title on the given colour, then the message and the two
 * buttons, each of which closes the dialog and calls its listener.
 */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

public class FancyAlertDialog {

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private int bgColor, icon;
        private Icon visibility;
        private Animation animation;
        private FancyAlertDialogListener positiveListener, negativeListener;
        private boolean cancel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackgroundColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder isCancellable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setIcon(int icon, Icon visibility) {
            this.icon = icon;
            this.visibility = visibility;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public FancyAlertDialog build() {
            TextView header = new TextView(activity);
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding);
            header.setCompoundDrawablePadding(padding);
            header.setBackgroundColor(bgColor);
            header.setTextColor(Color.WHITE);
            header.setTextSize(20);
            header.setText(title);
            if (visibility == Icon.Visible) {
                header.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            // A plain AlertDialog replaces the library's own layout, so tests press its buttons as
            // BUTTON_POSITIVE and BUTTON_NEGATIVE.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(header)
                    .setMessage(message)
                    .setPositiveButton(positiveBtnText, clicked(positiveListener))
                    .setNegativeButton(negativeBtnText, clicked(negativeListener))
                    .setCancelable(cancel)
                    .create();
            if (animation == Animation.POP) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return new FancyAlertDialog();
        }

        private DialogInterface.OnClickListener clicked(final FancyAlertDialogListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                }
            };
        }
    }
}
