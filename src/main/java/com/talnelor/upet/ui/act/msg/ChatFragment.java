/*
 * Customizes the chat screen inside ChatAct. Avatar clicks open either the user's own main screen
 * or the other user's homepage. Extend-menu items start camera, gallery, location, video or file
 * selection, and location bubbles open a map at the message's coordinates. Activity results are
 * routed by request code, and a picked video is sent by reading its file path and duration from
 * the media store. The location item and the video send cast the host to ChatAct to get the
 * conversation id, so this fragment must be hosted by ChatAct.
 */
package com.talnelor.upet.ui.act.msg;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.PersonalHomePageAct;
import com.talnelor.upet.utils.LogUtils;
import com.talnelor.upet.utils.StringUtils;

public class ChatFragment extends EaseChatFragment {
    @Override
    public void onUserAvatarClick(String username) {
        //是否是自己
        if (StringUtils.notNull(username).equals(Global.getUserId())){
            MainAct.actionStart(getActivity(), 4);
        }else {
            PersonalHomePageAct.actionStart(getActivity(), StringUtils.notNull(username));
        }
    }

    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // Item ids not listed here are ignored.
        if (itemId == R.id.extend_item_take_picture) {
            selectPicFromCamera();
        } else if (itemId == R.id.extend_item_picture) {
            selectPicFromLocal();
        } else if (itemId == R.id.extend_item_location) {
            // Opens MapAct for the host's conversation id instead of the library's location flow.
            MapAct.actionStart(getActivity(),((ChatAct)getActivity()).getConversationId());
        }else if (itemId == R.id.extend_item_video){
            selectVideoFromLocal();
        }else if (itemId == R.id.extend_item_file){
            selectFileFromLocal();
        }
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        //地图
        if (message.getType() == EMMessage.Type.LOCATION){
            EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
            LogUtils.e("locBody.getLatitude() = " + locBody.getLatitude() + "，locBody.getLongitude() = " + locBody.getLongitude() + "，locBody.getAddress() = " + locBody.getAddress());
            MapDisplayAct.actionStart(getActivity(), locBody.getLatitude(), locBody.getLongitude());
            return true;
        }
        return super.onBubbleClick(message);
    }

    @Override
    protected void selectVideoFromLocal() {
        super.selectVideoFromLocal();
        // Opens the system picker on external video and returns to onActivityResult with
        // REQUEST_CODE_SELECT_VIDEO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled picker, are ignored and the extend
        // menu stays open.
        if (resultCode == Activity.RESULT_OK) {
            //点了RESULT_OK后，就会关闭comtainer
            chatLayout.getChatInputMenu().hideExtendContainer();
            // Dispatches by request code; codes not listed here are ignored.
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                onActivityResultForCamera(data);
            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                onActivityResultForLocalPhotos(data);
            } else if (requestCode == REQUEST_CODE_MAP) { // location
                onActivityResultForMapLocation(data);
            } else if (requestCode == REQUEST_CODE_DING_MSG) { // To send the "Ding" message
                onActivityResultForDingMsg(data);
            }else if(requestCode == REQUEST_CODE_SELECT_FILE) {
                onActivityResultForLocalFiles(data);
            }else if (requestCode == REQUEST_CODE_SELECT_VIDEO) { //send the video
                onActivityResultForLocalVideo(data);
            }
        }
    }

    private void onActivityResultForLocalVideo(Intent data) {
        // A null Uri or a null or empty cursor ends the method without sending anything.
        Uri uri = data.getData();
        if (uri != null) {
            ContentResolver resolver = getActivity().getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id                  = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title            = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String extra            = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    int duration            = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size               = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    String filePath         = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    Bitmap bitmap           = MediaStore.Video.Thumbnails.getThumbnail(resolver, cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)), MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    Bitmap fma              = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);

                    // The message is built from the picked Uri, the DATA path and the DURATION
                    // column, and is addressed to the conversation id of the host ChatAct.
                    EMMessage message = EMMessage.createVideoSendMessage(uri, filePath, duration, ((ChatAct)getActivity()).getConversationId());
                    // A chatType of 2 marks the message as a group chat; any other value leaves
                    // the default chat type.
                    if (chatType == 2) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    }
                    EMClient.getInstance().chatManager().sendMessage(message);

                }
                // Closed whether or not a row was found, since closing comes after the moveToFirst
                // branch.
                cursor.close();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData so the message list layout already exists when the white
        // background is set.
        chatLayout.getChatMessageListLayout().setBackground(
                new ColorDrawable(Color.parseColor("#ffffff")));
    }
}
