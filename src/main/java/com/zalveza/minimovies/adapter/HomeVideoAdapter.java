/*
 * Binds a list of ExportVideoModel items to ListView rows that show only a poster image, loaded
 * through Universal Image Loader with the app logo as the loading, failure and empty-URI image.
 * Rows are recycled through a ViewHolder kept in the view's tag. An item's id is its position.
 */
package com.zalveza.minimovies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalveza.minimovies.R;
import com.zalveza.minimovies.model.ExportVideoModel;

import java.util.ArrayList;

public class HomeVideoAdapter extends BaseAdapter {

	public ImageLoader imageLoader;
	/**
	 * Holds the caller's list by reference rather than a copy.
	 */
	ArrayList<ExportVideoModel> categoryVideoModelArrayList;
	private Context context;

	public HomeVideoAdapter(ArrayList<ExportVideoModel>categoryVideoModelArrayList, Context context){
		this.categoryVideoModelArrayList = categoryVideoModelArrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return categoryVideoModelArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryVideoModelArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView ==null){
			// This row layout is only searched for its image view, so the holder's text fields
			// stay null.
			convertView = LayoutInflater.from(context).inflate(R.layout.row_home_page_video_list,null);
			viewHolder = new ViewHolder();
			viewHolder.videoImageTV = (ImageView) convertView.findViewById(R.id.iv_documentary_video_image);
			// The tag carries the holder, so a recycled row skips findViewById.
			convertView.setTag(viewHolder);

		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while setting up or starting the image load is printed, and the row is
		// still returned.
		try {
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
			imageLoader.init(configuration);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).showImageForEmptyUri(R.drawable.mini_movie__logo_512)
					.showImageOnFail(R.drawable.mini_movie__logo_512)
					.showImageOnLoading(R.drawable.mini_movie__logo_512)
					.build();
			// A null poster shows the logo, as an empty one does.
			imageLoader.displayImage(categoryVideoModelArrayList.get(position).getPOSTER(), viewHolder.videoImageTV, options);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Of these fields, only videoImageTV is ever assigned or read in this adapter.
	 */
	class ViewHolder {
		protected ImageView videoImageTV;
		protected TextView videoDurationTV;
		protected TextView videoTitleTV;
		protected TextView videoPublishedDateTV;
		protected TextView videoDescriptionTV;
	}
}
