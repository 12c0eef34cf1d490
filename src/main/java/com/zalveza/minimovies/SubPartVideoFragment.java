/*
 * Shows a list of videos passed in through the fragment arguments. It also shows a heading built
 * from the first video's title and a category image chosen by the first video's category id.
 * onCreateView reads the list once and hands the same list to the adapter and to the click
 * handler. Tapping a row opens PlayVideoActivity with the whole list, the tapped video's URL and
 * its position, but only when the device is online. When offline, the tap shows a dialog instead.
 */
package com.zalveza.minimovies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveza.minimovies.adapter.SerializedVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minimovies.utils.Network;

import java.util.ArrayList;

public class SubPartVideoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Bundle bundle;
    private ListView subPartVideoLV;
    private TextView videoTitle;
    private ImageView buttonIV;
    private String jsonStringFromUrl;
    private String title, title1;
    private ArrayList<ExportVideoModel> subCategoryList;
    private ArrayListDataExport arrayListData;


    public SubPartVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_sub_part, container, false);

        //Video Temp List
        subCategoryList = new ArrayList<ExportVideoModel>();


        //get Bundle here
        bundle = getArguments();
        // The arguments must hold an ArrayListDataExport under "SubCat". A null bundle or a value
        // of another type throws here.
        arrayListData = (ArrayListDataExport) bundle.getSerializable("SubCat");

        // Replaces the empty list made just above. From here on, the adapter and onItemClick both
        // index this one list.
        subCategoryList = arrayListData.getList();

        //define listView
        subPartVideoLV = (ListView) rootView.findViewById(R.id.lv_sub_part_video);
        videoTitle = (TextView) rootView.findViewById(R.id.tv_sub_part_title);
        buttonIV = (ImageView) rootView.findViewById(R.id.iv_sub_part_btn);


        // Needs at least one video. An empty list throws IndexOutOfBoundsException when get(0) is
        // called.
        title = subCategoryList.get(0).getTITLE().trim();
        // Drops the last character of the trimmed title. For example, "Movies" becomes "Movie",
        // and the heading then adds "s" back to show " Movies ". A title that is empty after
        // trimming gives substring(0, -1), which throws.
        title = title.substring(0, title.length()-1);

        Log.e("Title", title);

        SerializedVideoAdapter adapter = new SerializedVideoAdapter(subCategoryList, getActivity());
        subPartVideoLV.setAdapter(adapter);
        subPartVideoLV.setOnItemClickListener(this);

        // If the title is empty, the TextView keeps whatever text the layout gives it.
        if ((null != title) && !title.equalsIgnoreCase("")) {
            // title is not null and not equal to ""
            videoTitle.setText(" " + title.trim() + "s ");
        }

        // The category id is a String and is parsed as an int inside setButtonDrawable.
        setButtonDrawable(subCategoryList.get(0).getCATEGORY_ID());

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into subCategoryList, matching the adapter, whose
        // item id is also the position.
        if (Network.isConnectedToInternet()) {
            Intent playVideoIntent = new Intent(getActivity(), PlayVideoActivity.class);
            // Wraps the full list, not just the tapped video, so the player gets every video along
            // with POSITION to start from.
            ArrayListDataExport arrayListDataExport = new ArrayListDataExport(subCategoryList);
            Bundle videoBundle = new Bundle();
            videoBundle.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
            videoBundle.putString("URL", subCategoryList.get(position).getVIDEO_URL());
            videoBundle.putInt("POSITION", position);
            playVideoIntent.putExtras(videoBundle);
            startActivity(playVideoIntent);
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title),
                    getResources().getString(R.string.ina_message),
                    getResources().getString(R.string.ina_ok),
                    getActivity());
        }
    }

    /**
     * Sets the header image from the category id. A non-numeric id throws NumberFormatException.
     * Ids without a case leave the image as the layout sets it.
     */
    private void setButtonDrawable(String categoryID) {

        switch (Integer.parseInt(categoryID)) {

            case 136: // "Documentaries"
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.documentary_button));
                break;
            case 141: // "Thriller"
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.thriller_button));
                break;
            case 138: // "Horror"
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.horror_button));
                break;
            case 137: // "Comedy"
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.comedy_button));
                break;
            case 139: // "Relationship"
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.relationship_button));
                break;
            case 140: // "Drama"
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.drama_button));
                break;
        }
    }
}
