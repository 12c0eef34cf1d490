/*
 * Binds a list of ExportVideoModel items, passed in from SubPartVideoFragment, to ListView rows.
 * Each row shows the title, description, publish date, length and a poster. Text is set directly
 * from the model's getters, and the poster is loaded through Universal Image Loader with the app
 * logo for loading, failure and empty URIs. Rows are recycled through a ViewHolder in the view's
 * tag. An item's id is its position, which the fragment uses to index its own list.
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

public class SerializedVideoAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The same list object the fragment reads on click, so a row's position points to the same
	 * video in both places.
	 */
	ArrayList<ExportVideoModel> videoModelArrayList;
	private ImageLoader imageLoader;

	public SerializedVideoAdapter(ArrayList<ExportVideoModel>videoModelArrayList,Context context){
		this.videoModelArrayList =videoModelArrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return videoModelArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoModelArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recyclable row exists, so a new one is inflated and its
		// views are cached.
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.row_doc_video_list,null);
			viewHolder = new ViewHolder();
			viewHolder.videoTitleTV = (TextView) convertView.findViewById(R.id.tv_title_documentary_video);
			viewHolder.videoDescriptionTV = (TextView) convertView.findViewById(R.id.tv_content_documentary_video);
			viewHolder.videoPublishedDateTV = (TextView) convertView.findViewById(R.id.tv_published_date_documentary_video);
			viewHolder.videoDurationTV = (TextView) convertView.findViewById(R.id.tv_duration_documentary_video);
			viewHolder.videoImageTV = (ImageView) convertView.findViewById(R.id.iv_documentary_video_image);
			// The holder rides on the view's tag, so recycled rows avoid findViewById.
			convertView.setTag(viewHolder);

		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// A null getter result throws NullPointerException here, before the image step's try
			// block is reached.
			viewHolder.videoTitleTV.setText(videoModelArrayList.get(position).getTITLE().toString());
			viewHolder.videoDescriptionTV.setText(videoModelArrayList.get(position).getDESCRIPTION().toString());
			viewHolder.videoPublishedDateTV.setText(videoModelArrayList.get(position).getPUBLISH_DATE().toString());
			viewHolder.videoDurationTV.setText(videoModelArrayList.get(position).getVIDEO_LENGTH().toString());
			// Failures in loader setup or display are only printed. The texts above stay bound.
			try {
				imageLoader = ImageLoader.getInstance();
				ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
				imageLoader.init(configuration);
				// Options are rebuilt for every row. The in-memory cache lets posters that scroll
				// back into view be reused.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).showImageForEmptyUri(R.drawable.mini_movie__logo_512)
						.showImageOnFail(R.drawable.mini_movie__logo_512)
						.showImageOnLoading(R.drawable.mini_movie__logo_512)
						.build();
				imageLoader.displayImage(videoModelArrayList.get(position).getPOSTER(), viewHolder.videoImageTV, options);
			} catch (Exception e) {
				e.printStackTrace();
			}

		return convertView;
	}

	/**
	 * Caches one row's child views. All five are assigned when the row is first inflated.
	 */
	class ViewHolder {
		protected ImageView videoImageTV;
		protected TextView videoDurationTV;
		protected TextView videoTitleTV;
		protected TextView videoPublishedDateTV;
		protected TextView videoDescriptionTV;
	}
}
