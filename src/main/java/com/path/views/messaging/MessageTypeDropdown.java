/*
 * Shows a popup of message-type icons stacked above a tapped image, with the screen behind dimmed.
 * show stores and blanks the source image, sets the item container's margins so it sits over the
 * image, fades the dim in and slides the items up. Tapping an item reports its MessageType to the
 * listener and hides the popup. Tapping elsewhere first restores the source image. hide fades the
 * dim out and slides the items down, and the window is dismissed when the fade ends. show must run
 * before hide, because hide reads sourceImage.
 */
package com.path.views.messaging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.path.R;
import com.path.base.App;
import com.path.base.util.BaseViewUtils;
import com.path.base.views.PathPopupWindow;
import com.path.common.IgnoreProguard;
import com.path.common.util.ViewTagger;
import com.path.views.MirrorableImageView;

public class MessageTypeDropdown extends PathPopupWindow {

	/**
	 * Black overlay whose alpha tracks dimAmount, applied as the content view's background.
	 */
	private ColorDrawable dimDrawable = new ColorDrawable(Color.BLACK);
	MirrorableImageView sourceImage;
	Drawable sourceDrawable;
	private float dimAmount;
	private View contentView;
	private View parentView;
	private ViewGroup itemContainer;
	MessageTypeListener listener;
	/**
	 * Receives the anchor image's x and y from getViewLocation.
	 */
	private int[] anchorLocation = new int[2];

	private final View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is the MessageType attached to each item in the constructor. This path does
			// not restore the source image's drawable.
			listener.onMessageTypeSelected((MessageType) ViewTagger.getTag(view));
			hide();
		}
	};

	private final AnimatorListenerAdapter hideListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			// The window is dismissed only after the fade-out finishes, so the exit animation
			// stays visible.
			dismiss();
		}
	};

	public MessageTypeDropdown(ViewGroup parentView, MessageTypeListener listener) {
		super(parentView.getContext());

		LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
		contentView = inflater.inflate(R.layout.conversation_message_dropdown, parentView, false);
		itemContainer = (ViewGroup) contentView.findViewById(R.id.conversation_message_type_item_container);
		this.listener = listener;
		this.parentView = parentView;

		// One image item is created per enum value, in declaration order.
		for (MessageType messageType : MessageType.values()) {
			ImageView imageView = (ImageView) inflater.inflate(R.layout.conversation_message_type_dropdown_item, itemContainer, false);
			imageView.setImageResource(messageType.getResId());
			imageView.setOnClickListener(itemClickListener);
			ViewTagger.setTag(imageView, messageType);
			itemContainer.addView(imageView);
		}

		setContentView(contentView);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable(App.getInstance().getResources()));
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Catches taps on the dimmed area outside the items; the hidden source drawable is put
		// back before hiding.
		contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          sourceImage.setImageDrawable(sourceDrawable);
          hide();
      }
    });
	}

	final void hide() {
		// ObjectAnimator drives setDimAmount through the property name "dimAmount", so the
		// accessor names must match it.
		ObjectAnimator a = ObjectAnimator.ofFloat(this, "dimAmount", 1f, 0f);
		a.addListener(hideListener);
		a.setDuration(200);
		a.start();
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View child = itemContainer.getChildAt(i);
			// Each item slides back down by the same offset show started it from.
			child.animate().setDuration(200).translationY(child.getBottom() + child.getHeight() + sourceImage.getTop());
		}
	}

	@IgnoreProguard
	public float getDimAmount() {
		return dimAmount;
	}

	@IgnoreProguard
	public void setDimAmount(float dimAmount) {
		this.dimAmount = dimAmount;
		// A dimAmount of 1 gives alpha 127, about half-opaque black, and 0.5 gives 63.
		dimDrawable.setAlpha((int) (dimAmount * 127));
		BaseViewUtils.setBackground(contentView, dimDrawable);
	}

	public void show(MirrorableImageView imageView) {
		sourceImage = imageView;
		sourceDrawable = sourceImage.getDrawable();
		sourceImage.setImageDrawable(null);

		BaseViewUtils.getViewLocation(imageView, true, anchorLocation);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();
		// The bottom margin equals the distance from the anchor's top to the root bottom, so the
		// items end at the anchor's top. For example, a root 1920 high with the anchor at y 1700
		// gives 220.
		lp.bottomMargin = imageView.getRootView().getHeight() - anchorLocation[1];
		// Aligns the container's right edge with the anchor image's right edge.
		lp.rightMargin = imageView.getRootView().getWidth() - anchorLocation[0] - imageView.getWidth();
		itemContainer.setLayoutParams(lp);

		// With a window that fills the parent, the margins above position the items.
		showAtLocation(parentView, Gravity.RIGHT, 0, 0);
		ObjectAnimator dimAnimator = ObjectAnimator.ofFloat(this, "dimAmount", 0f, 1f);
		dimAnimator.removeAllListeners();
		dimAnimator.setDuration(200);
		dimAnimator.start();
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View child = itemContainer.getChildAt(i);
			// Each item starts pushed below its final spot and animates up to zero translation.
			child.setTranslationY(child.getBottom() + child.getHeight() + imageView.getTop());
			child.animate().setDuration(200).translationY(0);
		}
	}

	public interface MessageTypeListener {
		void onMessageTypeSelected(MessageType messageType);
	}

	public static enum MessageType {
		CALL_ME(R.drawable.ic_conversation_message_call_me),
		NUDGE(R.drawable.ic_conversation_message_nudge),
		NAI(R.drawable.ic_conversation_message_nai),
		/**
		 * The declaration order sets the order of the items in the dropdown.
		 */
		HAI(R.drawable.ic_conversation_message_hai);

		private int resId;

		private MessageType(int resId) {
			this.resId = resId;
		}

		int getResId() {
			return resId;
		}
	}
}
