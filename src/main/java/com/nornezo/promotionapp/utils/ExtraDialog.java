/*
 * Builds a dialog from a caller-chosen layout. The Builder collects the message, the two button
 * texts and their listeners, and create() inflates the layout, fills its three views and sets it
 * as the dialog's content. Each button's click handler captures the dialog and its own constant,
 * so a listener receives the same arguments as a platform alert button would. Texts given as
 * resource ids are looked up at once through the builder's context.
 */
package com.nornezo.promotionapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

/**
 * A dialog drawn from the layout given to its Builder: a message (R.id.dialog_message) and two
 * buttons (R.id.dialog_positive, R.id.dialog_negative). A button's listener gets the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener dismisses the dialog itself.
 */
public class ExtraDialog extends Dialog {

    public ExtraDialog(Context context) {
        // Every instance takes the extra_dialog style as its theme, whichever constructor caller
        // or layout is used.
        super(context, R.style.extra_dialog);
    }

    public static class Builder {
        private final Context context;
        private final int layoutRes;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        /**
         * The resource is resolved to text right away, so the builder holds only the string.
         */
        public Builder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and inflates a fresh view, so one builder can create
         * several dialogs. The layout must contain all three ids, or findViewById returns null and
         * the cast view throws when its text is set.
         */
        public ExtraDialog create() {
            final ExtraDialog dialog = new ExtraDialog(context);
            // Inflated without a parent, because setContentView attaches the view to the dialog
            // afterwards.
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
            bind(dialog, (Button) view.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) view.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Shared by both buttons, so the positive and negative sides differ only in text, listener
         * and the which constant passed through.
         */
        private void bind(final ExtraDialog dialog, Button button, CharSequence text,
                final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button left without a listener still shows its text but does nothing when
                    // tapped, and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
