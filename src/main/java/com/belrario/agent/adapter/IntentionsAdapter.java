/*
 * Lists customer intentions in item_intention rows, each with a status label that lets the agent
 * rob a waiting customer, and shows checkboxes for multi-select while IntentionsActivity.isRedact
 * is set. Checked state lives in map, keyed by row position, and isSelected tracks whether every
 * row is checked. selectAll, refreshMap and refresh keep both in step, and each row's checkbox
 * updates them and then sends what=6 to the handler. Tapping a waiting status starts a RobThread,
 * which posts the rob request off the UI thread, updates and saves the item's status, and reports
 * back through the same handler with LOAD_ROB_SUCCESS or LOAD_ROB_ERROR.
 */
package com.belrario.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.JJSAgentAplication;
import com.belrario.agent.activity.home.IntentionsActivity;
import com.belrario.agent.api.JJsAgentApi;
import com.belrario.agent.common.Constants;
import com.belrario.agent.common.JJsUrls;
import com.belrario.agent.db.IntentionsDao;
import com.belrario.agent.entity.Intentions;
import com.belrario.agent.tool.AgentTransition;
import com.belrario.agent.utils.CommonUtil;
import com.belrario.agent.utils.HttpUtil;
import com.belrario.agent.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: IntentionsAdapter
 * @Description: 需求列表
 */
@SuppressLint("ResourceAsColor")
public class IntentionsAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private List<Intentions> list;
    /**
     * Maps each position to its checked flag. getView unboxes map.get(position), so the map needs
     * an entry for every row index; the constructor, refreshMap and selectAll fill those entries.
     */
    public Map<Integer,Boolean> map;
    private Context context;
    /**
     * True only when every row is checked, as worked out by isSelectAll or set by selectAll and
     * refreshMap.
     */
    public boolean isSelected = false;
    /**
     * Receives what=6 after checkbox changes, SHOW_DIALOG when a rob starts, and the rob result
     * messages; messages sent from RobThread are handled on the thread this Handler is bound to.
     */
    private Handler handler;
    /**
     * Horizontal and vertical padding in pixels (8dp and 4dp), applied only to the waiting-to-rob
     * label.
     */
    private int leftRight;
    private int topBotton;

    public IntentionsAdapter(Context context, List<Intentions> list,Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        leftRight = CommonUtil.dip2px(context,8f);
        topBotton = CommonUtil.dip2px(context,4f);
        this.handler = handler;
        map = new HashMap<Integer,Boolean>();
        int size = list == null ? 0:list.size();
        // All rows start unchecked.
        for(int i = 0; i<size; i++){
        	map.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Clears every checkbox and isSelected, then redraws; it also adds map entries for rows added
     * to the list since construction.
     */
    public void refresh(){
    	refreshMap();
    	notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_intention, parent, false);
        }
        Intentions intentions = list.get(position);
        TextView username = (TextView) ViewHolder.get(convertView, R.id.username);
        CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.checkBox);
        TextView intentions_type = (TextView) ViewHolder.get(convertView, R.id.intentions_type);
        TextView room = (TextView) ViewHolder.get(convertView, R.id.room);
        TextView area = (TextView) ViewHolder.get(convertView, R.id.area);
        TextView price = (TextView) ViewHolder.get(convertView, R.id.price);
        TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
        TextView demand_status = (TextView) ViewHolder.get(convertView, R.id.demand_status);
        // isRedact is a static flag on IntentionsActivity that is read on each bind, so switching
        // edit mode takes effect when the list redraws.
        if(IntentionsActivity.isRedact){
        	checkBox.setVisibility(View.VISIBLE);
        }else{
        	checkBox.setVisibility(View.GONE);
        }
        demand_status.setVisibility(View.VISIBLE);
        username.setText(StringUtil.getName(intentions.getUsername(),""));
        intentions_type.setText(intentions.getTypeStr());
        intentions_type.setBackgroundResource(AgentTransition.getIntentionTypeBg(intentions.getType()));
        room.setText(intentions.getTypeStr()+"一套【" + intentions.getRoom() + "居】房源");
        String str ="";
        String areaName = intentions.getAreaName();
        // Area line examples: area "A" and place "B" give "A-B"; only place "B" gives "-B";
        // neither gives an empty string.
        if(areaName != null && !areaName.equals("")){
        	str = areaName;
        }
        String placeName = intentions.getPlaceName();
        if(placeName != null && !placeName.equals("")){
        	str = str + "-" + placeName;
        }
        area.setText("区域:  " + str);
        str = StringUtil.getPrice(intentions.getType(),
        		intentions.getPriceStart(), intentions.getPriceEnd());
        price.setText("价格:  " + str);
        // getTime() is taken as milliseconds since the epoch, as java.util.Date expects.
        time.setText(DateUtils.getTimestampString(new Date(intentions.getTime())));
        initDemandType(demand_status, intentions.getStatus());
        
        
        // A fresh listener on each bind captures the current position, so a recycled label never
        // robs the row it showed before.
        demand_status.setOnClickListener(new RobCustomerListener(position));
        // 复用的视图上还挂着上一行的监听器，先移除再设置选中状态
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(map.get(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the new state and recomputes isSelected over the whole map before telling
				// the screen through what=6.
				map.put(position, isChecked);
				isSelected = IntentionsAdapter.this.isSelectAll();
				handler.sendEmptyMessage(6);
			}
		});
        return convertView;
    }
    
    

    /**
     * @MethodName: initDemandType
     * @param statusTV
     * @param status
     * @return void
     * @Description:初始化状态
     */
    private void initDemandType(TextView statusTV, int status) {
        // Only the waiting state sets padding and the rob button background; any other status
        // leaves the label's text and style as they were.
        switch (status) {
            case Constants.WAIT_ROBCUSTOMER:
                statusTV.setText("抢客");
                statusTV.setTextColor(context.getResources().getColor(R.color.wait_rob));
                statusTV.setBackgroundResource(R.drawable.btn_rob_intentiom_bg);
                statusTV.setPadding(leftRight, topBotton, leftRight, topBotton);
                break;
            case Constants.ROBCUSTOMER_SUCCESS:
                statusTV.setText("抢客成功");
                statusTV.setTextColor(context.getResources().getColor(R.color.rob_succse));
                statusTV.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;

            case Constants.IS_ROBCUSTOMER:
                statusTV.setText("客户被抢");
                statusTV.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                statusTV.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            default:
                break;
        }

    }

    /**
     * @ClassName: RobCustomerListener
     * @Description:抢客事件
     */
    class RobCustomerListener implements View.OnClickListener {

        private int position;
        
        
        public RobCustomerListener(int position) {
			super();
			this.position = position;
		}

        @Override
        public void onClick(View view) {
            // Only a waiting row starts a request; taps on rows already robbed or won do nothing.
            if (list.get(position).getStatus() == Constants.WAIT_ROBCUSTOMER) {
                RobThread robThread = new RobThread(position,list.get(position).getId());
                robThread.start();
                // SHOW_DIALOG is sent right after the thread starts, so the dialog is up while the
                // request runs; the thread later sends a success or error message.
                handler.sendEmptyMessage(Constants.SHOW_DIALOG);
            }

        }
    }

    /**
     * @ClassName: RobThread
     * @Description:抢客线程
     */
    class RobThread extends Thread {

        /**
         * Id of the intention to rob, sent as requireId; position points back into list so the
         * local item can be updated.
         */
        private String requireId;
        private int position;

        public RobThread(int position,String requireId) {
            this.requireId = requireId;
            this.position = position;
        }

        @Override
        public void run() {
            super.run();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("workerNo", JJSAgentAplication.getInstance().getUserName())); // 工号
            params.add(new BasicNameValuePair("requireId", requireId)); // 客户需求编号
            // This is a blocking network call, which is why it runs on this thread and not on the
            // UI thread.
            String response = HttpUtil.postToServer(context,JJsUrls.USER_ROBCUSTOMER_URL, params);
            boolean isSusses = JJsAgentApi.isRequetSusses(response);
            if (isSusses) {
            	// The status is changed in memory and saved through IntentionsDao before the
            	// success message is sent, so the row shows "抢客成功" the next time it is bound and
            	// the stored copy matches.
            	list.get(position).setStatus(Constants.ROBCUSTOMER_SUCCESS);
                IntentionsDao intentionsDao = new IntentionsDao(context);
                intentionsDao.saveIntentions(list.get(position));
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("requireId", requireId);
                bundle.putInt("position", position);
                message.setData(bundle);
                message.what = Constants.LOAD_ROB_SUCCESS;
                handler.sendMessage(message);
            } else {
                String errorStr = JJsAgentApi.getErroreStr(context,response);
                // The server's already-robbed error is replaced by a short text, and the item is
                // marked IS_ROBCUSTOMER and saved, so it shows "客户被抢" from then on; other errors
                // leave the status as waiting.
                if(Constants.IS_ROBCUSTOMER_ERROR.equals(errorStr)){
                	errorStr = "被抢了";
                	list.get(position).setStatus(Constants.IS_ROBCUSTOMER);
                	IntentionsDao intentionsDao = new IntentionsDao(context);
                    intentionsDao.saveIntentions(list.get(position));
                }
                Message message = new Message();
                message.what =Constants.LOAD_ROB_ERROR;
                // The error text goes in obj for the screen to display.
                message.obj = errorStr ;
                handler.sendMessage(message);
            }

        }
    }
    
    /**
     * Marks every row checked and redraws; it also adds entries for positions that are new since
     * construction.
     */
    public void selectAll(){
    	int size = list.size();
    	for(int i = 0; i<size; i++){
    		map.put(i, true);
    	}
    	isSelected = true;
    	notifyDataSetChanged();
    }
    
    /**
     * Resets every entry to unchecked without redrawing; refresh pairs this with
     * notifyDataSetChanged.
     */
    public void refreshMap(){
    	int size = list.size();
    	for(int i = 0 ; i< size; i++){
    		map.put(i, false);
    	}
    	isSelected = false;
    }
    
    /**
     * Returns true only when every entry equals entry 0 and entry 0 is true. Example: {true, true,
     * false} stops at index 2 and returns false, and an all-false map also returns false. The !=
     * compares Boolean objects, which works here because autoboxing true and false always yields
     * the shared Boolean.TRUE and Boolean.FALSE.
     */
    public boolean isSelectAll(){
    	boolean state = false;
    	int size = list.size();
    	for(int i= 0;i< size; i++){
    		if(i!=0){
    			if(map.get(0) != map.get(i)){
    				return state;
    			}
    		}
    		
    	}
    	state = map.get(0);
    	return state;
    }
    
}
