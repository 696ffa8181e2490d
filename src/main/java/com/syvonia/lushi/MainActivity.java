/*
 * Main screen with four bottom tabs, each shown as a fragment in R.id.main_content. A click calls
 * selectItem with the tab's index, which takes the tag from tags and gets or creates the fragment
 * through getFragment. It then marks the chosen tab disabled and blue and the others enabled and
 * grey, and hides and shows fragments in one transaction. onCreate opens the first tab and sets up
 * AppConnect ads before loadAd, and a back press goes to the video tab's own back when that tab is
 * visible.
 */
package com.syvonia.lushi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.syvonia.lushi.tab.TabCard;
import com.syvonia.lushi.tab.TabCardGroup;
import com.syvonia.lushi.tab.TabMy;
import com.syvonia.lushi.tab.TabVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private RelativeLayout layCardGroup;
    private RelativeLayout layCard;
    private RelativeLayout layVideo;
    private RelativeLayout layMy;
    private TextView txtCardGroup;
    private TextView txtCard;
    private TextView txtVideo;
    private TextView txtMy;

    /**
     * Tab fragments cached by tag and filled lazily by getFragment; each tab reuses its one
     * instance, so its state survives tab switches.
     */
    private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
    /**
     * The index order matches selectItem positions 0 to 3 and the click listeners.
     */
    private String[] tags = new String[]{"cardgroup", "card", "video", "my"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        selectItem(0);

        // AppConnect is set up with its id and channel before the ad data and popup ad are
        // initialised, and loadAd runs last so both ads use that instance.
        AppConnect.getInstance("YOUR_WAPS_APP_ID", "waps", this);
        AppConnect.getInstance(this).initAdInfo();// 初始化数据
        AppConnect.getInstance(this).initPopAd(this);// 初始化插屏广告

        loadAd();
    }

    private void initViews() {
        layCardGroup = (RelativeLayout) findViewById(R.id.bottom_cardgroup);
        layCard = (RelativeLayout) findViewById(R.id.bottom_card);
        layVideo = (RelativeLayout) findViewById(R.id.bottom_video);
        layMy = (RelativeLayout) findViewById(R.id.bottom_my);
        txtCardGroup = (TextView) findViewById(R.id.bottom_cardgroup_text);
        txtCard = (TextView) findViewById(R.id.bottom_card_text);
        txtVideo = (TextView) findViewById(R.id.bottom_video_text);
        txtMy = (TextView) findViewById(R.id.bottom_my_text);

        layCardGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(0);
            }
        });
        layCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(1);
            }
        });
        layVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(2);
            }
        });
        layMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(3);
            }
        });
    }

    /**
     * Returns the live cache map itself, so callers see and change the same entries.
     */
    public Map<String, Fragment> getFragments() {
        return fragments;
    }

    /**
     * position must be 0 to 3, since it indexes tags directly.
     */
    private void selectItem(int position) {
        Fragment fragment;
        fragment = getFragment(tags[position]);
        // The selected tab is disabled so clicking it again does nothing, and its label turns blue
        // while the others turn light grey.
        if (position == 0) {
            layCardGroup.setEnabled(false);
            layCard.setEnabled(true);
            layVideo.setEnabled(true);
            layMy.setEnabled(true);
            txtCardGroup.setTextColor(getResources().getColor(R.color.blue));
            txtCard.setTextColor(getResources().getColor(R.color.light_gray));
            txtVideo.setTextColor(getResources().getColor(R.color.light_gray));
            txtMy.setTextColor(getResources().getColor(R.color.light_gray));
        } else if (position == 1) {
            layCardGroup.setEnabled(true);
            layCard.setEnabled(false);
            layVideo.setEnabled(true);
            layMy.setEnabled(true);
            txtCardGroup.setTextColor(getResources().getColor(R.color.light_gray));
            txtCard.setTextColor(getResources().getColor(R.color.blue));
            txtVideo.setTextColor(getResources().getColor(R.color.light_gray));
            txtMy.setTextColor(getResources().getColor(R.color.light_gray));
        } else if (position == 2) {
            layCardGroup.setEnabled(true);
            layCard.setEnabled(true);
            layVideo.setEnabled(false);
            layMy.setEnabled(true);
            txtCardGroup.setTextColor(getResources().getColor(R.color.light_gray));
            txtCard.setTextColor(getResources().getColor(R.color.light_gray));
            txtVideo.setTextColor(getResources().getColor(R.color.blue));
            txtMy.setTextColor(getResources().getColor(R.color.light_gray));
        } else if (position == 3) {
            layCardGroup.setEnabled(true);
            layCard.setEnabled(true);
            layVideo.setEnabled(true);
            layMy.setEnabled(false);
            txtCardGroup.setTextColor(getResources().getColor(R.color.light_gray));
            txtCard.setTextColor(getResources().getColor(R.color.light_gray));
            txtVideo.setTextColor(getResources().getColor(R.color.light_gray));
            txtMy.setTextColor(getResources().getColor(R.color.blue));
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Each cached fragment is hidden if it is already added, or added if it is new, so a
            // tab created by this call appears without a show. Example: the first selectItem(0)
            // adds the group tab; selectItem(1) hides it and adds the card tab; selectItem(0)
            // again hides both, and the show below makes the group tab visible.
            for (String tag : fragments.keySet()) {
                Fragment frag = fragments.get(tag);
                if (frag.isAdded()) {
                    fragmentTransaction.hide(frag);
                } else {
                    fragmentTransaction.add(R.id.main_content, frag);
                }
            }
            // Needed because the loop also hid the target when it was already added; show after
            // hide in the same transaction leaves it visible.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            }
            fragmentTransaction.commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    private Fragment getFragment(String tag) {
        Fragment result = null;
        // An empty or null tag falls back to the first tab.
        if (TextUtils.isEmpty(tag)) {
            tag = "cardgroup";
        }
        if (fragments.get(tag) != null) {
            result = fragments.get(tag);
        } else {
            // tags holds only these four names, so calls from selectItem always create a fragment
            // here.
            if ("cardgroup".equals(tag)) {
                result = new TabCardGroup();
            } else if ("card".equals(tag)) {
                result = new TabCard();
            } else if ("video".equals(tag)) {
                result = new TabVideo();
            } else if ("my".equals(tag)) {
                result = new TabMy();
            }
            // The fragment is cached right after creation, so the next selectItem finds it and
            // does not build a second one.
            fragments.put(tag, result);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getVisibleFragment();
        // The video tab handles the back press itself; other tabs use the default behaviour.
        if (fragment != null && fragment instanceof TabVideo) {
            TabVideo videoFragment = (TabVideo) fragment;
            videoFragment.back();
        } else {
            super.onBackPressed();
        }
    }

    private Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This list comes from the FragmentManager and hides the field of the same name. Hidden
        // tabs are not visible, so the first visible entry found is the current tab, and null
        // entries are skipped.
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
