/*
 * Supplies rows of parking entries to a ScrollerLayout, with methods that mirror BaseAdapter
 * without extending it. Each row shows a park name and an address. Tapping the detail area opens
 * CarportDetailActivity, and tapping the navigation icon opens NaviActivity with start and end
 * coordinates. notifyDataSetChanged replaces the list and hands the adapter to the layout again so
 * the layout rebuilds its rows.
 */
package com.garsano.xmepark.general.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmepark.R;
import com.garsano.xmepark.general.widget.ScrollerLayout;
import com.garsano.xmepark.section.findcarport.CarportDetailActivity;
import com.garsano.xmepark.section.findcarport.NaviActivity;
import com.garsano.xmepark.section.findcarport.entity.MapListEntity;

import java.util.List;

public class ScrollerAdapter  {
	private List<MapListEntity> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Start coordinates are fixed at construction and reused by every navigation tap.
	 */
	private double longitude,latitude;
	public ScrollerAdapter(Context mContext, List<MapListEntity> mList, double longitude, double latitude) {
		this.context = mContext;
		this.list = mList;
		this.longitude = longitude;
		this.latitude = latitude;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means layout params from the row's root view are not
			// applied.
			convertView = inflater.inflate(R.layout.layout_maplist_item, null);
			holder = new ViewHolder();
			holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvCarportNum = (TextView) convertView.findViewById(R.id.tvCarportNum);
			holder.tvDaytimePrice = (TextView) convertView.findViewById(R.id.tvDaytimePrice);
			holder.tvNightPrice = (TextView) convertView.findViewById(R.id.tvNightPrice);
			holder.rlDetail = (RelativeLayout) convertView.findViewById(R.id.rlDetail);
			holder.ivNavi = (ImageView) convertView.findViewById(R.id.ivNavi);
			/**设置字体*/
			Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Bold.otf");
			// The typeface is loaded from assets only when a new row is inflated, not when a row
			// is reused, and is applied to the three numeric fields.
			holder.tvCarportNum.setTypeface(tf);
			holder.tvDaytimePrice.setTypeface(tf);
			holder.tvNightPrice.setTypeface(tf);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the name and address are set for each row; the carport count and price views keep
		// the text from the layout or from a recycled row.
		holder.tvLocation.setText(list.get(position).parkName);
		holder.tvAddress.setText(list.get(position).address);
		holder.rlDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras are passed, so the detail screen gets nothing about which row was
				// tapped.
				Intent intent = new Intent(context, CarportDetailActivity.class);
				context.startActivity(intent);
			}
		});
		holder.ivNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NaviActivity.class);
				// The start point is the position the adapter was made with, the end point the
				// tapped entry.
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("elongitude", list.get(position).longlitude);
				intent.putExtra("elatitude", list.get(position).latitude);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged(List<MapListEntity> mList, ScrollerLayout scrollerView){
		// Replaces the list and calls setAdapter on the given layout again, and that call is how
		// the rows get rebuilt.
		this.list = mList;
		scrollerView.setAdapter(ScrollerAdapter.this);
	}

	class ViewHolder{
		TextView tvLocation,tvAddress,tvCarportNum,tvDaytimePrice,tvNightPrice;
		RelativeLayout rlDetail;
		ImageView ivNavi;
	}
}
