/*
 * Renders each row of the recent-chat list, where every item maps a display name to its chat
 * conversation. getView takes the map's first key as the name and shows the unread count. When the
 * conversation holds messages, it builds a preview of the last message along with its time and a
 * failed-send marker. A text message flagged with ChatConstants.ISHOUSE previews as a house card
 * title. A received one carrying a "server" attribute from anyone but Constants.JJS_ADMIN previews
 * as a demand line built by setDemandView. Anything else goes through EasemobApi.getMessageDigest
 * with smiley spans.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.ChatConstants;
import com.belrario.agent.common.Constants;
import com.belrario.agent.utils.SmileUtils;
import com.belrario.agent.utils.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgAdapter extends ArrayAdapter<Map<String, EMConversation>> {

    private LayoutInflater inflater;

    public MsgAdapter(Context context, int textViewResourceId, List<Map<String, EMConversation>> objects) {
        super(context, textViewResourceId, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, since a view is inflated only when the list passes none in. Text and
        // visibility set on an earlier bind therefore stay on the view unless this bind overwrites
        // them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg, parent, false);
        }
        // Only the first key is read, which suits the one-entry maps built by
        // EasemobApi.loadRecentChat. An empty map leaves nickName empty, and none of the widgets
        // are touched.
        Set<String> keys = getItem(position).keySet();
        String nickName = "";
        if (keys.iterator().hasNext()) {
            nickName = keys.iterator().next();
        }
        if (!StringUtil.nullOrBlank(nickName)) {
            EMConversation conversation = getItem(position).get(nickName);
            TextView name = ViewHolder.get(convertView, R.id.name);
            TextView time = ViewHolder.get(convertView, R.id.time);
            TextView unreadLabel = ViewHolder.get(convertView, R.id.unread_msg_number);
            TextView message = ViewHolder.get(convertView, R.id.message);
            ImageView avatar = ViewHolder.get(convertView, R.id.avatar);
            ImageView msgState = ViewHolder.get(convertView, R.id.msg_state);
            // Each bind that has a name resets the avatar to the default image, so a recycled row
            // drops any picture it showed before.
            avatar.setImageResource(R.drawable.default_avatar);
            name.setText(StringUtil.getName(nickName, ""));
            if (conversation.getUnreadMsgCount() > 0) {
                // 显示与此用户的消息未读数
                unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
                unreadLabel.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout while it shows
                // nothing.
                unreadLabel.setVisibility(View.INVISIBLE);
            }
            if (conversation.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = conversation.getLastMessage();
                // Both flags start false, so non-text messages and any attribute lookup that
                // throws fall through to the generic digest branch.
                boolean isHouse = false;
                boolean isDemand = false;
                if (lastMessage.getType() == EMMessage.Type.TXT) {
                    if (lastMessage != null) {
                        try {
                            // If the lookup throws EaseMobException, the trace is printed and
                            // isHouse stays false.
                            isHouse = lastMessage.getBooleanAttribute(ChatConstants.ISHOUSE);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (lastMessage != null
                                && lastMessage.direct == EMMessage.Direct.RECEIVE && !lastMessage.getFrom().equals(Constants.JJS_ADMIN)) { //排除系统消息，否则系统消息会被当作求购
                            try {
                                // 带有"server"属性的消息视为求购
                                lastMessage.getIntAttribute("server");
                                isDemand = true;
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // House is tested first, so a message with both flags is shown as a house card.
                if (isHouse) {
                    TextMessageBody txtBody = (TextMessageBody) lastMessage.getBody();
                    // The body should be JSON with a "title" field; a body that is not shows as
                    // the plain text.
                    try {
                        // The label is HTML so that Html.fromHtml colours it. A parsed object
                        // lacking "title" yields the text "null" after the label.
                        JSONObject object = JSON.parseObject(txtBody.getMessage());
                        String source = "<font color='#00d4fa'>[房源]</font>" + object.getString("title");
                        message.setText(Html.fromHtml(source));
                    } catch (Exception e) {
                        message.setText(txtBody.getMessage());
                    }
                } else if (isDemand) {
                    TextMessageBody txtBody = (TextMessageBody) lastMessage.getBody();
                    setDemandView(message, txtBody.getMessage());
                } else {
                    // getSmiledText turns the digest into spans, and BufferType.SPANNABLE lets the
                    // TextView keep them.
                    message.setText(SmileUtils.getSmiledText(getContext(),
                            EasemobApi.getInstance().getMessageDigest(lastMessage, (getContext()))), TextView.BufferType.SPANNABLE);
                }
                time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker shows only for sent messages whose status is FAIL. Received
                // messages and other states hide it with GONE, which frees its space.
                if (lastMessage.direct == EMMessage.Direct.SEND &&
                        lastMessage.status == EMMessage.Status.FAIL) {
                    msgState.setVisibility(View.VISIBLE);
                } else {
                    msgState.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Builds the demand line from the JSON fields "typeStr" and "room". For typeStr "买" and room
     * "3" the text is "我要买一套房源【3居室以上】". A missing field appears as "null". A body that does not
     * parse shows as the plain text.
     */
    private void setDemandView(TextView message, String msgBody) {
        try {
            JSONObject object = JSON.parseObject(msgBody);
            String titleStr = "我要" + object.getString("typeStr") + "一套房源【" + object.getString("room") + "居室以上】";
            message.setText(titleStr);
        } catch (Exception e) {
            e.printStackTrace();
            message.setText(msgBody);
        }
    }
}
