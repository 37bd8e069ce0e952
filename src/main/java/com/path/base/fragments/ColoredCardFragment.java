/*
 * Turns BaseCardFragment into a card with a colored upper area, an optional icon and up to two
 * captioned buttons, all configured through fragment arguments. getCardLayoutInformation tells the
 * base class which layout and view ids to use. onCreateView reads the argument ids from the view
 * the base class returns and inflates the icon layout. onViewCreated then paints the upper card
 * and sets the button captions. The caption flags set in onCreateView are what hasLeftButton and
 * hasRightButton report, so those answers are false until onCreateView has run. Subclasses supply
 * only the background color.
 */
package com.path.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.R;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.fragments.nux.BaseCardFragment.CardLayoutInformation;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.di.library.annotations.InjectView;

public abstract class ColoredCardFragment extends BaseCardFragment {
	public static final String ICON_LAYOUT_ID = "ICON_LAYOUT_ID";
	public static final String RIGHT_BUTTON_ACTION_CAPTION_ID = "RIGHT_BUTTON_ACTION_CAPTION_ID";
	public static final String LEFT_BUTTON_ACTION_CAPTION_ID = "LEFT_BUTTON_ACTION_CAPTION_ID";
	
	@InjectView
	ViewGroup upperCard;	
	@InjectView
	ViewGroup buttonBar;

    int leftButtonCaptionId;	
    int rightButtonCaptionId;
	
    int iconId;	
	
	boolean hasLeftButtonCaption = false;
	boolean hasRightButtonCaption = false;

	@Override
	protected CardLayoutInformation getCardLayoutInformation() {
		return new CardLayoutInformation() {
			
			@Override
			public int getUpperCardDividerId() {
				return R.id.colored_upper_card_divider;
			}
			
			@Override
			public int getUpperCardId() {
				return R.id.colored_upper_card;
			}
			
			@Override
			public int getRightIconId() {
				return 0;
			}
			
			@Override
			public int getRightButtonId() {
				return R.id.colored_card_button_right;
			}
			
			@Override
			public int getLeftIconId() {
				return 0;
			}
			
			@Override
			public int getLeftButtonId() {
				return R.id.colored_card_button_left;
			}
			
			@Override
			public int getLayoutId() {
				return R.layout.colored_card;
			}

			@Override
			public int getButtonDividerId() {
				return R.id.colored_card_button_divider;
			}
			
			@Override
			public int getButtonBarId() {
				return R.id.colored_button_bar;
			}
		};
	}

	@Override
	protected PopoverAnimationHelper createAnimationHelper() {
		return new PopoverAnimationHelper(this);
	}

	@Override
	protected void dismissCard() {
		dismiss();		
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);		
		// Without arguments every id stays 0 and both caption flags stay false, so the card gets
		// no icon and reports no buttons.
		Bundle extras = getArguments();
        if (extras != null) {            
        	iconId = extras.getInt(ICON_LAYOUT_ID, 0);
        	leftButtonCaptionId = extras.getInt(LEFT_BUTTON_ACTION_CAPTION_ID, 0);              
        	rightButtonCaptionId = extras.getInt(RIGHT_BUTTON_ACTION_CAPTION_ID, 0);        	        	            
            // A caption id of 0, the getInt default, counts as absent. For example, passing only
            // RIGHT_BUTTON_ACTION_CAPTION_ID gives a card with just a right button.
            if (rightButtonCaptionId != 0) {
            	hasRightButtonCaption = true;
            }
            if (leftButtonCaptionId != 0) {
            	hasLeftButtonCaption = true;
            }
            if (iconId != 0) {            
	            // The icon layout is inflated with attachToRoot false and then added explicitly,
	            // so it takes layout params from iconParent but is added exactly once.
	            ViewGroup iconParent = (ViewGroup) view.findViewById(R.id.colored_upper_card_icon);
	    		iconParent.addView(inflater.inflate(iconId, iconParent, false));
            }
        }
        return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after super.onViewCreated. The flags set in onCreateView decide which button
		// texts are set here.
		upperCard.setBackgroundColor(getBackgroundColor());
		if (hasLeftButtonCaption) {
			getLeftButtonView().setText(leftButtonCaptionId);
		}
		if (hasRightButtonCaption) {
			getRightButtonView().setText(rightButtonCaptionId);
		}
	}
	
	@Override
	public boolean hasLeftButton() {
		return hasLeftButtonCaption;
	}
	
	@Override
	public boolean hasRightButton() {
		return hasRightButtonCaption;
	}
	
	/**
	 * The value goes straight to setBackgroundColor, so it is a packed color int, not a resource
	 * id.
	 */
	protected abstract int getBackgroundColor();
}
