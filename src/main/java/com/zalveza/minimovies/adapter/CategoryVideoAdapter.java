/*
 * Binds a list of ExportVideoModel items to ListView rows. Each row shows the title, description,
 * publish date and length as text, plus a poster loaded through Universal Image Loader. The loader
 * shows the app logo while loading, on failure, and for an empty URI. Rows are recycled through a
 * ViewHolder kept in the view's tag. An item's id is its position.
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

public class CategoryVideoAdapter extends BaseAdapter {

	public ImageLoader imageLoader;
	/**
	 * Holds the caller's list by reference, so changes the caller makes later show up in getCount
	 * and getView.
	 */
	ArrayList<ExportVideoModel> categoryVideoModelArrayList;
	private Context context;

	public CategoryVideoAdapter(ArrayList<ExportVideoModel>categoryVideoModelArrayList, Context context){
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
		// Only a new row is inflated and has its child views looked up. A recycled row reuses the
		// holder stored in its tag.
		if(convertView ==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.row_doc_video_list,null);
			viewHolder = new ViewHolder();
			viewHolder.videoTitleTV = (TextView) convertView.findViewById(R.id.tv_title_documentary_video);
			viewHolder.videoDescriptionTV = (TextView) convertView.findViewById(R.id.tv_content_documentary_video);
			viewHolder.videoPublishedDateTV = (TextView) convertView.findViewById(R.id.tv_published_date_documentary_video);
			viewHolder.videoDurationTV = (TextView) convertView.findViewById(R.id.tv_duration_documentary_video);
			viewHolder.videoImageTV = (ImageView) convertView.findViewById(R.id.iv_documentary_video_image);
			// Storing the holder in the tag lets later getView calls skip findViewById.
			convertView.setTag(viewHolder);

		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each getter's result is dereferenced with toString. A null field throws here, outside
		// the try block, so the row cannot be built.
		viewHolder.videoTitleTV.setText(categoryVideoModelArrayList.get(position).getTITLE().toString());
		viewHolder.videoDescriptionTV.setText(categoryVideoModelArrayList.get(position).getDESCRIPTION().toString());
		viewHolder.videoPublishedDateTV.setText(categoryVideoModelArrayList.get(position).getPUBLISH_DATE().toString());
		viewHolder.videoDurationTV.setText(categoryVideoModelArrayList.get(position).getVIDEO_LENGTH().toString());
		// The image setup is wrapped so a loader error only prints a stack trace. The text fields
		// set above still show.
		try {
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
			imageLoader.init(configuration);
			// Options are rebuilt on every getView. Memory caching lets a poster that scrolls back
			// into view be reused.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).showImageForEmptyUri(R.drawable.mini_movie__logo_512)
					.showImageOnFail(R.drawable.mini_movie__logo_512)
					.showImageOnLoading(R.drawable.mini_movie__logo_512)
					.build();
			imageLoader.displayImage(categoryVideoModelArrayList.get(position).getPOSTER(), viewHolder.videoImageTV, options);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches one row's child views. Its fields are set once, when the row is inflated.
	 */
	class ViewHolder {
		protected ImageView videoImageTV;
		protected TextView videoDurationTV;
		protected TextView videoTitleTV;
		protected TextView videoPublishedDateTV;
		protected TextView videoDescriptionTV;
	}
}
