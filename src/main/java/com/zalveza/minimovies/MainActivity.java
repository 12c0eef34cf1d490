package com.zalveza.minimovies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveza.minimovies.category_fragment.Comedyfragment;
import com.zalveza.minimovies.category_fragment.DocumentaryFragment;
import com.zalveza.minimovies.category_fragment.DramaFragment;
import com.zalveza.minimovies.category_fragment.HorrorFragment;
import com.zalveza.minimovies.category_fragment.PopularOrRecommendedFragment;
import com.zalveza.minimovies.category_fragment.RelationshipFragment;
import com.zalveza.minimovies.category_fragment.ThrillerFragment;
import com.zalveza.minimovies.category_fragment.WhatToWatch;
import com.zalveza.minimovies.model.ArrayListDataExport;
import com.zalveza.minimovies.model.ExportVideoModel;
import com.zalveza.minimovies.utils.HomeMainFragment;

import java.util.ArrayList;

/**
 * The home screen: frame_container shows the home pager, or a screen drawn over it; a drawer jumps
 * to a tab, and the search field opens the search results.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_items)));
        drawerList.setOnItemClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerList);
            }
        });
        ((EditText) findViewById(R.id.et_search)).setOnEditorActionListener(this);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeMainFragment()).commit();
        }
    }

    /**
     * The fragment for each tab of nav_drawer_items, in its order; null past the end.
     */
    public static Fragment getFragmentByPosition(int position) {
        switch (position) {
            case 0:
                return new WhatToWatch();
            case 1:
                return new Comedyfragment();
            case 2:
                return new DramaFragment();
            case 3:
                return new DocumentaryFragment();
            case 4:
                return new ThrillerFragment();
            case 5:
                return new HorrorFragment();
            case 6:
                return new RelationshipFragment();
            case 7:
                return new UserProfileFragment();
            default:
                return null;
        }
    }

    public void drawHomeView() {
        showHome(new HomeMainFragment());
    }

    /**
     * The full popular or recommended list, under the title WhatToWatch sends.
     */
    public void drawView(ArrayList<ExportVideoModel> list, Fragment fragment, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putSerializable("SubCat", new ArrayListDataExport(list));
        PopularOrRecommendedFragment popularOrRecommended = new PopularOrRecommendedFragment();
        popularOrRecommended.setArguments(bundle);
        drawOverHome(popularOrRecommended);
    }

    /**
     * A film's parts, listed by SubPartVideoFragment.
     */
    public void drawSubCategoryView(ArrayList<ExportVideoModel> list, Fragment fragment, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SubCat", new ArrayListDataExport(list));
        SubPartVideoFragment subPartVideoFragment = new SubPartVideoFragment();
        subPartVideoFragment.setArguments(bundle);
        drawOverHome(subPartVideoFragment);
    }

    public void drawPlayListView(Fragment fragment) {
        drawOverHome(new PlayListFragment());
    }

    public void drawWatchLaterView(Fragment fragment) {
        drawOverHome(new WatchLaterFragment());
    }

    public void drawHistoryView(Fragment fragment) {
        drawOverHome(new HistoryFragment());
    }

    public void drawOfflineView(Fragment fragment) {
        drawOverHome(new OfflineFragment());
    }

    /**
     * A screen drawn over home goes on the back stack, so Back returns to the one before.
     */
    private void drawOverHome(Fragment screen) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, screen).addToBackStack(null).commit();
    }

    /**
     * Home replaces whatever was drawn over it, and the back stack with it.
     */
    private void showHome(HomeMainFragment home) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, home).commit();
    }

    /**
     * A drawer item shows its tab: in the home pager when it is showing, else in a new one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(drawerList);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (current instanceof HomeMainFragment && current.getView() != null) {
            ((HomeMainFragment) current).updatePageSelection(position);
        } else {
            showHome(new HomeMainFragment(position));
        }
    }

    /**
     * A query from the search field opens SearchResultsActivity.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = v.getText().toString().trim();
        if (query.length() == 0) {
            return false;
        }
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true; // the Enter key's down already opened the search
        }
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("SearchQuery", query);
        startActivity(intent);
        return true;
    }
}
