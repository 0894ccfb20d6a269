/*
 * Shows a searchable list of sub-menu entries: a key from the launching intent, or one typed into
 * the field, is matched against the names and descriptions of the entries parsed from
 * GlobalValue.data. onCreate stores the key and builds the views, the listeners and the adapter
 * over arrSearch. onResume then reloads entries and favourites and runs the search, so initControl
 * must have created arrSearch and subMenuAdapter before the first onSearch. Tapping a result opens
 * SubMenuScreenActivity for an entry with children, or an HTML page activity chosen by its
 * translate flag. The star toggle inserts or deletes the entry through FavouritesManager.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanotix.BaseActivity;
import com.quanotix.R;
import com.quanotix.adapter.SubMenuScreenAdapter;
import com.quanotix.database.FavouritesManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.json.util.ParserUtility;
import com.quanotix.object.AllDataInfo;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.SubMenuScreenInfo;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchScreenActivity extends BaseActivity implements View.OnClickListener {
    private AutoCompleteTextView txtSearchKeyword;
    private Button btnSearhNormal, btnDeleteSearch;
    private RelativeLayout rllHeaderSubmenu, layoutSearch;
    private ListView lsvSubMenuScreen;
    private SubMenuScreenAdapter subMenuAdapter;
    private String searchKey;
    /**
     * arrAllSubMenu holds every parsed entry and is rebuilt by initData. arrSearch is the filtered
     * list that the adapter and the click handlers index by position, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<SubMenuScreenInfo> arrAllSubMenu, arrSearch;
    private FavouritesManager favouritesManager;
    /**
     * Snapshot of the stored favourites taken in initData; onSearch reads it to set each result's
     * star, so stars reflect the database as of the last initData call.
     */
    private ArrayList<FavouritesInfo> listFavourites;
    private FavouritesInfo favouritesInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submenu_activity);
        // hand key search
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("searchKey")) {
            searchKey = bundle.getString("searchKey");
            // The key is normalised here, and onSearch lowercases and trims whatever it receives
            // again.
            searchKey = searchKey.trim().toLowerCase();

        }
        initUI();
        initControl();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs before onSearch on every resume, so favourites changed on another screen
        // are picked up before the stars are set again.
        initData();
        onSearch(searchKey);

    }

    private void initData() {
        try {
            // If parsing throws, the exception is only printed and arrAllSubMenu keeps whatever it
            // held before.
            arrAllSubMenu = ParserUtility.parserSubMenuScreenResponse(GlobalValue.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        favouritesManager = new FavouritesManager(self);
        listFavourites = favouritesManager.getAllFavourites();
    }


    private void initUI() {
        lsvSubMenuScreen = (ListView) findViewById(R.id.lsvSubMenuScreen);

        rllHeaderSubmenu = (RelativeLayout) findViewById(R.id.rllHeaderSubmenu);
        rllHeaderSubmenu.setBackgroundResource(R.drawable.bg_header_search);

        layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
        btnSearhNormal = (Button) findViewById(R.id.btnSearhNormal);
        btnDeleteSearch = (Button) findViewById(R.id.btnDeleteSearch);
        txtSearchKeyword = (AutoCompleteTextView) findViewById(R.id.txtSearchKeyword);
    }

    private void initControl() {
        arrSearch = new ArrayList<SubMenuScreenInfo>();

        btnSearhNormal.setOnClickListener(this);
        btnDeleteSearch.setOnClickListener(this);

        txtSearchKeyword.setOnKeyListener(onKeySearchPress);

        lsvSubMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Looks up the tapped result's idSub in GlobalValue.listAllData; the break below
                // means only the first matching entry is used.
                ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
                for (AllDataInfo allData : GlobalValue.listAllData) {
                    if (allData.getItemId().equals(arrSearch.get(position).getIdSub())) {

                        listTempAllData.add(allData);

                        // check item has sub menu ?
                        for (int i = 0; i < listTempAllData.size(); i++) {
                            // An entry with children opens another sub-menu screen keyed by its
                            // item id; otherwise the result is opened as a page.
                            if (listTempAllData.get(i).getListSubMenu().size() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("idHome", listTempAllData.get(i).getItemId());
                                gotoActivity(self, SubMenuScreenActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                String idSubMenu = arrSearch.get(position).getIdSub();
                                bundle.putString("idHtml", idSubMenu);
                                bundle.putString("position", String.valueOf(0));
                                // The whole current result list is published through
                                // GlobalValue.listSubMenuScreen, and position is sent as "0"
                                // whatever row was tapped.
                                GlobalValue.listSubMenuScreen = arrSearch;

                                // put data gotoHtml
                                bundle.putString("name", arrSearch.get(position).getName());
                                bundle.putString("description", arrSearch.get(position).getDescription());
                                Class<? extends Activity> classActivity = HtmlPageActivity.class;
                                // HtmlViewPageActivity is used only for ids flagged as translated;
                                // unflagged ids and ids with no HtmlScreenInfo open in
                                // HtmlPageActivity.
                                boolean isTranslate = checkIsTranslate(idSubMenu);

                                if (isTranslate) {
                                    classActivity = HtmlViewPageActivity.class;
                                }
                                startActivity(classActivity, bundle);
                            }
                        }
                        break;
                    }
                }
            }
        });
        subMenuAdapter = new SubMenuScreenAdapter(self, arrSearch, new SubMenuScreenAdapter.UpdateFavourites() {
            @Override
            public void onUpdate(boolean isCheck, int pos) {
                // A checked star stores a favourite built from the row's id, name and description,
                // and an unchecked one deletes by the same fields; the adapter is refreshed after
                // either change.
                if (isCheck) {
                    favouritesInfo = new FavouritesInfo();
                    favouritesInfo.setId(arrSearch.get(pos).getIdSub());
                    favouritesInfo.setName(arrSearch.get(pos).getName());
                    favouritesInfo.setDescription(arrSearch.get(pos).getDescription());

                    favouritesManager = new FavouritesManager(self);
                    favouritesManager.InsertFavourites(favouritesInfo);

                } else {
                    favouritesManager = new FavouritesManager(self);
                    favouritesInfo = new FavouritesInfo();
                    favouritesInfo.setId(arrSearch.get(pos).getIdSub());
                    favouritesInfo.setName(arrSearch.get(pos).getName());
                    favouritesInfo.setDescription(arrSearch.get(pos).getDescription());

                    favouritesManager.DeleteFavourites(favouritesInfo);
                }
                subMenuAdapter.notifyDataSetChanged();
            }
        });

        lsvSubMenuScreen.setAdapter(subMenuAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returning false lets the text field handle the key as well. The listener receives both the
     * down and the up event, and only the down event of Enter runs onSearch.
     */
    View.OnKeyListener onKeySearchPress = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                        break;
                    InputMethodManager imm = (InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the window token of the currently focused view
                    // before searching.
                    imm.hideSoftInputFromWindow(self.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onSearch(txtSearchKeyword.getText().toString());
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private void onSearch(String key) {
        // Clearing in place keeps the adapter bound to the same list object it was built with.
        arrSearch.clear();
        boolean isSearch = false;
        // Matching is a case-insensitive substring test: key "pray" matches name "Morning Prayer"
        // because "morning prayer".contains("pray") is true, and an empty key matches every entry.
        String searchKey = key.toLowerCase().trim();
        for (SubMenuScreenInfo submenuInfo : arrAllSubMenu) {
            // search key in name
            String name = submenuInfo.getName().toLowerCase().trim();
            // search key in description
            String description = submenuInfo.getDescription().toLowerCase().trim();

            if (description.contains(searchKey) || name.contains(searchKey)) {

                // Rows are unique by trimmed, lowercased name. If "Prayer" is already listed, a
                // later " prayer " entry is skipped even when its id or description differs, so
                // the first one in arrAllSubMenu wins.
                boolean isExist = false;
                for (int i = 0; i < arrSearch.size(); i++) {
                    if (arrSearch.get(i).getName().toLowerCase().trim().equalsIgnoreCase(name)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    // The star is reset first and set only when idSub equals a stored favourite id
                    // ignoring case, so stale flags on the reused objects are overwritten.
                    submenuInfo.setIsFavourites(false);
                    for (FavouritesInfo favourInfo : listFavourites) {
                        if (submenuInfo.getIdSub().equalsIgnoreCase(favourInfo.getId())) {
                            submenuInfo.setIsFavourites(true);
                            break;
                        }
                    }

                    arrSearch.add(submenuInfo);
                }
                // Set for every match, including duplicates that were skipped, so the "No data"
                // toast appears only when nothing matched at all.
                isSearch = true;
            }

        }
        subMenuAdapter.notifyDataSetChanged();

        if (!isSearch) {
            Toast.makeText(self, "No data", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the HtmlScreenInfo with the given id in GlobalValue.listHtmlScreenInfo. An id with no
     * entry is not translated.
     */
    private boolean checkIsTranslate(String idHtml) {
        HtmlScreenInfo htmlScreenInfo = null;
        // Linear scan; the first entry whose idHtml equals the id decides the result.
        for (HtmlScreenInfo info : GlobalValue.listHtmlScreenInfo) {
            if (info.getIdHtml().equals(idHtml)) {
                htmlScreenInfo = info;
                break;
            }
        }
        return htmlScreenInfo != null && htmlScreenInfo.isTranslate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDeleteSearch:
                // Clearing the text reloads entries and favourites but runs no search, so the list
                // keeps its current rows until the next search.
                txtSearchKeyword.setText("");
                initData();
                break;
            case R.id.btnSearhNormal:

                onSearch(txtSearchKeyword.getText().toString());
                break;
            default:
                break;
        }
    }
}
