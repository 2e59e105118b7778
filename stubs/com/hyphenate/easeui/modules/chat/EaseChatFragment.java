// Stand-in for EaseUI's EaseChatFragment: the conversation's messages and an input menu, built in code; reads
// "conversationId" and "chatType" (1 one-to-one, 2 group, 3 chat room) from its arguments.
package com.hyphenate.easeui.modules.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Collections;
import java.util.List;

public class EaseChatFragment extends Fragment {
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DING_MSG = 4;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;

    protected EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType = 1;

    /** Redraws the list when one of this conversation's messages has been sent (also from other screens). */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshMessages();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshMessages();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        chatLayout = new EaseChatLayout(requireContext(), new EaseChatMessageListLayout.Listener() {
            @Override
            public void onUserAvatarClick(String username) {
                EaseChatFragment.this.onUserAvatarClick(username);
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return EaseChatFragment.this.onBubbleClick(message);
            }
        }, new EaseChatInputMenu.Listener() {
            @Override
            public void onSendMessage(String content) {
                send(EMMessage.createTxtSendMessage(content, conversationId));
            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {
                EaseChatFragment.this.onChatExtendMenuItemClick(view, itemId);
            }
        });
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /** Shows the messages and starts listening for new ones. */
    public void initData() {
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    public void onUserAvatarClick(String username) {
    }

    /** An extend menu item was tapped (itemId is its R.id.extend_item_*); nothing more here. */
    public void onChatExtendMenuItemClick(View view, int itemId) {
    }

    /** Returns true when the tap was handled; nothing is here. */
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    protected void selectPicFromCamera() {
        // No output file is passed to the camera. EaseUI hands the camera a file to write the
        // photo to and later sends that file, so here the photo can come back only through the
        // result's data.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_LOCAL);
    }

    /** Nothing here: the subclass starts its own picker. */
    protected void selectVideoFromLocal() {
    }

    protected void selectFileFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_SELECT_FILE);
    }

    /** Sends the photo the camera returned as data (if any) as an image. */
    protected void onActivityResultForCamera(Intent data) {
        // This fragment has no onActivityResult override that calls these handlers. In EaseUI the
        // fragment's own onActivityResult hides the extend menu and passes each request code to
        // the matching handler.
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            send(EMMessage.createImageSendMessage(uri, false, conversationId));
        }
    }

    protected void onActivityResultForLocalPhotos(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            send(EMMessage.createImageSendMessage(uri, false, conversationId));
        }
    }

    /** Sends the place given as extras latitude, longitude and address. */
    protected void onActivityResultForMapLocation(Intent data) {
        if (data != null) {
            send(EMMessage.createLocationSendMessage(data.getDoubleExtra("latitude", 0),
                    data.getDoubleExtra("longitude", 0), data.getStringExtra("address"), conversationId));
        }
    }

    /** Sends the text given as extra msg. */
    protected void onActivityResultForDingMsg(Intent data) {
        String msg = data == null ? null : data.getStringExtra("msg");
        if (msg != null) {
            send(EMMessage.createTxtSendMessage(msg, conversationId));
        }
    }

    protected void onActivityResultForLocalFiles(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            send(EMMessage.createFileSendMessage(uri, conversationId));
        }
    }

    private void send(EMMessage message) {
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    private void refreshMessages() {
        if (chatLayout == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        chatLayout.getChatMessageListLayout().setMessages(
                conversation == null ? Collections.emptyList() : conversation.getAllMessages());
    }
}
