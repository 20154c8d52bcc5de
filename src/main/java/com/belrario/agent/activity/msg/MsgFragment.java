/*
 * Shows the recent chat conversations in a swipeable list, where tapping a row opens a chat and
 * swiping reveals a delete action. onCreateView binds the views and calls initData, which loads
 * the list and wires the listeners. onResume then reloads the list through refresh, so it is
 * rebuilt each time the fragment resumes. Both click handlers look up the row in maps by position,
 * so maps and the adapter must be replaced together, as refresh does.
 */
package com.belrario.agent.activity.msg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.adapter.MsgAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.tool.SwipeMenu;
import com.belrario.agent.tool.SwipeMenuCreator;
import com.belrario.agent.tool.SwipeMenuItem;
import com.belrario.agent.widget.SwipeMenuListView;
import com.belrario.agent.widget.SwipeMenuListView.OnMenuItemClickListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgFragment extends Fragment implements OnMenuItemClickListener,
		OnItemClickListener {

	/**
	 * Shared instance returned by getInstance; it is created on the first request and reused
	 * afterwards.
	 */
	public static MsgFragment msgFragment;
	private SwipeMenuListView listview;
	public RelativeLayout errorItem;
	public TextView errorText;
	private MsgAdapter adapter;

	/**
	 * Rows of the list, each a map from which the handlers read only the first key and the
	 * conversation stored under it.
	 */
	private List<Map<String, EMConversation>> maps;

	public static MsgFragment getInstance() {
		if (msgFragment == null) {
			msgFragment = new MsgFragment();
		}
		return msgFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg, null);
		listview = (SwipeMenuListView) view.findViewById(R.id.listview);
		errorItem = (RelativeLayout) view.findViewById(R.id.errorItem);
		errorText = (TextView) view.findViewById(R.id.tv_connect_errormsg);
		initData();
		return view;
	}

	private void initData() {
		maps = EasemobApi.getInstance().loadRecentChat(getActivity());
		adapter = new MsgAdapter(getActivity(), 1, maps);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setMenuCreator(new ListSwipeMenu());
		listview.setOnMenuItemClickListener(this);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Reloads the recent chats and installs a new adapter over the new list instead of updating
	 * the old one, which keeps maps and the adapter in step for the position lookups in the click
	 * handlers.
	 */
	public void refresh() {
		maps = EasemobApi.getInstance().loadRecentChat(getActivity());
		adapter = new MsgAdapter(getActivity(),R.layout.item_msg, maps);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Gives every row the same single delete item, which is why onMenuItemClick treats index 0 as
	 * delete.
	 */
	class ListSwipeMenu implements SwipeMenuCreator {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			deleteItem.setBackground(R.color.red);
			deleteItem.setWidth(dp2px(70));
			deleteItem.setTitle("删除");
			deleteItem.setTitleSize(18);
			deleteItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(deleteItem);
		}
	}

	/**
	 * Converts density-independent pixels to pixels using the screen density; for example, 70 dp
	 * at density 2.0 gives 140 px, truncated to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		Map<String, EMConversation> item = maps.get(position);
		Set<String> keys = item.keySet();
		Iterator<String> it = keys.iterator();
		// Takes the first key of the row map, or the empty string when the map has no keys, and
		// uses it to fetch the conversation.
		String nickName = "";
		if (it.hasNext()) {
			nickName = it.next();
		}
		EMConversation emConversation = item.get(nickName);
		switch (index) {
		case 0:
			// Deletes the conversation in the chat manager, then drops the row from the adapter
			// and asks the host to recount unread messages; the cast requires the fragment to be
			// hosted by MainActivity.
			EMChatManager.getInstance().deleteConversation(
					emConversation.getUserName(), emConversation.isGroup());
			adapter.remove(item);
			adapter.notifyDataSetChanged();
			((MainActivity) getActivity()).updateUnreadLabel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, EMConversation> item = maps.get(position);
		Set<String> keys = item.keySet();
		Iterator<String> it = keys.iterator();
		String nickName = "";
		if (it.hasNext()) {
			nickName = it.next();
		}
		EMConversation emConversation = item.get(nickName);
		// Opens the chat screen for the conversation's user name, passed under the extra key
		// userId.
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("userId", emConversation.getUserName());
		startActivity(intent);
	}
}
