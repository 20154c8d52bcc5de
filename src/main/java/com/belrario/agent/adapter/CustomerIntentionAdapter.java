/*
 * Binds a list of CustomerIntention records into item_intention rows for a ListView and puts one
 * fixed customer name on every row. The list and the name come in through the constructor and are
 * read again on each getView call. The adapter never edits the list, so callers that change it
 * must notify the adapter themselves. Each row's views are found through ViewHolder.get on the
 * recycled or newly inflated row, then filled from the record at that position.
 */
package com.belrario.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.broker.activity.R;
import com.belrario.agent.entity.CustomerIntention;
import com.belrario.agent.tool.AgentTransition;
import com.belrario.agent.utils.StringUtil;
import com.belrario.agent.utils.TimeUtil;

import java.util.List;

/**
 * @ClassName: CustomerIntentionAdapter
 * @Description: 客户需求适配器
 */
public class CustomerIntentionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CustomerIntention> customerIntentions;
    /**
     * Shown unchanged in the username field of every row, since all intentions in this list are
     * tied to one customer.
     */
    private String name;

    public CustomerIntentionAdapter(Context context,
                                    List<CustomerIntention> customerIntentions, String name) {
        inflater = LayoutInflater.from(context);
        this.customerIntentions = customerIntentions;
        this.name = name;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return customerIntentions == null ? 0 : customerIntentions.size();
    }

    @Override
    public Object getItem(int position) {
        return customerIntentions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has no recycled view to offer; otherwise the
        // old row is refilled, so every field below is set on each call to overwrite stale data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_intention, parent,
                    false);
        }
        TextView username = (TextView) ViewHolder
                .get(convertView, R.id.username);
        CheckBox box = (CheckBox) ViewHolder.get(convertView, R.id.checkBox);
        TextView intentions_type = (TextView) ViewHolder.get(convertView,
                R.id.intentions_type);
        TextView room = (TextView) ViewHolder.get(convertView, R.id.room);
        TextView area = (TextView) ViewHolder.get(convertView, R.id.area);
        TextView price = (TextView) ViewHolder.get(convertView, R.id.price);
        TextView time = (TextView) ViewHolder.get(convertView, R.id.time);
        ImageView imageView = (ImageView) ViewHolder.get(convertView,R.id.rigth_icon);
        // Set visible on each bind because a recycled row could carry any earlier visibility.
        imageView.setVisibility(View.VISIBLE);
        username.setText(name);
        CustomerIntention customerIntention = customerIntentions.get(position);
        intentions_type.setText(customerIntention.getTypeStr());
        intentions_type.setBackgroundResource(AgentTransition
                .getIntentionTypeBg(customerIntention.getType()));
        // Joins the type label and the room value, e.g. type label "X" and room 3 give "X一套【3】房源".
        room.setText(customerIntention.getTypeStr() + "一套【"
                + customerIntention.getRoom() + "】房源");
        area.setText("区域:  "
                + StringUtil.getPlaceName(customerIntention.getAreaName(),
                customerIntention.getPlaceName()));
        // The price wording depends on the intention type as well as the start and end bounds, all
        // passed to StringUtil.getPrice.
        String priceText = StringUtil.getPrice(customerIntention.getType(),
                customerIntention.getPriceStart(),
                customerIntention.getPriceEnd());
        price.setText("价格:  " + priceText);
        time.setText(TimeUtil.getDescriptionTimeFromTimestamp(customerIntention
                .getCreateTime()));
        return convertView;
    }

}
