/*
 * Fills one person row in a friend-adding list: it loads the photo with a default drawable, shows
 * the full name, picks a subtitle naming the network the person came from, and sets the add-friend
 * button's selectable state. The views, the shared image loader and the application context are
 * fetched once in the constructor and reused on every bind. setPosition stores the row position
 * under a tag key on the add-friend button, where a click listener added through
 * setOnAddFriendClickListener can read it back from the clicked view.
 */
package com.path.base.views.holders;

import com.path.base.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.activities.NuxPeopleAdapter$NuxInvitePerson$State;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.base.views.widget.SelectableButton;
import com.path.server.path.model.Contact;
import com.path.server.path.model.Contact$Method;
import com.path.server.path.model.Contact$Type;
import com.path.server.path.model.Person;
import com.path.server.path.model.Person$Network;

public class NuxPersonHolder {
    private final SelectableButton addFriendButton;
    private final Context appContext;
    private final HttpCachedImageLoader imageLoader;
    private final ImageView imageView;
    private final TextView subTextView;
    private final TextView textView;

    public NuxPersonHolder(View convertView) {
        this.imageView = (ImageView) convertView.findViewById(R.id.image_view);
        this.textView = (TextView) convertView.findViewById(R.id.text_view);
        this.subTextView = (TextView) convertView.findViewById(R.id.sub_text_view);
        this.addFriendButton = (SelectableButton) convertView.findViewById(R.id.add_friend_button);
        this.imageLoader = App.get(HttpCachedImageLoader.class);
        this.appContext = App.getAppContext();
    }

    public void bind(Person person, NuxPeopleAdapter$NuxInvitePerson$State personCheckedState) {
        this.imageLoader.loadImage(this.imageView, person.getPhotoUrl(), R.drawable.people_friend_default);
        this.textView.setText(person.getSpannedFullName());
        Person$Network network = person.getPrimaryNetwork();
        // A null network, path, or any network not listed hides the subtitle; facebook, twitter
        // and google each pass their own fixed string to setTextOrHide.
        if (network != null) {
            switch (network) {
                case path:
                    this.subTextView.setVisibility(View.GONE);
                    break;
                case facebook:
                    BaseViewHelper.setTextOrHide(this.subTextView, this.appContext.getString(R.string.nux_add_friend_via_facebook_text));
                    break;
                case twitter:
                    BaseViewHelper.setTextOrHide(this.subTextView, this.appContext.getString(R.string.nux_add_friend_via_twitter_text));
                    break;
                case google:
                    BaseViewHelper.setTextOrHide(this.subTextView, this.appContext.getString(R.string.nux_add_friend_via_gmail_text));
                    break;
                // Address-book people get a subtitle from their preferred contact method, or null
                // when the person is not a Contact or has no preferred method.
                case address:
                    Contact contact;
                    if (person instanceof Contact) {
                        contact = (Contact) person;
                    } else {
                        contact = null;
                    }
                    Contact$Method method = contact != null ? contact.getPreferredMethod() : null;
                    // Example: a Contact whose preferred method is EMAIL gets the contacts-email
                    // text and PHONE gets the phone text; any other type, or no method, passes
                    // null to setTextOrHide.
                    String contactTypeText = getContactTypeText(method != null ? method.getType() : null);
                    BaseViewHelper.setTextOrHide(this.subTextView, contactTypeText);
                    break;
                default:
                    this.subTextView.setVisibility(View.GONE);
                    break;
            }
        } else {
            this.subTextView.setVisibility(View.GONE);
        }
        // Runs after every subtitle branch, so the button state is set on each bind.
        updateSelectable(personCheckedState);
    }

    /**
     * Maps a contact method type to a subtitle string; EMAIL and PHONE have strings, and any other
     * value, including null, returns null.
     */
    private String getContactTypeText(Contact$Type contactType) {
        if (contactType == Contact$Type.EMAIL) {
            return this.appContext.getString(R.string.nux_add_friend_via_contacts_email_text);
        }
        return contactType == Contact$Type.PHONE ? this.appContext.getString(R.string.nux_add_friend_via_contacts_phone_text) : null;
    }

    public void setOnAddFriendClickListener(View.OnClickListener listener) {
        this.addFriendButton.setOnClickListener(listener);
    }

    public void setPosition(int position) {
        // The position is boxed and stored under its own tag key, so it does not replace the
        // button's plain tag.
        this.addFriendButton.setTag(R.id.nux_add_friend_button_position_tag, Integer.valueOf(position));
    }

    private void updateSelectable(NuxPeopleAdapter$NuxInvitePerson$State personCheckedState) {
        // CHECKED makes the button unselectable and DISABLED makes it selectable; any other state
        // leaves the button as the previous bind set it.
        if (personCheckedState != null) {
            switch (personCheckedState) {
                case CHECKED:
                    this.addFriendButton.setSelectable(false);
                    break;
                case DISABLED:
                    this.addFriendButton.setSelectable(true);
                    break;
                default:
                    break;
            }
            return;
        }
        // A null state makes the button unselectable.
        this.addFriendButton.setSelectable(false);
    }
}
