/*
 * Feeds a list view from a list of Log entries, showing each entry's title, its formatted creation
 * date and an image marker that appears only when the entry has a picture. Tapping a row opens
 * WorkDetailActivity for that log. Long-pressing a row opens a confirmation dialog, which is built
 * on first use and reused afterwards. Confirming sends a delete request through WorkManager if the
 * user is logged in. The row is then removed from the adapter's list and the view is redrawn,
 * whether or not a request was sent.
 */
package com.zennefen.daily.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.WorkDetailActivity;
import com.zennefen.daily.entry.Log;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkLogAdapter extends BaseAdapter {

    /**
     * Holds the list passed to setList, not a copy of it, so a row removed after a confirmed
     * delete also disappears from the caller's list.
     */
    private List<Log> logList;
    private Context context;
    /**
     * The buttons and the dialog are created on the first long press and kept for the adapter's
     * lifetime, so every later long press reuses them.
     */
    private Button btnNo, btnYes;
    private Dialog delDialog;

    public WorkLogAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Log> logList) {
        this.logList = logList;
        // Makes the attached list view call getCount and getView again, so a new or changed list
        // shows up.
        notifyDataSetChanged();
    }

    public List<Log> getList() {
        return logList;
    }

    private void refresh(ArrayList<Log> listResult) {
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0, so the view shows no rows until setList is
        // called with entries.
        return CheckUtils.isEmptyList(logList) ? 0 : logList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty, not the element.
        return CheckUtils.isNoEmptyList(logList) ? logList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WorkLogViewHolder holder = null;
        // A new row inflates the layout once and caches its child views in a holder stored as the
        // view's tag; a recycled row reads the holder back, which avoids findViewById on every
        // bind.
        if (convertView == null) {
            holder = new WorkLogViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.worklog_item, null);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.news_title);
            holder.mDate = (TextView) convertView.findViewById(R.id.news_date);
            holder.mImg = (ImageView) convertView
                    .findViewById(R.id.news_type_img);
            convertView.setTag(holder);
        } else {
            holder = (WorkLogViewHolder) convertView.getTag();
        }

        // Only positions below getCount reach here, so the list is non-empty; a null entry leaves
        // the recycled row's old text and image state unchanged.
        final Log log = logList.get(position);
        if (log != null) {
            holder.mTitle.setText(log.getTitle());
            holder.mDate.setText(TimeUtils.getFormatTime(log.getCreate_date()));

            if (CheckUtils.isEmptyStr(log.getPicture())){
                // INVISIBLE, not GONE, keeps the marker's space so row layouts stay aligned
                // whether or not there is a picture.
                holder.mImg.setVisibility(View.INVISIBLE);
            } else {
                holder.mImg.setVisibility(View.VISIBLE);
            }
        }

        // Set on every bind because recycled rows would otherwise keep a listener that captured a
        // previous row's log.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WorkDetailActivity.class);
                Bundle bundle = new Bundle();
                // The log id is sent with the fixed tag "log" and news type "15", which
                // WorkDetailActivity receives as extras.
                bundle.putString("news_id", log.getId());
                bundle.putString("tagid", "log");
                bundle.putString("news_type", "15");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The listener captures this bind's position, which later picks both the entry to delete
        // and the index to remove.
        convertView.setOnLongClickListener(new MyLongClickListener(position));

        return convertView;
    }


    static class WorkLogViewHolder {
        TextView mTitle;
        TextView mDate;
        ImageView mImg;
    }

    /**
     * 长按监听事件
     *
     */
    class MyLongClickListener implements View.OnLongClickListener {
        /**
         * Index into logList as it was when the row was bound.
         */
        int position;

        public MyLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            Log log = logList.get(position);
            showDelDialog(position,log);
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }

    }


    private void showDelDialog(final int position,final Log item) {

        // Only the first call builds the dialog and wires the cancel button; the cancel action is
        // the same for every row.
        if(delDialog == null){
            delDialog = new Dialog(context, R.style.dm_alert_dialog);
            delDialog.getWindow().setContentView(
                    R.layout.collection_del_dialog);
            btnYes = (Button) delDialog.findViewById(R.id.collection_del_yes);
            btnNo = (Button) delDialog.findViewById(R.id.collection_del_no);

            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    delDialog.dismiss();
                }
            });
        }

        // Rebound on every call so that confirming acts on the row that was just long-pressed, not
        // on the row from the first call.
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The server delete runs only for a logged-in user; an exception is printed and
                // the local removal below still happens.
                if (UserManager.isLogined(context)) {
                    try {
                        WorkManager.getInstance().deleteWorkLog(item.getId(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                logList.remove(position);
                // Passing the same, now shorter list back through setList triggers the redraw.
                setList(logList);
                delDialog.dismiss();
            }
        });

        // Avoids calling show on a dialog that is already visible.
        if (!delDialog.isShowing()) {
            delDialog.show();
        }
    }

}
