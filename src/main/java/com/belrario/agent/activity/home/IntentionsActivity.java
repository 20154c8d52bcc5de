/*
 * Lists the agent's intentions, built from the chat conversation of Constants.DEMAND_USER, and
 * lets the user open one in ChatActivity or delete several at once. The first onResume starts a
 * worker thread that builds the list. The handler, bound to the main thread, then creates the
 * adapter and shows or hides the edit control. The same handler is passed to the adapter. Besides
 * the load result, it handles the submit dialog, the success and error results that open a chat or
 * show an alert, and message 6 for the select-all label.
 */
package com.belrario.agent.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.BasicActivity;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.adapter.IntentionsAdapter;
import com.belrario.agent.api.EasemobApi;
import com.belrario.agent.common.Constants;
import com.belrario.agent.entity.Intentions;
import com.belrario.agent.tool.AgentTransition;
import com.belrario.agent.tool.MyWindow;
import com.belrario.agent.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页------我的意向
 * */
public class IntentionsActivity extends BasicActivity implements View.OnClickListener {
	
	private ListView listview;
	private IntentionsAdapter adapter;
	private List<Intentions> intentions;
	private EMConversation conversation;
	
	private TextView redact;
	private LinearLayout select_view;
	private Button selectAll;
	/**
	 * Static, so it outlives one instance; onCreate resets it to false so a new screen never
	 * starts in edit mode.
	 */
	public static boolean isRedact = false; 
	
	private ProgressDialog dialog;

	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.LOAD_SUCCESS:
				redactView();
				adapter = new IntentionsAdapter(IntentionsActivity.this, intentions ,handler);
				listview.setAdapter(adapter);
				break;
			case Constants.LOAD_ROB_SUCCESS:
				
				if (dialog != null) {
					dialog.dismiss();
				}
				adapter.refresh();
				// The bundle carries the tapped row's position and requireId; that row's username
				// becomes the chat partner.
				int posttion = msg.getData().getInt("position");
				String requireId = msg.getData().getString("requireId");
				Intent intent = new Intent(IntentionsActivity.this,ChatActivity.class);
				intent.putExtra("userId", intentions.get(posttion).getUsername());
				intent.putExtra("requireId", requireId);
				startActivity(intent);
				break;
			case Constants.LOAD_ROB_ERROR: //error
				if (dialog != null) {
					dialog.dismiss();
				}
				// Prefixing an empty string turns a null msg.obj into the text "null" instead of
				// throwing.
				CommonUtil.alert(IntentionsActivity.this,""+msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case Constants.SHOW_DIALOG:
				dialog = MyWindow.showSubmitWindow(IntentionsActivity.this,dialog);
				break;
			// Sent after select-all toggles; the label offers the opposite action, so a fully
			// selected list shows the deselect text.
			case 6:
				if (adapter.isSelected) {
					selectAll.setText("全不选");
				}else{
					selectAll.setText("全选");
				}
				break;

			default:
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intentions);
		isRedact = false;
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		select_view = (LinearLayout) findViewById(R.id.select_view);
		
		findViewById(R.id.back).setOnClickListener(this);
		redact = (TextView) findViewById(R.id.redact);
		redact.setOnClickListener(this);
		// Intentions is still null here, so the edit control starts hidden until the load
		// finishes.
		redactView();
		selectAll = (Button) findViewById(R.id.selectAll);
		selectAll.setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
	}
	
	private void redactView(){
		if (intentions == null || intentions.size() == 0) {
			redact.setVisibility(View.GONE); 
		}else{
			redact.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads once per instance: returning from ChatActivity finds the list set and keeps the
		// current entries.
		if (intentions == null) {
			new Thread(runnable).start();
		}
	}
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs on a worker thread: clears the unread count of the demand conversation,
			// builds the list, then hands view work to the handler on the main thread.
			conversation = EasemobApi.getInstance().conversation(Constants.DEMAND_USER);
			conversation.resetUnsetMsgCount();// 清零消息
			intentions = AgentTransition.intentions(IntentionsActivity.this, conversation);
			handler.sendEmptyMessage(Constants.LOAD_SUCCESS);
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.redact:
			redactOnClick();
			break;
		case R.id.selectAll:
			if (adapter.isSelected) {
				adapter.refresh();
			}else{
				adapter.selectAll();
			}
			handler.sendEmptyMessage(6);
			break;
		case R.id.delete:
			int count = intentions.size();
			List<String> selectedIds = new ArrayList<String>();
			// First pass: for each index flagged true in adapter.map, drop its message from the
			// conversation and remember the entry id.
			for (int i = 0; i < count; i++) {
				if (adapter.map.get(i)) {
					conversation.removeMessage(intentions.get(i).getMsgId());
					selectedIds.add(intentions.get(i).getId());
				}
			}
			// Second pass removes entries by id rather than by index, since indexes shift as
			// entries are removed.
			for (int i = 0; i < selectedIds.size(); i++) {
				for (int j = 0; j < intentions.size(); j++) {
					if (intentions.get(j).getId().equals(selectedIds.get(i))) {
						intentions.remove(j);
					}
				}
			}
			// Flips edit mode again, then hides the edit control if the list is now empty.
			redactOnClick();
			redactView();
			
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Entering edit mode shows the selection bar and sets the select-all label from the adapter's
	 * current state; leaving hides the bar; both refresh the adapter.
	 */
	private void redactOnClick(){
		isRedact = !isRedact;
		String redactStr = "编辑";
		if (isRedact) {
			redactStr = "取消";
			select_view.setVisibility(View.VISIBLE);
			if (adapter.isSelected) {
				selectAll.setText("全不选");
			}else{
				selectAll.setText("全选");
			}
		}else{
			select_view.setVisibility(View.GONE);
		}
		redact.setText(redactStr);
		adapter.refresh();
	}
}
