/*
 * Keeps the male and female toggles in step with the gender stored in the shared sign-up session.
 * Tapping a toggle selects that gender, or returns it to unspecified if it was already selected,
 * and then calls notifyDataSetChanged. getValue reads the session gender, and updateView passes it
 * to updateViews. updateViews checks at most one toggle and gives checked toggles the dark text
 * style and unchecked ones the light grey style.
 */
package com.path.base.fragments.nux;

import com.path.base.R;
import android.view.View;
import android.widget.CheckedTextView;

import com.path.base.views.observable.ViewDataObserver;
import com.path.server.path.model2.User;

class NuxSignupFullNameCardFragment$GenderObserver extends ViewDataObserver {
        private final CheckedTextView maleView;
        private final CheckedTextView femaleView;
        final NuxSignupFullNameCardFragment fragment;

        public NuxSignupFullNameCardFragment$GenderObserver(final NuxSignupFullNameCardFragment fragment, CheckedTextView maleView, CheckedTextView femaleView) {
            this.fragment = fragment;
            this.maleView = maleView;
            this.femaleView = femaleView;
            this.maleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap works as a toggle: male goes to unspecified, while female or
                    // unspecified goes to male. The female listener mirrors this.
                    fragment.signupSession.gender = fragment.signupSession.gender == User.Gender.male ? User.Gender.unspecified : User.Gender.male;
                    notifyDataSetChanged();
                }
            });
            this.femaleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.signupSession.gender = fragment.signupSession.gender == User.Gender.female ? User.Gender.unspecified : User.Gender.female;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        protected Object getValue() {
            return getStoredGender();
        }

        @Override
        protected void updateView(Object viewValue) {
            updateViews((User.Gender) viewValue);
        }

        @Override
        protected void onViewChanged(Object newValue) {
            setGender((User.Gender) newValue);
        }

        protected void updateViews(final User.Gender gender) {
            // A null gender is drawn like unspecified, with both toggles unchecked.
            final User.Gender realGender = gender == null ? User.Gender.unspecified : gender;
            switch (realGender) {
                case male:
                    maleView.setChecked(true);
                    fragment.femaleCheckBox.setChecked(false);
                    break;
                case female:
                    maleView.setChecked(false);
                    fragment.femaleCheckBox.setChecked(true);
                    break;
                case unspecified:
                    maleView.setChecked(false);
                    fragment.femaleCheckBox.setChecked(false);
                    break;
            }
            // Styles are chosen after the switch, so each one follows the checked state that was
            // just set.
            maleView.setTextAppearance(fragment.getContext(), maleView.isChecked() ? R.style.nux_path_black_15 : R.style.nux_path_grey_15_light);
            femaleView.setTextAppearance(fragment.getContext(), femaleView.isChecked() ? R.style.nux_path_black_15 : R.style.nux_path_grey_15_light);
        }

        protected void setGender(User.Gender gender) {
            // Writes straight into the shared session, which the account task and validation read
            // later.
            fragment.signupSession.gender = gender;
        }

        protected User.Gender getStoredGender() {
            return fragment.signupSession.gender;
        }
    }
