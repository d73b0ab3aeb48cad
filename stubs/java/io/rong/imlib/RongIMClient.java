/*
 * Stand-in for the RongCloud IM client (a chat service: plain). It keeps the joined chat room in
 * memory; a message sent to that room comes back to the receive listener, so the sender sees it.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private String roomId;

    public enum ErrorCode {
        NOT_IN_CHATROOM
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        roomId = chatRoomId;
        callback.onSuccess();
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        if (roomId == null || !roomId.equals(chatRoomId)) {
            callback.onError(ErrorCode.NOT_IN_CHATROOM);
            return;
        }
        roomId = null;
        callback.onSuccess();
    }

    public void sendMessage(String chatRoomId, MessageContent content) {
        if (roomId != null && roomId.equals(chatRoomId) && receiveListener != null) {
            receiveListener.onReceived(new Message(content), 0);
        }
    }

    public void disconnect() {
        roomId = null;
    }
}
