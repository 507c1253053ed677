/*
 * Lets the user tick up to a set number of photos from one PhotoDirectory passed in the starting
 * Intent, then returns them to the caller. getCenterView builds the grid, its header and the
 * buttons, and creates the adapter. onCreate then fills that adapter from the directory and sets
 * the limit, so it depends on getCenterView having run inside super.onCreate. Each grid tap goes
 * to PickPhotoAdapter.select, which keeps the selected list and toggles the cell's marks, and the
 * count label is refreshed after every tap. Submitting sends the selected list back with
 * RESULT_OK, while the cancel and back buttons finish without setting a result.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.HeaderGridView;
import com.zennefen.daily.entry.Photo;
import com.zennefen.daily.entry.PhotoDirectory;
import com.zennefen.daily.imageloader.LocalImageLoader;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册的图片
 */
public class PickGalleryActivity extends MActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private HeaderGridView gridView = null;
    private PickPhotoAdapter adapter = null;
    private TextView selectCount = null;

    private PhotoDirectory currentPhotoDir = null;
    /**
     * Read from the "max_select_count" extra; it stays 1 when that extra is missing.
     */
    private int maxSelectCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        currentPhotoDir = (PhotoDirectory) getIntent().getSerializableExtra("photo_dir");
        maxSelectCount=getIntent().getIntExtra("max_select_count",1);
        // Without a directory there is nothing to show, so the activity is closed at once;
        // super.onCreate still has to run first, because an Activity must call it before
        // finishing.
        if (currentPhotoDir == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            hideTitleView();
            hideBottomView();
            // adapter and selectCount are only assigned in getCenterView, so they must be set by
            // this point. setDatas also clears any earlier selection, so the label starts at "0/"
            // plus the limit, e.g. "0/9".
            adapter.setDatas(currentPhotoDir.getPhotos());
            adapter.setMaxSelect(maxSelectCount);
            selectCount.setText("0/" + maxSelectCount);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel also announces itself to local listeners through LocalBroadcastManager before
            // closing, whereas go_back closes silently; neither sets a result.
            case R.id.cancel:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_cancel_pick_photo"));
                back();
                break;
            case R.id.go_back:
                back();
                break;
            case R.id.select_ok:
            // The count label doubles as a confirm button.
            case R.id.select_count:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the grid's own adapter for the tapped position; select ignores
        // a null item.
        Photo photo = (Photo) ((Adapter) parent.getAdapter()).getItem(position);
        adapter.select(photo, view);
        // The label shows the number selected over the limit, e.g. two picks with a limit of 9
        // read "2/9".
        selectCount.setText(adapter.getSelectedDatas().size() + "/" + maxSelectCount);
    }

    private void submit() {

        List<Photo> selectedPhoto = adapter.getSelectedDatas();
        // With nothing selected the tap does nothing and the screen stays open.
        if (selectedPhoto.size() > 0) {
            Intent intent = new Intent();
            // The cast holds because getSelectedDatas returns the adapter's own ArrayList; the
            // caller receives it under "selected_photo".
            intent.putExtra("selected_photo", (ArrayList) selectedPhoto);
            setResult(RESULT_OK, intent);
            back();
        }
    }


    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {

        View view = inflater.inflate(R.layout.pick_gallery_layout, null);
        selectCount = (TextView) view.findViewById(R.id.select_count);
        selectCount.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.select_ok).setOnClickListener(this);

        TextView goBack = (TextView) view.findViewById(R.id.go_back);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pick_gallery_go_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        goBack.setCompoundDrawables(drawable, null, null, null);
        goBack.setCompoundDrawablePadding(DeviceParameter.dip2px(this, 8));
        goBack.setOnClickListener(this);
        adapter = new PickPhotoAdapter();
        gridView = (HeaderGridView) view.findViewById(R.id.gridView);
        View header=inflater.inflate(R.layout.view_pick_gallery_grid_header,gridView,false);
        gridView.addHeaderView(header);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return view;
    }


    @Override
    protected View getBottomView() {
        return null;
    }


    @Override
    protected void back() {
        finish();
    }

    /**
     * Holds the directory's photos and the selected subset in tap order. Selection state lives
     * only here and is applied again to recycled cells in getView.
     */
    private class PickPhotoAdapter extends BaseAdapter {
        private List<Photo> datas = new ArrayList<Photo>();
        private List<Photo> selectedDatas = new ArrayList<Photo>();
        private int maxSelect = 1;

        public void setDatas(List<Photo> datas) {
            if (datas != null) {
                selectedDatas.clear();
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
        public void setMaxSelect(int count){
            maxSelect=count;
        }
        /**
         * Tapping a selected photo unselects it. Tapping another photo adds it only while fewer
         * than maxSelect are chosen; otherwise a message naming the limit is shown and nothing
         * changes. With a limit of 3 and 3 picked, a fourth tap is refused, but unticking one
         * frees a slot. The tapped cell's marks are changed directly instead of redrawing the
         * grid.
         */
        public void select(Photo photo, View view) {
            if (photo != null) {
                if (selectedDatas.contains(photo)) {
                    selectedDatas.remove(photo);
                    view.findViewById(R.id.select_flag).setVisibility(View.GONE);
                    view.findViewById(R.id.select_cover).setVisibility(View.GONE);
                } else {
                    if (selectedDatas.size() >= maxSelect) {
                        IntentUtils.displayMsg("最多可上传"+maxSelectCount+"张图片" , PickGalleryActivity.this);
                    } else {
                        selectedDatas.add(photo);
                        view.findViewById(R.id.select_flag).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.select_cover).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public List<Photo> getSelectedDatas() {
            return selectedDatas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_pick_gallery_photo_item, parent, false);
                // Fits four cells per row: the height is the screen width less 20 dp, divided by
                // 4. On a 1080 px wide screen where 20 dp is 60 px, this gives (1080 - 60) / 4 =
                // 255 px.
                convertView.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels - DeviceParameter.dip2px(getApplication(), 20)) / 4;
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.cover=convertView.findViewById(R.id.select_cover);
                holder.selectedFlag = convertView.findViewById(R.id.select_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Photo photo=(Photo)getItem(position);
            // The image is requested at the cell height for both width and height.
            LocalImageLoader.loadImage(photo.getPath(),holder.imageView,convertView.getLayoutParams().height,convertView.getLayoutParams().height);

            // A recycled cell may still carry marks from another photo, so its marks are set from
            // selectedDatas on every bind.
            if (selectedDatas.contains(photo)){
                holder.cover.setVisibility(View.VISIBLE);
                holder.selectedFlag.setVisibility(View.VISIBLE);
            }else{
                holder.cover.setVisibility(View.GONE);
                holder.selectedFlag.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    static class ViewHolder{
        ImageView imageView;
        View cover;
        View selectedFlag;
    }
}
