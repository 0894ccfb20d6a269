/*
 * Lists the child entries of one home item, whose id arrives as the idHome extra, and lets the
 * user star them or open them. onCreate builds the views with the search bar hidden and then runs
 * initData. initData finds the matching entry in GlobalValue.listAllDataWithChildScreen, sets the
 * header image from its file name, marks each child's favourite flag from FavouritesManager, and
 * binds the adapter and the click listener. Tapping a child either opens another instance of this
 * screen for an entry with its own children, or opens an HTML page activity chosen by the
 * translate flag, passing idHome along.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quanotix.BaseActivity;
import com.quanotix.R;
import com.quanotix.adapter.SubMenuScreenAdapter;
import com.quanotix.database.FavouritesManager;
import com.quanotix.info.GlobalValue;
import com.quanotix.object.AllDataInfo;
import com.quanotix.object.AllDataWithChildScreenInfo;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.SubMenuScreenInfo;

import java.util.ArrayList;

public class SubMenuScreenActivity extends BaseActivity implements View.OnClickListener {
    private ListView lsvSubMenuScreen;
    private RelativeLayout rllHeaderSubmenu, layoutSearch;
    private ArrayList<SubMenuScreenInfo> listSubMenu;
    private SubMenuScreenAdapter subMenuAdapter;
    private FavouritesManager favouritesManager;
    private FavouritesInfo favouritesInfo;
    /**
     * Id of the home entry whose children are shown. It stays null when the intent has no idHome
     * extra; then equals never matches in initData and no adapter is set.
     */
    private String idHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submenu_activity);
        if (getIntent().hasExtra("idHome")) {
            idHome = getIntent().getStringExtra("idHome");
        }
        initUI();
        initControl();
        // initData runs only here, so the list and the favourite flags are built once per
        // creation; onResume does not rebuild them.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        lsvSubMenuScreen = (ListView) findViewById(R.id.lsvSubMenuScreen);
        rllHeaderSubmenu = (RelativeLayout) findViewById(R.id.rllHeaderSubmenu);
        layoutSearch = (RelativeLayout) findViewById(R.id.layoutSearch);
        // Both activities use the submenu_activity layout, which contains the search bar; it is
        // hidden on this screen.
        layoutSearch.setVisibility(View.GONE);
    }

    private void initData() {
        ArrayList<AllDataWithChildScreenInfo> listTempSubMenu = new ArrayList<AllDataWithChildScreenInfo>();
        // The loop has no break, so every entry with a matching id repeats the setup below, and
        // each pass reads listTempSubMenu.get(0), the first match.
        for (AllDataWithChildScreenInfo info : GlobalValue.listAllDataWithChildScreen) {
            if (info.getId().equals(idHome)) {
                listTempSubMenu.add(info);

                // getIdentifier looks the image file name up as a drawable in this package and
                // returns 0 for an unknown name; a resource id of 0 leaves the header without a
                // background.
                int idDrawableBackGround = getResources().getIdentifier(listTempSubMenu.get(0).getImgFileName(),
                        "drawable", getPackageName());

                rllHeaderSubmenu.setBackgroundResource(idDrawableBackGround);
                favouritesManager = new FavouritesManager(self);

                // Each child's star is recomputed from the database, which overwrites any flag
                // left on these objects by another screen.
                for (SubMenuScreenInfo subMenu : listTempSubMenu.get(0).getListSubMenu()) {
                    if (favouritesManager.checkIsFavourite(subMenu.getIdSub())) {
                        subMenu.setIsFavourites(true);
                    } else subMenu.setIsFavourites(false);
                }
                subMenuAdapter = new SubMenuScreenAdapter(self, listTempSubMenu.get(0).getListSubMenu(), new SubMenuScreenAdapter.UpdateFavourites() {

                    @Override
                    public void onUpdate(boolean isCheck, int pos) {
                        // When checked, getFavouritesById decides the action: an existing row is
                        // updated with the child's current id, name, description and Arabic flag,
                        // otherwise a new row is inserted. Unchecking deletes by the same fields.
                        if (isCheck) {
                            favouritesInfo = new FavouritesInfo();
                            favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub());
                            favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(pos).getName());
                            favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(pos).getDescription());
                            favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(pos).getIsArabic());
                            favouritesManager = new FavouritesManager(self);

                            favouritesInfo = favouritesManager.getFavouritesById(listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub());
                            if (favouritesInfo != null) {
                                favouritesInfo = new FavouritesInfo();
                                favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub());
                                favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(pos).getName());
                                favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(pos).getDescription());
                                favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(pos).getIsArabic());
                                favouritesManager.UpdateFavourites(favouritesInfo);
                            } else {
                                favouritesInfo = new FavouritesInfo();
                                favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub());
                                favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(pos).getName());
                                favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(pos).getDescription());
                                favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(pos).getIsArabic());
                                favouritesManager = new FavouritesManager(self);
                                favouritesManager.InsertFavourites(favouritesInfo);
                            }

                        } else {
                            favouritesManager = new FavouritesManager(self);
                            favouritesInfo = new FavouritesInfo();
                            favouritesInfo.setId(listTempSubMenu.get(0).getListSubMenu().get(pos).getIdSub());
                            favouritesInfo.setName(listTempSubMenu.get(0).getListSubMenu().get(pos).getName());
                            favouritesInfo.setDescription(listTempSubMenu.get(0).getListSubMenu().get(pos).getDescription());
                            favouritesInfo.setIsArabic(listTempSubMenu.get(0).getListSubMenu().get(pos).getIsArabic());

                            favouritesManager.DeleteFavourites(favouritesInfo);
                        }
                        // Redraws the rows so the stars match the database change just made.
                        subMenuAdapter.notifyDataSetChanged();
                    }
                });
                lsvSubMenuScreen.setAdapter(subMenuAdapter);
                lsvSubMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<AllDataInfo> listTempAllData = new ArrayList<AllDataInfo>();
                        // Looks up the tapped child's idSub in GlobalValue.listAllData. The break
                        // stops at the first match, so listTempAllData holds one entry and the
                        // inner loop runs once.
                        for (AllDataInfo allData : GlobalValue.listAllData) {
                            if (allData.getItemId().equals(listTempSubMenu.get(0).getListSubMenu().get(position).getIdSub())) {
                                listTempAllData.add(allData);
                                // check item has sub menu ?
                                for (int i = 0; i < listTempAllData.size(); i++) {
                                    // A child with its own sub-menu opens a new
                                    // SubMenuScreenActivity with that child's id as idHome,
                                    // nesting this screen inside itself.
                                    if (listTempAllData.get(i).getListSubMenu().size() > 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("idHome", listTempAllData.get(i).getItemId());
                                        gotoActivity(self, SubMenuScreenActivity.class, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        String idSubMenu = listTempSubMenu.get(0).getListSubMenu().get(position).getIdSub();
                                        bundle.putString("idHtml", idSubMenu);
                                        bundle.putString("position", String.valueOf(0));
                                        // The full child list is shared through
                                        // GlobalValue.listSubMenuScreen, and position is sent as
                                        // "0" whatever row was tapped.
                                        GlobalValue.listSubMenuScreen = listTempSubMenu.get(0).getListSubMenu();

                                        // put data gotoHtml
                                        bundle.putString("name", listTempSubMenu.get(0).getListSubMenu().get(position).getName());
                                        bundle.putString("description", listTempSubMenu.get(0).getListSubMenu().get(position).getDescription());
                                        bundle.putString("idHome", idHome);
                                        Class<? extends Activity> classActivity = HtmlPageActivity.class;
                                        // Translated pages open in HtmlViewPageActivity; ids that
                                        // are not flagged or have no HtmlScreenInfo open in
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
            }

        }

    }

    private void initControl() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Wraps initData with the base class's progress dialog: the dialog is shown in onPreExecute,
     * initData runs in doInBackground, and the dialog is closed in onPostExecute.
     */
    class loadDataTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            initData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            closeProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

    }

    /**
     * Uses the HtmlScreenInfo with the given id. An id with no entry is not translated.
     */
    private boolean checkIsTranslate(String idHtml) {
        HtmlScreenInfo htmlScreenInfo = null;
        // The first HtmlScreenInfo whose idHtml equals the id decides the result.
        for (HtmlScreenInfo info : GlobalValue.listHtmlScreenInfo) {
            if (info.getIdHtml().equals(idHtml)) {
                htmlScreenInfo = info;
                break;
            }
        }
        return htmlScreenInfo != null && htmlScreenInfo.isTranslate();
    }
}
