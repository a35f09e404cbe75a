package com.mirilia.views.fragments;

import android.view.View;

import com.mirilia.R;

/**
 * Buttons of the nearby list's filter chooser (ThreeChoiceDialog): the first choice shows women,
 * the second men, as the filter popup numbers them (0 and 1); cancel only closes the chooser.
 */
class ChoiceDialogListener implements View.OnClickListener {

    final NearbyFragment fragment;

    ChoiceDialogListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.choiceDialog != null && fragment.choiceDialog.isShowing()) {
            fragment.choiceDialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.btn_first_choice:
                fragment.setGenderFilter(0);
                fragment.loadNearby(0, fragment.secondaryFilter);
                break;
            case R.id.btn_second_choice:
                fragment.setGenderFilter(1);
                fragment.loadNearby(1, fragment.secondaryFilter);
                break;
            default:
                break;
        }
    }
}
