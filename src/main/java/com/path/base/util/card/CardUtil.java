package com.path.base.util.card;

import com.path.base.R;

/**
 * The card layouts the app's cards are built on.
 */
public class CardUtil {

    /**
     * A white card: content on top, a progress overlay, and a button bar with the primary button
     * on the right and a divider (the footer) between the buttons.
     */
    public static final CardLayoutInformation defaultCardLayout = new CardLayoutInformation(
            R.layout.basic_white_card,
            R.id.basic_white_upper_card,
            R.id.basic_white_progress_card,
            R.id.basic_white_progress_bar,
            R.id.basic_white_card_button_right,
            R.id.basic_white_card_button_left,
            R.id.basic_white_card_button_divider, 0, 0);

    /**
     * A card with a coloured upper part and the primary button on the right.
     */
    public static final CardLayoutInformation COLORED_UPPER_CARD = new CardLayoutInformation(
            R.layout.colored_card,
            R.id.colored_upper_card,
            0, 0,
            R.id.colored_card_button_right,
            R.id.colored_card_button_left,
            0, 0, 0);
}
