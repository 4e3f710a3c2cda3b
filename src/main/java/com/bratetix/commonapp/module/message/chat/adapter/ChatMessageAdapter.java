/*
 * Binds a conversation's ChatTable list to RecyclerView rows in three layouts chosen by
 * getItemViewType. afterBindViewHolder fills in the text, avatar, send status and sender name.
 * Then, by message type, it attaches an image, a voice or video click action, or the invite text.
 * bindPicture handles view-once pictures and reports a tap through ChatItemClickListener, whose
 * refreshItem redraws the row. openedOnce is the state shared between that tap and the redraw.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.ChatItemClickListener;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

/**
 * The rows of a chat: the user's messages on the right, others' on the left, tips in the middle.
 * Text shows emoji codes as their characters; pictures, map pictures and voice come from their
 * url (or the local file while sending). A view-once picture is hidden until tapped, and a tap
 * uses up one view.
 */
public class ChatMessageAdapter extends BaseRecyclerAdapter<ChatMessageAdapter.MessageHolder, ChatTable> {
    private static final int VIEW_LEFT = 0;
    private static final int VIEW_RIGHT = 1;
    private static final int VIEW_TIP = 2;

    /**
     * Maps each emoji text code to its character; withEmoji applies it to every row's text.
     */
    private final HashMap<String, String> emojiMap;
    private Activity activity;
    private ChatItemClickListener listener;
    private int ownerHashCode;
    private String selfAvatar;
    private String remoteAvatar;
    /**
     * The view-once picture last opened by a tap. bindPicture keeps showing its image on later
     * binds even though its reviewcount has dropped. Only one is held, so opening another sends
     * the earlier one back to its note when it is rebound.
     */
    private ChatTable openedOnce;

    public ChatMessageAdapter(Activity activity, ArrayList<ChatTable> list, HashMap<String, String> emojiMap) {
        super(activity, list);
        this.activity = activity;
        this.emojiMap = emojiMap;
    }

    public void setListener(ChatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The chat screen the rows belong to.
     */
    public void setOwnerHashCode(int ownerHashCode) {
        this.ownerHashCode = ownerHashCode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
        notifyDataSetChanged();
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Tips get the middle layout whatever their issend. Other messages go right when the user
        // sent them and left otherwise.
        ChatTable message = getItem(position);
        if (message.type == ChatTable.TYPE_TIP) {
            return VIEW_TIP;
        }
        return message.issend ? VIEW_RIGHT : VIEW_LEFT;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TIP ? R.layout.item_chat_tip : viewType == VIEW_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left;
        return LayoutInflater.from(getContext()).inflate(layout, parent, false);
    }

    @Override
    protected MessageHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new MessageHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(final MessageHolder holder, int position) {
        final ChatTable message = getItem(position);
        // The text is set before the tip check so that tip rows get it too; tip rows get nothing
        // else.
        holder.contentText.setText(withEmoji(message.text));
        if (message.type == ChatTable.TYPE_TIP) {
            return;
        }
        if (message.issend) {
            ImageLoader.load(getContext(), holder.avatarImage, selfAvatar);
            // Status 1 hides the label, 2 shows the failure text, and any other value shows
            // sending.
            holder.statusText.setVisibility(message.status == 1 ? View.GONE : View.VISIBLE);
            holder.statusText.setText(message.status == 2 ? R.string.chat_status_fail : R.string.chat_status_sending);
        } else {
            ImageLoader.load(getContext(), holder.avatarImage, remoteAvatar);
        }
        // The name shows only on received messages whose fromid differs from remoteid and whose
        // fromname is set. For example, remoteid "g1", fromid "u7" and fromname "A" show "A".
        boolean group = message.remoteid != null && !message.remoteid.equals(message.fromid) && !message.issend;
        holder.nameText.setVisibility(group && !StringUtil.isEmptyOrNull(message.fromname) ? View.VISIBLE : View.GONE);
        holder.nameText.setText(message.fromname);
        // Holders are reused across rows, so the image and click action left by a previous message
        // are cleared before the type decides what to show.
        holder.contentImage.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        switch (message.type) {
            case ChatTable.TYPE_PIC:
                bindPicture(holder, message);
                break;
            case ChatTable.TYPE_LOCATION:
                showImage(holder, message);
                break;
            case ChatTable.TYPE_VOICE:
                // Voice rows show the duration in place of the text. A tap plays the url, or the
                // local file while there is no url yet.
                holder.contentText.setText(getContext().getString(R.string.chat_voice_format, message.duration));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaPlayerUtil.getInstance().play(source(message), 1.0f);
                    }
                });
                break;
            case ChatTable.TYPE_VIDEO:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens unless an activity is set and some installed app can
                        // open the video.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(source(message)), "video/*");
                        if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            case ChatTable.TYPE_INVITE:
                // valied "0" shows the used-ticket text; any other value shows the invite with its
                // room number.
                holder.contentText.setText(getContext().getString("0".equals(message.valied) ? R.string.chat_invite_used : R.string.chat_invite_format, message.roomnumber));
                break;
            default:
                break;
        }
    }

    /**
     * A received view-once picture (reviewcount >= 0) shows only a note until tapped; the tap
     * uses a view, and while it shows, the screen watches for screenshots.
     */
    private void bindPicture(final MessageHolder holder, final ChatTable message) {
        // Sent pictures, ordinary pictures (reviewcount below 0) and the one opened in this
        // adapter show their image. For example, a received picture with reviewcount 1 gets the
        // note instead.
        if (message.issend || message.reviewcount < 0 || message == openedOnce) {
            showImage(holder, message);
            return;
        }
        holder.contentText.setText(message.reviewcount > 0 ? R.string.chat_review_once : R.string.chat_review_done);
        // With no views left, the note stays and no tap action is attached.
        if (message.reviewcount == 0) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Does nothing if the holder is no longer bound to a row, or if an earlier tap
                // already used up the count.
                if (position == RecyclerView.NO_POSITION || message.reviewcount <= 0) {
                    return;
                }
                // For example, 1 becomes 0. openedOnce must be set before refreshItem redraws the
                // row; otherwise the redraw would show the used-up note instead of the picture.
                // The click listener is removed next so a second tap cannot use another view.
                message.reviewcount--;
                openedOnce = message;
                showImage(holder, message);
                holder.itemView.setOnClickListener(null);
                if (listener != null) {
                    // The screen is told first, so that a screenshot can be reported to the
                    // sender. Then refreshItem stores the lowered count and redraws the row.
                    listener.receiveScreenShotMessage(message, position);
                    listener.refreshItem(message, position);
                }
            }
        });
    }

    private void showImage(MessageHolder holder, ChatTable message) {
        holder.contentImage.setVisibility(View.VISIBLE);
        ImageLoader.load(getContext(), holder.contentImage, source(message));
    }

    private static String source(ChatTable message) {
        // The url is used once the file is uploaded; until then the local path is shown or played.
        return StringUtil.isEmptyOrNull(message.url) ? message.path : message.url;
    }

    /**
     * Emoji codes ("[微笑]") become their characters.
     */
    private CharSequence withEmoji(String text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Each code is replaced everywhere it occurs, and the scan restarts from the beginning
        // after each replacement. For example, with an entry for "[a]", "x[a]y[a]" becomes "x",
        // its character, "y", its character. HashMap order decides which code is tried first.
        for (Map.Entry<String, String> entry : emojiMap.entrySet()) {
            int index;
            while ((index = builder.toString().indexOf(entry.getKey())) >= 0) {
                builder.replace(index, index + entry.getKey().length(), entry.getValue());
            }
        }
        return builder;
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView contentText;
        final ImageView avatarImage;
        final TextView nameText;
        final ImageView contentImage;
        final TextView statusText;

        MessageHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            contentImage = itemView.findViewById(R.id.iv_content);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
}
