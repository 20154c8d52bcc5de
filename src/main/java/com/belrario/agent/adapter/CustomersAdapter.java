/*
 * Shows customers in item_customers rows, each with a display name, the time of the last rob and a
 * button that opens ChatActivity for that customer. The customer list may start null and grow
 * through addItems, which refreshes the list view itself. The stored Context both inflates rows
 * and starts the chat screen.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.entity.Customers;
import com.belrario.agent.utils.StringUtil;
import com.belrario.agent.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CustomersAdapter
 */
public class CustomersAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Customers> customers;
    /**
     * Used to start ChatActivity; no FLAG_ACTIVITY_NEW_TASK is added to the intent, so this has to
     * be an Activity context.
     */
    private Context context;

    public CustomersAdapter(Context context, List<Customers> customers) {
        inflater = LayoutInflater.from(context);
        this.customers = customers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    /**
     * Creates the backing list on first use and then appends to it; a null argument leaves the
     * data untouched and skips the refresh.
     */
    public void addItems(List<Customers> list) {
        if (customers == null) {
            customers = new ArrayList<Customers>();
        }
        if (list != null) {
            customers.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customers, parent,
                    false);
        }
        TextView customer_name = (TextView) ViewHolder.get(convertView,
                R.id.customer_name);
        TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
        ImageView send_msg = (ImageView) ViewHolder.get(convertView,
                R.id.send_msg);
        Customers item = customers.get(position);
        // The shown name is built from the customer's chat id and stored name by
        // StringUtil.getName.
        String username = StringUtil.getName(item.getCuHxId(),
                item.getName());
        customer_name.setText(username);
        time.setText(TimeUtil
                .getDescriptionTimeFromTimestamp(item.getLastRobTime()));
        // A new listener is set on each bind, so a recycled button always opens the customer now
        // shown in this row.
        send_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // The customer is looked up by position when the button is tapped, so it reflects
                // the list at tap time, not at bind time.
                intent.putExtra("userId", customers.get(position).getCuHxId()); // 客户环信ID

                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
