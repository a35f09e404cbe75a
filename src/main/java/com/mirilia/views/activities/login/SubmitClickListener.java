/*
 * Validates the registration info form when save_text is clicked. It calls saveProfile only when
 * every required field is present. The checks run in order: a head picture, a non-empty nickname,
 * a birth date, a chosen gender and a chosen industry. The first missing field stops the chain,
 * and every failure shows the same centered register_info_null_error toast.
 */
package com.mirilia.views.activities.login;

import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;

class SubmitClickListener implements View.OnClickListener {

    final RegisterInfoActivity activity;

    SubmitClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only save_text is handled; other ids fall to default and do nothing.
        switch (v.getId()) {
            case R.id.save_text:

                // Either avatar source is enough: a non-empty stored head picture name or a
                // non-null headBitmap. The birth date likewise may be new or already stored.
                // Gender and industry count as missing at -1.
                if ((activity.originalContact.getHeadPic() == null || activity.originalContact
                        .getHeadPic().equals(""))
                        && activity.headBitmap == null) {
                    // 没有头像
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.register_info_null_error),
                            Gravity.CENTER, 0, 90);
                } else if (StringUtils.isEmpty(activity.nameEdit.getText()
                        .toString())) {
                    // 没昵称
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.register_info_null_error),
                            Gravity.CENTER, 0, 90);
                } else if (activity.birthDate == null
                        && activity.originalContact.getBirthDate() == null) {
                    // 没有生日
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.register_info_null_error),
                            Gravity.CENTER, 0, 90);
                } else if (-1 == activity.genderIndex) {
                    // 没有个性性别
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.register_info_null_error),
                            Gravity.CENTER, 0, 90);
                } else if (-1 == activity.industryIndex) {
                    // 没有个性行业
                    AppUtils.showCustomToast(activity,
                            activity.getString(R.string.register_info_null_error),
                            Gravity.CENTER, 0, 90);
                } else {
                    // 提交数据
                    activity.saveProfile();
                }
                break;
            default:
                break;
        }
    }
}
