/*
 * Shows the parts of one series passed in through fragment arguments and plays the part the user
 * taps. onCreateView reads the list stored under "SubCat" and binds it with
 * SerializedVideoAdapter. It builds the heading from the first item's title and picks the header
 * button image from the first item's CATEGORY_ID. The arguments must be set and the list must hold
 * at least one item, because get(0) is used without a check. A tap starts PlayVideoActivity with
 * the full list and the tapped position when a connection is reported.
 */
package com.zalveza.minymovies;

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

import com.zalveza.minimovies.PlayVideoActivity;
import com.zalveza.minimovies.adapter.SerializedVideoAdapter;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.MiniMoviesDialog;
import com.zalveza.minimovies.utils.Network;

import java.util.ArrayList;

public class SubPartVideoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView subPartVideoLV;
    private String jsonStringFromUrl;
    private ArrayList<ExportVideoModel> subCategoryList;
    private Bundle bundle;
    private ArrayListDataExport arrayListData;
    private TextView videoTitle;
    private String title;
    private String title1;
    private ImageView buttonIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_sub_part, container, false);
        // This empty list is replaced by the list from the arguments a few lines below.
        subCategoryList = new ArrayList<>();

        // getArguments must not be null here, or the next line throws NullPointerException.
        bundle = getArguments();
        arrayListData = (ArrayListDataExport) bundle.getSerializable("SubCat");
        subCategoryList = arrayListData.getList();
        subPartVideoLV = (ListView) rootView.findViewById(R.id.lv_sub_part_video);

        videoTitle = (TextView) rootView.findViewById(R.id.tv_sub_part_title);

        buttonIV = (ImageView) rootView.findViewById(R.id.iv_sub_part_btn);

        // Strip the last character (e.g. a part number) from the first item's title
        title = subCategoryList.get(0).getTITLE().trim();
        // A title that is empty after trimming makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        title = title.substring(0, title.length() - 1);

        Log.e("Title", title);

        SerializedVideoAdapter adapter = new SerializedVideoAdapter(subCategoryList, getActivity());
        subPartVideoLV.setAdapter(adapter);
        subPartVideoLV.setOnItemClickListener(this);

        // A single-character title becomes empty above and leaves the layout's own heading text.
        if (title != null && !title.equalsIgnoreCase("")) {
            // Example: "Love Part 1" becomes "Love Part " above, then is trimmed and given "s"
            // here, giving " Love Parts ".
            videoTitle.setText(" " + title.trim() + "s ");
        }
        // Integer.parseInt throws NumberFormatException if the first item's CATEGORY_ID is not
        // numeric.
        setButtonDrawable(subCategoryList.get(0).getCATEGORY_ID());

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Network.isConnectedToInternet()) {
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            // The full part list goes to the player along with the tapped index and its URL.
            ArrayListDataExport arrayListDataExport = new ArrayListDataExport(subCategoryList);
            Bundle b = new Bundle();
            b.putSerializable("PLAY_VIDEO_LIST", arrayListDataExport);
            b.putString("URL", subCategoryList.get(position).getVIDEO_URL());
            b.putInt("POSITION", position);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            MiniMoviesDialog.showPositiveDialog(getResources().getString(R.string.ina_title), getResources().getString(R.string.ina_message)
                    , getResources().getString(R.string.ina_ok), getActivity());
        }

    }
    /**
     * An ID outside the listed cases leaves the button image as the layout set it.
     */
    private void setButtonDrawable(String ID)
    {
        switch (Integer.parseInt(ID)) {

            case 136: // Documentary
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.documentary_button));
                break;

            case 137: // Comedy
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.comedy_button));
                break;

            case 138: // Horror
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.horror_button));
                break;

            case 139: // Relationship
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.relationships_button));
                break;

            case 140: // Drama
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.drama_button));
                break;

            case 141: // Thriller
                buttonIV.setImageDrawable(getResources().getDrawable(R.drawable.thriller_button));
                break;
        }
    }
}
