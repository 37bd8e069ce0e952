/*
 * List adapter for contact search results built on PersonRowModel items. getView shows each
 * person's highlighted name and a photo, taken from the attached contact when there is one and
 * otherwise from the small photo URL. It also shows the person's custom label as sub text.
 * applyQuery sets that label on every item from a query, so the label shown reflects the last
 * applyQuery call. The includeEmails flag, true by default, decides whether email addresses may be
 * chosen as labels.
 */
package com.path.base.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.base.App;
import com.path.base.R;
import com.path.base.activities.PersonRowModel;
import com.path.base.util.Validator;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.util.ViewTagger;
import com.path.common.util.guava.Strings;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ContactSearchAdapter extends ArrayAdapter<PersonRowModel> {
    @Inject HttpCachedImageLoader imageLoader;
    private final LayoutInflater layoutInflater;
    private boolean includeEmails;

    public ContactSearchAdapter(Activity context) {
        this(context, true);
    }

    public ContactSearchAdapter(Activity context, boolean includeEmails) {
        super(context, R.layout.friend_finder_activity_item);
        layoutInflater = context.getLayoutInflater();
        this.includeEmails = includeEmails;
        App.inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactSearchViewHolder holder;
        if(null == convertView) {
            convertView = layoutInflater.inflate(R.layout.friend_finder_activity_item, parent, false);
            holder = new ContactSearchViewHolder(convertView);
            ViewTagger.setTag(convertView, holder);
        }
        else
            holder = (ContactSearchViewHolder) ViewTagger.getTag(convertView);
        PersonRowModel person = getItem(position);

        holder.nameView.setText(person.getSpannedName());
        if(person.getContact() != null)
            imageLoader.displayImage(holder.photoView, person.getContact().getPhotoUrl(), R.drawable.people_friend_default);
        else
            imageLoader.displayImage(holder.photoView, person.getSmallPhotoUrl(), R.drawable.people_friend_default);

        BaseViewHelper.setText(holder.subTextView, person.getCustomLabel());

        return convertView;
    }

    // Picks, per person, the phone or email that matches the query; falls back to the first email or phone.
    public void applyQuery(String query) {
        // Phones are tried first and a phone match wins; emails are searched only when no phone
        // matched.
        for (int i = 0; i < getCount(); i++) {
            PersonRowModel person = getItem(i);
            String bestValue = null;
            List<String> allEmails = person.getEmails();
            List<String> allPhones = person.getPhones();

            if(!Strings.isNullOrEmpty(query)) {
                if(allPhones != null && allPhones.size() > 0) {
                    // The query and each phone are compared only after removing the characters
                    // matched by Validator.phoneSeparatorMatcher.
                    String e164Query = Validator.phoneSeparatorMatcher.reset(query).replaceAll("");
                    // A query that is not all digits after stripping skips phone matching, so a
                    // name query like "ann" goes straight to the emails.
                    if(StringUtils.isNumeric(e164Query)) {
                        for(String phone : allPhones) {
                            String e164Phone = Validator.phoneSeparatorMatcher.reset(phone).replaceAll("");
                            // Substring match: a stripped query "123" matches a stripped phone
                            // "5551234", since it appears anywhere inside.
                            if(e164Phone.contains(e164Query)) {
                                bestValue = phone;
                                break;
                            }
                        }
                    }
                }
                if(bestValue == null) {
                    if(includeEmails && allEmails != null && allEmails.size() > 0) {
                        for(String email : allEmails) {
                            // Prefix match with the raw query and its case as typed; with
                            // includeEmails off, no email can match at all.
                            if(email.startsWith(query)) {
                                bestValue = email;
                                break;
                            }
                        }
                    }
                }
            }

            if(bestValue != null) {
                person.setCustomLabel(bestValue);
            }
            else {
                // With no match or an empty query, the label falls back to the first email when
                // emails are allowed, else the first phone, else none. The fallback prefers emails
                // while matching prefers phones.
                if(includeEmails && allEmails != null && allEmails.size() > 0)
                    person.setCustomLabel(allEmails.get(0));
                else if(allPhones != null && allPhones.size() > 0)
                    person.setCustomLabel(allPhones.get(0));
                else
                    person.setCustomLabel(null);
            }
        }
    }
}
