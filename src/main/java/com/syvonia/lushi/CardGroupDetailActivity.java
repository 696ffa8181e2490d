/*
 * Shows one card group's HTML in a WebView and lets the user add it to or remove it from a local
 * favourites table. The group from the intent key "cg" sets the title, and its id is sent to
 * cardgroup/detail; on success the fetched group replaces it and its content is loaded. Each time
 * onPrepareOptionsMenu runs it checks the database and stores the row it finds in localCg, which
 * the unfavourite action then deletes.
 */
package com.syvonia.lushi;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.syvonia.lushi.bean.BaseResult;
import com.syvonia.lushi.bean.CardGroup;
import com.syvonia.lushi.service.BaseService;
import com.syvonia.lushi.service.ServiceCallBackListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;

public class CardGroupDetailActivity extends BaseActivity {
    private WebView webView;
    private CardGroup cg;
    private CardGroup localCg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.webView);
        cg = (CardGroup) getIntent().getSerializableExtra("cg");
        setTitle(cg.getName());

        // JavaScript and DOM storage are turned on so scripts in the group's HTML can run and keep
        // data.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        retriveData();
        loadAd();
	}

    private void showDetail() {
        // The content is HTML text, not a URL, so it is loaded directly as data.
        webView.loadDataWithBaseURL(null, cg.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        // Item id 2 removes and id 1 adds; only one of them is shown, chosen by whether a row with
        // this id is stored.
        if (isFaved()) {
            menu.add(Menu.NONE, 2, 1, "取消收藏");
        } else {
            menu.add(Menu.NONE, 1, 1, "收藏");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isFaved() {
        DbUtils db = LushiApp.getInstance().getDB();
        try {
            // Side effect: the row found here, or null, is kept in localCg for the delete in
            // onOptionsItemSelected.
            localCg = db.findFirst(Selector.from(CardGroup.class).where("id", "=", cg.getId()));
            if (localCg != null) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DbUtils db = LushiApp.getInstance().getDB();
        // These ids match those added in onPrepareOptionsMenu. Database failures are only logged.
        // The menu is then prepared anew, and every item falls through to the base class, which
        // handles home.
        if (item.getItemId() == 1) {
            try {
                db.save(cg);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == 2) {
            try {
                db.delete(localCg);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    private void retriveData() {
        Type type = new TypeToken<BaseResult<CardGroup>>() {
        }.getType();
        BaseService service = new BaseService(this, type);
        service.setCallBack(new ServiceCallBackListener() {
            @Override
            public void onSuccess(BaseResult t) {
                // With no result or no data nothing is loaded and the WebView stays blank, as it
                // also does when onFailure runs.
                if ((null == t) || (null == t.getData())) {
                    return;
                }
                CardGroup tmp = (CardGroup) t.getData();
                if (tmp == null) {
                    Toast.makeText(getApplicationContext(), "没有数据...", Toast.LENGTH_SHORT).show();
                } else {
                    // The fetched group, with its content, replaces the intent copy, so a later
                    // favourite saves this version.
                    cg = tmp;
                }
                showDetail();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // The id is sent as a form field, e.g. id 42 is sent as "42".
        RequestBody params = new FormEncodingBuilder()
                .add("id", cg.getId() + "")
                .build();
        service.getData("cardgroup/detail", params);
    }
}
