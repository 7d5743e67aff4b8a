/*
 * Lists message items in a ListView-style adapter, one row per ContentBean. The list is held in a
 * public field that updateDataSet swaps out before asking attached views to redraw. Each row shows
 * a fixed icon, the title, a date trimmed from the creation time, and body text only when there is
 * some.
 */
package com.neusoft.ihrss.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ihrss.push.bean.HomeMsgBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
    private Context context;
    /**
     * Must be non-null while attached, since getCount calls size() on it directly.
     */
    public List<HomeMsgBean.ContentBean> data;

    public MessageAdapter(Context context, List<HomeMsgBean.ContentBean> data){
        this.data = data;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying items, so later changes to data2 show on the
     * next redraw.
     */
    public void updateDataSet(List<HomeMsgBean.ContentBean> data2) {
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
        // The row position is used as the id, so ids follow list order, not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and the passed convertView is overwritten.
        convertView = inflater.inflate(com.neusoft.ihrss.R.layout.item_message_new, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(com.neusoft.ihrss.R.id.title);
        holder.time = (TextView) convertView.findViewById(com.neusoft.ihrss.R.id.time);
        holder.content = (TextView) convertView.findViewById(com.neusoft.ihrss.R.id.content);

        holder.type_iv = (ImageView) convertView.findViewById(com.neusoft.ihrss.R.id.type_iv);
        // Every row gets the same icon, whatever the message.
        holder.type_iv.setImageResource(com.neusoft.ihrss.R.drawable.ico_gerxx);
        holder.title.setText(data.get(position).getTitle());
        // Only the first 10 characters of the creation time are shown: a 19-character value shows
        // its first 10, while null or a value under 10 characters gives an empty time.
        if (data.get(position).getCreatedAt() != null && data.get(position).getCreatedAt().length() >= 10) {
            holder.time.setText(data.get(position).getCreatedAt().substring(0, 10));
        } else {
            holder.time.setText("");
        }
        // Null or empty content sets the view to GONE, so the row collapses instead of leaving a
        // blank line.
        if (TextUtils.isEmpty(data.get(position).getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(data.get(position).getContent());
        }
        return convertView;
    }

    class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView type_iv;
    }
}
