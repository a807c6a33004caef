package toast;

import android.widget.Toast;

import app.ContextHolder;

/**
 * Shows short toasts with the context that the chat app handed to ContextHolder.
 */
public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(String text) {
        Toast.makeText(ContextHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
