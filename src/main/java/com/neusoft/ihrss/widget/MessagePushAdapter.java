/*
 * Lists pushed news items from NewsListBean, one row per ListBean, built on the same row layout
 * that MessageAdapter uses. The public data list is swapped by updateDataSet, which then asks
 * attached views to redraw. Each row shows a fixed icon, the title and the time string as given.
 */
package com.neusoft.ihrss.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ihrss.bean.NewsListBean;

import java.util.List;

public class MessagePushAdapter extends BaseAdapter{
    private Context context;
    /**
     * Must be non-null while attached, since getCount calls size() on it.
     */
    public List<NewsListBean.ListBean> data;

    public MessagePushAdapter(Context context, List<NewsListBean.ListBean> data){
        this.data = data;
        this.context = context;
    }

    public void updateDataSet(List<NewsListBean.ListBean> data2) {
        this.data = data2;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row, and the incoming convertView is overwritten.
        convertView = inflater.inflate(com.neusoft.ihrss.R.layout.item_message_new, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(com.neusoft.ihrss.R.id.title);
        holder.time = (TextView) convertView.findViewById(com.neusoft.ihrss.R.id.time);
        // The content TextView in the shared layout is never looked up here, so it keeps whatever
        // the layout defines.
        holder.type_iv = (ImageView) convertView.findViewById(com.neusoft.ihrss.R.id.type_iv);
        holder.type_iv.setImageResource(com.neusoft.ihrss.R.drawable.ico_tuisxx);
        holder.title.setText(data.get(position).getTitle());
        // The time is shown untrimmed, unlike MessageAdapter, which cuts it to 10 characters.
        holder.time.setText(data.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        public TextView title;
        public TextView time;
        public ImageView type_iv;
    }
}
