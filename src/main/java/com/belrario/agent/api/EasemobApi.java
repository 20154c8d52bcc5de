/*
 * Wraps the chat SDK's EMChatManager for the agent app. It builds preview text for a message,
 * attaches the agent's profile as a JSON attribute, and lists conversations newest first. Both
 * listing methods drop the Constants.DEMAND_USER conversation and any empty one before sorting by
 * last-message time. loadRecentChat also keys each conversation by the customer's stored name when
 * CustomersDao has one. The static houseMsg overloads turn second-hand, rental and new-house
 * listings into HouseMsg cards, and a fourth serializes a card to JSON.
 */
package com.belrario.agent.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.common.Constants;
import com.belrario.agent.db.CustomersDao;
import com.belrario.agent.db.InviteMessgeDao;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.entity.EmAttribute;
import com.belrario.agent.entity.EsHouseJson;
import com.belrario.agent.entity.HouseMsg;
import com.belrario.agent.entity.YsHouseList;
import com.belrario.agent.entity.ZfHouseList;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.belrario.agent.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EasemobApi {

    private static EasemobApi easemobApi;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static EasemobApi getInstance() {
        if (easemobApi == null) {
            easemobApi = new EasemobApi();
        }
        return easemobApi;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    public String getMessageDigest(EMMessage message, Context context) {
        String digest="";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                // A received location returns at once after String.format fills the string's
                // placeholder with an empty string. A sent location keeps the location_prefix text
                // unformatted.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = context.getResources().getString(R.string.location_recv);
                    digest = String.format(digest, "");
                    return digest;
                } else {
                    digest = context.getResources().getString(R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = context.getResources().getString(R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = context.getResources().getString(R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = context.getResources().getString(R.string.video);
                break;
            case TXT: // 文本消息
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                // Text messages show their full body as the digest.
                digest = txtBody.getMessage();
                break;
            case FILE: // 普通文件消息
                digest = context.getResources().getString(R.string.file);
                break;
            default:
                // An unknown type prints an error and returns the empty digest.
                System.err.println("error, unknow type");
                break;
        }

        return digest;
    }

    /**
     * Packs the agent's work name, head picture, shown phone, work id and the app's user name into
     * an EmAttribute. It serializes that with fastjson and stores it on msg under "agentInfo",
     * then returns the same message object.
     */
    public EMMessage addAttribute(EMMessage msg, Context cxt) {
        PreferenceUserUtils preferenceUtils = PreferenceUserUtils.getInstance(cxt);
        EmAttribute emAttribute = new EmAttribute(preferenceUtils.getWorkName(), preferenceUtils.getHeadPic(), preferenceUtils.getShowPhone(), preferenceUtils.getWorkId(),JJSAgentAplication.getInstance().getUserName());
        String agentInfo = JSON.toJSONString(emAttribute);
        msg.setAttribute("agentInfo", agentInfo);
        return msg;
    }

    /**
     * 获取所有会话
     * <p/>
     * 按最近聊天的时间倒序排列
     * <p/>
     * 过滤掉消息数目为0的会话
     */
    public List<EMConversation> loadConversationsWithRecentChat() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            // Leaves out the demand conversation and any with no messages. The sort below reads
            // each conversation's last message.
            if (!conversation.getUserName().equals(Constants.DEMAND_USER)&& conversation.getAllMessages().size() != 0) {
                conversationList.add(conversation);
            }
        }
        sortConversationByLastChatTime(conversationList);
        return conversationList;
    }

    /**
     * 获取所有会话(以备注或用户名为key保存到map中)
     */
    public List<Map<String, EMConversation>> loadRecentChat(Context context) {
        // A new CustomersDao looks up each chat user name. A customer with a non-blank name
        // replaces the user name as the map key, and otherwise the user name itself is the key.
        CustomersDao customersDao = new CustomersDao(context);
        List<Map<String, EMConversation>> maps = new ArrayList<Map<String, EMConversation>>();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        for (EMConversation conversation : conversations.values()) {
            if (!conversation.getUserName().equals(Constants.DEMAND_USER) && conversation.getAllMessages().size() != 0) {
                String nickName = conversation.getUserName();
                Customers customers = customersDao.getCustomer(nickName);
                if (customers != null && !StringUtil.nullOrBlank(customers.getName())) {
                    nickName = customers.getName();
                }
                Map<String, EMConversation> map = new HashMap<String, EMConversation>();
                // Each map holds exactly one entry, which is the shape MapComparator and
                // MsgAdapter read.
                map.put(nickName, conversation);
                maps.add(map);
            }
        }
        Collections.sort(maps, new MapComparator());
        return maps;
    }

    /**
     * Orders one-entry maps by their conversation's last message time, newest first. If o1's last
     * message is at 2000 and o2's at 1000, compare returns -1 and o1 comes first. Each loop keeps
     * the conversation from the map's entry, so a map must not be empty and its conversation must
     * have a last message.
     */
    public static class MapComparator implements Comparator<Map<String, EMConversation>> {
        @Override
        public int compare(Map<String, EMConversation> o1, Map<String, EMConversation> o2) {
            EMConversation conversation1 = null;
            EMConversation conversation2 = null;
            for (Map.Entry<String, EMConversation> entry : o1.entrySet()) {
                conversation1 = entry.getValue();
            }
            for (Map.Entry<String, EMConversation> entry : o2.entrySet()) {
                conversation2 = entry.getValue();
            }
            EMMessage con2LastMessage = conversation2.getLastMessage();
            EMMessage con1LastMessage = conversation1.getLastMessage();
            if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                return 0;
            } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                return 1;
            } else {
                return -1;
            }

        }
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        // Uses the same newest-first ordering as MapComparator. The caller has already removed
        // empty conversations, so each one compared has a last message.
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * 删除会话及该用户的邀请消息
     */
    public void deleteMessage(Context context, EMConversation tobeDeleteCons) {
        // Deletes the SDK conversation by user name and group flag, then removes stored invite
        // messages keyed by that same user name.
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(context);
        inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
    }

    /**
     * 所有会话未读消息数量
     */
    public int getUnreadMsgCountTotal() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    public EMMessage lastMessage(String username) {
        // Looks up the conversation through getConversation and returns its newest message.
        return EMChatManager.getInstance().getConversation(username).getLastMessage();
    }

    /**
     * 根据会话用户名获取会话
     */
    public EMConversation conversation(String username) {
        return EMChatManager.getInstance().getConversation(username);
    }

    /**
     * 与此用户的消息未读数
     */
    public int getUserUnreadMsgCount(EMConversation conversation) {
        return conversation.getUnreadMsgCount();
    }

    /**
     * 将二手房房源信息转换成聊天界面的卡片
     */
    public static HouseMsg houseMsg(EsHouseJson esHouse) {
        String areaName = esHouse.getYwComDic().getAreaName();
        String placeName = esHouse.getYwComDic().getPlaceName();
        String room = esHouse.getRoom() + "室";
        String hall = esHouse.getHall() + "厅";
        // With area "A", place "B", 2 rooms and 1 hall, the second line reads "AB     2室1厅".
        String areaStr = areaName + placeName + "     " + room + hall;
        double priceDou = esHouse.getSalePrice();
        String priceStr = "价格：不限";
        String imageUrl = "";
        // An image path gets ".374x206" appended. A path starting with "http" is used as is, and
        // any other is first prefixed with the image host. A blank path leaves imageUrl empty.
        if (!StringUtil.nullOrBlank(esHouse.getImageUrl())) {
            if (esHouse.getImageUrl().startsWith("http")) {
                imageUrl = new StringBuffer(esHouse.getImageUrl()).append(".374x206").toString();
            } else {
                imageUrl = new StringBuffer("http://img.cdn.example").append(esHouse.getImageUrl()).append(".374x206").toString();
            }
        }
        // A price of 0.0 keeps "价格：不限", while 120.0 becomes "120.0万".
        if (priceDou != 0.0) {
            priceStr = priceDou + "万";
        }
        // Second-hand cards pass the listing id unchanged and use Constants.USED_HOUSE as their
        // type.
        return new HouseMsg(esHouse.getId(), esHouse.getTitle(), areaStr, priceStr, Constants.USED_HOUSE,imageUrl);
    }

    /**
     * 将租房房源信息转换成聊天界面的卡片
     */
    public static HouseMsg houseMsg(ZfHouseList zfHouseList) {
        // Builds the same area line as the second-hand card but takes the image from getFrontUrl
        // and prices per month, so 3500.0 gives "3500.0元/月".
        String areaName = zfHouseList.getYwComDic().getAreaName();
        String placeName = zfHouseList.getYwComDic().getPlaceName();
        String room = zfHouseList.getRoom() + "室";
        String hall = zfHouseList.getHall() + "厅";
        String areaStr = areaName + placeName + "     " + room + hall;
        double priceDou = zfHouseList.getSalePrice();
        String priceStr = "价格：不限";
        String imageUrl = "";
        if (!StringUtil.nullOrBlank(zfHouseList.getFrontUrl())) {
            if (zfHouseList.getFrontUrl().startsWith("http")) {
                imageUrl = new StringBuffer(zfHouseList.getFrontUrl()).append(".374x206").toString();
            } else {
                imageUrl = new StringBuffer("http://img.cdn.example").append(zfHouseList.getFrontUrl()).append(".374x206").toString();
            }
        }
        if (priceDou != 0.0) {
            priceStr = priceDou + "元/月";
        }
        // The id is made a string by concatenation, and the card type is Constants.TENEMENT.
        return new HouseMsg(zfHouseList.getId() + "", zfHouseList.getTitle(), areaStr, priceStr, Constants.TENEMENT,imageUrl);
    }

    /**
     * 将新房源信息转换成聊天界面的卡片
     */
    public static HouseMsg houseMsg(YsHouseList ysHouseList) {
        // New-house cards use the address as the second line and the name as the title. An average
        // price of 0.0 shows "价格：待定", while 9800.0 gives "9800.0元/m²".
        String areaStr = ysHouseList.getAddr();
        double priceDou = ysHouseList.getAvgPrice();
        String priceStr = "价格：待定";
        String imageUrl = "";
        if (!StringUtil.nullOrBlank(ysHouseList.getFrontUrl())) {
            if (ysHouseList.getFrontUrl().startsWith("http")) {
                imageUrl = new StringBuffer(ysHouseList.getFrontUrl()).append(".374x206").toString();
            } else {
                imageUrl = new StringBuffer("http://img.cdn.example").append(ysHouseList.getFrontUrl()).append(".374x206").toString();
            }
        }
        if (priceDou != 0.0) {
            priceStr = priceDou + "元/m²";
        }
        return new HouseMsg(ysHouseList.getId() + "", ysHouseList.getName(), areaStr, priceStr, Constants.NEW_HOUSE,imageUrl);
    }

    /**
     * 将房源转换成json
     */
    public static String houseMsg(HouseMsg houseMsg) {
        return JSON.toJSONString(houseMsg);
    }
}
