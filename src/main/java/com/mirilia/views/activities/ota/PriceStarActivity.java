/*
 * Lets the user pick one price range and either any star level or one or more of four star boxes,
 * then returns the choice to the caller. On start, PriceRange is rebuilt from the passed Rate to
 * relabel the price buttons, and the previous choice is restored from PriceRange's static
 * selectedIndex and priceRanges. The OK handler writes the new choice back into those statics and
 * into the star, starprice, minprice and maxprice extras. The any-star radio and the four boxes
 * are kept exclusive by onCheckedChanged.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Rate;
import com.mirilia.utils.TextUtil;

import java.util.ArrayList;

public class PriceStarActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the "rate" extra and used to relabel the price ranges.
     */
    private Rate rate;
    private TextView closeBtn;
    RadioGroup pricestarGroup;
    CheckBox star25Box, star30Box, star40Box, star50Box;
    RadioButton anyStarRadio;
    private RadioButton anyPriceRadio;
    private RadioButton priceRadio1, priceRadio2, priceRadio3, priceRadio4, priceRadio5;
    private LinearLayout starSelectLayout;
    private Button okBtn;
    /**
     * Display texts assembled on OK; both are reset at the start of each OK click.
     */
    String selectedStarText, selectedPriceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_star);
        bindViews();
        // PriceRange is rebuilt from its defaults and then adjusted by the rate before
        // restoreSelection reads its labels, so the order of these three calls matters.
        rate = (Rate) getIntent().getExtras().getSerializable("rate");
        PriceRange.initDefaults();
        PriceRange.applyRate(rate);
        restoreSelection();
    }

    /**
     * Child 0 of the radio group is the any-price button and child i+1 shows PriceRange value i,
     * so selectedIndex -1 checks child 0. priceRanges holds star-layout child positions, as
     * written by the OK handler: 0 for any, 1 to 4 for the four boxes in order.
     */
    private void restoreSelection() {
        PriceRange[] values = PriceRange.values();
        for (int i = 0; i < values.length; i++) {
            RadioButton rb = (RadioButton) pricestarGroup.getChildAt(i + 1);
            rb.setText(values[i].getLabel());
        }
        ((RadioButton) pricestarGroup.getChildAt(PriceRange.selectedIndex + 1)).setChecked(true);

        for (int i = 0; i < PriceRange.priceRanges.size(); i++) {
            int pos = PriceRange.priceRanges.get(i);
            if (pos > 0) {
                ((CheckBox) starSelectLayout.getChildAt(pos)).setChecked(true);
            } else {
                ((RadioButton) starSelectLayout.getChildAt(pos)).setChecked(true);
            }
        }
    }


    private void bindViews() {
        closeBtn = (TextView) findViewById(R.id.back_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        starSelectLayout = (LinearLayout) findViewById(R.id.star_select);
        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target class does not steer delivery: setResult returns this Intent to the
                // activity that started this one, and HotelsActivity reads it under request code
                // 4.
                Intent data = new Intent(PriceStarActivity.this, HotelsActivity.class);
                selectedStarText = "";
                selectedPriceText = "";
                // priceRanges is replaced, not cleared, and refilled with star positions for
                // restoreSelection on the next visit.
                PriceRange.priceRanges = new ArrayList<>();

                if (anyStarRadio.isChecked()) {
                    data.putExtra("star", "0");
                    PriceRange.priceRanges.add(0);
                } else {
                    // Builds the star codes in box order, each later box adding its pair. Example:
                    // with star25 and star40 checked, star is "25,40,45", selectedStarText is the
                    // two box labels joined by a comma, and priceRanges is [1, 3].
                    String star = "";
                    if (star25Box.isChecked()) {
                        selectedStarText = star25Box.getText().toString();
                        star = "25";
                        PriceRange.priceRanges.add(1);
                    }
                    if (star30Box.isChecked()) {
                        selectedStarText += TextUtil.isEmpty(selectedStarText) ? star30Box.getText().toString() : "," + star30Box.getText().toString();
                        if (!TextUtil.isEmpty(star)) {
                            star += ",";
                        }
                        star += "30,35";
                        PriceRange.priceRanges.add(2);
                    }
                    if (star40Box.isChecked()) {
                        selectedStarText += TextUtil.isEmpty(selectedStarText) ? star40Box.getText().toString() : "," + star40Box.getText().toString();
                        if (!TextUtil.isEmpty(star)) {
                            star += ",";
                        }
                        star += "40,45";
                        PriceRange.priceRanges.add(3);
                    }
                    if (star50Box.isChecked()) {
                        selectedStarText += TextUtil.isEmpty(selectedStarText) ? star50Box.getText().toString() : "," + star50Box.getText().toString();
                        if (!TextUtil.isEmpty(star)) {
                            star += ",";
                        }
                        star += "50,55";
                        PriceRange.priceRanges.add(4);
                    }
                    data.putExtra("star", star);
                }


                // Maps the checked radio button to a PriceRange constant and stores its index in
                // the shared selectedIndex. Any price sets -1, matching restoreSelection's child
                // offset.
                int id = pricestarGroup.getCheckedRadioButtonId();
                PriceRange range;
                switch (id) {
                    case R.id.any_date_rb:
                        PriceRange.selectedIndex = -1;
                        range = null;
                        break;
                    case R.id.price_radio1:
                        PriceRange.selectedIndex = 0;
                        range = PriceRange.PRICE1;
                        break;
                    case R.id.price_radio2:
                        PriceRange.selectedIndex = 1;
                        range = PriceRange.PRICE2;
                        break;
                    case R.id.price_radio3:
                        PriceRange.selectedIndex = 2;
                        range = PriceRange.PRICE3;
                        break;
                    case R.id.price_radio4:
                        PriceRange.selectedIndex = 3;
                        range = PriceRange.PRICE4;
                        break;
                    case R.id.price_radio5:
                        PriceRange.selectedIndex = 4;
                        range = PriceRange.PRICE5;
                        break;
                    default:
                        range = null;
                        break;
                }
                RadioButton rb = (RadioButton) findViewById(id);

                // The price text stays empty for any price.
                if (id != R.id.any_date_rb) {
                    selectedPriceText = rb.getText().toString();
                }
                // Display text is all_selection when nothing is chosen, price;stars when both are
                // chosen, and otherwise whichever one exists. HotelsActivity later splits this
                // text on ';' to swap in the price label.
                data.putExtra("starprice", TextUtil.isEmpty(selectedStarText) && TextUtil.isEmpty(selectedPriceText) ? getString(R.string.all_selection) :
                        (!TextUtil.isEmpty(selectedStarText) && !TextUtil.isEmpty(selectedPriceText)) ? selectedPriceText + ";" + selectedStarText : selectedPriceText + selectedStarText);
                // 0 and 0 stand for no price bound.
                if (range == null) {
                    data.putExtra("minprice", 0);
                    data.putExtra("maxprice", 0);
                } else {
                    data.putExtra("minprice", range.getMin());
                    data.putExtra("maxprice", range.getMax());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });

        pricestarGroup = (RadioGroup) findViewById(R.id.price_star);

        star25Box = (CheckBox) findViewById(R.id.star25_checkbox);
        star25Box.setOnCheckedChangeListener(this);
        star30Box = (CheckBox) findViewById(R.id.star30_checkbox);
        star30Box.setOnCheckedChangeListener(this);
        star40Box = (CheckBox) findViewById(R.id.star40_checkbox);
        star40Box.setOnCheckedChangeListener(this);
        star50Box = (CheckBox) findViewById(R.id.star50_checkbox);
        star50Box.setOnCheckedChangeListener(this);
        anyStarRadio = (RadioButton) findViewById(R.id.any_start_radio);
        anyStarRadio.setOnCheckedChangeListener(this);

        anyPriceRadio = (RadioButton) findViewById(R.id.any_date_rb);
        priceRadio1 = (RadioButton) findViewById(R.id.price_radio1);
        priceRadio2 = (RadioButton) findViewById(R.id.price_radio2);
        priceRadio3 = (RadioButton) findViewById(R.id.price_radio3);
        priceRadio4 = (RadioButton) findViewById(R.id.price_radio4);
        priceRadio5 = (RadioButton) findViewById(R.id.price_radio5);

        // Keeps selectedPriceText in step with the group, although the OK handler recomputes it.
        pricestarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(id);
                selectedPriceText = rb.getText().toString();
            }
        });
    }

    /**
     * Keeps the any-star radio and the four boxes exclusive. Checking any clears all boxes, and a
     * box change unchecks any while some box is checked or rechecks any once none is. Clearing
     * boxes fires this listener again for each one; with two boxes checked, the first clear
     * briefly unchecks any, but after the last clear none is checked and any is set again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.any_start_radio:
                if (anyStarRadio.isChecked()) {
                    star25Box.setChecked(false);
                    star30Box.setChecked(false);
                    star40Box.setChecked(false);
                    star50Box.setChecked(false);
                }
                break;
            case R.id.star25_checkbox:
                if (star25Box.isChecked() || star30Box.isChecked() || star40Box.isChecked() || star50Box.isChecked()) {
                    if (anyStarRadio.isChecked()) {
                        anyStarRadio.setChecked(false);
                    }
                } else {
                    anyStarRadio.setChecked(true);
                }
                break;
            case R.id.star30_checkbox:
                if (star25Box.isChecked() || star30Box.isChecked() || star40Box.isChecked() || star50Box.isChecked()) {
                    if (anyStarRadio.isChecked()) {
                        anyStarRadio.setChecked(false);
                    }
                } else {
                    anyStarRadio.setChecked(true);
                }
                break;
            case R.id.star40_checkbox:
                if (star25Box.isChecked() || star30Box.isChecked() || star40Box.isChecked() || star50Box.isChecked()) {
                    if (anyStarRadio.isChecked()) {
                        anyStarRadio.setChecked(false);
                    }
                } else {
                    anyStarRadio.setChecked(true);
                }
                break;
            case R.id.star50_checkbox:
                if (star25Box.isChecked() || star30Box.isChecked() || star40Box.isChecked() || star50Box.isChecked()) {
                    if (anyStarRadio.isChecked()) {
                        anyStarRadio.setChecked(false);
                    }
                } else {
                    anyStarRadio.setChecked(true);
                }
                break;
        }
    }
}
