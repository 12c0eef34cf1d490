/*
 * Binds a list of ExportVideoModel items to rows inflated from row_doc_video_list. The count,
 * items and ids are read from the list given at construction. getView reuses a row when one is
 * offered, pulls its child views from the ViewHolder kept in the row's tag, and fills them with
 * the item's text fields and poster image.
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

public class SerializedVideoAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied, so edits made by the caller show up in later
     * getCount and getView calls.
     */
    ArrayList<ExportVideoModel> videoModelArrayList;
    private Context context;
    private ImageLoader imageLoader;

    public SerializedVideoAdapter(ArrayList<ExportVideoModel> videoModelArrayList, Context context) {
        this.videoModelArrayList = videoModelArrayList;
        this.context = context;
        // One ImageLoader per adapter, built from the adapter's context and used for every row's
        // poster.
        imageLoader = new ImageLoader(this.context);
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
        // The position is used as the id, so ids follow the order of the list rather than the
        // items themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated and given a holder only when none is offered for reuse; a
        // recycled row already carries its holder in the tag.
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

        // toString() is called on each getter's result, so a null field in the item raises
        // NullPointerException while binding.
        holder.videoTitleTV.setText(videoModelArrayList.get(position).getTITLE().toString());
        holder.videoDescriptionTV.setText(videoModelArrayList.get(position).getDESCRIPTION().toString());
        holder.videoPublishedDateTV.setText(videoModelArrayList.get(position).getPUBLISH_DATE().toString());
        holder.videoDurationTV.setText(videoModelArrayList.get(position).getVIDEO_LENGTH().toString());
        // The ImageLoader receives the poster string along with the ImageView to fill.
        imageLoader.DisplayImage(videoModelArrayList.get(position).getPOSTER().toString(), holder.videoImageTV);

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
