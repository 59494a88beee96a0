/*
 * Wraps an AlertDialog behind a small builder for a single-choice list with a positive button, or
 * for a custom layout. Builder collects the title, items, preselected index and callbacks. build
 * installs the item listener, wraps the AlertDialog in a ListDialog and creates its content. The
 * click listeners read the builder's fields at click time and pass on the ListDialog kept in
 * listDialog, so callbacks set after positiveText still apply.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * A single-choice list or custom-view dialog, built on AppCompat's AlertDialog.
 */
public class ListDialog {

    public enum Action {POSITIVE}

    public interface SingleChoiceCallback {
        /**
         * Returning true closes the dialog.
         */
        boolean onSelection(ListDialog dialog, View view, int which, CharSequence text);
    }

    public interface ButtonCallback {
        void onClick(ListDialog dialog, Action which);
    }

    final AlertDialog dialog;

    ListDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public <T extends View> T findViewById(int id) {
        return dialog.findViewById(id);
    }

    public Button getActionButton(Action which) {
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        final Context context;
        final AlertDialog.Builder builder;
        CharSequence[] items;
        /**
         * The value -1 leaves no item checked when the list first shows.
         */
        int selectedIndex = -1;
        SingleChoiceCallback singleChoiceCallback;
        ButtonCallback buttonCallback;
        ListDialog listDialog;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder items(int arrayRes) {
            items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, SingleChoiceCallback callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            builder.setView(layoutRes);
            return this;
        }

        public Builder positiveText(CharSequence text) {
            // buttonCallback is read when the button is clicked, so onPositive may be called
            // before or after this method. With no callback set, nothing else runs.
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (buttonCallback != null) {
                        buttonCallback.onClick(listDialog, Action.POSITIVE);
                    }
                }
            });
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            this.buttonCallback = callback;
            return this;
        }

        public ListDialog build() {
            // The choice list is attached only when items were given, so a dialog built with only
            // customView skips it.
            if (items != null) {
                builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListView list = listDialog.dialog.getListView();
                        // which is an adapter position, while getChildAt counts the rows on
                        // screen. With first visible position 3, item 5 is child 2. An item
                        // scrolled out of sight gives a null view.
                        View view = list.getChildAt(which - list.getFirstVisiblePosition());
                        // The dialog stays open unless the callback returns true. items[which] is
                        // the picked entry's text from the array resource.
                        if (singleChoiceCallback != null && singleChoiceCallback.onSelection(listDialog, view, which, items[which])) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            listDialog = new ListDialog(builder.create());
            // Creating the content now lets callers find the custom view's children before show.
            listDialog.dialog.create();
            return listDialog;
        }

        public ListDialog show() {
            ListDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
