/*
 * Static wrapper around RongIMClient for one chat room at a time. A single receive listener is
 * installed when the class loads. joinRoom records the room id that quitRoom and sendMessage use
 * later, so it has to be called before either of them. setCurrentUser supplies the user info
 * stamped on every message sent.
 */
package chatroom;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The live room's chat room: joins and leaves it, sends as the current user, and hands each
 * received message content to the registered handlers (message what 0, obj the content).
 */
public class RongChatRoom {
    private static final List<Handler> handlers = new ArrayList<>();
    private static String roomId;
    private static UserInfo currentUser;

    static {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // The loop runs over a copy, so a handler added or removed during delivery does
                // not disturb it.
                for (Handler handler : new ArrayList<>(handlers)) {
                    handler.obtainMessage(0, message.getContent()).sendToTarget();
                }
                return true;
            }
        });
    }

    public static void joinRoom(String chatRoomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        roomId = chatRoomId;
        RongIMClient.getInstance().joinChatRoom(chatRoomId, defMessageCount, callback);
    }

    public static void quitRoom(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /**
     * Duplicates are allowed: a handler added twice gets each message twice, and removeCallbacks
     * removes only its first occurrence.
     */
    public static void addCallbacks(Handler handler) {
        handlers.add(handler);
    }

    public static void removeCallbacks(Handler handler) {
        handlers.remove(handler);
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static void sendMessage(MessageContent content) {
        content.setUserInfo(currentUser);
        RongIMClient.getInstance().sendMessage(roomId, content);
    }

    public static void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
