/*
 * Shows the stored favourites in a list and opens the chosen one as a page. The list is reloaded
 * from FavouritesManager each time the fragment resumes or is shown again, replacing the adapter
 * and the list field together. A click packs the entry's id, name, description and a start
 * position into a Bundle and picks the page activity by whether GlobalValue.listHtmlScreenInfo
 * marks that id as translated.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.BaseFragment;
import com.quanotix.R;
import com.quanotix.activity.HtmlPageActivity;
import com.quanotix.activity.HtmlViewPageActivity;
import com.quanotix.adapter.FavouritesAdapter;
import com.quanotix.database.FavouritesManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.utility.SmartLog;

import java.util.ArrayList;

public class FavouritesFragment extends BaseFragment {
    private ListView lsvFavourites;
    private FavouritesAdapter favouritesAdapter;
    /**
     * Replaced on every reload; the click listener reads this field at click time, so a position
     * indexes the same list the current adapter was built from.
     */
    private ArrayList<FavouritesInfo> listFavourites;
    private FavouritesInfo favouritesInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourites, container, false);
        // The ListView must be found here, before onResume calls initData, which sets its adapter.
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * The tab is shown and hidden inside one activity, which does not resume it, so favourites
     * added on the main list are picked up here too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    private void initUI(View rootView) {
        lsvFavourites = (ListView) rootView.findViewById(R.id.lsvFavourites);
    }

    private void initData() {
        listFavourites = new FavouritesManager(getActivity()).getAllFavourites();
        SmartLog.log("", "zin==" + listFavourites.size());
        // An empty list still gets a new adapter so rows from an earlier load vanish, but only a
        // non-empty list sets the click listener.
        if (listFavourites.size() > 0) {
            favouritesAdapter = new FavouritesAdapter(getActivity(), listFavourites);
            lsvFavourites.setAdapter(favouritesAdapter);
            lsvFavourites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    String idHtml = listFavourites.get(position).getId();
                    bundle.putString("idHtml", idHtml);
                    bundle.putString("name", listFavourites.get(position).getName());
                    bundle.putString("description", listFavourites.get(position).getDescription());
                    // Favourites always open at position 0, passed as text.
                    bundle.putString("position", String.valueOf(0));
                    Class classActivity;
                    // For example, an id whose HtmlScreenInfo has isTranslate true opens
                    // HtmlViewPageActivity, while an unknown id opens HtmlPageActivity.
                    if (checkIsTranslate(idHtml)) {
                        classActivity = HtmlViewPageActivity.class;
                    } else {
                        classActivity = HtmlPageActivity.class;
                    }
                    getMainActivity().gotoActivity(getActivity(), classActivity, bundle);
                }
            });
        } else {
            favouritesAdapter = new FavouritesAdapter(getActivity(), listFavourites);
            lsvFavourites.setAdapter(favouritesAdapter);
        }
    }

    /**
     * Uses the first entry in GlobalValue.listHtmlScreenInfo whose idHtml equals the given id. An
     * id with no entry is not translated.
     */
    private boolean checkIsTranslate(String idHtml) {
        HtmlScreenInfo htmlScreenInfo = null;
        for (HtmlScreenInfo htmlScreen : GlobalValue.listHtmlScreenInfo) {
            if (htmlScreen.getIdHtml().equals(idHtml)) {
                htmlScreenInfo = htmlScreen;
                break;
            }
        }
        // No match leaves htmlScreenInfo null, which short-circuits to false before isTranslate is
        // called.
        return htmlScreenInfo != null && htmlScreenInfo.isTranslate();
    }
}
