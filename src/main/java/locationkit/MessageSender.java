package locationkit;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

/**
 * Hands the messages that the location screens build to the chat, through the listener that the
 * chat app sets.
 */
public class MessageSender {
    public interface OnSendListener {
        void onSend(WKMessageContent content);
    }

    private static final MessageSender INSTANCE = new MessageSender();

    private OnSendListener listener;

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public void sendMessage(WKMessageContent content) {
        listener.onSend(content);
    }
}
