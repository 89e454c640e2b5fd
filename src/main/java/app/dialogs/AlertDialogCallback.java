package app.dialogs;

/**
 * Called with the text of the dialog button that was clicked.
 */
public interface AlertDialogCallback {
    void onButtonClicked(String fromWhere);
}
