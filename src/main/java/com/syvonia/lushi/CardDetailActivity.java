/*
 * Shows one card passed in the launching intent under the key "card": onCreate binds the views,
 * showData fills them from the card, and loadAd then shows ads. Numeric grade, type and job codes
 * are turned into Chinese labels, and the grade also picks a text colour.
 */
package com.syvonia.lushi;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.lushi.bean.Card;
import com.syvonia.lushi.util.CardHelper;

public class CardDetailActivity extends BaseActivity {
    private Card card;
    private TextView txtName;
    private TextView txtJob;
    private TextView txtDesc;
    private SimpleDraweeView imgCard;
    private TextView txtGrade;
    private TextView txtType;
    private TextView txtP1;
    private TextView txtP2;
    private TextView txtP3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry the card as a Serializable extra; its name becomes the screen
        // title.
        card = (Card) getIntent().getSerializableExtra("card");
        setTitle(card.getName());

        txtName = (TextView) findViewById(R.id.acti_card_name);
        txtJob = (TextView) findViewById(R.id.acti_card_job);
        txtDesc = (TextView) findViewById(R.id.acti_card_desc);
        imgCard = (SimpleDraweeView) findViewById(R.id.acti_card_logo);
        txtGrade = (TextView) findViewById(R.id.acti_card_grade);
        txtType = (TextView) findViewById(R.id.acti_card_type);
        txtP1 = (TextView) findViewById(R.id.acti_card_p1);
        txtP2 = (TextView) findViewById(R.id.acti_card_p2);
        txtP3 = (TextView) findViewById(R.id.acti_card_p3);
        showData();
        loadAd();
    }

    private void showData() {
        txtName.setText(card.getName());
        // This text is overwritten by the job chain below for codes 0 to 10, so CardHelper's label
        // remains only for other codes.
        txtJob.setText(CardHelper.getCardJob(card.getJob()));
        txtDesc.setText(card.getDesc());
        // Spaces are escaped before parsing so the URL stays valid, e.g. "img/a b.png" becomes
        // "img/a%20b.png".
        Uri uri = Uri.parse(card.getImg().replace(" ", "%20"));
        imgCard.setImageURI(uri);

        // Grades 0 to 4 each get a label and a matching colour resource; any other grade leaves
        // the text and colour the layout gave the view.
        if (card.getGrade() == 0) {
            txtGrade.setText("免费");
            txtGrade.setTextColor(getResources().getColor(R.color.grade0));
        } else if (card.getGrade() == 1) {
            txtGrade.setText("普通");
            txtGrade.setTextColor(getResources().getColor(R.color.grade1));
        } else if (card.getGrade() == 2) {
            txtGrade.setText("稀有");
            txtGrade.setTextColor(getResources().getColor(R.color.grade2));
        } else if (card.getGrade() == 3) {
            txtGrade.setText("史诗");
            txtGrade.setTextColor(getResources().getColor(R.color.grade3));
        } else if (card.getGrade() == 4) {
            txtGrade.setText("传说");
            txtGrade.setTextColor(getResources().getColor(R.color.grade4));
        }

        // Types 0, 1 and 2 map to minion, spell and equipment labels; other values keep the
        // layout's text.
        if (card.getType() == 0) {
            txtType.setText("随从");
        } else if (card.getType() == 1) {
            txtType.setText("法术");
        } else if (card.getType() == 2) {
            txtType.setText("装备");
        }

        // Job codes 0 to 10 map to class names, with 9 meaning neutral and 10 meaning new cards.
        if (card.getJob() == 0) {
            txtJob.setText("法师");
        } else if (card.getJob() == 1) {
            txtJob.setText("盗贼");
        } else if (card.getJob() == 2) {
            txtJob.setText("牧师");
        } else if (card.getJob() == 3) {
            txtJob.setText("术士");
        } else if (card.getJob() == 4) {
            txtJob.setText("战士");
        } else if (card.getJob() == 5) {
            txtJob.setText("猎人");
        } else if (card.getJob() == 6) {
            txtJob.setText("萨满");
        } else if (card.getJob() == 7) {
            txtJob.setText("圣骑士");
        } else if (card.getJob() == 8) {
            txtJob.setText("德鲁伊");
        } else if (card.getJob() == 9) {
            txtJob.setText("中立");
        } else if (card.getJob() == 10) {
            txtJob.setText("新卡牌");
        }

        // Each value is turned into a String first, so setText shows it as text.
        txtP1.setText(card.getP1() + "");
        txtP2.setText(card.getP2() + "");
        txtP3.setText(card.getP3() + "");
    }
}
