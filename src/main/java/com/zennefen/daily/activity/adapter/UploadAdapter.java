/*
 * Shows picked photos as bitmaps in a grid, each with a delete button, and keeps the host
 * activity's hint views in step with the photo count. addItem, deleteItem and deleteAll each
 * refresh the hint text and visibility through refreshHint and then redraw; setImages does
 * neither. If a DeleteCallBack is set, it is told the position after the bitmap has already been
 * removed.
 */
package com.zennefen.daily.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennefen.daily.R;

import java.util.ArrayList;
import java.util.List;

public class UploadAdapter extends BaseAdapter {

    /**
     * 返回图片
     */
    private List<Bitmap> images;
	/**
	 * Needs an Activity, not just a Context, because refreshHint looks up the hint views in its
	 * layout by id.
	 */
	private Activity context;
	private LayoutInflater inflater;
	private DeleteCallBack deleteCallBack;

	public UploadAdapter(Activity context) {
		this.context = context;
		images = new ArrayList<Bitmap>();
		inflater = 	LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Bitmap bitmap = images.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xwbl_upload_gv_item, null);
			holder = new ViewHolder();
			holder.uploadImage = (ImageView) convertView.findViewById(R.id.xwbl_item_upload_image_photo);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.xwbl_item_upload_image_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.uploadImage.setImageBitmap(bitmap);
		holder.deleteImage.setVisibility(View.VISIBLE);
		// The listener is rebound on every draw so that a recycled view deletes the position it
		// currently shows.
		holder.deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the bitmap first, so the callback receives the index the bitmap had
				// before removal.
				deleteItem(position);
				if (deleteCallBack != null) {
					deleteCallBack.doDelete(position);
				}

			}
		});
		return convertView;
	}

	/**
	 * 返回图片
	 */
	public List<Bitmap> getImages() {
		return images;
	}

	public void setImages(List<Bitmap> images) {
		this.images = images;
	}
	
	/**
	 * Items after the position shift down by one place.
	 */
	public void deleteItem(int position) {
		images.remove(position);
		refreshHint();
		notifyDataSetChanged();
	}

	public void deleteAll() {
		images = new ArrayList<Bitmap>();
		refreshHint();
		notifyDataSetChanged();
	}
	public void addItem(Bitmap bitmap){
		images.add(bitmap);
		refreshHint();
		notifyDataSetChanged();
	}
	/**
	 * The activity's layout must contain all three ids. With zero photos, the text is hidden but
	 * keeps its space, the first hint block is shown and the second is gone. Otherwise the
	 * visibility is reversed, and the text is built from the count and 3 minus the count; for
	 * example, 2 photos give 2 and 1.
	 */
	public void refreshHint() {
		int count = images.size();
		TextView tv = (TextView) context.findViewById(R.id.xwbl_hint_tv);
		LinearLayout onell = (LinearLayout) context.findViewById(R.id.xwbl_upload_photo_hint);
		LinearLayout twoll = (LinearLayout) context.findViewById(R.id.xwbl_paizhap_bendi_ll);
		
		if (count == 0) {
			tv.setVisibility(View.INVISIBLE);
			onell.setVisibility(View.VISIBLE);
			twoll.setVisibility(View.GONE);
		} else {
			
			tv.setVisibility(View.VISIBLE);
			onell.setVisibility(View.GONE);
			twoll.setVisibility(View.VISIBLE);
			
			int num = images.size();
			tv.setText("已添加"+num+"张,还可以添加"+(3-num)+"张");
			
			
		}
		
	}
	public interface DeleteCallBack {
		public void doDelete(int position);
	}
	public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
		this.deleteCallBack = deleteCallBack;
	}
	static class ViewHolder {
		ImageView uploadImage, deleteImage;
	}
}
