/*
 * Opens PictureDetailActivity for a picture-set item (type 6), starting at a position parsed once
 * in the constructor. The activity receives the item's id, type and tag id.
 */
package com.zennefen.daily.activity.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.PictureDetailActivity;
import com.zennefen.daily.entry.NewsItem;

public class PictureItemClickListener implements View.OnClickListener{

	private NewsItem item;
	private Context context;
	private int position;
	
	public PictureItemClickListener(Context context,NewsItem item,String position){
		this.context = context;
		this.item = item;
		// Empty, null or the literal text "null" gives 0; for example "3" gives 3. Any other
		// non-numeric text makes parseInt throw NumberFormatException out of the constructor.
		if(!TextUtils.isEmpty(position) && !position.equals("null")){
			this.position = Integer.parseInt(position);
		}else{
			this.position = 0;
		}
	}
	@Override
	public void onClick(View v) {
		onClickItem();
	}
	
	private void onClickItem(){
		if(!TextUtils.isEmpty(item.getType())){
			// A type that is not numeric makes parseInt throw. Any numeric type other than 6
			// starts nothing, yet the transition below still runs.
			switch(Integer.parseInt(item.getType())){
			case 6: //组图新闻
					 Intent intent_picture = new Intent(context,PictureDetailActivity.class);
		             intent_picture.putExtra("start_position", position);
		             intent_picture.putExtra("news_id", item.getId());
		             intent_picture.putExtra("news_type", item.getType());//6是图集
		             intent_picture.putExtra("tagid", item.getTagid());
		             context.startActivity(intent_picture);
					break;
			default:
					break;
			}
			((Activity) context).overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
		}
	}
}
