/*
 * Lists the recent chat conversations and returns the one the user picks to the calling activity.
 * onCreate loads the conversations into contactAdapter and routes row taps to onListItemClick.
 * That method puts the chosen user name under the key username with RESULT_OK and closes the
 * screen.
 */
package com.belrario.agent.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.adapter.MsgAdapter;
import com.belrario.agent.api.EasemobApi;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PickContactNoCheckboxActivity extends BasicActivity {
	private ListView listView;
	private List<Map<String, EMConversation>> maps;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_msg);
		listView = (ListView) findViewById(R.id.listview);
        maps = EasemobApi.getInstance().loadRecentChat(this);
        contactAdapter = new MsgAdapter(this, 1, maps);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {           
            onListItemClick(position);
          }
        });
    }
	
	/**
	 * Takes a View so it can act as a click handler; because it finishes without setResult, the
	 * caller receives RESULT_CANCELED.
	 */
	public void back(View view) {
		finish();
	}

	protected MsgAdapter contactAdapter;

	protected void onListItemClick(int position) {
		// Reads the row from the adapter rather than from maps, and uses the map's first key, or
		// the empty string if there is none, to find the conversation.
		Map<String, EMConversation> map = contactAdapter.getItem(position);
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		String nickName = "";
		if (it.hasNext()) {
			nickName = it.next();
		}
		setResult(RESULT_OK, new Intent().putExtra("username", map.get(nickName).getUserName()));
		finish();
	}
}
