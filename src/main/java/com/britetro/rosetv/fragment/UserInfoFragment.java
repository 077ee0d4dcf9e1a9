/*
 * Inflates the account info screen, binds its text views, and fills them with values AppUtils
 * returns for stored account keys, plus a fixed version string.
 */
package com.britetro.rosetv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britetro.rosetv.zian4k.R;

import helpers.AppUtils;

public class UserInfoFragment extends Fragment {

    @BindView(R.id.tv_userCode)
    TextView mUserCode;

    @BindView(R.id.tv_expireDate)
    TextView mExpireDate;

    @BindView(R.id.tv_createDate)
    TextView mCreateDate;

    @BindView(R.id.tv_isTrial)
    TextView mIsTrial;

    @BindView(R.id.tv_macAddress)
    TextView mMacAddress;

    @BindView(R.id.tv_version)
    TextView mVersion;


    /**
     * Must run after ButterKnife.bind, because the fields are null until then.
     */
    public void populateUserInfo() {

        mUserCode.setText(AppUtils.getString("username"));
        mExpireDate.setText(AppUtils.getString("exp_date"));
        mCreateDate.setText(AppUtils.getString("created_at"));
        mIsTrial.setText(AppUtils.getString("is_trial"));
        // The same fixed "1.1" that UserSettingsFragment sends as the version when checking for
        // updates.
        mVersion.setText("1.1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Binding comes before populateUserInfo, which writes into the bound views.
        ButterKnife.bind(this, v);

        populateUserInfo();
        return v;
    }
}
