/*
 * Shows a list of ExportVideoModel items as rows built from the row_doc_video_list layout.
 * getCount, getItem and getItemId all read the list passed to the constructor. getView fills each
 * row with the item's title, description, date, length and poster, and keeps the row's child views
 * in a ViewHolder so a reused row skips findViewById.
 */
package com.zalveza.minymovies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveza.minymovies.R;
import com.zalveza.minymovies.model.ExportVideoModel;
import com.zalveza.minymovies.utils.lazyloader.ImageLoader;

import java.util.ArrayList;

public class CategoryVideoAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;
    /**
     * The caller's list is kept by reference, so later changes to it appear once the adapter is
     * asked for rows again.
     */
    ArrayList<ExportVideoModel> categoryVideoModelArrayList;

    public CategoryVideoAdapter(ArrayList<ExportVideoModel> categoryVideoModelArrayList, Context context) {
        this.categoryVideoModelArrayList = categoryVideoModelArrayList;
        this.context = context;
        // A single ImageLoader, made from the same context, serves every poster request from
        // getView.
        imageLoader = new ImageLoader(this.context);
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
        // The id is the position itself, so an item's id changes when items are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // built and tagged; otherwise the holder stored in the tag is read back.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_doc_video_list, null);

            holder = new ViewHolder();
            holder.videoTitleTV = (TextView) convertView.findViewById(R.id.tv_title_documentary_video);
            holder.videoDescriptionTV = (TextView) convertView.findViewById(R.id.tv_content_documentary_video);
            holder.videoPublishedDateTV = (TextView) convertView.findViewById(R.id.tv_published_date_documentary_video);
            holder.videoDurationTV = (TextView) convertView.findViewById(R.id.tv_duration_documentary_video);
            holder.videoImageTV = (ImageView) convertView.findViewById(R.id.iv_documentary_video_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field is read through toString(), so an item with a null title, description, date,
        // length or poster throws NullPointerException here.
        holder.videoTitleTV.setText(categoryVideoModelArrayList.get(position).getTITLE().toString());
        holder.videoDescriptionTV.setText(categoryVideoModelArrayList.get(position).getDESCRIPTION().toString());
        holder.videoPublishedDateTV.setText(categoryVideoModelArrayList.get(position).getPUBLISH_DATE().toString());
        holder.videoDurationTV.setText(categoryVideoModelArrayList.get(position).getVIDEO_LENGTH().toString());
        // The poster string and the target ImageView go to the ImageLoader, which fills that view.
        imageLoader.DisplayImage(categoryVideoModelArrayList.get(position).getPOSTER().toString(), holder.videoImageTV);

        return convertView;
    }

    class ViewHolder {
        protected TextView videoTitleTV;
        protected TextView videoDescriptionTV;
        protected TextView videoPublishedDateTV;
        protected TextView videoDurationTV;
        protected ImageView videoImageTV;
    }
}
