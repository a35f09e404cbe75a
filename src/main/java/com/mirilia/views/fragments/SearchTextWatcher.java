/*
 * Watches the tag search input and decides after each edit whether to turn the text into a tag,
 * run a search or shorten it. A trailing space ends a tag, and valid text becomes a FeedKeyword of
 * weight 1 passed to addTag. Text of 50 characters or fewer without a trailing space is searched,
 * and longer text is cut to 50. Each write back to searchInput re-enters this watcher with the new
 * text.
 */
package com.mirilia.views.fragments;

import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.mirilia.R;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchTextWatcher implements TextWatcher {

    final TagSearchFragment searchFragment;

    SearchTextWatcher(TagSearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    public void afterTextChanged(Editable s) {
        // A lone "#" is cleared at once, so the prefix by itself never starts a search.
        if (!StringUtils.isEmpty(s.toString()) && s.toString().equals("#")) {
            s.clear();
        }
        if (!StringUtils.isEmpty(s.toString()) && s.toString().endsWith(" ")) {
            boolean hasFace = false;
            // The text's face tags are replaced and rendered, and the plain result is scanned for
            // [e]...[/e] markup; any match marks the text as containing a face.
            SpannableString msp = ExpressionUtil.getInstance().buildFaceText(searchFragment.activity, ExpressionUtil.getInstance().replaceFaceTags(s.toString()), "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
            Matcher m = Pattern.compile("\\[e\\](.*?)\\[/e\\]", Pattern.CASE_INSENSITIVE).matcher(new SpannableStringBuilder().append(msp.toString()));
            if (m.find()) {
                hasFace = true;
            }
            String keyword = s.toString().trim();
            // Inner spaces, newlines or face markup reject the tag. The text is cut to its trimmed
            // part, so "ab c " becomes "ab c", which re-enters this watcher without the trailing
            // space.
            if (keyword.contains("\n") || keyword.contains(" ") || hasFace) {
                ToastUtil.showToast(searchFragment.activity, R.string.do_not_add_keyword_n_space);
                int start = s.toString().indexOf(keyword);
                searchFragment.searchInput.setText(s.subSequence(start, start + keyword.length()));
                searchFragment.showKeyboard(false);
                return;
            }
            // Example: "shoes " adds the keyword "shoes" with weight 1.
            FeedKeyword tagKeyword = new FeedKeyword();
            tagKeyword.setKeyword(s.toString().trim());
            tagKeyword.setWeight(1);
            searchFragment.addTag(tagKeyword);
        } else if (StringUtils.isEmpty(s.toString()) || s.toString().length() < 51) {
            String searchtxt = s.toString().trim();
            if (searchtxt.length() > 0) {
                if (searchtxt.startsWith("#")) {
                    searchFragment.search(searchtxt.substring(1), false);
                } else {
                    searchFragment.search(searchtxt, false);
                }
            } else {
                searchFragment.handler.sendEmptyMessage(100);
            }
        } else {
            // Text of 51 or more characters without a trailing space is cut to its first 50; the
            // shortened text re-enters this watcher and is then searched.
            searchFragment.searchInput.setText(s.subSequence(0, 50));
            searchFragment.showKeyboard(false);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
